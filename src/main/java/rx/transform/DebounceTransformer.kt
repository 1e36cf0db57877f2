/*
 * Emits an item only after 200 ms without newer items, delivered on the Android main thread.
 */
package rx.transform

import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class DebounceTransformer<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // Example: items at 0 and 100 ms yield only the second, sent at 300 ms.
        return upstream.debounce(200, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer())
    }

    companion object
}
