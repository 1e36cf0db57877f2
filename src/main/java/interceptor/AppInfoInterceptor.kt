package interceptor

import android.content.Context
import annotations.TagFlag
import app.helper.AppInfo
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import security.NetworkUtil

/**
 * Tags each request with its time, a request id and the app's version, unless its endpoint is
 * marked TagFlag(tag = false).
 */
class AppInfoInterceptor(context: Context) : Interceptor {
    private val context = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val flag = request.tag(Invocation::class.java)?.method()?.getAnnotation(TagFlag::class.java)
        if (flag != null && !flag.tag) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder()
            .header("RT-Timestamp", System.currentTimeMillis().toString())
            .header("RT-RequestID", NetworkUtil.generateRequestId())
            .header("App-Version", AppInfo.getVersionName(context))
            .build())
    }
}
