/*
 * Compound search header that inflates layout_search, wires a back icon and a ClearEditText, and
 * turns their events into calls on a single Listener set by setOnSearchListener. Before a listener
 * is set, these events are dropped.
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

class SearchBar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var backButton: ImageView? = null
    private var inputView: ClearEditText? = null
    private var listener: Listener? = null

    val editTextView: ClearEditText?
        get() = inputView

    init {
        View.inflate(context, R.layout.layout_search, this)

        backButton = findViewById(R.id.ivBack)
        inputView = findViewById(R.id.etInputSearch)
        inputView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Every text change is forwarded as onTextChange, including changes made in code, such
            // as the clear icon emptying the field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                listener?.let { l ->
                    l.onTextChange(s)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // On the keyboard's search action, the text is sent with leading and trailing characters
        // up to space removed. Returning false in every case lets the editor keep its default
        // handling of the action.
        inputView?.setOnEditorActionListener { v: TextView, actionId: Int, keyEvent: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (listener == null) return@setOnEditorActionListener false
                listener?.onSearch(v.text.toString().trim { it <= ' ' })
            }
            return@setOnEditorActionListener false
        }
        backButton?.setOnClickListener {
            listener?.onBack()
        }

        UiUtil.applyWindowInsets(this, 0)
        setBackgroundResource(R.color.colorPrimary)
    }


    /**
     * Replaces any earlier listener; only one is held.
     */
    fun setOnSearchListener(l: Listener) {
        this.listener = l
    }

    interface Listener {
        fun onBack()
        fun onSearch(content: CharSequence)
        fun onTextChange(content: CharSequence)
    }

}
