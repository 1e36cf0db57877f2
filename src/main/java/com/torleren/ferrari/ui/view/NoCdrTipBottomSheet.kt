/*
 * Bottom sheet that shows a fixed tip text, with one phone string in bold black, and closes from
 * its button. The base fragment is told to open expanded, use the no_cdr_tip layout and take 650
 * dp, in pixels, as its height. initView fills the views when a context is present and dismisses
 * the sheet at once when it is not.
 */
package com.torleren.ferrari.ui.view

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.torleren.redteago.R
import app.esim.helper.UiUtil

class NoCdrTipBottomSheet : BaseBottomSheetFragment() {

    private var tvDetail: TextView? = null
    private var btnGotIt: Button? = null

    companion object {
        @JvmStatic
        fun getNoCdrTipBottomSheet(): NoCdrTipBottomSheet {
            return NoCdrTipBottomSheet()
        }
    }

    override fun isStateExpanded(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.no_cdr_tip
    }

    override fun getHeight(): Int {
        return context?.run {
            // When the fragment has no context, the height falls back to 0.
            UiUtil.dpToPxFloat(this, 650f)
        } ?: 0
    }

    override fun initView(view: View?) {
        context?.also {
            tvDetail = view?.findViewById(R.id.tvDetail)
            btnGotIt = view?.findViewById(R.id.btnGotIt)
            val detailTips = it.getString(R.string.how_to_check_plan_remaining_details)
            val phone = it.getString(R.string.no_cdr_phone_ais)
            // The position of the phone string's first occurrence in the tip text sets where both
            // spans start.
            val phoneIndex = detailTips.indexOf(phone)
            val spannableStringBuilder = SpannableStringBuilder(detailTips)
            // Both spans cover the same range; INCLUSIVE_INCLUSIVE would also stretch them over
            // text inserted at either edge.
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.BLACK), phoneIndex,
                phoneIndex + phone.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                phoneIndex,
                phoneIndex + phone.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            tvDetail?.text = spannableStringBuilder
            btnGotIt?.setOnClickListener {
                dismiss()
            }
        } ?: dismiss()
    }
}
