package interceptor

import okhttp3.Interceptor
import okhttp3.Response

/** API answers are live data: asks that no cache on the way serves a stored answer. */
class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().header("Cache-Control", "no-cache").build())
    }
}
