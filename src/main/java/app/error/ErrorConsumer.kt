package app.error

import app.helper.ActivityUtils
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.redteago.R
import io.reactivex.functions.Consumer
import logging.Logger
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/**
 * The common answer to a failed request: the screen's loading dialog goes away and, when
 * [showError] is set, the user reads the server's message for an [ApiException], the no-network
 * text for a connection failure, or the generic failure text.
 */
open class ErrorConsumer @JvmOverloads constructor(
    private val activity: BaseActivity<*>?,
    private val showError: Boolean = true
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Logger.error("ErrorConsumer", "request failed", t)
        val activity = activity ?: return
        activity.runOnUiThread {
            if (!ActivityUtils.isAlive(activity)) return@runOnUiThread
            activity.dismissLoadingDialog()
            if (!showError) return@runOnUiThread
            when (t) {
                is ApiException -> activity.showToast(t.errorMessage ?: activity.getString(R.string.request_failed))
                is ConnectException, is SocketTimeoutException, is UnknownHostException,
                is SSLHandshakeException, is NetworkException -> activity.showToast(R.string.net_connect_exception)
                else -> activity.showToast(R.string.msg_request_failed)
            }
        }
    }
}
