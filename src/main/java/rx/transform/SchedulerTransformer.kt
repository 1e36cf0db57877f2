package rx.transform

import bc.a_2
import yb.Observable
import yb.ObservableSource
import yb.ObservableTransformer

class SchedulerTransformer<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // Observation uses the same scheduler value that is passed to U.
        return upstream.U(a_2.a())
            .observeOn(a_2.a())
    }
}
