package app.validation

import android.widget.TextView

/**
 * Reads what a view shows.
 */
object ViewTextHelper {
    @JvmStatic
    fun readText(view: TextView): String = view.text?.toString().orEmpty()
}
