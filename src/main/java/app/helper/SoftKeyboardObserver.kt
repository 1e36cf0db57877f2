package app.helper

import android.app.Activity
import android.graphics.Rect
import android.view.View

class SoftKeyboardObserver(activity: Activity) {

    private val decorView: View
    private var lastHeight = 0
    private var listener: OnSoftKeyBoardChangeListener? = null

    interface OnSoftKeyBoardChangeListener {
        fun onKeyboardShown(height: Int)
        fun onKeyboardHidden(height: Int)
    }

    init {
        decorView = activity.window.decorView

        // register global layout listener to check keyboard state
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            checkKeyboard()
        }
    }

    private fun checkKeyboard() {
        val visibleBounds = Rect()
        decorView.getWindowVisibleDisplayFrame(visibleBounds)

        val visibleHeight = visibleBounds.height()
        // The first layout pass only records a baseline height.
        if (lastHeight == 0) {
            lastHeight = visibleHeight
            return
        }

        if (lastHeight == visibleHeight) {
            return
        }

        // Changes of 200 px or less leave lastHeight untouched, so small shifts add up until one
        // crosses the threshold. A drop over 200 calls onKeyboardShown with the drop; a rise over
        // 200 calls onKeyboardHidden with the rise.
        val diff = lastHeight - visibleHeight

        if (lastHeight - visibleHeight > 200) {
            listener?.onKeyboardShown(diff)
            lastHeight = visibleHeight
        } else if (visibleHeight - lastHeight > 200) {
            listener?.onKeyboardHidden(visibleHeight - lastHeight)
            lastHeight = visibleHeight
        }
    }

    fun setListener(listener: OnSoftKeyBoardChangeListener) {
        this.listener = listener
    }
}
