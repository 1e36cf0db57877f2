package reactive

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Observable that hands each incoming Observer to [emitTo] and then
 * immediately emits the value returned by [produceValue].
 *
 * @param <T> the value type
 */
abstract class SingleValueObservable<T> : Observable<T>() {

    /**
     * Order matters: emitTo runs first, so whatever it sends to the observer arrives before the
     * value from produceValue.
     */
    override fun subscribeActual(observer: Observer<in T>) {
        emitTo(observer)
        observer.onNext(produceValue())
    }

    /**
     * Value delivered to every observer right after [emitTo] has run.
     */
    protected abstract fun produceValue(): T

    protected abstract fun emitTo(observer: Observer<in T>)
}
