/*
 * Runs a plan purchase through gates whose state lives in this singleton across calls.
 * purchasePlan stops unless purchaseEnabled is set. When AccountManager reports no support, it
 * shows a dialog whose callback still continues to checkAndPurchase. With two or more stored
 * download failures, payment waits until the user taps a dialog that only sets a flag, so the
 * purchase must be called again before startPayment opens PaymentActivity.
 */
package app.esim.helper

import android.app.Activity
import android.content.Context

import com.google.gson.Gson
import com.torleren.ferrari.net.service.model.data.PlanPriceModel
import com.torleren.ferrari.ui.data.PaymentActivity
import com.torleren.ferrari.ui.view.AlertDialog
import com.torleren.redteago.R

import euicc.AccountManager

/**
 * 处理套餐购买的公共逻辑。
 */
object PlanPurchaser {

    /**
     * Starts false, so purchasePlan does nothing until setPurchaseEnabled(true) is called.
     */
    private var purchaseEnabled = false
    private var sourceType = 0
    private var checkDownloadEnabled = true
    private var confirmEnabled = true
    private var downloadFailAcknowledged = false

    /** 标记用户是否已确认下载失败提示 */
    fun setDownloadFailAcknowledged(acknowledged: Boolean) {
        downloadFailAcknowledged = acknowledged
    }

    fun getPurchaseEnabled(): Boolean = purchaseEnabled

    fun setPurchaseEnabled(enabled: Boolean) {
        purchaseEnabled = enabled
    }

    fun setSourceType(type: Int) {
        sourceType = type
    }

    /** 购买入口：检查通过则继续购买，否则先弹窗，点击后继续购买 */
    fun purchasePlan(context: Context, activity: Activity, priceModel: PlanPriceModel,
                     planType: String, areaName: String?, packageOrDayPass: Int) {
        if (!purchaseEnabled) return
        if (AccountManager.getInstance(context).isSupported()) {
            checkAndPurchase(context, priceModel, planType, areaName, packageOrDayPass)
        } else {
            EsimDialogs.showNotSupportDialog(activity) { _, _ -> checkAndPurchase(context, priceModel, planType, areaName, packageOrDayPass) }
        }
    }

    /**
     * 检查下载失败次数，失败≥2且用户未确认时弹出提示，否则继续购买。
     */
    fun checkAndPurchase(context: Context, priceModel: PlanPriceModel,
                         planType: String, areaName: String?, packageOrDayPass: Int) {
        val failNum = AppPreferences.getDownloadEsimFailNum(context)
        // Example: with failNum 2 and no acknowledgement, the dialog is shown and nothing else
        // happens. After the tap, the next call resets the flag and pays. With failNum 1, payment
        // starts at once.
        if (failNum >= 2) {
            if (downloadFailAcknowledged) {
                // The flag is cleared before paying, so each acknowledgement lets exactly one
                // payment through.
                downloadFailAcknowledged = false
                startPayment(context, priceModel, planType, areaName, packageOrDayPass)
            } else {
                showDownloadFailDialog(context)
            }
        } else {
            startPayment(context, priceModel, planType, areaName, packageOrDayPass)
        }
    }

    /** 显示下载失败提示弹窗，点击后记为已确认 */
    private fun showDownloadFailDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.title_tips)
            .setMessage(context.getString(R.string.download_fail_num_tip))
            .setCancelable(false)
            .setPositiveButton(R.string.know) { dialog, _ ->
                downloadFailAcknowledged = true
                dialog.dismiss()
            }
            .show()
    }

    private fun startPayment(context: Context, priceModel: PlanPriceModel, planType: String, areaName: String?, packageOrDayPass: Int) {
        // The price model reaches PaymentActivity as a JSON string.
        val priceJson = Gson().toJson(priceModel)
        // A null areaName is sent as "". sourceType is the day count last set, and 0 by default.
        PaymentActivity.start(context, priceJson, priceModel.areaId, planType, areaName ?: "", packageOrDayPass, sourceType)
    }
}
