/*
 * A LinearSmoothScroller that snaps the target to the start edge on both axes, since -1 is
 * LinearSmoothScroller's SNAP_TO_START.
 */
package app.helper

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class UnlimitedLayoutManager(context : Context) : LinearSmoothScroller(context) {
    // Both snap preferences are fixed to -1
    override fun getVerticalSnapPreference(): Int {
        return -1
    }

    override fun getHorizontalSnapPreference(): Int {
        return -1
    }
}
