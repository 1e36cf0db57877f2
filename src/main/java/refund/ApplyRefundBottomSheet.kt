/*
 * Shows a bottom sheet where the user picks a refund reason from a fixed list and submits a refund
 * for one order. The caller sets the order id through setOrderId before the user submits. initView
 * wires the reason dropdown and the submit button. submitRefund sends a RefundRequest built from
 * the cached account and, on success, removes that order from the cached valid orders, opens a
 * status page and closes the sheet. The disposable field holds the request subscription so that
 * onDestroyView can cancel it.
 */
package refund

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.RefundReasonAdapter
import app.config.ServiceHolder
import app.esim.helper.EsimDialogs
import app.esim.helper.UiUtil
import app.helper.PollingRetry
import app.helper.RetryOnError
import app.orders.LoginEvent
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.net.service.model.request.RefundRequest
import com.torleren.ferrari.ui.account.PageStatusActivity
import com.torleren.ferrari.ui.view.AlertDialog
import com.torleren.ferrari.ui.view.BaseBottomSheetFragment
import com.torleren.redteago.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import logging.Logger
import org.greenrobot.eventbus.EventBus
import security.toJson

class ApplyRefundBottomSheet : BaseBottomSheetFragment() {

    /**
     * Holds the subscription from the latest submitRefund call so it can be disposed when the view
     * is torn down.
     */
    private var disposable: Disposable? = null

    /**
     * When this is null or empty, submitRefund returns before it shows any loading dialog.
     */
    private var orderId: String? = null

    /**
     * Must be called before the user taps submit, or the submit tap does nothing.
     */
    fun setOrderId(orderId: String?) {
        this.orderId = orderId
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_repply_refund
    }

    override fun initView(contentView: View?) {
        val layoutReason: RelativeLayout? = contentView?.findViewById(R.id.layoutReason)
        val recyclerView = contentView?.findViewById<RecyclerView>(R.id.recyclerView)
        val tvReason = contentView?.findViewById<TextView>(R.id.tvReason)
        val rlBg = contentView?.findViewById<RelativeLayout>(R.id.rlBg)
        val ivArrow = contentView?.findViewById<ImageView>(R.id.ivArrow)
        val btnSubmit = contentView?.findViewById<Button>(R.id.btnSubmit)
        // Expands or collapses the reason list
        layoutReason?.setOnClickListener {
            // The arrow icon and the background drawable change together with the list's
            // visibility so the header matches the open or closed state; the item click listener
            // restores the same closed state.
            if (rlBg?.visibility == View.VISIBLE) {
                rlBg.visibility = View.GONE
                ivArrow?.setImageResource(R.drawable.down)
                layoutReason.setBackground(activity?.getDrawable(R.drawable.shape_20_13ffffff))
            } else {
                ivArrow?.setImageResource(R.drawable.up)
                layoutReason.setBackground(activity?.getDrawable(R.drawable.shape_tr_20_13ffffff))
                rlBg?.visibility = View.VISIBLE
            }
        }
        btnSubmit?.setOnClickListener {
            // Sends whatever text the reason view shows at the moment of the tap, which is the
            // chosen reason once an item has been clicked.
            submitRefund(tvReason?.text.toString())
        }

        recyclerView?.layoutManager = LinearLayoutManager(activity)
        // The list order sets the adapter positions, and the item click listener reads the chosen
        // text back from this same list by position.
        val reasons =
            arrayListOf(
                context?.getString(R.string.change_data_plan),
                context?.getString(R.string.not_know_useEsim),
                context?.getString(R.string.not_active_data_plan),
                context?.getString(R.string.not_need_esim)
            )
        val reasonAdapter = RefundReasonAdapter(reasons)
        recyclerView?.adapter = reasonAdapter
        // Picking a reason enables submit, shows the reason in the header with the chosen color
        // and closes the list as if the header had been tapped.
        reasonAdapter.setOnItemClickListener { position ->
            btnSubmit?.isEnabled = true
            activity?.let { ContextCompat.getColor(it, R.color.color_26265e) }
                ?.let { tvReason?.setTextColor(it) }
            tvReason?.text = reasons[position]
            rlBg?.visibility = View.GONE
            ivArrow?.setImageResource(R.drawable.down)
            layoutReason?.setBackground(activity?.getDrawable(R.drawable.shape_20_13ffffff))
        }
    }

    /**
     * Makes the sheet open fully expanded.
     */
    override fun isStateExpanded(): Boolean {
        return true
    }

    /**
     * Uses 550 dp converted to pixels while attached to an activity; with no activity it falls
     * back to the raw number 550.
     */
    override fun getHeight(): Int {
        val activity = activity
        return if (activity != null) {
            UiUtil.dpToPxFloat(activity, 550f)
        } else {
            550
        }
    }

    /**
     * Disposing before super ends the subscription, so its callbacks cannot dismiss the sheet or
     * show dialogs after the view is gone.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    private fun submitRefund(refundReason: String) {
        if (orderId.isNullOrEmpty()) {
            return
        }
        // The loading dialog shown next is dismissed on every path: a successful response, a
        // failed response, a stream error, or a missing account.
        activity?.let { activity ->
            val loading =
                EsimDialogs.showLoadingWithMessage(activity, activity.getString(R.string.refunding2))
            val apiService =
                ServiceHolder.getInstance(activity).network
            val account = AppCache.getAccount(activity)
            // orderId is a mutable property, so it is checked again here and forced non-null
            // because a smart cast is not possible.
            if (account != null && orderId != null) {
                val refundRequest = RefundRequest(account, orderId!!, refundReason)
                // observeOn is placed first, so doOnNext and the subscribe callbacks run on the
                // main thread, where they update the cache and the UI. takeUntil ends the stream
                // after the first response whose success flag is true.
                disposable = apiService.refund(refundRequest).observeOn(AndroidSchedulers.mainThread())
                    .repeatWhen(PollingRetry(3, 2000))
                    .retryWhen(RetryOnError(3, 2000))
                    .doOnNext { refundResponse ->
                        Logger.d("ApplyRefundBottomSheet", "refund result: ${refundResponse.success}")
                        // Drop the refunded order from the cached valid orders
                        refundResponse.run {
                            // Rebuilds the cached list without the refunded order. For example,
                            // cached orders A, B and C with orderId B become A and C.
                            // TextUtils.equals also treats two null ids as equal.
                            if (success) {
                                val validOrders = AppCache.getValidOrders(activity)
                                if (validOrders != null) {
                                    Logger.d("ApplyRefundBottomSheet", "refund before size ${validOrders.size}")
                                    val iterator = validOrders.iterator()
                                    val newOrders = ArrayList<OrderModel>()
                                    while (iterator.hasNext()) {
                                        val item = iterator.next()
                                        if (!TextUtils.equals(item.orderId, orderId)) {
                                            newOrders.add(item)
                                        }
                                    }
                                    Logger.d("ApplyRefundBottomSheet", "refund success size: ${newOrders.size}" )
                                    AppCache.setValidOrders(activity, newOrders)

                                }
                            }
                        }
                    }
                    .takeUntil { response -> response.success }
                    .subscribe({ refundResponse ->
                        if (refundResponse.success) {
                            // Posts a LoginEvent on the default EventBus before it opens the
                            // submitted status page.
                            EventBus.getDefault().post(LoginEvent())
                            PageStatusActivity.startWithStatus(
                                activity,
                                PageStatusActivity.PageStatus.SUBMITTED_SUCCESSFULLY.value
                            )
                            EsimDialogs.dismissLoading(activity, loading)
                            dismiss()
                        } else {
                            EsimDialogs.dismissLoading(activity, loading)
                            // The sheet is dismissed before the alert appears, and the alert is
                            // built on the activity.
                            dismiss()
                            // Codes are matched by prefix. Four known codes map to localized
                            // strings, and any other code shows the server's msg text unchanged.
                            val errorMessage =
                                if (refundResponse.code.startsWith("RT_NOBEL_ERROR_15002")) {
                                    getString(R.string.RT_NOBEL_ERROR_15002)
                                } else if (refundResponse.code.startsWith("RT_NOBEL_ERROR_15001")) {
                                    getString(R.string.RT_NOBEL_ERROR_15001)
                                } else if (refundResponse.code.startsWith("RT_NOBEL_ERROR_3008")) {
                                    getString(R.string.RT_NOBEL_ERROR_3008)
                                } else if (refundResponse.code.startsWith("RT_NOBEL_ERROR_3009")) {
                                    getString(R.string.RT_NOBEL_ERROR_3009)
                                } else {
                                    refundResponse.msg
                                }
                            val builder =
                                AlertDialog.Builder(activity)
                                    .setTitle(R.string.title_tips)
                                    .setMessage(errorMessage)
                                    .setNegativeButtonHide(true)
                                    .setPositiveButton(R.string.ok, null)
                            builder.show()
                            Logger.w(
                                "ApplyRefundBottomSheet",
                                "refund success: ${refundResponse.success}, msg: ${refundResponse.msg}"
                            )
                        }
                    }, { throwable ->
                        EsimDialogs.dismissLoading(activity, loading)
                        // Here the error is serialized to JSON and searched by substring instead
                        // of prefix. Any unmatched error falls back to the RT_NOBEL_ERROR_3009
                        // string, so every branch yields a string resource.
                        val errorBody = throwable.toJson()
                        val errorMessage =
                            if (errorBody?.contains("RT_NOBEL_ERROR_15002") == true) {
                                getString(R.string.RT_NOBEL_ERROR_15002)
                            } else if (errorBody?.contains("RT_NOBEL_ERROR_15001") == true) {
                                getString(R.string.RT_NOBEL_ERROR_15001)
                            } else if (errorBody?.contains("RT_NOBEL_ERROR_3008") == true) {
                                getString(R.string.RT_NOBEL_ERROR_3008)
                            } else if (errorBody?.contains("RT_NOBEL_ERROR_3009") == true) {
                                getString(R.string.RT_NOBEL_ERROR_3009)
                            } else {
                                getString(R.string.RT_NOBEL_ERROR_3009)
                            }
                        // With every branch above using a resource, this check only skips the
                        // alert and the log line if that resource is empty.
                        if (errorMessage.isNotEmpty()) {
                            val builder =
                                AlertDialog.Builder(activity)
                                    .setTitle(R.string.title_tips)
                                    .setMessage(errorMessage)
                                    .setNegativeButtonHide(true)
                                    .setPositiveButton(R.string.ok, null)
                            builder.show()
                            Logger.e(
                                "ApplyRefundBottomSheet",
                                "refund error: $throwable"
                            )
                        }
                    })
            } else {
                // Without a cached account no request is sent, and only the loading dialog is
                // removed.
                EsimDialogs.dismissLoading(activity, loading)
            }
        }
    }

    /**
     * Declares an empty companion object.
     */
    companion object
}
