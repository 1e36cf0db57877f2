package com.torleren.ferrari.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView as AndroidxRecyclerView

/**
 * The app's RecyclerView, named by the layouts of the home, orders, address and currency screens;
 * it behaves as androidx's.
 */
open class RecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AndroidxRecyclerView(context, attrs, defStyleAttr)
