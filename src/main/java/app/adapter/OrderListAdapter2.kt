package app.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import app.binding.ItemInvalidOrderBinding
import app.esim.helper.OrderTextFormatter
import app.esim.helper.StateCodes
import app.esim.helper.UiUtil
import app.helper.AppInfo
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.net.service.model.enums.ClientType
import com.torleren.ferrari.net.service.model.enums.DayPassType
import com.torleren.ferrari.net.service.model.enums.PackageType
import com.torleren.ferrari.ui.view.DataPlanDetailBottomSheet
import com.torleren.ferrari.ui.view.intf.OnClickListener
import com.torleren.ferrari.ui.view.intf.OnItemClickListener
import com.torleren.redteago.R

class OrderListAdapter2(context: Context) : BaseBindingAdapter<OrderModel, ItemInvalidOrderBinding>(context) {
    var qrIccids: List<String>? = null
    var clickListener: ((model: OrderModel) -> Unit)? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemInvalidOrderBinding {
        return ItemInvalidOrderBinding.inflate(inflater, parent, false)
    }

    override fun onBindItem(viewBind: ItemInvalidOrderBinding, orderModel: OrderModel, position: Int) {
        bindHeader(viewBind, orderModel)
        bindDetails(viewBind, orderModel)
    }

    private fun bindHeader(viewBind: ItemInvalidOrderBinding, model: OrderModel) {
        // Rows are recycled, so the icon is made visible again before the client check below may
        // hide it.
        viewBind.ivClient.visibility = View.VISIBLE
        viewBind.tvDayPass.visibility = if (model.packageType == PackageType.DAY_PASS.type) View.VISIBLE else View.GONE
        viewBind.layoutAreaName.setOnClickListener(object : OnClickListener() {
            override fun onSingleClick(v: View) {
                val bottomSheet = DataPlanDetailBottomSheet.getDataPlanDetailBottomSheet(model)
                // The adapter's context must be a FragmentActivity, or this cast throws
                // ClassCastException when the row is tapped.
                bottomSheet.show((context as FragmentActivity).supportFragmentManager, "area")
            }
        })
        // This is called on every bind and replaces the adapter-wide item listener each time. The
        // model used inside is the callback parameter, not the bound row's model.
        setOnItemClickListener(object : OnItemClickListener<OrderModel> {
            override fun onItemClick(position: Int, model: OrderModel) {
                val bottomSheet = DataPlanDetailBottomSheet.getDataPlanDetailBottomSheet(model)
                bottomSheet.show((context as FragmentActivity).supportFragmentManager, "area")
            }
        })

        val clientIconId = when {
            model.clientId == ClientType.WEB_1.type || model.clientId == ClientType.WEB_2.type -> R.drawable.ic_web_order1
            model.clientId == ClientType.ANDROID.type -> R.drawable.ic_android_order
            model.clientId == ClientType.IOS.type -> R.drawable.ic_iphone_order
            else -> 0
        }
        // A client id that matches no known type leaves the id at 0, which hides the icon.
        if (clientIconId > 0) {
            viewBind.ivClient.setImageDrawable(ResourcesCompat.getDrawable(context.resources, clientIconId, null))
        } else {
            viewBind.ivClient.visibility = View.GONE
        }

        viewBind.tvAreaName.text = model.areaName
        // The order number comes from the first top-up. A null topUps list sets the text to null,
        // which shows as empty.
        viewBind.tvOrderNo.text = model.topUps?.get(0)?.orderNo
    }

    private fun bindDetails(viewBind: ItemInvalidOrderBinding, model: OrderModel) {
        // These are reset to visible on each bind because a recycled row may have hidden them.
        viewBind.tvUseStatus.visibility = View.VISIBLE
        viewBind.layoutUnDownloadDetail.visibility = View.VISIBLE
        if (model.packageType == StateCodes.stateTwo) {
            viewBind.tvDetailDayPass.visibility = View.VISIBLE
            viewBind.layoutDetailData.visibility = View.GONE
        } else {
            viewBind.tvDetailDayPass.visibility = View.GONE
            viewBind.layoutDetailData.visibility = View.VISIBLE
        }

        if (model.voicePackage == null && model.smsPackage == null) {
            viewBind.layoutUsingCallText.visibility = View.GONE
        } else {
            viewBind.layoutUsingCallText.visibility = View.VISIBLE
            // The call label needs a voice package with a non-empty package list, while the text
            // label only needs an SMS package.
            viewBind.tvCallLeft.visibility = if (model.voicePackage == null || model.voicePackage?.packageList.isNullOrEmpty()) View.GONE else View.VISIBLE
            viewBind.viewCallLeft.visibility = if (model.voicePackage == null || model.voicePackage?.packageList.isNullOrEmpty()) View.GONE else View.VISIBLE
            viewBind.tvTextLeft.visibility = if (model.smsPackage == null) View.GONE else View.VISIBLE
            viewBind.viewSmsLeft.visibility = if (model.smsPackage == null) View.GONE else View.VISIBLE
        }

        // When qrIccids is null, the delete button is hidden on every row. Otherwise it shows only
        // when the list contains this order's qrIccid.
        viewBind.btnDelete.visibility = if (qrIccids != null && qrIccids!!.contains(model.qrIccid)) View.VISIBLE else View.GONE
        viewBind.btnDelete.setOnClickListener(object : OnClickListener() {
            override fun onSingleClick(v: View) {
                clickListener?.invoke(model)
            }
        })

        if (model.packageType == PackageType.DAY_PASS.type) {
            val dayPassRes: Int = if (model.dayPassType == DayPassType.BASIC_UNLIMITED.type) R.string.unlimted_data_1
                                  else if (model.dayPassType == DayPassType.PREMIUM_UNLIMITED.type) R.string.unlimted_data_2
                                  else R.string.unlimted_data
            // The quantity passed is only 1 or 2, so just the singular or the other plural form is
            // picked. For example, 3 days takes the form for 2, and String.format then inserts 3.
            // A quantity of 0 also picks the singular form.
            val dayStr = context.resources.getQuantityString(R.plurals.day, if (model.purchaseQuantity > 1) 2 else 1)
            viewBind.tvDetailDayPass.text = String.format("%s - %s", context.getString(dayPassRes), String.format(dayStr, model.purchaseQuantity))
        } else {
            viewBind.tvPlanData.text = UiUtil.formatVolume(context, model.dataVolume)
            viewBind.tvPlanTime.text =
                    String.format(context.resources.getQuantityString(R.plurals.day, if (model.day > 1) 2 else 1), model.day)

            // Left drawables are cleared so that a recycled row does not keep an old icon.
            setLeftDrawable(viewBind.tvCallLeft, null)
            setLeftDrawable(viewBind.tvTextLeft, null)
            viewBind.tvCallLeft.text = context.getString(R.string.call)
            viewBind.tvTextLeft.text = context.getString(R.string.texts)

            bindVoicePackage(viewBind, model)
            bindSmsPackage(viewBind, model)
        }

        val statusRes: Int
        var finishedText = ""
        when {
            // Refund pay states are checked before order status, so a refunding or refunded order
            // never shows expired or used-up text. Any unmatched status falls back to the used-up
            // label with no finish time.
            model.payStatus == "REFUNDING" -> statusRes = R.string.refunding
            model.payStatus == "REFUNDED" -> statusRes = R.string.refunded
            model.orderStatus == "EXPIRED" -> {
                statusRes = R.string.order_status_expired
                finishedText = OrderTextFormatter.formatFinishByTime(context, model)
            }
            model.orderStatus == "USAGE_FINISHED" -> {
                statusRes = R.string.used_up
                finishedText = OrderTextFormatter.formatUsedUpTime(context, model)
            }
            model.orderStatus == "TIME_FINISHED" -> {
                statusRes = R.string.order_status_expired
                finishedText = OrderTextFormatter.formatFinishByTime(context, model)
            }
            else -> statusRes = R.string.used_up
        }
        viewBind.tvUseStatus.setText(context.getText(statusRes))

        viewBind.tvFinished.setText(finishedText)
        // The finish line shows only for the expired, used-up and time-finished states, which set
        // finishedText.
        viewBind.tvFinished.visibility = if (!TextUtils.isEmpty(finishedText)) View.VISIBLE else View.GONE

        if (model.disableReason != null && model.disableReason!!.length > 0) {
            viewBind.disableReasonVG.visibility = View.VISIBLE
            viewBind.tvDisableReason.setText(model.disableReason)
        }
    }

    private fun bindVoicePackage(viewBind: ItemInvalidOrderBinding, model: OrderModel) {
        val packageList = model.voicePackage?.packageList
        if (packageList.isNullOrEmpty()) return

        val lastIndex = packageList.size - 1
        // Entries are applied in list order, so a later entry overwrites an earlier one of the
        // same subType. LOCAL and OUTGOING both write tvCallLocal, so whichever comes last in the
        // list is shown.
        for (i in 0..lastIndex) {
            if (TextUtils.equals(packageList[i].subType, "LOCAL")) {
                viewBind.tvCallLocal.text = AppInfo.formatLimit(context, packageList[i].initialBalance,
                        String.format(context.getString(R.string.min), packageList[i].initialBalance))
            }

            if (TextUtils.equals(packageList[i].subType, "INCOMING")) {
                viewBind.tvCallIncoming.text = AppInfo.formatLimit(context, packageList[i].initialBalance,
                        String.format(context.getString(R.string.min), packageList[i].initialBalance))
            }

            // Outgoing minutes reuse the local slot under an "outgoing" label
            if (TextUtils.equals(packageList[i].subType, "OUTGOING")) {
                viewBind.viewRoaming.visibility = View.GONE
                viewBind.tvOutgoing.setText(context.getString(R.string.outgoing))
                viewBind.tvCallLocal.text = AppInfo.formatLimit(context, packageList[i].initialBalance,
                        String.format(context.getString(R.string.min), packageList[i].initialBalance))
            }

            if (TextUtils.equals(packageList[i].subType, "INTERNATIONAL")) {
                viewBind.viewRoaming.visibility = View.VISIBLE
                viewBind.tvCallRoaming.text = AppInfo.formatLimit(context, packageList[i].initialBalance,
                        String.format(context.getString(R.string.min), packageList[i].initialBalance))
            }
        }
    }

    private fun bindSmsPackage(viewBind: ItemInvalidOrderBinding, model: OrderModel) {
        // When there is no SMS package, a null balance is passed to both formatLimitText and
        // String.format.
        viewBind.tvTextOutgoing.text = AppInfo.formatLimitText(context, model.smsPackage?.initialBalance,
                String.format(context.getString(R.string.msm), model.smsPackage?.initialBalance))
        // Incoming texts are always shown as unlimited, whatever the package holds.
        viewBind.tvTextIncoming.text = context.getText(R.string.Unlimited)
    }

    private fun setLeftDrawable(view: TextView, drawable: Drawable?) {
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }
}
