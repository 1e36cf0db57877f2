/*
 * Each setRadius call replaces the view's outline provider, and the outline follows the view's
 * size at the time it is read.
 */
package corner

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips a view to a rounded rectangle through its outline.
 */
class RoundCornerHelper(private val view: View) {

    fun setRadius(radius: Int) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
            }
        }
        // A radius of 0 or less turns clipping off, so the content is no longer clipped.
        view.clipToOutline = radius > 0
        view.invalidateOutline()
    }
}
