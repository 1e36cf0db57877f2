package interceptor

import app.error.NetworkException
import com.torleren.ferrari.App
import okhttp3.Interceptor
import okhttp3.Response
import security.NetworkUtil
import java.net.ConnectException

/**
 * Fails at once with NetworkException when the device is offline, and tries a request again when
 * the connection to the server could not be made (the request was not sent).
 */
class RetryInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetworkUtil.isActiveNetworkConnected(App.context)) {
            throw NetworkException("No network connection")
        }
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: ConnectException) {
                if (++attempt > MAX_RETRIES) throw e
            }
        }
    }

    companion object {
        private const val MAX_RETRIES = 2
    }
}
