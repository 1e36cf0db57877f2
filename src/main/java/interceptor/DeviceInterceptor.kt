package interceptor

import android.content.Context
import app.esim.helper.UiUtil
import app.storage.AppCache
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fills the session: an endpoint declared with the empty `token` header gets the token that the
 * login stored; every request says the app's language.
 */
class DeviceInterceptor(context: Context) : Interceptor {
    private val context = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder().header("Accept-Language", UiUtil.getAppLanguageTag())
        if (request.header("token") != null) {
            builder.header("token", AppCache.getToken(context) ?: "")
        }
        return chain.proceed(builder.build())
    }
}
