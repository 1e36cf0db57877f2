/*
 * Inflates the gray search-bar layout into this LinearLayout. It exposes the input view as
 * searchEdit and applies window insets with 0.
 */
package com.torleren.ferrari.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.torleren.redteago.R
import app.esim.helper.UiUtil

/**
 * 搜索框
 */
class SearchFakeBarGray(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs) {

    var searchEdit: View? = null

    init {
        View.inflate(context, R.layout.layout_search_fake_gray, this)
        searchEdit = findViewById(R.id.etInputSearch)
        UiUtil.applyWindowInsets(this, 0)
    }
}
