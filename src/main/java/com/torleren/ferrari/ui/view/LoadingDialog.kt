/*
 * Shows a loading dialog built in code: show creates, fills and displays it, and returns it for
 * the caller to dismiss.
 */
package com.torleren.ferrari.ui.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.torleren.redteago.R

/** A small modal dialog with a spinner and an optional title and message. */
class LoadingDialog private constructor(context: Context) : Dialog(context, R.style.Dialog) {

    companion object {
        fun show(context: Context, title: CharSequence?, message: CharSequence?): LoadingDialog {
            val dialog = LoadingDialog(context)
            // 24dp in pixels: at density 2.0, this is 48 px per side.
            val padding = (24 * context.resources.displayMetrics.density).toInt()
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                addView(ProgressBar(context))
                // Title comes before message; a null or empty one adds no TextView, so if both are
                // empty only the spinner shows.
                listOf(title, message).filter { !it.isNullOrEmpty() }.forEach {
                    addView(TextView(context).apply { text = it })
                }
            }
            dialog.setContentView(content)
            // Back and outside taps cannot close it; only dismiss on the returned dialog does.
            dialog.setCancelable(false)
            dialog.show()
            return dialog
        }
    }
}
