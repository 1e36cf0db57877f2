package rx.transform

import java.util.concurrent.TimeUnit
import yb.Observable
import yb.ObservableSource
import yb.ObservableTransformer

class TimeoutTransformer<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // The 1000 ms value is applied upstream before the scheduler transformer is composed.
        return upstream.X(1000, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer())
    }

    companion object
}
