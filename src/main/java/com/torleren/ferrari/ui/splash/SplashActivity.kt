/*
 * Splash screen that runs a three-second countdown, or after repeated skips goes straight to the
 * consent dialog. The dialog appears only until the user agrees. Agreeing stores the agreement,
 * and navigateNext then routes to WelcomeActivity, DeepLinkRouter for pay links, or MainActivity.
 * If the countdown ends while ActivityStack.isForeground is false, showDialogOnStart defers the
 * dialog to the next onStart. Back presses are ignored, so the dialog's buttons are the only way
 * on.
 */
package com.torleren.ferrari.ui.splash

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.torleren.ferrari.App
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.profile.WebViewActivity
import com.torleren.ferrari.ui.view.AlertDialog
import com.torleren.ferrari.ui.view.LinkTouchMovementMethod
import com.torleren.ferrari.ui.view.TouchableSpan
import com.torleren.ferrari.ui.view.intf.OnClickListener
import com.torleren.redteago.R
import app.binding.SplashActivityBinding
import app.esim.helper.AppPreferences
import app.esim.helper.DeepLinkRouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import app.helper.ActivityStack
import java.util.concurrent.TimeUnit

/**
 * 闪屏页
 */
class SplashActivity : BaseActivity<SplashActivityBinding>(SplashActivityBinding::inflate) {
    /**
     * Countdown subscription; disposed by the skip button and in onDestroy so its completion
     * cannot show the dialog afterwards.
     */
    private var disposable: Disposable? = null
    /**
     * Times the user has tapped skip, read from AppPreferences; each tap stores this value plus
     * one.
     */
    private var skipCount = 0
    private var showDialogOnStart = false

    override fun shouldPadBottomInset() = false
    override fun shouldPadTopInset() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        skipCount = AppPreferences.getSkipSplashKey(this)
        // Stored 0 or 1 gives the countdown; 2 or more shows the consent step at once.
        if (skipCount > 1) {
            viewBind.countDownLayout.visibility = View.GONE
            showConsentDialog()
        } else {
            startCountdown(skipCount)
        }
    }

    override fun onBackPressed() {
    }

    override fun onStart() {
        super.onStart()
        if (showDialogOnStart) {
            // Cleared first so later onStart calls do not show the dialog again.
            showDialogOnStart = false
            showConsentDialog()
        }
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    private fun startCountdown(skipCount: Int) {
        viewBind.countDownLayout.visibility = View.VISIBLE
        // Emits 0..3 at 0, 1, 2 and 3 seconds, which map turns into "3", "2", "1", "0". Completion
        // after the last item calls onCountdownFinished.
        disposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map { v ->
                (3L - v).toString()
            }
            .doOnNext { second ->
                viewBind.splashContentText.setText(second)
            }
            .doOnComplete { onCountdownFinished() }
            .subscribe()

        viewBind.jumpOverText.setOnClickListener(object : OnClickListener() {
            override fun onSingleClick(v: View) {
                // Disposing stops doOnComplete, so the dialog is not shown a second time when the
                // countdown would have ended.
                disposable?.dispose()
                // A first skip stores 1 and a second stores 2, so from then on onCreate skips the
                // countdown.
                AppPreferences.setKeySkipSplash(this@SplashActivity, skipCount + 1)
                showConsentDialog()
            }
        })
    }

    private fun onCountdownFinished() {
        if (!ActivityStack.isForeground) {
            showDialogOnStart = true
        } else {
            showConsentDialog()
        }
    }

    private fun showConsentDialog() {
        // Once agreed, every later path through here navigates without a dialog.
        if (AppPreferences.getAgreeStatement(this)) {
            navigateNext()
            return
        }
        viewBind.countDownLayout.visibility = View.GONE
        val dialogLayout = LayoutInflater.from(this)
            .inflate(R.layout.view_not_support_content, null)

        val contentText: TextView = dialogLayout.findViewById(R.id.tvContent)
        contentText.text = buildTermsText()
        // LinkTouchMovementMethod lets the TouchableSpans receive taps; the transparent highlight
        // hides the selection tint.
        contentText.movementMethod = LinkTouchMovementMethod()
        contentText.setHighlightColor(resources.getColor(android.R.color.transparent))
        AlertDialog.Builder(this)
            .setTitle(R.string.cta_title)
            .setView(dialogLayout)
            .setCancelable(false)
            .setNegativeButton(R.string.quit) { _, _ ->
                (application as App).finishAllActivities()
            }
            .setPositiveButton(R.string.agree) { _, _ ->
                AppPreferences.setAgreeStatement(this)
                navigateNext()
            }
            .show()
    }

    private fun navigateNext() {
        // When getFirstOpen is false, WelcomeActivity opens and receives the launch data string
        // under "uri_date".
        if (!AppPreferences.getFirstOpen(this)) {
            val intent = Intent(this, WelcomeActivity::class.java)
            intent.putExtra("uri_date", getIntent().dataString)
            startActivity(intent)
            finish()
        } else {
            val dataString = intent.dataString
            // Pay success and cancel deep links go to DeepLinkRouter instead of MainActivity.
            // Splash finishes in both cases.
            if (dataString != null && dataString.startsWith("redteago://pay/success?type=")
                || dataString != null && dataString.startsWith("redteago://pay/cancel?type=")) {
                DeepLinkRouter.handleUri(this, dataString)
            } else {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("uri_date", dataString)
                // Launch extras are forwarded whole under "push_extra".
                intent.putExtra("push_extra", getIntent().extras)
                startActivity(intent)
            }
            finish()
        }
    }

    /**
     * Finds each of the three link phrases in cta_content, ignoring case. A missing phrase is
     * inserted after ": ", and since replace changes every occurrence, it is added after each one.
     * Linking uses the first match. For example, "Read: " missing the terms phrase becomes "Read:
     * " followed by the terms text. Each found range then gets a clickable span.
     */
    private fun buildTermsText(): CharSequence {
        val termsText = getString(R.string.user_terms)
        val privacyText = getString(R.string.privacy_title)
        val sharingText = getString(R.string.third_personal_share_2)
        val fullText = getString(R.string.cta_content)
        var termsIndex = fullText.uppercase().indexOf(termsText.uppercase())
        var privacyIndex = fullText.uppercase().indexOf(privacyText.uppercase())
        var sharingIndex = fullText.uppercase().indexOf(sharingText.uppercase())
        val textWithTerms = if (termsIndex == -1) {
            fullText.replace(": ", ": $termsText")
        } else fullText
        val textWithPrivacy = if (privacyIndex == -1) {
            textWithTerms.replace(": ", ": $privacyText")
        } else textWithTerms
        val consentText = if (sharingIndex == -1) {
            val withPhrase = textWithPrivacy.replace(": ", ": $sharingText")
            sharingIndex = withPhrase.uppercase().indexOf(sharingText.uppercase())
            withPhrase
        } else textWithPrivacy
        // Each insertion shifts what stands after it, so the first two are found in the final text.
        termsIndex = consentText.uppercase().indexOf(termsText.uppercase())
        privacyIndex = consentText.uppercase().indexOf(privacyText.uppercase())
        val termsTextLength = termsText.length
        val privacyTextLength = privacyText.length
        val sharingTextLength = sharingText.length
        // Opens WebViewActivity with the terms page address in the "url" extra.
        val termsSpan = object : TouchableSpan(this) {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebViewActivity::class.java)
                    .putExtra("url", "https://www.esim-store.example/terms-of-use")
                context.startActivity(intent)
            }
        }
        val privacySpan = object : TouchableSpan(this) {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebViewActivity::class.java)
                    .putExtra("url", "https://www.esim-store.example/privacy-policy")
                context.startActivity(intent)
            }
        }
        val sharingSpan = object : TouchableSpan(this) {
            override fun onClick(widget: View) {
                // The sharing link goes through DeepLinkRouter rather than WebViewActivity.
                DeepLinkRouter.openThirdInfoShare(this@SplashActivity)
            }
        }
        val spannableString = SpannableStringBuilder(consentText)
        // setSpan throws on an index of -1 or out of range. The catch then leaves that span and
        // any later spans unset but still returns the text.
        try {
            spannableString.setSpan(
                termsSpan,
                termsIndex,
                termsIndex + termsTextLength,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                privacySpan,
                privacyIndex,
                privacyIndex + privacyTextLength,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                sharingSpan,
                sharingIndex,
                sharingIndex + sharingTextLength,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannableString
    }

    companion object
}
