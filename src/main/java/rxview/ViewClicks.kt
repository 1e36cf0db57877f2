/*
 * Gives any View a fresh ClickObservable per call.
 */
package rxview

import android.view.View
import io.reactivex.Observable

fun View.clicks(): Observable<Unit> {
    return ClickObservable(this)
}
