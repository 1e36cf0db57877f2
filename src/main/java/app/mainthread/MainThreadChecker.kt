/*
 * Returns true on the main looper; otherwise sends onSubscribe and then an IllegalStateException
 * to the observer, and returns false so callers stop.
 */
@file:JvmName("MainThreadChecker")

package app.mainthread

import android.os.Looper
import io.reactivex.disposables.Disposables
import io.reactivex.Observer

fun checkMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(Disposables.empty())
        observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true
}
