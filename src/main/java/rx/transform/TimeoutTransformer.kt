/*
 * Lets the first item through, then drops items for one second, delivering on the Android main
 * thread.
 */
package rx.transform

import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class TimeoutTransformer<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // Example: items at 0, 500 and 1200 ms yield those at 0 and 1200 ms.
        return upstream.throttleFirst(1000, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer())
    }

    companion object
}
