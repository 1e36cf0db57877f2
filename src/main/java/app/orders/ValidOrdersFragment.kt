/*
 * Lists the user's valid eSIM orders from the local cache in a RecyclerView and shows a rotating
 * tip banner above them. Row actions from OrderListAdapter lead to install, reinstall, delete,
 * switch, top-up and refund. The install path is installAndCheckPermission, then two permission
 * prompts, then installAndTip, then startInstall. startInstall goes straight to downloadProfile
 * when an activation code is cached; otherwise fetchActivationCode loads one and onCardResponse
 * hands the order to downloadProfile. Successful eSIM operations and LoginEvent posts call
 * updateData, which reloads, regroups and re-tips the list. onViewCreated must run initView before
 * updateData, because every list update goes through the adapter that initView creates.
 */
package app.orders

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.OrderListAdapter
import app.api.ApiService
import base.BaseBindingFragment
import app.binding.FragmentCardStatusBinding
import app.config.ServiceHolder
import app.error.ErrorConsumer
import app.esim.helper.AppPreferences
import app.esim.helper.EsimDialogs
import app.error.ApiException
import app.error.ErrorCode
import app.loader.LoadCallback
import logging.Logger
import app.error.NetworkException
import app.storage.AppCache
import executor.TaskExecutor
import com.torleren.ferrari.App
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.net.service.model.request.LoadResourceRequest
import com.torleren.ferrari.net.service.model.response.OrderResponse
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.basic.BaseActivity.PermissionsListener
import com.torleren.ferrari.ui.data.TopUpDataActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.view.AlertDialog
import com.torleren.ferrari.ui.view.LoadingDialog
import com.torleren.redteago.R
import euicc.AccountManager
import callback.DeleteCallback
import callback.DownloadCallback
import callback.EnableCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import refund.ApplyRefundBottomSheet
import security.NetworkUtil
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/**
 * The base class inflates FragmentCardStatusBinding through the passed constructor reference.
 * isEventBusEnabled returning true lets the fragment receive onOrderUpdateEvent.
 */
class ValidOrdersFragment : BaseBindingFragment<FragmentCardStatusBinding>(FragmentCardStatusBinding::inflate) {

    companion object

    /**
     * Set only by initView. Until then, every adapter?. call in this class does nothing, including
     * setItems in updateData.
     */
    private var adapter: OrderListAdapter? = null
    /**
     * Holds only the most recent fetchActivationCode subscription. A second fetch replaces the
     * reference, so onDestroyView disposes only the latest request.
     */
    private var disposable: Disposable? = null
    /**
     * Position in the tip list currently shown. showUseTips resets it to 0 and showNextTip
     * advances it.
     */
    private var tipIndex = 0
    /**
     * Being a set, it keeps each tip string at most once, however many orders match the same rule.
     * Tips are later copied in the set's iteration order, not the order they were added.
     */
    private val useTipSet = HashSet<String>()

    /**
     * Keyed by orderId. Holds, in epoch seconds, the start of the current one-hour counting window
     * for reinstall taps.
     */
    private val lastInstallTimes = HashMap<String, Long>()
    /**
     * Keyed by orderId. Counts reinstall taps after the first one inside the window. It is written
     * together with lastInstallTimes, so the two maps always share the same keys.
     */
    private val installAttempts = HashMap<String, Int>()

    /**
     * Each rule below is checked independently, so one order can add several tips. updateData
     * calls this before it overwrites the order's resourceStatus, so the rules see the cached
     * status. The undelete rules also require the order's qrIccid to be in the device's ICCID
     * list. Example: resourceStatus "DOWNLOAD", orderStatus "VALID", payStatus "PAID" matches only
     * the first rule.
     */
    private fun collectUseTips(order: OrderModel, iccids: List<String>?) {
        val context = context
        if (context == null) {
            Logger.info("ValidOrdersFragment", "getESIMTipsList context == null")
            return
        }

        // The profile has not been installed on the device, yet the order is paid and not expired.
        if ((order.resourceStatus == "UNDOWNLOAD" || order.resourceStatus == "DOWNLOAD")
            && order.orderStatus != "EXPIRED"
            && order.payStatus == "PAID"
        ) useTipSet.add(getString(R.string.esim_use_tip_uninstall))
        // The profile is marked deleted while the order is still usable. This adds the same
        // uninstall tip as the rule above, so the set keeps one copy.
        if (order.resourceStatus == "DELETED" && (order.orderStatus == "VALID" || order.orderStatus == "INUSE")) useTipSet.add(
            getString(R.string.esim_use_tip_uninstall)
        )
        // Time has run out, but the profile is still present on the device.
        if ((order.resourceStatus == "ENABLED" || order.resourceStatus == "DISABLED")
            && order.orderStatus == "TIME_FINISHED"
            && order.payStatus == "PAID"
            && iccids != null
            && iccids.contains(order.qrIccid)
        ) useTipSet.add(getString(R.string.esim_use_tip_undelete))
        // Data is used up, but the profile is still present on the device. Unlike the other
        // undelete rules, this one also accepts "DOWNLOAD".
        if ((order.resourceStatus == "ENABLED" || order.resourceStatus == "DISABLED"
                    || order.resourceStatus == "DOWNLOAD") && order.orderStatus == "USAGE_FINISHED"
            && order.payStatus == "PAID"
            && iccids != null
            && iccids.contains(order.qrIccid)
        ) useTipSet.add(getString(R.string.esim_use_tip_undelete))
        // The order has expired, but the profile is still present on the device.
        if ((order.resourceStatus == "ENABLED" || order.resourceStatus == "DISABLED")
            && order.orderStatus == "EXPIRED"
            && order.payStatus == "PAID"
            && iccids != null
            && iccids.contains(order.qrIccid)
        ) useTipSet.add(getString(R.string.esim_use_tip_undelete))
        // This rule does not check the ICCID list: any paid VALID order whose status says enabled
        // or disabled adds the inactivate tip.
        if ((order.resourceStatus == "ENABLED" || order.resourceStatus == "DISABLED")
            && order.orderStatus == "VALID"
            && order.payStatus == "PAID"
        ) useTipSet.add(getString(R.string.esim_use_tip_inactivate))
    }

    /**
     * If there is no context it returns before creating the adapter, so later list updates have
     * nothing to draw into.
     */
    private fun initView() {
        val context = context
        if (context == null) {
            Logger.info("ValidOrdersFragment", "initView context == null")
            return
        }
        binding().selectPlanButton.setOnClickListener { view: View -> openMainPage(view) }
        binding().emptyText.text = getString(R.string.no_esim_available)
        adapter = requireActivity().let { OrderListAdapter(it) }
        val layoutManager = LinearLayoutManager(context)
        // Both flags false give a normal top-to-bottom list, so position 0 is the first row.
        layoutManager.setReverseLayout(false)
        layoutManager.setStackFromEnd(false)
        binding().recyclerView.layoutManager = layoutManager
        binding().recyclerView.adapter = adapter
        // The refund sheet is hosted in the child fragment manager under the tag "refund" and
        // receives only the orderId.
        adapter?.refundListener = { orderModel: OrderModel ->
            val refundBottomSheet = ApplyRefundBottomSheet()
            refundBottomSheet.setOrderId(orderModel.orderId)
            refundBottomSheet.show(childFragmentManager, "refund")
        }
        // Activate and reinstall share the same path. Only the reinstall flag makes
        // installAndCheckPermission count taps.
        adapter?.activateListener = { orderModel: OrderModel ->
            installAndCheckPermission(orderModel, false)
        }
        adapter?.reinstallListener = { orderModel: OrderModel ->
            installAndCheckPermission(orderModel, true)
        }

        // Deletion runs only after the user confirms. Cancel simply closes the dialog.
        adapter?.deleteProfileListener = deleteProfileListener@{ orderModel: OrderModel ->
            val activity = activity
            if (activity == null) {
                return@deleteProfileListener
            }
            AlertDialog.Builder(activity)
                .setTitle(R.string.title_tips)
                .setMessage(R.string.confirm_delete_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    deleteProfile(orderModel)
                }
                .show()
        }
        adapter?.topUpListener = topUpListener@{ orderModel: OrderModel ->
            val activity = activity
            if (activity == null) {
                return@topUpListener
            }
            // When the device does not support eSIM, the dialog's button callback still starts the
            // top-up. Either way the flow reaches startTopUp.
            if (AccountManager.getInstance(activity).isSupported()) {
                startTopUp(orderModel)
            } else {
                EsimDialogs.showNotSupportDialog(activity) { dialog: DialogInterface?, which: Int ->
                    startTopUp(
                        orderModel
                    )
                }
            }
        }
        // When getSwitchTip is false the switch starts at once. Otherwise the user confirms first.
        adapter?.switchListener = switchListener@{ orderModel: OrderModel ->
            val activity = activity
            if (activity == null) {
                return@switchListener
            }
            if (!AppPreferences.getSwitchTip(activity)) {
                switchProfile(orderModel)
            } else {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.confirm_switch_tip)
                    .setMultiChoiceItems(
                        arrayOf<CharSequence>(
                            getString(R.string.dont_ask_again)
                        ),
                        booleanArrayOf(false)
                    ) { dialog: DialogInterface?, which: Int, isChecked: Boolean ->
                        AppPreferences.setSwitchTip(
                            requireActivity(), !isChecked
                        )
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                        switchProfile(orderModel)
                    }
                    .show()
            }
        }
    }

    /**
     * Opens MainActivity with extra "page" set to 0. The clicked view is not used.
     */
    private fun openMainPage(view: View) {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("page", 0)
        startActivity(intent)
    }

    /**
     * Taps are counted only for the reinstall listener (isReinstall true), and only when an orderId
     * exists. The window is not sliding: the stored time is replaced only after 3600 s have
     * passed. Tap 1 stores the time with count 0, and taps 2, 3 and 4 within the hour make it 1, 2
     * and 3, so the toast first appears on the fourth tap.
     */
    private fun installAndCheckPermission(orderModel: OrderModel?, isReinstall: Boolean) {
        // Stored in seconds so it can be compared directly with the 3600-second window.
        val now = System.currentTimeMillis() / 1000
        val orderId = orderModel?.orderId
        // Count repeated attempts within an hour; from the third one on, suggest scanning the QR code
        if (isReinstall && orderId != null) {
            val lastTime = lastInstallTimes[orderId]
            // A missing or non-positive stored time starts a new window, as if this were the first
            // tap.
            if (lastTime != null && lastTime > 0) {
                if (now - lastTime < 3600) {
                    val attempt = installAttempts[orderId]!!.plus(1)
                    if (attempt > 2) {
                        (activity as BaseActivity<*>).showCustomToast(R.string.scan_qrcode_install_esim_tips, Toast.LENGTH_LONG)
                    }
                    installAttempts[orderId] = attempt
                } else {
                    lastInstallTimes[orderId] = now
                    installAttempts[orderId] = 0
                }
            } else {
                lastInstallTimes[orderId] = now
                installAttempts[orderId] = 0
            }
        }

        // Tap counting above runs before these checks, so a tap is counted even when the method
        // then returns early.
        val context = activity
        if (context == null) {
            Logger.info("ValidOrdersFragment", "installAndCheckPermission context == null")
            return
        }
        if (orderModel == null) {
            Logger.info("ValidOrdersFragment", "installAndCheckPermission orderModel == null")
            return
        }

        val baseActivity = activity as BaseActivity<*>
        // The permissions are requested one after another. POST_NOTIFICATIONS is asked for only
        // once READ_PHONE_STATE is granted. A denial at either step ends the flow with no message.
        baseActivity.requestPermissionsWithListener(
            arrayOf(Manifest.permission.READ_PHONE_STATE),
            object : PermissionsListener {
                override fun onPermissionResult(granted: Boolean) {
                    if (!granted) return
                    baseActivity.requestPermissionsWithListener(
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        object : PermissionsListener {
                            override fun onPermissionResult(granted: Boolean) {
                                if (!granted) return
                                installAndTip(orderModel)
                            }
                        })
                }
            })
    }

    /**
     * Checks for a connection before showing the confirm dialog, so an offline user gets a toast
     * instead of a prompt. The install starts only from the OK button.
     */
    private fun installAndTip(orderModel: OrderModel?) {
        val context = activity
        if (context == null) {
            Logger.info("ValidOrdersFragment", "installAndTip context == null")
            return
        }
        if (orderModel == null) {
            Logger.info("ValidOrdersFragment", "installAndTip orderModel == null")
            return
        }
        if (!NetworkUtil.isActiveNetworkConnected(activity)) {
            (activity as BaseActivity<*>).showToast(R.string.net_connect_exception)
            return
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.title_tips)
            .setMessage(R.string.alert_activate_start_arrive)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                startInstall(orderModel)
            }
            .show()
    }

    /**
     * isEdu picks the style, not the content. true is used for the five default tips when the list
     * is empty, and false for tips collected from orders. An empty list hides the whole banner.
     */
    private fun showUseTips(esimUseTipList: ArrayList<String?>, isEdu: Boolean) {
        val context = context
        if (context == null) {
            Logger.info("ValidOrdersFragment", "showESIMTips context == null")
            return
        }
        if (esimUseTipList.size == 0) {
            binding().tipLayout.visibility = View.GONE
            return
        }
        binding().tipLayout.visibility = View.VISIBLE
        val eduBgId = if (isEdu) R.drawable.shape_tip_edu_10 else R.drawable.shape_tip_use_10
        binding().tipContentLayout.setBackgroundResource(eduBgId)
        val eduWarnId = if (isEdu) R.drawable.icon_esim_tips_edu else R.drawable.icon_esim_tips_use
        binding().warnImage.setImageResource(eduWarnId)
        val eduColorId = if (isEdu) R.color.color_text_edu else R.color.color_text_use
        binding().tipsText.setTextColor(context.getColor(eduColorId))

        // Every call starts again at the first tip, whatever tip was shown before.
        binding().tipsText.text = esimUseTipList[0]
        tipIndex = 0
        // The next-tip arrow appears only when there is somewhere to cycle to. INVISIBLE keeps its
        // space in the layout, unlike GONE.
        if (esimUseTipList.size > 1) {
            binding().nextTipImage.visibility = View.VISIBLE
            binding().nextTipImage.setOnClickListener { view: View -> showNextTip(esimUseTipList, view) }
        } else {
            binding().nextTipImage.visibility = View.INVISIBLE
        }

        // Long tips are cut to three lines, and tapping the tip area switches between collapsed
        // and expanded. Short tips disable the area so taps do nothing.
        if (binding().tipsText.lineCount > 3) {
            binding().tipsText.maxLines = 3
            binding().tipContentLayout.isEnabled = true
            binding().tipContentLayout.setOnClickListener { view: View -> toggleTipLines(view) }
        } else {
            binding().tipContentLayout.isEnabled = false
        }
    }

    /**
     * Cycles through the list the listener captured, wrapping around. With three tips the index
     * runs 0, 1, 2, then back to 0.
     */
    private fun showNextTip(esimUseTipList: ArrayList<String?>, view: View) {
        tipIndex = if (tipIndex == esimUseTipList.size - 1) 0 else tipIndex + 1
        binding().tipsText.text = esimUseTipList[tipIndex]
    }

    /**
     * Switches between the collapsed three-line height and a ten-line expanded height.
     */
    private fun toggleTipLines(view: View) {
        binding().tipsText.maxLines = if (binding().tipsText.maxLines == 3) 10 else 3
    }

    /**
     * On a device without eSIM support it stops at a dialog. With a non-empty cached activation
     * code it downloads directly. Otherwise it fetches the code by orderId. An order with neither
     * a code nor an orderId returns silently.
     */
    private fun startInstall(orderModel: OrderModel?) {
        if (context == null) {
            Logger.info("ValidOrdersFragment", "startInstall context == null")
            return
        }
        if (orderModel == null) {
            Logger.info("ValidOrdersFragment", "downloadProfile orderModel == null")
            return
        }
        if (!AccountManager.getInstance(requireContext()).isSupported()) {
            EsimDialogs.showNotSupportDialog(requireActivity(), null)
            return
        }
        val ac = orderModel.activationCode
        if (ac != null && !ac.isEmpty()) {
            downloadProfile(orderModel)
        } else {
            val orderId = orderModel.orderId ?: return
            fetchActivationCode(orderId)
        }
    }

    /**
     * Stops with a toast when offline. Otherwise it opens TopUpDataActivity with a null second
     * argument, the orderId and the areaName.
     */
    private fun startTopUp(orderModel: OrderModel?) {
        val context = activity
        if (context == null) {
            Logger.info("ValidOrdersFragment", "startTopUp context == null")
            return
        }
        if (orderModel == null) {
            Logger.info("ValidOrdersFragment", "startTopUp orderModel == null")
            return
        }
        if (!NetworkUtil.isActiveNetworkConnected(requireActivity())) {
            (activity as BaseActivity<*>).showToast(R.string.net_connect_exception)
            return
        }
        TopUpDataActivity.start(
            requireActivity(),
            null,
            orderModel.orderId,
            orderModel.areaName
        )
    }

    /**
     * Enables the order's qrIccid behind a loading dialog. The dialog is dismissed first in the
     * callback, whatever the result.
     */
    @SuppressLint("CheckResult")
    private fun switchProfile(orderModel: OrderModel?) {
        val context = context
        if (context == null) {
            Logger.info("ValidOrdersFragment", "switchProfile context == null")
            return
        }
        if (orderModel == null) {
            Logger.info("ValidOrdersFragment", "switchProfile orderModel == null")
            return
        }
        Logger.log("ValidOrdersFragment","start switchProfile")
        val loadingDialog =
            EsimDialogs.showLoadingWithMessage(context, getString(R.string.switching_esim))
        AccountManager.getInstance(context).enable(activity, orderModel.qrIccid,
            object : EnableCallback {
                override fun onResult(code: Int) {
                    EsimDialogs.dismissLoading(getContext(), loadingDialog)
                    // Code 0 means success: it shows a toast, reloads the list and scrolls to the
                    // enabled order now placed at the top. Code 10005 reloads without scrolling,
                    // but the error dialog is still shown.
                    if (code == 0) {
                        if (getContext() != null) {
                            Toast.makeText(
                                getContext(),
                                getString(R.string.switch_esim_success), Toast.LENGTH_SHORT
                            ).show()
                        }
                        updateData(true)
                    } else {
                        if (code == 10005) {
                            updateData(false)
                        }
                        EsimDialogs.showDownloadError(getActivity(), code)
                    }
                }
            })
    }

    /**
     * onPreExecute first resets the screen to the empty state with the default tips. The cache is
     * then read off the main thread and the rows are grouped in onPostExecute. Each step checks
     * getContext() again, because the fragment can detach between steps.
     */
    private fun updateData(showFirst: Boolean) {
        val context = context
        if (context == null) {
            Logger.info("ValidOrdersFragment", "updateData context == null")
            return
        }
        TaskExecutor.getInstance().execute(object : LoadCallback<ArrayList<OrderModel>?>() {
            override fun onPreExecute() {
                if (getContext() == null) return
                binding().recyclerView.visibility = View.GONE
                binding().emptyLayout.visibility = View.VISIBLE
                adapter?.setItems(null)
                showUseTips(createUseTips(), true)
            }

            override fun doInBackground(): ArrayList<OrderModel>? {
                if (getContext() == null) return null
                val orderModelList = AppCache.getValidOrders(getContext()!!)
                // The cache result is cast to ArrayList so onPostExecute can rebuild it in place.
                return if (orderModelList == null) null else orderModelList as ArrayList<OrderModel>
            }

            override fun onPostExecute(list: ArrayList<OrderModel>?) {
                if (getContext() == null) {
                    return
                }
                // Rows end up grouped as: the enabled order, then other orders, then on-device
                // USAGE_FINISHED orders, then deleted orders, then not-yet-installed orders.
                // Example: A is current on the device, B is on the device and USAGE_FINISHED, C is
                // off the device and DELETED, D is off the device and VALID, and E is off the
                // device and UNDOWNLOAD. The result is A, D, B, C, E.
                if (list != null && !list.isEmpty()) {
                    // Cleared only here, so each non-empty reload builds its tips from scratch. An
                    // empty reload leaves the old set untouched.
                    useTipSet.clear()
                    val currentIccid = AccountManager.getInstance(getContext()).currentIccid
                    val iccidList = AccountManager.getInstance(getContext()).iccidList
                    val otherList = ArrayList<OrderModel>()
                    val invalidList = ArrayList<OrderModel>()
                    val unavailableList = ArrayList<OrderModel>()
                    val deleteList = ArrayList<OrderModel>()
                    var enableOrder: OrderModel? = null
                    for (order in list) {
                        collectUseTips(order, iccidList)
                        // For profiles present on the device, the device state replaces the cached
                        // resourceStatus on the model itself. The current ICCID becomes ENABLED
                        // and every other profile on the device becomes DISABLED.
                        if (iccidList != null && iccidList.contains(order.qrIccid)) {
                            if (!TextUtils.isEmpty(currentIccid) && TextUtils.equals(
                                    currentIccid, order.qrIccid
                                )
                            ) {
                                order.resourceStatus = "ENABLED"
                                enableOrder = order
                            } else {
                                order.resourceStatus = "DISABLED"
                                if (order.orderStatus == "USAGE_FINISHED") {
                                    invalidList.add(order)
                                } else {
                                    otherList.add(order)
                                }
                            }
                        } else {
                            // For profiles not on the device, the cached resourceStatus alone
                            // decides the group.
                            when (order.resourceStatus) {
                                "DOWNLOAD", "UNDOWNLOAD" -> unavailableList.add(order)
                                "DELETED" -> deleteList.add(order)
                                else -> otherList.add(order)
                            }
                        }
                    }
                    // The same list object is refilled, so the adapter receives the cached list
                    // reordered.
                    list.clear()
                    list.addAll(otherList)
                    list.addAll(invalidList)
                    list.addAll(deleteList.toList())
                    list.addAll(unavailableList.toList())
                    // If more than one order shared the current ICCID, only the last one seen is
                    // moved to the top. Any earlier one stays in the other group with status
                    // ENABLED.
                    if (enableOrder != null) {
                        list.add(0, enableOrder)
                    }
                    val useTips: ArrayList<String?> = ArrayList<String?>()
                    useTips.addAll(useTipSet)
                    // Order-derived tips use the non-edu style. If no rule matched, the set is
                    // empty and the banner is hidden.
                    showUseTips(useTips, false)
                    adapter?.setEnabledIccids(currentIccid!!, iccidList)
                    adapter?.setItems(list)
                    // Used after a switch or download so the newly enabled order at position 0
                    // comes into view.
                    if (showFirst) binding().recyclerView.smoothScrollToPosition(0)
                    Logger.info("ValidOrdersFragment", "update order: " + adapter?.getItemCount())
                    binding().recyclerView.visibility = View.VISIBLE
                    binding().emptyLayout.visibility = View.GONE
                } else {
                    binding().recyclerView.visibility = View.GONE
                    binding().emptyLayout.visibility = View.VISIBLE
                    adapter?.setItems(list)
                    showUseTips(createUseTips(), true)
                }
            }
        })
    }

    /**
     * Deletes the order's qrIccid behind a loading dialog. Success reloads without scrolling,
     * since no new order moves to the top. Code 10005 also reloads before the error dialog is
     * shown.
     */
    @SuppressLint("CheckResult")
    private fun deleteProfile(orderModel: OrderModel) {
        val context = context
        if (context == null) {
            Logger.info("ValidOrdersFragment", "deleteProfile context == null")
            return
        }
        if (orderModel == null) {
            Logger.info("ValidOrdersFragment", "deleteProfile orderModel == null")
            return
        }
        Logger.log("ValidOrdersFragment","start deleteProfile")
        val loadingDialog =
            EsimDialogs.showLoadingWithMessage(context, getString(R.string.deleting_esim))
        AccountManager.getInstance(context).delete(activity, orderModel.qrIccid,
            object : DeleteCallback {
                override fun onResult(code: Int) {
                    EsimDialogs.dismissLoading(getContext(), loadingDialog)
                    if (code == 0) {
                        if (getContext() != null) {
                            Toast.makeText(
                                getContext(),
                                getString(R.string.delete_esim_success), Toast.LENGTH_SHORT
                            ).show()
                        }
                        updateData(false)
                    } else {
                        if (code == 10005) {
                            updateData(false)
                        }
                        EsimDialogs.showDownloadError(getActivity(), code)
                    }
                }
            })
    }

    /**
     * Downloads using the order's activation code, passing true as the third argument. Success
     * shows a long toast, reloads and scrolls to the top. Failures only show the error dialog;
     * unlike switch and delete, there is no reload for 10005.
     */
    private fun downloadProfile(orderModel: OrderModel?) {
        val context = context
        if (context == null) {
            Logger.info("ValidOrdersFragment", "downloadProfile context == null")
            return
        }
        if (orderModel == null) {
            Logger.info("ValidOrdersFragment", "downloadProfile orderModel == null")
            return
        }
        Logger.log("ValidOrdersFragment","start downloadProfile")
        val loadingDialog: LoadingDialog? =
            EsimDialogs.showLoadingWithMessage(context, activity?.getString(R.string.activating_esim))
        AccountManager.getInstance(context).download(activity, orderModel.activationCode, true,
            object : DownloadCallback {
                override fun onResult(code: Int) {
                    EsimDialogs.dismissLoading(getContext(), loadingDialog)
                    if (code == 0) {
                        if (getContext() != null) {
                            Toast.makeText(
                                getContext(),
                                getString(R.string.active_esim_success), Toast.LENGTH_LONG
                            ).show()
                        }
                        updateData(true)
                    } else {
                        EsimDialogs.showDownloadError(getActivity(), code)
                    }
                }
            })
    }

    /**
     * The loading dialog is shown before the account check. A missing account closes it and
     * returns without any message.
     */
    private fun fetchActivationCode(orderId: String) {
        val context = context
        if (context == null) {
            Logger.info("ValidOrdersFragment", "getAc context == null")
            return
        }
        Logger.log("ValidOrdersFragment","start getAc orderId: $orderId")
        val loadingDialog: LoadingDialog? =
            EsimDialogs.showLoadingWithMessage(context, getString(R.string.activating_esim))
        val apiService: ApiService = ServiceHolder.getInstance(App.context).network
        val accountId = AppCache.getAccount(App.context)
        if (accountId == null) {
            EsimDialogs.dismissLoading(context, loadingDialog)
            return
        }
        // The request runs on the IO scheduler and results arrive on the main thread. doOnDispose
        // closes the loading dialog when onDestroyView disposes a request still in flight.
        val observable =
            apiService.loadResource(LoadResourceRequest(accountId, orderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose { EsimDialogs.dismissLoading(context, loadingDialog) }
        disposable = observable.subscribe(Consumer { response: OrderResponse ->
            onCardResponse(
                loadingDialog,
                response
            )
        }, object : ErrorConsumer(activity as BaseActivity<*>?) {
            override fun accept(throwable: Throwable) {
                Logger.error("ValidOrdersFragment", "getCard: $throwable")
                EsimDialogs.dismissLoading(getActivity(), loadingDialog)
                if (throwable is ApiException) {
                    // This error code sends the user to MainActivity instead of showing a dialog.
                    if (throwable.errorCode == ErrorCode.RT_NOBEL_ERROR_1017.code) {
                        val intent = Intent(App.context, MainActivity::class.java)
                        startActivity(intent)
                        return
                    }
                }
                // Connection, timeout, TLS handshake, unknown-host and NetworkException failures
                // get the no-network tip. Any other error gets the generic failure tip.
                if ((throwable is ConnectException) || (throwable is SocketTimeoutException) || (throwable is SSLHandshakeException) || (throwable is UnknownHostException) || (throwable is NetworkException)) {
                    Logger.log("ValidOrdersFragment","gainCode no net")
                    if (getContext() != null) {
                        EsimDialogs.showTipsDialog(
                            getActivity(),
                            getString(R.string.get_card_no_net)
                        )
                    }
                } else {
                    Logger.log("ValidOrdersFragment","gainCode failed")
                    if (getContext() != null) {
                        EsimDialogs.showTipsDialog(getActivity(), getString(R.string.get_card_fail))
                    }
                }
            }
        })
    }

    /**
     * On success, response.obj goes to downloadProfile, which opens its own loading dialog. The
     * fetch dialog is closed only afterwards, so one of the two dialogs is always showing.
     */
    private fun onCardResponse(loadingDialog: LoadingDialog?, response: OrderResponse) {
        Logger.log("ValidOrdersFragment","gainCode: " + response.success + ", msg" + response.msg)
        if (response.success) {
            downloadProfile(response.obj)
        } else {
            if (getContext() != null) {
                Toast.makeText(getContext(), getString(R.string.get_card_fail), Toast.LENGTH_SHORT)
                    .show()
            }
        }
        EsimDialogs.dismissLoading(getContext(), loadingDialog)
    }

    /**
     * Returns the five fixed tips shown when there are no orders, or an empty list when there is
     * no context.
     */
    private fun createUseTips(): ArrayList<String?> {
        val esimUseTipList = ArrayList<String?>()
        val context = context
        if (context != null) {
            esimUseTipList.add(context.getString(R.string.esim_use_tip_1))
            esimUseTipList.add(context.getString(R.string.esim_use_tip_2))
            esimUseTipList.add(context.getString(R.string.esim_use_tip_3))
            esimUseTipList.add(context.getString(R.string.esim_use_tip_4))
            esimUseTipList.add(context.getString(R.string.esim_use_tip_5))
        }
        return esimUseTipList
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Runs on the main thread for each posted LoginEvent and reloads without scrolling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderUpdateEvent(event: LoginEvent) {
        Logger.info("ValidOrdersFragment", "onOrderUpdateEvent")
        updateData(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first so the adapter exists when updateData fills it.
        initView()
        updateData(false)
    }

    override fun onDestroyView() {
        // Disposing here triggers doOnDispose, so a pending activation-code request does not leave
        // its loading dialog open after the view is gone.
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }
}
