/*
 * Fetches the promotion and the user's share code from the network service on an IO thread and
 * delivers results to callbacks on the main thread. Each request stores its Disposable in a shared
 * field, replacing any earlier one, and cancelRequests disposes whichever two are stored.
 * Callbacks run only for successful responses; errors go to ErrorConsumer instead.
 */
package app.esim.helper

import io.reactivex.disposables.Disposable
import app.error.ErrorConsumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.config.ServiceHolder
import com.torleren.ferrari.net.service.model.response.GetPromotionResponse
import com.torleren.ferrari.net.service.model.response.GetShareCodeResponse
import com.torleren.ferrari.net.service.model.response.Promotion
import com.torleren.ferrari.ui.basic.BaseActivity

object PromotionLoader {

    private const val SHARE_CODE_KEY = "share_code"

    private var shareCodeCall: Disposable? = null
    private var promotionCall: Disposable? = null

    /**
     * An unsuccessful response calls nothing, so the caller gets no callback at all.
     */
    private fun onPromotionResponse(callback: (Promotion?) -> Unit, response: GetPromotionResponse) {
        if (response.success) {
            callback(response.obj)
        }
    }

    /**
     * A non-null share code is saved to AppPreferences before the callback runs; if obj or its
     * code is null, the callback still runs, with null.
     */
    private fun onShareCodeResponse(callback: (String?) -> Unit, context: BaseActivity<*>, response: GetShareCodeResponse) {
        if (response.success) {
            val shareCode = response.obj?.shareCode
            if (shareCode != null) {
                AppPreferences.setShareCode(context, shareCode)
            }
            callback(shareCode)
        }
    }

    fun cancelRequests() {
        promotionCall?.dispose()
        shareCodeCall?.dispose()
    }

    fun requestPromotion(context: BaseActivity<*>, callback: (Promotion?) -> Unit) {
        promotionCall = ServiceHolder.getInstance(context).network
            .getPromotion(SHARE_CODE_KEY)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onPromotionResponse(callback, response)
            }, ErrorConsumer(context, false))
    }

    fun requestShareCode(context: BaseActivity<*>, callback: (String?) -> Unit) {
        shareCodeCall = ServiceHolder.getInstance(context).network
            .getShareCode()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onShareCodeResponse(callback, context, response)
            }, ErrorConsumer(context, false))
    }
}
