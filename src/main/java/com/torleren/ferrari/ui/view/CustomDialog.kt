/*
 * A titleless dialog that inflates rg_custom_dialog in its constructor and wires its action button
 * to dismiss itself. setMessage finds the message view again on each call, so it works any time
 * after construction.
 */
package com.torleren.ferrari.ui.view

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.torleren.redteago.R

class CustomDialog(context: Context) : Dialog(context, R.style.Dialog) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.rg_custom_dialog)

        val messageTextView: TextView = findViewById(R.id.messageTextView)
        val btnVerticalAction: Button = findViewById(R.id.btn_vertical_action_3)

        btnVerticalAction.setOnClickListener {
            dismiss()
        }
    }
    
    fun setMessage(message: String) {
        val messageTextView: TextView = findViewById(R.id.messageTextView)
        messageTextView.text = message
    }
}
