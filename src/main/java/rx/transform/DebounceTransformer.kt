package rx.transform

import java.util.concurrent.TimeUnit
import yb.Observable
import yb.ObservableSource
import yb.ObservableTransformer

class DebounceTransformer<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // The 200 ms value is applied upstream before the scheduler transformer is composed.
        return upstream.i(200, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer())
    }

    companion object
}
