/*
 * Builds the registration tip text with three tappable phrases. Terms of use and privacy each open
 * WebViewActivity on a fixed page, and third-party sharing calls
 * DeepLinkRouter.openThirdInfoShare. Each phrase is found case-insensitively in the tip string,
 * and any phrase that is not found is first inserted after ": ". A failure while placing spans is
 * caught and printed, so the text is still returned.
 */
package app.esim.helper

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import com.torleren.ferrari.ui.profile.WebViewActivity
import com.torleren.ferrari.ui.view.TouchableSpan
import com.torleren.redteago.R
import java.util.Locale

object AgreementSpans {

    /**
     * Builds a SpannableStringBuilder for the terms/privacy/third-party agreement text.
     * Inserts clickable spans for each agreement term.
     */
    @JvmStatic
    fun buildAgreementText(context: Context): SpannableStringBuilder {
        val userTerms    = context.getString(R.string.user_terms)
        val privacyTitle = context.getString(R.string.privacy_title)
        val thirdShare   = context.getString(R.string.third_personal_share)
        var tips         = context.getString(R.string.tips_register)

        var userTermsPosition    = tips.uppercase().indexOf(userTerms.uppercase())
        var privacyTitlePosition = tips.uppercase().indexOf(privacyTitle.uppercase())
        var thirdSharePosition   = tips.uppercase().indexOf(thirdShare.uppercase())

        // replace changes every ": " in the tip, and each insertion lands right after the colon,
        // ahead of earlier ones. With all three phrases missing from "Agree: ", the result is
        // "Agree: " + third + privacy + terms, with no separators. If the tip has no ": ", nothing
        // is inserted and that phrase's position stays -1.
        if (userTermsPosition == -1) {
            tips = tips.replace(": ", ": $userTerms")
        }
        if (privacyTitlePosition == -1) {
            tips = tips.replace(": ", ": $privacyTitle")
        }
        if (thirdSharePosition == -1) {
            tips = tips.replace(": ", ": $thirdShare")
            // The third phrase is inserted last, so no later insertion shifts it and its position
            // can be read here.
            thirdSharePosition = tips.uppercase(Locale.getDefault()).indexOf(thirdShare.uppercase(Locale.getDefault()))
        }
        // Each insertion shifts what stands after it, so the first two are found in the final text.
        userTermsPosition    = tips.uppercase().indexOf(userTerms.uppercase())
        privacyTitlePosition = tips.uppercase().indexOf(privacyTitle.uppercase())

        val userTermsLen    = userTerms.length
        val privacyTitleLen = privacyTitle.length
        val thirdShareLen   = thirdShare.length

        val spannableUserTerm = object : TouchableSpan(context) {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("url", "https://www.esimstore.example/terms-of-use")
                context.startActivity(intent)
            }
        }
        val spannablePrivacy = object : TouchableSpan(context) {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("url", "https://www.esimstore.example/privacy-policy")
                context.startActivity(intent)
            }
        }
        val spannableThird = object : TouchableSpan(context) {
            override fun onClick(widget: View) {
                DeepLinkRouter.openThirdInfoShare(context)
            }
        }

        // SPAN_EXCLUSIVE_INCLUSIVE keeps text inserted at a span's start outside the span and text
        // inserted at its end inside it.
        return SpannableStringBuilder(tips).apply {
            try {
                // setSpan throws on a -1 or out-of-range position. The catch then stops at that
                // span, so it and every later span stay unset, while earlier spans remain.
                setSpan(spannableUserTerm, userTermsPosition,
                    userTermsPosition + userTermsLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(spannablePrivacy, privacyTitlePosition,
                    privacyTitlePosition + privacyTitleLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(spannableThird, thirdSharePosition,
                    thirdSharePosition + thirdShareLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
