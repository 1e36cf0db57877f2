/*
 * Shows the orders that are no longer valid and lets the user delete the eSIM profile behind each
 * one. The view is set up once in onViewCreated, then updateData reloads the list from AppCache on
 * TaskExecutor and fills the adapter and the tip banner. The tip banner shows one of two tip sets:
 * the use tips when there are no orders, or at most one "cannot delete" tip when an order is paid,
 * finished and its qrIccid is still in the device's ICCID list. A confirmed delete, or a
 * LoginEvent, runs updateData again, so the list and tips are always rebuilt from the cache.
 */
package app.orders

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import org.greenrobot.eventbus.Subscribe
import app.binding.FragmentCardStatusBinding
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.view.AlertDialog
import com.torleren.redteago.R
import app.storage.AppCache
import logging.Logger
import executor.TaskExecutor
import app.loader.LoadCallback
import app.adapter.OrderListAdapter2
import org.greenrobot.eventbus.ThreadMode
import base.BaseBindingFragment
import euicc.AccountManager
import callback.DeleteCallback
import app.esim.helper.EsimDialogs

/**
 * Uses the card status layout with an empty-state view and a RecyclerView; the empty text is
 * replaced with the expired-eSIM message.
 */
class InValidOrdersFragment : BaseBindingFragment<FragmentCardStatusBinding>(FragmentCardStatusBinding::inflate) {
    companion object {
        private const val TAG = "InValidOrdersFragment"
    }

    /**
     * Holds tip text. Every rule adds the same string, so the set leaves at most one tip however
     * many orders match.
     */
    private val undeletableTips: HashSet<String> = HashSet()
    /**
     * Created in initView; it stays null if the view was set up without a context, and the ?.
     * calls then do nothing.
     */
    private var adapter: OrderListAdapter2? = null
    /**
     * Position in the tip list that the next-tip arrow last showed; bindTips resets it to 0 on
     * every rebind.
     */
    private var tipsIndex = 0
    override fun isEventBusEnabled(): Boolean {
        // Registers this fragment so onOrderUpdateEvent receives LoginEvent.
        return true
    }

    @SuppressLint("CheckResult")
    private fun deleteProfile(orderModel: OrderModel?) {
        // Without a context, deleting and showing dialogs is skipped and only a log line is
        // written.
        val context = context
        if (context == null) {
            Logger.info(TAG, "deleteProfile context == null")
            return
        }
        if (orderModel == null) {
            Logger.info(TAG, "deleteProfile orderModel == null")
            return
        }

        Logger.error(TAG, "start deleteProfile")
        val loading = EsimDialogs.showLoadingWithMessage(context, getString(R.string.deleting_esim))
        // Deletes the profile by the order's qrIccid; the loading dialog stays up until onResult
        // dismisses it.
        AccountManager.getInstance(context).delete(activity, orderModel.qrIccid, object : DeleteCallback {
            override fun onResult(code: Int) {
                EsimDialogs.dismissLoading(getContext(), loading)
                // Code 0 means success: a toast if still attached, then a reload so the deleted
                // order's state is refreshed.
                if (code == 0) {
                    val ctx = getContext()
                    if (ctx != null) {
                        Toast.makeText(ctx, getString(R.string.delete_esim_success), Toast.LENGTH_SHORT).show()
                    }
                    updateData()
                } else {
                    if (code == 10005) {
                        // This result code also reloads the order list before the error is shown
                        updateData()
                    }
                    EsimDialogs.showDownloadError(activity, code)
                }
            }
        })

    }

    /**
     * Returns the five use tips in order, or an empty list when detached, which makes bindTips
     * hide the banner.
     */
    private fun buildUseTipList(): ArrayList<String> {
        val useTips: ArrayList<String> = ArrayList()
        val context = context
        if (context != null) {
            useTips.add(context.getString(R.string.esim_use_tip_1))
            useTips.add(context.getString(R.string.esim_use_tip_2))
            useTips.add(context.getString(R.string.esim_use_tip_3))
            useTips.add(context.getString(R.string.esim_use_tip_4))
            useTips.add(context.getString(R.string.esim_use_tip_5))
        }
        return useTips
    }

    /**
     * Adds the undeletable tip when the order is paid, its profile is still present on the device,
     * and one of three status pairs matches. For example, DOWNLOAD with USAGE_FINISHED adds the
     * tip, but DOWNLOAD with TIME_FINISHED or EXPIRED does not. A null alive list never adds
     * anything.
     */
    private fun addUndeletableTips(orderModel: OrderModel, aliveIccidList: List<String>?) {
        if (context == null) {
            Logger.info(TAG, "getESIMTipsList context == null")
            return
        }

        if ((orderModel.resourceStatus == "ENABLED"
                    || orderModel.resourceStatus == "DISABLED") // 开通、关停
            && orderModel.orderStatus == "TIME_FINISHED" // 时间超了
            && orderModel.payStatus == "PAID" && aliveIccidList != null && aliveIccidList.contains(
                orderModel.qrIccid
            )
        ) {
            undeletableTips.add(getString(R.string.esim_use_tip_undelete))
        }

        if ((orderModel.resourceStatus == "ENABLED"
                    || orderModel.resourceStatus == "DISABLED"
                    || orderModel.resourceStatus == "DOWNLOAD") // 开通、关停、新下载
            && orderModel.orderStatus == "USAGE_FINISHED" // 流量用完
            && orderModel.payStatus == "PAID" && aliveIccidList != null && aliveIccidList.contains(
                orderModel.qrIccid
            )
        ) {
            undeletableTips.add(getString(R.string.esim_use_tip_undelete))
        }

        if ((orderModel.resourceStatus == "ENABLED"
                    || orderModel.resourceStatus == "DISABLED") // 开通、关停
            && orderModel.orderStatus == "EXPIRED"
            && orderModel.payStatus == "PAID" && aliveIccidList != null && aliveIccidList.contains(
                orderModel.qrIccid
            )
        ) {
            undeletableTips.add(getString(R.string.esim_use_tip_undelete))
        }
    }

    private fun initView() {
        val context = this.context
        if (context == null) {
            Logger.info(TAG, "initView context == null")
            return
        }
        // Opens MainActivity with the "page" extra set to 0.
        binding.selectPlanButton.setOnClickListener {
            val intent = Intent(getContext(), MainActivity::class.java)
            intent.putExtra("page", 0)
            startActivity(intent)
        }
        binding.emptyText.text = getString(R.string.no_esim_expired)
        adapter = OrderListAdapter2(requireActivity())
        val layoutManager = LinearLayoutManager(getContext())
        layoutManager.setReverseLayout(false)
        layoutManager.setStackFromEnd(false)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setAdapter(adapter)
        // Each row tap asks for confirmation first; only the positive button calls deleteProfile
        // with that row's order.
        adapter?.clickListener = clickListener@{ item ->
            val activity = activity ?: return@clickListener
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.title_tips)
                .setMessage(R.string.confirm_delete_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        deleteProfile(item)
                    }
                }).show()
        }
    }

    /**
     * The educateStyle flag picks the background, icon and text colour for the banner: the edu set
     * for the use tips and the use set for the undeletable tip.
     */
    private fun bindTips(tips: ArrayList<String>, educateStyle: Boolean) {
        val context = context
        if (context == null) {
            Logger.info(TAG, "showESIMTips context == null")
            return
        }
        // An empty list hides the whole banner, so later steps can safely read tips[0].
        if (tips.size == 0) {
            binding.tipLayout.visibility = View.GONE
            return
        }
        binding.tipLayout.visibility = View.VISIBLE
        binding.tipContentLayout.setBackgroundResource(if (educateStyle) R.drawable.shape_tip_edu_10 else R.drawable.shape_tip_use_10)
        binding.warnImage.setImageResource(if (educateStyle) R.drawable.icon_esim_tips_edu else R.drawable.icon_esim_tips_use)
        // If the context is lost here, the banner stays visible with the old text and arrow state.
        val ctx = getContext() ?: return
        binding.tipsText.setTextColor(
            ctx.getColor(
                if (educateStyle) R.color.color_text_edu
                else R.color.color_text_use
            )
        )
        binding.tipsText.text = tips[0]
        tipsIndex = 0
        // The click listener captures this tips list and wraps around. With 3 tips the index goes
        // 0, 1, 2, then back to 0. A rebind replaces the listener, so an older list is not reused.
        if (tips.size > 1) {
            binding.nextTipImage.visibility = View.VISIBLE
            binding.nextTipImage.setOnClickListener {
                if (tipsIndex == tips.size - 1) {
                    tipsIndex = 0
                } else {
                    tipsIndex++
                }
                binding.tipsText.text = tips[tipsIndex]
            }
        } else {
            binding.nextTipImage.visibility = View.INVISIBLE
        }


        // Text longer than three lines is clipped to 3, and each tap switches it between 3 and 10
        // lines.
        if (binding.tipsText.lineCount > 3) {
            binding.tipsText.maxLines = 3
            binding.tipsText.setOnClickListener {
                binding.tipsText.maxLines = if (binding.tipsText.maxLines == 3) 10 else 3
            }
        }
    }

    /**
     * Every load runs onPreExecute, then doInBackground, then onPostExecute. Each step returns
     * early if the fragment has lost its context.
     */
    private fun updateData() {
        if (context == null) {
            Logger.info(TAG, "updateData context == null")
            return
        }

        val task: LoadCallback<ArrayList<OrderModel>?> = object : LoadCallback<ArrayList<OrderModel>?>() {
            public override fun onPreExecute() {
                if (getContext() == null) {
                    return
                }
                // Before loading, the empty state and the use tips are shown, so an empty result
                // needs no extra change.
                binding.recyclerView.visibility = View.GONE
                binding.emptyLayout.visibility = View.VISIBLE
                bindTips(buildUseTipList(), true)
            }

            public override fun doInBackground(): ArrayList<OrderModel>? {
                if (getContext() == null) {
                    return null
                }
                // Null and empty lists from the cache both become null, so onPostExecute only
                // checks for one empty case.
                val list: ArrayList<OrderModel>? = AppCache.getInvalidOrders(getContext()!!) as ArrayList<OrderModel>?
                return if (list == null || list.isEmpty()) {
                    null
                } else {
                    list
                }
            }

            public override fun onPostExecute(models: ArrayList<OrderModel>?) {
                if (getContext() == null) {
                    return
                }
                if (models == null || models.isEmpty()) {
                    binding.recyclerView.visibility = View.GONE
                    binding.emptyLayout.visibility = View.VISIBLE
                    bindTips(buildUseTipList(), true)
                } else {
                    // Cleared before the rules run, so a tip from an earlier load does not stay
                    // after its order changes.
                    undeletableTips.clear()
                    // This ICCID list is used both for the tip rules and by the adapter, so both
                    // read the same device state.
                    val aliveIccidList = AccountManager.getInstance(getContext()).iccidList
                    for (model in models) {
                        addUndeletableTips(model, aliveIccidList)
                    }
                    val tipList: ArrayList<String> = ArrayList()
                    // Copies the set into a list, which has zero or one entry, because bindTips
                    // needs index access.
                    tipList.addAll(undeletableTips)
                    bindTips(tipList, false)
                    adapter?.qrIccids = aliveIccidList
                    adapter?.setItems(models)
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.emptyLayout.visibility = View.GONE
                }
            }
        }
        TaskExecutor.getInstance().execute(task)
    }

    /**
     * Delivered on the main thread, so updateData starts from the UI thread here too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderUpdateEvent(orderEvent: LoginEvent) {
        Logger.info(TAG, "onOrderUpdateEvent")
        updateData()
    }

    /**
     * initView must run first, because updateData uses the adapter that initView creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        updateData()
    }

}
