package rxview

import android.view.View
import disposables.BaseDisposable
import app.mainthread.MainThreadChecker
import yb.e_2
import yb.h_2

internal class ClickObservable(
    private val view: View
) : e_2<Unit>() {

    override fun T(o: h_2<in Unit>) {
        // Off the main thread, no listener is attached.
        if (!MainThreadChecker.checkMainThread(o)) return

        val listener = ClickListener(view, o)
        // The observer gets the disposable before the view gets the listener.
        o.c(listener)
        view.setOnClickListener(listener)
    }

    private class ClickListener(
        private val view: View,
        private val o: h_2<in Unit>
    ) : BaseDisposable(), View.OnClickListener {
        override fun onDispose() {
            // Clears whatever listener the view holds now, even one set after this one.
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            // Clicks after disposal are dropped.
            if (!isDisposed) {
                o.g(Unit)
            }
        }
    }
}
