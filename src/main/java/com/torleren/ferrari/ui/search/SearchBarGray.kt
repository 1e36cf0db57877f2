/*
 * Gray variant of the search header: it inflates layout_search_gray and exposes the same
 * ClearEditText. Its text watcher and editor listener call nothing on the stored listener, and its
 * Listener interface declares no methods.
 */
package com.torleren.ferrari.ui.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torleren.redteago.R

import app.esim.helper.UiUtil

class SearchBarGray(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var backButton: ImageView? = null
    private var inputView: ClearEditText? = null
    private var listener: Listener? = null

    val editTextView: ClearEditText?
        get() = inputView

    init {
        View.inflate(context, R.layout.layout_search_gray, this)

        inputView = findViewById(R.id.etInputSearch)
        inputView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                listener?.let { }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        inputView?.setOnEditorActionListener { v: TextView, actionId: Int, keyEvent: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (listener == null) return@setOnEditorActionListener false

            }
            return@setOnEditorActionListener false
        }
        // backButton is never assigned in this class, so the safe call skips this line and no
        // click listener is set.
        backButton?.setOnClickListener {

        }

        // Window insets go through UiUtil; unlike SearchBar, no background color is set here.
        UiUtil.applyWindowInsets(this, 0)
    }


    /**
     * Stores the listener; nothing in this class calls it.
     */
    fun setOnSearchListener(l: Listener) {
        this.listener = l
    }

    interface Listener {
    }

}
