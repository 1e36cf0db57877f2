/*
 * Shows a list of plan price models in a RecyclerView, one card per plan, and routes a tap on the
 * card to a description dialog and a tap on its buy button to claiming, purchasing, day selection
 * or login. The adapter only passes each model, its area name, the fragment manager and the
 * activity to PlanViewHolder.bind, which does all the work. bind picks the layout from
 * packageType: 1 shows a price, a struck-through original price and a get-or-buy button, and 2
 * shows a per-day price and opens day selection. Claiming goes through obtainPackage, whose result
 * comes back on the main thread and whose failures go to ObtainErrorHandler.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewDataDetailRvBinding
import app.error.ErrorConsumer
import app.config.ServiceHolder
import com.google.gson.Gson
import com.torleren.ferrari.net.service.model.data.PlanPriceModel
import com.torleren.ferrari.net.service.model.request.NewUserObtainRequest
import com.torleren.ferrari.ui.account.SelectLoginMethodActivity
import com.torleren.ferrari.ui.arl.ArleneWebViewActivity
import com.torleren.ferrari.ui.data.DataDetailsActivity
import com.torleren.ferrari.ui.data.SelectDayActivity
import com.torleren.ferrari.ui.view.CustomDialog
import com.torleren.ferrari.ui.view.LoadingDialog
import com.torleren.redteago.R
import app.storage.AppCache
import logging.Logger
import app.error.ApiException
import ui.datadetail.DataDetailDialog
import app.esim.helper.EsimDialogs
import app.esim.helper.PlanPurchaser
import app.esim.helper.UiUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * planList is held by reference, and the item count and each bound row read it directly, so a
 * change to it shows only after a notify call.
 */
class PlanPriceAdapter(private var planList: ArrayList<PlanPriceModel>, private val sourceTag: String?, private val fragmentManager: FragmentManager, private val activity: DataDetailsActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    override fun getItemCount(): Int {
        return planList!!.size
    }

    /**
     * onCreateViewHolder always creates a PlanViewHolder, so every position is bound with its
     * model and that model's own areaName.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = planList[position]
        if (holder is PlanViewHolder) {
            holder.bind(data, data.areaName,fragmentManager,activity)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself, while passing
        // parent still lets the root's layout params come from it.
        val binding = ViewDataDetailRvBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlanViewHolder(binding)
    }

    class PlanViewHolder(viewBind: ViewDataDetailRvBinding) : RecyclerView.ViewHolder(
        viewBind.root
    ) {
        private var binding: ViewDataDetailRvBinding = viewBind

        /**
         * A recycled holder keeps whatever an earlier plan set, so many branches set views both
         * ways (visible or gone, background on or off). Click listeners are replaced on each bind
         * and capture this call's data.
         */
        @SuppressLint("SetTextI18n")
        fun bind(
            data: PlanPriceModel,
            areaName: String?,
            supportFragmentManager: FragmentManager,
            activity: DataDetailsActivity
        ) {
            val uiUtil = UiUtil

            // With no label, the label view is hidden and the card sits 12dp from its top. With a
            // label, the card moves down to 22dp to make room for it. requestLayout applies the
            // new margin.
            if (TextUtils.isEmpty(data.labelName)) {
                binding.tvInnerAreaName.setVisibility(View.GONE)
                val constraintLayoutParams =  binding.contentCard.layoutParams  as ViewGroup.MarginLayoutParams

                constraintLayoutParams.topMargin = uiUtil.dpToPxFloat(activity, 12f)
                binding.contentCard.setLayoutParams(constraintLayoutParams)

                binding.contentCard.requestLayout()
            } else {
                binding.tvInnerAreaName.setVisibility(View.VISIBLE)
                binding.tvInnerAreaName.setText(data.labelName)

                val constraintLayoutParams =  binding.contentCard.layoutParams  as ViewGroup.MarginLayoutParams

                constraintLayoutParams.topMargin = uiUtil.dpToPxFloat(activity, 22f)
                binding.contentCard.setLayoutParams(constraintLayoutParams)

                binding.contentCard.requestLayout()
            }


            // networkMode 1 hides the SMS and call text. 2 shows only the SMS text, and only for
            // packageType 1. 3 shows both. Any other value leaves the views as the last bind set
            // them.
            if (data.networkMode == 1) {
                binding.tvSms.setVisibility(View.GONE)
                binding.tvPhone.setVisibility(View.GONE)
            } else if (data.networkMode == 2) {
                binding.tvSms.setVisibility(View.GONE)
                binding.tvPhone.setVisibility(View.GONE)
                if (data.packageType == 1) {
                    binding.tvSms.setVisibility(View.VISIBLE)
                    binding.tvSms.setText(itemView.context.getString(R.string.sms_avaliable_2))
                }
            } else if (data.networkMode == 3) {
                binding.tvSms.setVisibility(View.VISIBLE)
                binding.tvPhone.setVisibility(View.VISIBLE)
                binding.tvSms.setText(itemView.context.getString(R.string.sms_avaliable_2))
                binding.tvPhone.setText(itemView.context.getString(R.string.call_avaliable_2))
            }



            // Tags are rebuilt on each bind so a recycled row does not keep the previous plan's
            // tags.
            if (binding.radioGroup.childCount > 0) {
                binding.radioGroup.removeAllViews()
            }
            // For day passes with spType 1, the tag list on the model itself is replaced by a
            // single tag chosen from dayPassType: 1 basic, 2 premium, anything else a fixed text.
            // The change stays on the model for later binds and for the click handlers.
            if (data.packageType == 2) {
                if (data.spType == 1) {
                    if (data.dayPassType == 1) {
                        val base =  itemView.context.getString(R.string.basic_daypass_tag)
                        data.packageTagList = listOf(base)
                    } else if (data.dayPassType == 2) {
                        val premium = itemView.context.getString(R.string.pre_daypass_tag)
                        data.packageTagList = listOf(premium)
                    }else{
                        data.packageTagList = listOf("Pay by Day")
                    }
                }
            }
            val packageTagList = data.packageTagList
            var i = 0
            // j is the last index. An empty or null list gives -1 and adds no tags.
            val j = if (packageTagList != null) packageTagList.size - 1 else -1
            if (j >= 0) {
                // Walks indices 0 to j inclusive and adds one tag view per entry. With two tags j
                // is 1, so i runs 0 and then 1 and the loop breaks after the second add.
                while (true) {
                    val v1: View =
                        LayoutInflater.from(itemView.context).inflate(R.layout.view_data_radio_tv, null, false)
                    // The cast throws unless the inflated layout's root is a TextView. It was
                    // inflated with no parent, so the radio group gives it default layout params
                    // on addView.
                    val rb: TextView = v1 as TextView
                    rb.text = data.packageTagList?.get(i)
                    binding.radioGroup.addView(rb)
                    if (i == j) {
                        break
                    }
                    ++i
                }
            }

            //新手包相关代码
            if (data.packageType == 1) {
                binding.sptypeTag.setVisibility(View.GONE)
                // RECEIVE plans get the special background, the Get label and the tag, and their
                // button goes to obtainPackage instead of a purchase.
                if ("RECEIVE" == data.obtainMethod) {
                    binding.newUserBg.setBackgroundResource(R.drawable.new_user_obtained_bg)
                    binding.btnBuy.setText(R.string.get)
                    binding.newUserGetTag.setVisibility(View.VISIBLE)
                } else {
                    // A recycled holder may come from a claimed plan.
                    binding.newUserBg.setBackgroundResource(0)
                    binding.btnBuy.setText(R.string.buy)
                    binding.newUserGetTag.setVisibility(View.GONE)
                }

                // A zero price shows the original price as the only price. Otherwise both show,
                // e.g. originalPrice 1000 and price 500 show 500 as the price and "$" plus the
                // formatted 1000 struck through.
                if (data.price == 0){
                    binding.price.setText(uiUtil.getPriceText(itemView.context, data.originalPrice))
                    binding.originalPrice.setVisibility(View.GONE)
                }else{

                    binding.originalPrice.setVisibility(View.VISIBLE)
                    binding.originalPrice.setText("$" + uiUtil.formatPrice(data.originalPrice))
                    // setFlags replaces all paint flags, so anti-aliasing is set again together
                    // with the strike-through.
                    binding.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                    binding.price.setText(uiUtil.getPriceText(itemView.context, data.price))
                }

                // packageVolume must be non-null here or the !! throws.
                binding.textGbDays.setText(uiUtil.formatVolume(itemView.context,data.packageVolume!!))
                binding.textGbDays2.setText(data.day.toString() + " " + itemView.context.getString(R.string.day))
                // planType is computed once per bind and shared by the card tap and the buy tap.
                var planType = uiUtil.getPlanTypeText(itemView.context, data)
                binding.root.setOnClickListener {
                    // The model is serialized at tap time, so the dialog gets its current state.
                    val dataJson: String = Gson().toJson(data)
                    showDescriptionDialog(data, areaName, supportFragmentManager, planType, dataJson, 1)
                }
                // lastClickTime lives in this bind's closure, so the 1000 ms window covers this
                // button until the next bind replaces the listener. A tap 400 ms after an accepted
                // one is ignored, and one at 1200 ms goes through.
                var lastClickTime: Long = 0
                val debounceTime = 1000 // 防抖时间间隔,单位毫秒

                binding.btnBuy.setOnClickListener(View.OnClickListener {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime < debounceTime) {
                        return@OnClickListener
                    }
                    lastClickTime = currentTime
                    Logger.e(
                        "DataDetailAdapter", "isBuying: " + PlanPurchaser.getPurchaseEnabled()
                                + ", login: " + AppCache.hasToken(itemView.context)
                    )
                    // The purchase flag is turned on for every accepted tap, before the login
                    // check.
                    PlanPurchaser.setPurchaseEnabled(true)
                    // Only logged-in users reach claiming or purchase. Everyone else is sent to
                    // the login method screen with 1.
                    if (AppCache.hasToken(itemView.context)) {
                        if ("RECEIVE" == data.obtainMethod) {
                            obtainPackage(activity, data.packageId)
                        } else {
                            PlanPurchaser.purchasePlan(
                                itemView.context, activity, data, planType, areaName, 1
                            )
                        }
                    } else {
                        SelectLoginMethodActivity.start(itemView.context, 1)
                    }
                })
            } else if (data.packageType == 2) {
                // INVISIBLE rather than GONE keeps the original price's space in the layout for
                // day passes.
                binding.originalPrice.setVisibility(View.INVISIBLE)
                binding.price.setText(uiUtil.getPriceDayPassText(itemView.context, data.price))
                // spType 1 day passes always show unlimited data and show the sub-tag for
                // dayPassType 1 or 2, hiding both for any other value. Other spType values show a
                // per-day volume from packageVolume and hide the tag area.
                if (data.spType == 1){
                    binding.sptypeTag.setVisibility(View.VISIBLE)
                    if (data.dayPassType == 1) {
                        binding.textGbDays.setText(itemView.context.getString(R.string.unlimted_data))
                        binding.sptypeTag1.setVisibility(View.VISIBLE)
                        binding.sptypeTag2.setVisibility(View.GONE)
                    } else if (data.dayPassType == 2) {
                        binding.textGbDays.setText(itemView.context.getString(R.string.unlimted_data))
                        binding.sptypeTag2.setVisibility(View.VISIBLE)
                        binding.sptypeTag1.setVisibility(View.GONE)
                    }else{
                        binding.textGbDays.setText(itemView.context.getString(R.string.unlimted_data))
                        binding.sptypeTag2.setVisibility(View.GONE)
                        binding.sptypeTag1.setVisibility(View.GONE)

                    }
                }else{
                    binding.sptypeTag.setVisibility(View.GONE)
                    binding.textGbDays.setText(uiUtil.getDayPassText(itemView.context, data.packageVolume!!))
                }
                binding.root.setOnClickListener {
                    // Unlike the packageType 1 path, the plan type here is computed on each tap,
                    // and sourceType 2 is passed.
                    var planType: String = uiUtil.getDayPassText(itemView.context, data.packageVolume!!)
                    val dataJson: String = Gson().toJson(data)
                    showDescriptionDialog(data, areaName, supportFragmentManager, planType, dataJson, 2)
                }
                binding.btnBuy.setOnClickListener {
                    if (AppCache.hasToken(itemView.context)) {
                        val dataJson: String = Gson().toJson(data)
                        // A logged-in tap needs a non-null areaName or the !! throws.
                        SelectDayActivity.start(itemView.context, areaName!!, dataJson)
                    } else {
                        SelectLoginMethodActivity.start(itemView.context, 1)
                    }
                }
            }
        }

        /**
         * Shows nothing when the plan has no description or no useMethod, because the dialog needs
         * useMethod; areaNetworkList may be null. sourceType is 1 or 2, matching the bind path
         * that opened it.
         */
        fun showDescriptionDialog(
            planPriceModel: PlanPriceModel,
            areaName: String?,
            supportFragmentManager: FragmentManager,
            planType: String,
            planPriceModelJson: String,
            sourceType: Int
        ) {
            if (planPriceModel.packageDescription == null || planPriceModel.packageDescription?.useMethod == null) {
                return
            }
            DataDetailDialog.newInstance(
                areaName,
                planType,
                planPriceModel.packageDescription?.useMethod!!,
                planPriceModel.packageDescription?.areaNetworkList,
                planPriceModelJson,
                sourceType
            ).show(supportFragmentManager, "dataDetail")
        }

        /**
         * Holds the subscription of the latest obtainPackage call. A new call overwrites it.
         */
        private var disposable: Disposable? = null

        /**
         * A null packageId returns before any dialog appears. Otherwise a loading dialog is shown,
         * the claim is requested, and the result is handled on the main thread.
         */
        fun obtainPackage(activity: DataDetailsActivity, packageId: Int?) {
            if (packageId == null) {
                return
            }
            val loadingDialog = EsimDialogs.showLoadingWithMessage(activity, "")
            disposable = ServiceHolder.getInstance(activity).network.obtainNewUser(NewUserObtainRequest(packageId))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { response ->
                        EsimDialogs.dismissLoading(activity, loadingDialog)
                        // A response with success false only closes the loading dialog and shows
                        // no message.
                        if (response.success) {
                            activity.startActivity(
                                Intent(activity, ArleneWebViewActivity::class.java)
                                    .putExtra("url", "dist/index2.html")
                            )
                        }
                    },
                    ObtainErrorHandler(activity, loadingDialog)
                )
        }

        /**
         * Always dismisses the loading dialog first. It then shows a custom dialog for the one API
         * error code it checks and passes every other error to the base ErrorConsumer.
         */
        class ObtainErrorHandler(private val activity: DataDetailsActivity, private val dialog: LoadingDialog?) : ErrorConsumer(
            activity
        ) {
            override fun accept(t: Throwable) {
                EsimDialogs.dismissLoading(activity, dialog)
                if (t is ApiException && "RT_NOBEL_ERROR_6034" == t.errorCode) {
                    CustomDialog(activity).show()
                } else {
                    super.accept(t)
                }
            }
        }
    }

}
