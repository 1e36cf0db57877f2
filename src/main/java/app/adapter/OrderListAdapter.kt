/*
 * Renders each order in the list as one row, choosing a row state from where the order's profile
 * stands on this device and from its order and resource status. bindItem first fills the fields
 * every row shares, then hands the row to at most one of bindEnabledOrder, bindUsedUpOrder,
 * bindUndownloadedOrder or bindActiveOrder. The three installed or used states finish with
 * bindDataAndTime, which sets the data and time cells and fills the call and text lines. Those
 * lines come either from usage records or from plan totals. Routing depends on the enabled ICCID
 * and installed ICCID list passed to setEnabledIccids, so rows bound before that call treat every
 * order as not installed. Button taps are passed to the nullable listener properties, each
 * receiving the bound order.
 */
package app.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import app.binding.ItemValidOrderBinding
import app.esim.helper.OrderTextFormatter
import app.esim.helper.StateCodes
import app.esim.helper.UiUtil
import app.helper.AppInfo
import app.helper.DataSizeFormatter
import app.helper.SystemInfoUtil
import app.helper.TimeUtil
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.net.service.model.enums.ClientType
import com.torleren.ferrari.net.service.model.enums.DayPassType
import com.torleren.ferrari.net.service.model.enums.PackageType
import com.torleren.ferrari.ui.view.DataPlanDetailBottomSheet
import com.torleren.ferrari.ui.view.intf.OnClickListener
import com.torleren.ferrari.ui.view.intf.OnItemClickListener
import com.torleren.redteago.R

/**
 * bindItem and createBinding override BaseBindingAdapter, which supplies the context used
 * throughout and the setOnItemClickListener called from bindCommonFields.
 */
class OrderListAdapter(context: Context) :
    BaseBindingAdapter<OrderModel, ItemValidOrderBinding>(context) {

    /**
     * Host callbacks, each null until assigned; a tap on a button whose callback is null does
     * nothing. refundListener fires from btnRefund on not-yet-downloaded rows whose order has
     * canRefund set.
     */
    var refundListener: ((OrderModel) -> Unit)? = null
    /**
     * Fired by btnReinstall, which is shown only for DELETED profiles whose order deviceId equals
     * this device's id.
     */
    var reinstallListener: ((OrderModel) -> Unit)? = null
    /**
     * Fired by btnActivate on not-yet-downloaded rows, where the button is shown only for orders
     * from the Android client.
     */
    var activateListener: ((OrderModel) -> Unit)? = null
    /**
     * Fired by btnAdd on active and enabled rows and by btnFinishedAdd on used-up rows.
     */
    var topUpListener: ((OrderModel) -> Unit)? = null
    /**
     * Fired by btnDelete, which used-up rows show only when the order's qrIccid is in iccidList.
     */
    var deleteProfileListener: ((OrderModel) -> Unit)? = null
    /**
     * Fired by btnSwitch, which enabled rows show when the row's ICCID differs from enabledIccid.
     */
    var switchListener: ((OrderModel) -> Unit)? = null

    /**
     * A row whose qrIccid equals this value shows the in-use icon and hides the switch button.
     * Null or empty hides the in-use icon on every row.
     */
    private var enabledIccid : String ?= null
    /**
     * Membership of an order's qrIccid here picks the installed branch in bindItem and shows the
     * delete button on used-up rows. Null means no order counts as installed.
     */
    private var iccidList : List<String>?= null
    /**
     * Read once when the adapter is built and compared with each order's deviceId so reinstall is
     * offered only on the device the order names.
     */
    private val deviceId = SystemInfoUtil.getAndroidId()

    /**
     * attachToRoot is false, so the parent is used only for layout params and the unattached row
     * root is returned for the adapter to place.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemValidOrderBinding {
        return ItemValidOrderBinding.inflate(inflater, parent, false)
    }

    /**
     * Only assigns the two fields; rows already bound keep their state until they are bound again.
     */
    fun setEnabledIccids(enabledIccid: String, iccidList: List<String>?) {
        this.enabledIccid = enabledIccid
        this.iccidList = iccidList
    }

    /**
     * Routing: installed and USAGE_FINISHED goes to used-up; installed and anything else goes to
     * enabled; not installed and VALID with UNDOWNLOAD or DOWNLOAD goes to undownloaded; not
     * installed and VALID with another resource status, or INUSE, goes to active; not installed
     * and USAGE_FINISHED goes to used-up. Any other status gets only the common fields. Example:
     * VALID, resource DELETED, ICCID absent from iccidList leads to bindActiveOrder, which labels
     * the row deleted.
     */
    override fun bindItem(viewBind: ItemValidOrderBinding, orderModel: OrderModel, position: Int) {
        // The listener is set on every bind, but the icon is visible only on the row matching
        // enabledIccid; see bindCommonFields.
        viewBind.ivInUse.setOnClickListener {
            // 点击后弹出Toast
            showEsimInUseToast(this, it)
        }

        val model: OrderModel = orderModel
        val orderStatus = model.orderStatus
        val resourceStatus = model.resourceStatus
        val paymentStatus = model.payStatus
        // Runs before the branch, so even a row with an unmatched status gets its area name, order
        // number, client icon and in-use icon.
        bindCommonFields(viewBind, model)
        // The !! follows the null check because iccidList is a mutable property and cannot be
        // smart-cast.
        if (iccidList != null && iccidList!!.contains(model.qrIccid)) {
            // enabled: valid / finished
            if ("USAGE_FINISHED" == orderStatus) {
                bindUsedUpOrder(viewBind, model)
            } else {
                bindEnabledOrder(viewBind, model)
            }
        } else {
            // disabled: valid/inuse/finished
            if ("VALID" == orderStatus) {
                if (resourceStatus == "UNDOWNLOAD" || resourceStatus == "DOWNLOAD") {
                    // undownload
                    bindUndownloadedOrder(viewBind, model)
                } else {
                    // deleted
                    // disabled valid
                    bindActiveOrder(viewBind, model)
                }
            } else if ("INUSE" == orderStatus) {
                bindActiveOrder(viewBind, model)
            } else if ("USAGE_FINISHED" == orderStatus) {
                //disabled
                bindUsedUpOrder(viewBind, model)
            }
        }
    }

    /**
     * Fills the call lines from usage records in cdrInfo.voiceBalance. Record i is paired by
     * index, not by subType, with plan package i of voicePackage. The record's initialBalance
     * becomes the minutes text, and the plan package's initialBalance goes to AppInfo.formatLimit
     * alongside it.
     */
    private fun bindVoicePackages(binding: ItemValidOrderBinding, model: OrderModel) {
        val infoList = model.cdrInfo?.voiceBalance?.packageList
        val packageList = model.voicePackage?.packageList
        // Resetting to "--" first keeps a recycled row from showing the previous order's minutes
        // when a subtype, or the whole usage record, is absent here.
        binding.tvCallLocal.text = "--"
        binding.tvCallRoaming.text = "--"
        binding.tvCallIncoming.text = "--"
        // If either list is missing or empty, the three placeholders set above stay in place.
        if (infoList == null || infoList.isEmpty() || packageList == null || packageList.isEmpty()) {
            return
        }

        var i = 0
        // size holds the last valid index; the loop runs from 0 and returns right after handling
        // that index.
        val size = infoList.size - 1
        if (size < 0) return
        while (true) {
            if (TextUtils.equals(infoList[i].subType, "LOCAL")) {
                binding.tvCallLocal.text = AppInfo.formatLimit(
                    context, packageList[i].initialBalance,
                    String.format(context.getString(R.string.min), infoList[i].initialBalance)
                )
            }
            if (TextUtils.equals(infoList[i].subType, "INCOMING")) {
                binding.tvCallIncoming.text = AppInfo.formatLimit(
                    context, packageList[i].initialBalance,
                    String.format(context.getString(R.string.min), infoList[i].initialBalance)
                )
            }
            // OUTGOING reuses the local line: it renames the label to outgoing, writes into
            // tvCallLocal and hides the roaming row. If the list has both LOCAL and OUTGOING
            // entries, whichever comes later decides tvCallLocal.
            if (TextUtils.equals(infoList[i].subType, "OUTGOING")) {
                binding.viewRoaming.visibility = View.GONE
                binding.tvOutgoing.text = context.getString(R.string.outgoing)
                binding.tvCallLocal.text = AppInfo.formatLimit(
                    context, packageList[i].initialBalance,
                    String.format(context.getString(R.string.min), infoList[i].initialBalance)
                )
            }
            // Only OUTGOING and INTERNATIONAL entries change viewRoaming's visibility; a list with
            // neither leaves it as it was.
            if (TextUtils.equals(infoList[i].subType, "INTERNATIONAL")) {
                binding.viewRoaming.visibility = View.VISIBLE
                binding.tvCallRoaming.text = AppInfo.formatLimit(
                    context, packageList[i].initialBalance,
                    String.format(context.getString(R.string.min), infoList[i].initialBalance)
                )
            }
            // Advances until i reaches the last index, then returns, so each entry is visited
            // exactly once.
            if (i != size) {
                i++
            } else {
                return
            }
        }
    }

    private fun bindCommonFields(viewBind: ItemValidOrderBinding, model: OrderModel) {
        // Resets the icon to visible so the branch below can decide again. Otherwise a recycled
        // row from an unknown client would keep it hidden.
        viewBind.ivClient.visibility = View.VISIBLE
        viewBind.tvDayPass.visibility =
            if (model.packageType == PackageType.DAY_PASS.type) View.VISIBLE else View.GONE
        // Both values must be non-empty before comparing, so rows without an ICCID never show the
        // in-use icon.
        if (!TextUtils.isEmpty(enabledIccid) && !TextUtils.isEmpty(model.qrIccid)) {
            viewBind.ivInUse.visibility =
                if (TextUtils.equals(enabledIccid, model.qrIccid)) View.VISIBLE else View.GONE
        } else {
            viewBind.ivInUse.visibility = View.GONE
        }
        // Opens the plan detail sheet for this row's order under the tag "area". The cast needs
        // the adapter's context to be a FragmentActivity, or the tap throws ClassCastException.
        viewBind.layoutAreaName.setOnClickListener(object : OnClickListener() {
            override fun onSingleClick(v: View) {
                DataPlanDetailBottomSheet.getDataPlanDetailBottomSheet(model).show(
                    (context as FragmentActivity).supportFragmentManager, "area"
                )
            }
        })
        // Registered again on every bind. The callback opens the sheet for its own model
        // parameter, which shadows the order bound here.
        setOnItemClickListener(object : OnItemClickListener<OrderModel> {
            override fun onItemClick(pos: Int, model: OrderModel) {
                DataPlanDetailBottomSheet.getDataPlanDetailBottomSheet(model).show(
                    (context as FragmentActivity).supportFragmentManager, "area"
                )
            }
        })
        // web
        val iconRes = if (model.clientId == ClientType.WEB_1.type ||
            model.clientId == ClientType.WEB_2.type
        ) {
            R.drawable.ic_web_order1
        } else if (model.clientId == ClientType.ANDROID.type) {
            R.drawable.ic_android_order
        } else if (model.clientId == ClientType.IOS.type) {
            R.drawable.ic_iphone_order
        } else {
            0
        }
        // 0 marks a client type with no icon; a positive id is drawn, otherwise the icon view is
        // hidden.
        if (iconRes > 0) {
            viewBind.ivClient.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    iconRes,
                    null
                )
            )
        } else {
            viewBind.ivClient.visibility = View.GONE
        }
        viewBind.tvAreaName.text = model.areaName
        // A null topUps leaves the order number empty. A non-null topUps must hold at least one
        // entry for get(0).
        viewBind.tvOrderNo.text = model.topUps?.get(0)?.orderNo
    }

    /**
     * Handles orders not installed on this device that are VALID or INUSE, including profiles
     * whose resource is DELETED.
     */
    private fun bindActiveOrder(binding: ItemValidOrderBinding, model: OrderModel) {
        val deleted = "DELETED" == model.resourceStatus
        // Example: DELETED shows the label whatever the order status; VALID with any other
        // resource hides it; INUSE shows it.
        binding.tvUseStatus.visibility =
            if (deleted) View.VISIBLE else if ("VALID" == model.orderStatus) View.GONE else View.VISIBLE
        binding.layoutUnDownloadDetail.visibility = View.GONE
        binding.layoutInUseDetail.visibility = View.VISIBLE
        binding.layoutUsingDataTime.visibility = View.VISIBLE
        // The call/text block appears if either package exists. Inside it, the call line needs a
        // non-empty voice package list, while the text line only needs a non-null sms package.
        if (model.voicePackage == null && model.smsPackage == null) {
            binding.layoutUsingCallText.visibility = View.GONE
        } else {
            binding.layoutUsingCallText.visibility = View.VISIBLE
            binding.tvCallLeft.visibility =
                if (model.voicePackage == null || model.voicePackage?.packageList.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.viewCallLeft.visibility =
                if (model.voicePackage == null || model.voicePackage?.packageList.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvTextLeft.visibility =
                if (model.smsPackage == null) View.GONE else View.VISIBLE
            binding.viewSmsLeft.visibility =
                if (model.smsPackage == null) View.GONE else View.VISIBLE
        }
        // Only Android-client orders get an action bar here, and it holds only top-up, shown when
        // supportTopUp is non-zero; switch stays hidden in this state.
        if (model.clientId == ClientType.ANDROID.type) {
            binding.btnAdd.visibility =
                if (model.supportTopUp == 0) View.GONE else View.VISIBLE
            binding.btnSwitch.visibility = View.GONE
            binding.layoutAction.visibility =
                if (binding.btnAdd.visibility == View.GONE) View.GONE else View.VISIBLE
        } else {
            binding.layoutAction.visibility = View.GONE
        }
        // Reinstall needs both a matching device id and a DELETED resource; the assignment below
        // overrides this one for any order that is not deleted.
        binding.btnReinstall.visibility =
            if (TextUtils.equals(model.deviceId, deviceId)) View.VISIBLE else View.GONE
        if (!deleted) {
            binding.btnReinstall.visibility = View.GONE
        }
        binding.layoutActionUnDownload.visibility = View.GONE
        binding.llInFinish.visibility = View.GONE
        binding.btnAdd.setOnClickListener(object : OnClickListener() {
            override fun onSingleClick(v: View) {
                if (topUpListener != null) {
                    topUpListener!!.invoke(model)
                }
            }
        })
        // Reinstall is reported through reinstallListener.
        binding.btnReinstall.setOnClickListener(object : OnClickListener() {
            override fun onSingleClick(v: View) {
                if (reinstallListener != null) {
                    reinstallListener!!.invoke(model)
                }
            }
        })

        // Deleted rows get the deleted text in color_fb6d3a; others get the activated text in
        // colorTextActivate.
        val status: Int
        val color: Int
        if (deleted) {
            status = R.string.eism_status_deleted
            color = R.color.color_fb6d3a
        } else {
            status = R.string.in_activated
            color = R.color.colorTextActivate
        }

        binding.tvUseStatus.text = context.getString(status)
        binding.tvUseStatus.setTextColor(ContextCompat.getColor(context, color))

        // The data, time, call and text values are filled last, after the visibilities above.
        bindDataAndTime(binding, model)
    }

    /**
     * Handles USAGE_FINISHED orders, installed or not. The status label is always shown, reading
     * used up in color_949494.
     */
    private fun bindUsedUpOrder(binding: ItemValidOrderBinding, model: OrderModel) {
        binding.tvUseStatus.visibility = View.VISIBLE
        binding.layoutUnDownloadDetail.visibility = View.GONE
        binding.layoutInUseDetail.visibility = View.VISIBLE
        binding.layoutUsingDataTime.visibility = View.VISIBLE
        if (model.voicePackage == null && model.smsPackage == null) {
            binding.layoutUsingCallText.visibility = View.GONE
        } else {
            binding.layoutUsingCallText.visibility = View.VISIBLE
            binding.tvCallLeft.visibility =
                if (model.voicePackage == null || model.voicePackage?.packageList.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.viewCallLeft.visibility =
                if (model.voicePackage == null || model.voicePackage?.packageList.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvTextLeft.visibility =
                if (model.smsPackage == null) View.GONE else View.VISIBLE
            binding.viewSmsLeft.visibility =
                if (model.smsPackage == null) View.GONE else View.VISIBLE
        }

        binding.layoutAction.visibility = View.GONE
        binding.btnReinstall.visibility = View.GONE
        binding.layoutActionUnDownload.visibility = View.GONE
        binding.layoutFinishedAction.visibility = View.VISIBLE
        // The finished-state block appears only for orders from the Android client.
        binding.llInFinish.visibility =
            if (model.clientId == ClientType.ANDROID.type) View.VISIBLE else View.GONE

        // Delete is offered only while the profile is still in iccidList. The spacer between
        // delete and top-up is shown only alongside delete, and top-up is always shown.
        binding.btnDelete.visibility =
            if (iccidList != null && iccidList!!.contains(model.qrIccid)) View.VISIBLE else View.GONE

        binding.btnFinishedAdd.visibility = View.VISIBLE
        binding.viewSpaceInvalid.visibility =
            if (binding.btnDelete.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // The delete button reports through deleteProfileListener.
        binding.btnDelete.setOnClickListener(object : OnClickListener() {
            override fun onSingleClick(v: View) {
                if (deleteProfileListener != null) {
                    deleteProfileListener!!.invoke(model)
                }
            }
        })
        binding.btnFinishedAdd.setOnClickListener(object : OnClickListener() {
            override fun onSingleClick(v: View) {
                if (topUpListener != null) {
                    topUpListener!!.invoke(model)
                }
            }
        })

        binding.tvUseStatus.text = context.getText(R.string.used_up)
        binding.tvUseStatus.setTextColor(ContextCompat.getColor(context, R.color.color_949494))

        // An empty result from formatUsedUpTime hides tvFinished rather than showing a blank line.
        val finishedStr: String = OrderTextFormatter.formatUsedUpTime(context, model)
        binding.tvFinished.text = finishedStr
        binding.tvFinished.visibility =
            if (TextUtils.isEmpty(finishedStr)) View.GONE else View.VISIBLE

        bindDataAndTime(binding, model)
    }

    /**
     * Handles orders installed on this device that are not finished. Unlike bindActiveOrder,
     * top-up and switch are offered whatever client created the order.
     */
    private fun bindEnabledOrder(binding: ItemValidOrderBinding, model: OrderModel) {
        val valid = "VALID" == model.orderStatus
        binding.tvUseStatus.visibility = if (valid) View.GONE else View.VISIBLE
        binding.layoutUnDownloadDetail.visibility = View.GONE
        binding.layoutInUseDetail.visibility = View.VISIBLE
        binding.layoutUsingDataTime.visibility = View.VISIBLE
        if (model.voicePackage == null && model.smsPackage == null) {
            binding.layoutUsingCallText.visibility = View.GONE
        } else {
            binding.layoutUsingCallText.visibility = View.VISIBLE
            binding.tvCallLeft.visibility =
                if (model.voicePackage == null || model.voicePackage?.packageList.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.viewCallLeft.visibility =
                if (model.voicePackage == null || model.voicePackage?.packageList.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvTextLeft.visibility =
                if (model.smsPackage == null) View.GONE else View.VISIBLE
            binding.viewSmsLeft.visibility =
                if (model.smsPackage == null) View.GONE else View.VISIBLE
        }
        binding.btnAdd.visibility =
            if (model.supportTopUp == 0) View.GONE else View.VISIBLE
        // Example: with enabledIccid A, a row with ICCID B shows switch; the row with ICCID A
        // hides it because that profile is already enabled.
        binding.btnSwitch.visibility =
            if (TextUtils.equals(enabledIccid, model.qrIccid)) View.GONE else View.VISIBLE

        // The action bar hides only when both buttons are hidden. The spacer shows only when both
        // are visible, so a lone button has no gap.
        binding.layoutAction.visibility =
            if (binding.btnAdd.visibility == View.GONE && binding.btnSwitch.visibility == View.GONE
            ) View.GONE else View.VISIBLE
        binding.viewSpaceInstalled.visibility =
            if (binding.btnAdd.visibility == View.VISIBLE && binding.btnSwitch.visibility == View.VISIBLE
            ) View.VISIBLE else View.GONE

        binding.btnReinstall.visibility = View.GONE
        binding.layoutActionUnDownload.visibility = View.GONE
        binding.llInFinish.visibility = View.GONE
        binding.btnSwitch.setOnClickListener(object : OnClickListener() {
            override fun onSingleClick(v: View) {
                if (switchListener != null) {
                    switchListener!!.invoke(model)
                }
            }
        })
        binding.btnAdd.setOnClickListener(object : OnClickListener() {
            override fun onSingleClick(v: View) {
                if (topUpListener != null) {
                    topUpListener!!.invoke(model)
                }
            }
        })

        binding.tvUseStatus.text = context.getString(R.string.in_activated)
        binding.tvUseStatus.setTextColor(ContextCompat.getColor(context, R.color.colorTextActivate))

        bindDataAndTime(binding, model)
    }

    /**
     * Handles VALID orders not installed on this device whose resource is UNDOWNLOAD or DOWNLOAD.
     * It shows the plan summary instead of usage, with refund and activate actions, and does not
     * call bindDataAndTime.
     */
    private fun bindUndownloadedOrder(binding: ItemValidOrderBinding, model: OrderModel) {
        binding.tvUseStatus.visibility = View.GONE
        binding.layoutUnDownloadDetail.visibility = View.VISIBLE
        // packageType equal to StateCodes.stateTwo picks the day-pass summary line over the data
        // and duration summary.
        if (model.packageType == StateCodes.stateTwo) {
            binding.tvDetailDayPass.visibility = View.VISIBLE
            binding.layoutDetailData.visibility = View.GONE
        } else {
            binding.tvDetailDayPass.visibility = View.GONE
            binding.layoutDetailData.visibility = View.VISIBLE
        }

        binding.layoutInUseDetail.visibility = View.VISIBLE
        // The usage data/time row is hidden in this state.
        binding.layoutUsingDataTime.visibility = View.GONE
        if (model.voicePackage == null && model.smsPackage == null) {
            binding.layoutUsingCallText.visibility = View.GONE
        } else {
            binding.layoutUsingCallText.visibility = View.VISIBLE
            binding.tvCallLeft.visibility =
                if (model.voicePackage == null || model.voicePackage?.packageList.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.viewCallLeft.visibility =
                if (model.voicePackage == null || model.voicePackage?.packageList.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvTextLeft.visibility =
                if (model.smsPackage == null) View.GONE else View.VISIBLE
            binding.viewSmsLeft.visibility =
                if (model.smsPackage == null) View.GONE else View.VISIBLE
        }
        binding.layoutAction.visibility = View.GONE
        binding.btnReinstall.visibility = View.GONE
        binding.layoutActionUnDownload.visibility = View.VISIBLE
        // Activate is shown only for orders created from the Android client.
        binding.btnActivate.visibility =
            if (model.clientId == ClientType.ANDROID.type) View.VISIBLE else View.GONE
        binding.llInFinish.visibility = View.GONE
        // Refund follows the order's canRefund flag.
        binding.btnRefund.visibility = if (model.canRefund) View.VISIBLE else View.GONE
        binding.btnRefund.setOnClickListener(object : OnClickListener() {
            override fun onSingleClick(v: View) {
                if (refundListener != null) {
                    refundListener!!.invoke(model)
                }
            }
        })
        binding.btnActivate.setOnClickListener(object : OnClickListener() {
            override fun onSingleClick(v: View) {
                if (activateListener != null) {
                    activateListener!!.invoke(model)
                }
            }
        })

        // Builds "<tier text> - <days>". The plural quantity is forced to 2 for any count above 1
        // and to 1 otherwise, while the real count is formatted in. Example: BASIC_UNLIMITED with
        // purchaseQuantity 3 gives the unlimted_data_1 text, " - ", then the day plural for
        // quantity 2 filled with 3.
        if (model.packageType == PackageType.DAY_PASS.type) {
            val dayPassTypeStrRes: Int = if (model.dayPassType == DayPassType.BASIC_UNLIMITED.type) {
                R.string.unlimted_data_1
            } else if (model.dayPassType == DayPassType.PREMIUM_UNLIMITED.type) {
                R.string.unlimted_data_2
            } else {
                R.string.unlimted_data
            }
            val dayPassText = String.format(
                "%s - %s",
                context.getString(dayPassTypeStrRes),
                String.format(
                    context.resources.getQuantityString(
                        R.plurals.day,
                        if (model.purchaseQuantity > 1) 2 else 1
                    ), model.purchaseQuantity
                )
            )
            binding.tvDetailDayPass.text = dayPassText
        } else {
            // Other packages show total volume from dataVolume and the plan length in days, with
            // the same forced plural quantity.
            binding.tvPlanData.text = UiUtil.formatVolume(context, model.dataVolume)
            binding.tvPlanTime.text = String.format(
                context.resources.getQuantityString(
                    R.plurals.day,
                    if (model.day > 1) 2 else 1
                ), model.day
            )

            // Clears title drawables and sets plain call and text titles, because bindDataAndTime
            // does not run here and a recycled row could still carry its backgrounds and labels.
            setStartDrawable(binding.tvCallLeft, null)
            setStartDrawable(binding.tvTextLeft, null)

            binding.tvCallLeft.text = context.getString(R.string.call)
            binding.tvTextLeft.text = context.getString(R.string.texts)
            // Call and text values come from plan packages, since this order has no usage yet.
            bindVoicePackage(binding, model)
            bindSmsPackage(binding, model)
        }
        // The activation deadline text comes from OrderTextFormatter for this order.
        binding.tvTimeActivate.text = OrderTextFormatter.formatActiveBefore(context, model)
    }

    /**
     * When packageType is not StateCodes.stateOne, the data cell shows bytes used, with the
     * time_left, call_left and text_left titles. When it is stateOne, the cell shows bytes left:
     * dataVolume in MB converted to bytes, minus bytes used. Prepaid stateOne orders then switch
     * to plain titles, always show the data cell, and drop title backgrounds and value margins.
     * Call and text values come from plan packages for prepaid orders and from usage records
     * otherwise.
     */
    private fun bindDataAndTime(binding: ItemValidOrderBinding, model: OrderModel) {
        val isPrepaid = AppInfo.isPrepaid(model)

        // A missing usage record counts as zero bytes used.
        val totalUsedBytes = model.cdrInfo?.total ?: 0L
        val pixelOffset = context.resources.getDimensionPixelOffset(R.dimen.gap_4)

        var pixel = pixelOffset
        // supportCdr of 0 or below hides the data cell unless the prepaid branch forces it
        // visible.
        var dataVisible = if (model.supportCdr <= 0) View.GONE else View.VISIBLE
        var dataTime: String?
        var showBg: Drawable? = context.getDrawable(R.drawable.bg_deep_blue_radius_4)
        val dataColor: Int
        val startTime: Int
        val voiceText: Int
        var messageText: Int
        val dataText: Int
        if (model.packageType != StateCodes.stateOne) {
            //按量
            dataTime = DataSizeFormatter.formatSize(context, totalUsedBytes)
            dataColor = R.color.color_3B4170
            startTime = R.string.time_left
            voiceText = R.string.call_left
            messageText = R.string.text_left
            dataText = R.string.package_datausage_title
        } else {
            //一般计划 剩余
            val dataTotalBytes =
                DataSizeFormatter.toBytes(
                    DataSizeFormatter.DataUnit.MB,
                    model.dataVolume
                )
            // Negative when usage exceeds the plan. dataLeftMb is then negative too, which takes
            // the warning color.
            val dataLeft = dataTotalBytes - totalUsedBytes
            dataTime = DataSizeFormatter.formatSize(context, dataLeft)

            // dataLeftMb is the remaining amount in units of 1024*1024 bytes, compared with
            // dataVolume as given. Warning colour applies when it is 100 or less, or not above 20%
            // of dataVolume. Example: dataVolume 1000 with 150 left gives 150 > 100 but 150 < 200,
            // so warning.
            val dataLeftMb = dataLeft / (1024 * 1024)
            dataColor =
                if ((dataLeftMb > 100) && dataLeftMb > model.dataVolume * 0.2) R.color.color_3B4170 else R.color.time_data_warning
            // Prepaid orders also get zero margin and no title background, so values sit flush
            // with their titles.
            if (isPrepaid) {
                //预付费 剩余
                startTime = R.string.time_label
                voiceText = R.string.call
                messageText = R.string.texts
                dataText = R.string.data
                dataVisible = View.VISIBLE
                pixel = 0
                showBg = null
            } else {
                //后付费 服务信息
                startTime = R.string.time_left
                voiceText = R.string.call_left
                messageText = R.string.text_left
                dataText = R.string.data_left
            }
        }

        val endTimeVal = model.endTime
        // Whole hours left are truncated, so the warning color applies to any end time under three
        // hours away or already past. Example: 2 h 59 min is 10,740,000 ms; divided by 3,600,000
        // that truncates to 2, which gives a warning. A null or non-positive end time keeps the
        // normal color.
        val timeColor =
            if (endTimeVal == null || endTimeVal <= 0) R.color.color_3B4170 else if ((endTimeVal - System.currentTimeMillis()) / (3600 * 1000) <= 2) R.color.time_data_warning else R.color.color_3B4170


        // With no end time, the cell shows the plan length instead: purchaseQuantity days when
        // packageType is 2, otherwise model.day. Each uses the text_time_day plural with its real
        // count.
        val timeText = if (endTimeVal == null || endTimeVal <= 0) {
            if (model.packageType == 2) {
                context.resources.getQuantityString(
                    R.plurals.text_time_day,
                    model.purchaseQuantity,
                    model.purchaseQuantity
                )
            } else {
                context.resources.getQuantityString(
                    R.plurals.text_time_day,
                    model.day, model.day
                )
            }
        } else {
            // With an end time, the cell shows the span from now until endTime as formatted by
            // TimeUtil.
            TimeUtil.formatDuration(context, endTimeVal, System.currentTimeMillis())
        }

        binding.tvDataTitle.text = context.getText(dataText)
        binding.tvData.setTextColor(context.resources.getColor(dataColor, null))
        binding.tvData.text = dataTime

        binding.tvTimeTitle.text = context.getString(startTime)
        binding.tvTime.setTextColor(context.resources.getColor(timeColor, null))
        binding.tvTime.text = timeText

        // The same background, or none for prepaid, goes on all four titles, replacing any
        // drawable a recycled row carried.
        setStartDrawable(binding.tvDataTitle, showBg)
        setStartDrawable(binding.tvTimeTitle, showBg)
        setStartDrawable(binding.tvCallLeft, showBg)
        setStartDrawable(binding.tvTextLeft, showBg)
        (binding.tvData.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = pixel
        (binding.tvTime.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = pixel
        // The margins above change the views' existing layout params in place rather than setting
        // new ones.
        binding.layoutData.visibility = dataVisible


        binding.tvCallLeft.text = context.getString(voiceText)
        binding.tvTextLeft.text = context.getString(messageText)
        // Postpaid rows show usage balances; prepaid rows show plan totals.
        if (!isPrepaid) {
            bindVoicePackages(binding, model)
            bindSmsBalance(binding, model)
        } else {
            bindVoicePackage(binding, model)
            bindSmsPackage(binding, model)
        }

    }

    /**
     * Uses the adapter's context for both the message and the toast.
     */
    private fun showEsimInUseToast(adapter: OrderListAdapter, view: View) {
        // 在Toast中显示一条消息
        Toast.makeText(adapter.context, adapter.context.getString(R.string.esim_in_use), Toast.LENGTH_SHORT).show()
    }


    /**
     * Outgoing texts show the remaining balance from usage records, formatted against the plan's
     * initialBalance, or "--" when there is no record. Incoming texts always read Unlimited.
     */
    private fun bindSmsBalance(binding: ItemValidOrderBinding, model: OrderModel) {
        val balance = model.cdrInfo?.smsBalance?.balanceRemaining

        if (balance == null) {
            binding.tvTextOutgoing.text = "--"
        } else {
            binding.tvTextOutgoing.text = AppInfo.formatLimitText(
                context, model.smsPackage?.initialBalance,
                String.format(context.getString(R.string.msm), model.cdrInfo?.smsBalance?.balanceRemaining)
            )
        }
        binding.tvTextIncoming.text = context.getText(R.string.Unlimited)
    }

    /**
     * Sets the start drawable, where null clears it, and clears the top, end and bottom drawables.
     */
    private fun setStartDrawable(tv: TextView, drawable: Drawable?) {
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Same subType handling as bindVoicePackages, but it reads only plan packages and leaves the
     * call lines untouched when the list is missing or empty.
     */
    private fun bindVoicePackage(binding: ItemValidOrderBinding, model: OrderModel) {
        val voicePackageItemList = model.voicePackage?.packageList
        if (voicePackageItemList == null || voicePackageItemList.isEmpty()) return

        for (i in 0..voicePackageItemList.size - 1) {
            if (TextUtils.equals(voicePackageItemList[i].subType, "LOCAL")) {
                binding.tvCallLocal.text = AppInfo.formatLimit(
                    context, voicePackageItemList[i].initialBalance,
                    String.format(context.getString(R.string.min), voicePackageItemList[i].initialBalance)
                )
            }
            if (TextUtils.equals(voicePackageItemList[i].subType, "INCOMING")) {
                binding.tvCallIncoming.text = AppInfo.formatLimit(
                    context, voicePackageItemList[i].initialBalance,
                    String.format(context.getString(R.string.min), voicePackageItemList[i].initialBalance)
                )
            }
            if (TextUtils.equals(voicePackageItemList[i].subType, "OUTGOING")) {
                binding.viewRoaming.visibility = View.GONE
                binding.tvOutgoing.text = context.getString(R.string.outgoing)
                binding.tvCallLocal.text = AppInfo.formatLimit(
                    context, voicePackageItemList[i].initialBalance,
                    String.format(context.getString(R.string.min), voicePackageItemList[i].initialBalance)
                )
            }
            if (TextUtils.equals(voicePackageItemList[i].subType, "INTERNATIONAL")) {
                binding.viewRoaming.visibility = View.VISIBLE
                binding.tvCallRoaming.text = AppInfo.formatLimit(
                    context, voicePackageItemList[i].initialBalance,
                    String.format(context.getString(R.string.min), voicePackageItemList[i].initialBalance)
                )
            }
        }
    }

    /**
     * Outgoing texts show the plan's initial SMS balance; incoming texts always read Unlimited.
     */
    private fun bindSmsPackage(binding: ItemValidOrderBinding, model: OrderModel) {
        binding.tvTextOutgoing.text = AppInfo.formatLimitText(
            context, model.smsPackage?.initialBalance,
            String.format(context.getString(R.string.msm), model.smsPackage?.initialBalance)
        )
        binding.tvTextIncoming.text = context.getText(R.string.Unlimited)

    }

}
