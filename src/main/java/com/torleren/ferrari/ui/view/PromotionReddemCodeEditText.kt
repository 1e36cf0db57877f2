package com.torleren.ferrari.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * One box of VerificationCodeInput (layout_edit_view), holding one character.
 */
class PromotionReddemCodeEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs)
