package app.helper

import java.util.concurrent.TimeUnit

class RetryOnError(private val maxRetries: Int, private val delayMillis: Long) : ec.d_2<yb.e_2<out Throwable>, yb.f_2<Any>> {
    private var retryCount = 0
    override fun a(t: yb.e_2<out Throwable>): yb.f_2<Any> {
        // retryCount survives across calls; with maxRetries 3, the first two errors take the
        // delayMillis branch and the third is handed to t.
        val retryFunction: (Throwable) -> yb.f_2<out Any> = {
            retryCount++
            if (retryCount < maxRetries) {
                yb.e_2.Z(delayMillis, TimeUnit.MILLISECONDS)
            } else {
                yb.e_2.t<Any>(it)
            }
        }
        return t.w(retryFunction)
    }
}
