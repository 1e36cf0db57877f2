package com.torleren.ferrari.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView as AndroidxNestedScrollView

/**
 * The app's NestedScrollView, named by the layouts of the login, password, payment and plan
 * screens; it behaves as androidx's.
 */
open class NestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AndroidxNestedScrollView(context, attrs, defStyleAttr)
