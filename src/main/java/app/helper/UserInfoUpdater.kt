/*
 * Sends a profile update built from the cached user, replacing only nickname and locale, and
 * reports the outcome through a Boolean callback. updateUserInfo opens a loading dialog, sends the
 * request and observes the result on the main thread. On success, onUpdateResponse shows a toast,
 * signals true and closes the dialog. On error, UpdateErrorConsumer closes the dialog and signals
 * false. The latest subscription is kept in sRequest so that cancelUpdate can dispose it.
 */
package app.helper

import android.content.Context
import android.text.TextUtils
import app.config.ServiceHolder
import app.esim.helper.EsimDialogs
import app.esim.helper.PaymentManager
import app.storage.AppCache
import app.error.ErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.torleren.ferrari.net.service.model.request.UpdateUserInfoRequest
import com.torleren.ferrari.net.service.model.response.BasicResponse
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.view.LoadingDialog
import com.torleren.redteago.R

object UserInfoUpdater {

    /**
     * Runs the base ErrorConsumer handling first, then closes the loading dialog and reports false
     * to the caller.
     */
    class UpdateErrorConsumer(private val context: BaseActivity<*>,
                              private val loading: LoadingDialog?,
                              private val callback: (Boolean) -> Unit) : ErrorConsumer(context) {
        override fun accept(t: Throwable) {
            super.accept(t)
            EsimDialogs.dismissLoading(context, loading)
            callback(false)
        }
    }

    /**
     * Holds only the most recent request, because each updateUserInfo call overwrites it.
     */
    private var sRequest: Disposable? = null

    fun updateUserInfo(nickName: String?,
                       country: String?,
                       context: BaseActivity<*>,
                       call: (Boolean) -> Unit) {

        val loading = EsimDialogs.showLoading(context)
        val user = AppCache.getUserInfo(context)
        val enterpriseName: String? = user?.enterpriseName
        val email: String? = user?.email
        // A null argument keeps the cached value, so a caller changing only the country passes
        // null as nickName.
        val modifyNickName = nickName ?: user?.nickName
        val modifyLocale = country ?: user?.locale
        val continent: String? = user?.continent
        val address: String? = user?.address
        val balance: Int? = user?.balance
        // Unlike the other copied fields, a missing formatter is sent as an empty string rather
        // than null.
        val balanceFormat: String = user?.balanceFormatter ?: ""
        val userType: String? = user?.userType

        // Results are observed on the main thread because both handlers touch dialogs and toasts.
        sRequest = ServiceHolder.getInstance(context).network.updateUserInfo(
                UpdateUserInfoRequest(email, modifyNickName, modifyLocale, continent, address, balance, balanceFormat, enterpriseName, userType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->  onUpdateResponse(nickName, context, call, loading, response)}, UpdateErrorConsumer(context, loading, call))
    }

    private fun onUpdateResponse(nickName: String?, context: BaseActivity<*>, call: (Boolean) -> Unit, loading: LoadingDialog?, response: BasicResponse) {
        if (response.success) {
            val message = context.getString(
                if (TextUtils.isEmpty(nickName)) {
                    R.string.my_setting_detail_change_country_success
                } else {
                    R.string.my_setting_detail_change_nickname_success
                }
            )
            PaymentManager.showToast(message, context)
            call(true)
            EsimDialogs.dismissLoading(context, loading)
        }
    }

    // A missing or unrecognised user type counts as a consumer.
    fun isConsumer(context: Context?) : Boolean {
        // Without a context the cache cannot be read, so the answer is false.
        context ?: return false
        val type = AppCache.getUserInfo(context)?.userType ?: return true
        return type == "CONSUMER" || type != "ENTERPRISE"
    }

    fun  cancelUpdate() {
        sRequest?.dispose()
    }

}
