package rxview

import android.view.View
import yb.e_2

/**
 * Each subscription sets the view's click listener, replacing any listener already on it.
 */
fun View.clicks(): e_2<Unit> {
    return ClickObservable(this)
}
