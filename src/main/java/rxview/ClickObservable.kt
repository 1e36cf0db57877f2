/*
 * Adapts a View's clicks into an RxJava Observable that emits Unit per click. Each subscription
 * installs its own listener, replacing any OnClickListener already on the view. Disposing clears
 * the listener.
 */
package rxview

import android.view.View
import app.mainthread.checkMainThread
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class ClickObservable(
    private val view: View
) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        // When checkMainThread returns false, nothing is subscribed and no listener is installed.
        if (!checkMainThread(observer)) return

        val listener = ClickListener(view, observer)
        // onSubscribe comes first so the observer holds the disposable before any click can
        // arrive.
        observer.onSubscribe(listener)
        view.setOnClickListener(listener)
    }

    private class ClickListener(
        private val view: View,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), View.OnClickListener {
        /**
         * MainThreadDisposable calls this on the main thread, so the view is touched only there.
         */
        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            // A click already queued when disposal happens is dropped here.
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
