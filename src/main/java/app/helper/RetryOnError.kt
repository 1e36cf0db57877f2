/*
 * Maps each error from the incoming stream to a delay of delayMillis until the count reaches
 * maxRetries; at that point the error itself is passed on.
 */
package app.helper

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryOnError(private val maxRetries: Int, private val delayMillis: Long) : Function<Observable<out Throwable>, ObservableSource<Any>> {
    private var retryCount = 0
    override fun apply(t: Observable<out Throwable>): ObservableSource<Any> {
        val retryFunction: (Throwable) -> ObservableSource<out Any> = {
            retryCount++
            if (retryCount < maxRetries) {
                Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            } else {
                Observable.error<Any>(it)
            }
        }
        return t.flatMap(retryFunction)
    }
}
