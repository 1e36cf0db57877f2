/*
 * Turns each incoming emission into a delay of intervalMillis, or into an error that ends the
 * stream once pollCount reaches maxPolls.
 */
package app.helper

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class PollingRetry(private val maxPolls: Int, private val intervalMillis: Long) : Function<Observable<Any>, ObservableSource<Long>> {
    private var pollCount = 0
    override fun apply(t: Observable<Any>): ObservableSource<Long> {
        return t
                .flatMap { nextPoll(it) }
    }
    private fun nextPoll(it: Any): ObservableSource<Long>
            = if (++pollCount >= maxPolls)
        Observable.error(Throwable("Polling work finished"))
    else
        Observable.timer(intervalMillis, TimeUnit.MILLISECONDS)
}
