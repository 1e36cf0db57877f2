package com.torleren.ferrari.ui.view.intf

import android.os.SystemClock
import android.view.View

/** A click listener that ignores a second click that comes within half a second of the first. */
abstract class OnClickListener : View.OnClickListener {
    // the first click is never a repeat, however soon after boot the clock is read
    private var lastClick = -MIN_INTERVAL

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < MIN_INTERVAL) return
        lastClick = now
        onSingleClick(v)
    }

    abstract fun onSingleClick(v: View)

    companion object {
        private const val MIN_INTERVAL = 500L
    }
}
