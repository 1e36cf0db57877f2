/*
 * Shows the about screen: a version label, links that open the terms and privacy pages in
 * WebViewActivity, and a third-party sharing entry routed through DeepLinkRouter. onCreate wires
 * the click handlers and two tap counters. Repeated taps on the detail text sign out of Facebook
 * and Google, null the cached account, orders, cards, token and password, broadcast LOGOUT and
 * reopen MainActivity on page 0. Repeated taps on the version text turn on network logging through
 * AppPreferences.
 */
package com.torleren.ferrari.ui.profile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.esim.helper.AppPreferences
import app.esim.helper.DeepLinkRouter
import app.esim.helper.UiUtil
import app.helper.AppInfo
import app.helper.GoogleSignInHelper
import app.storage.AppCache
import com.facebook.login.LoginManager
import rxview.clicks
import app.binding.AboutUsBinding
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.redteago.R
import security.NetworkUtil

class AboutUsActivity : BaseActivity<AboutUsBinding>(AboutUsActivityInflater) {
    /**
     * Counts taps on the version text and is never reset, so the toast fires on taps 5, 10, 15 and
     * so on.
     */
    private var versionCount = 0
    /**
     * Counts taps on the detail text in the same way, firing on every multiple of 20.
     */
    private var count = 0

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, AboutUsActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Both link handlers check connectivity first; when offline they show a toast and open no
     * page. The address is passed to WebViewActivity under the extra key url.
     */
    private fun onTermsClick(activity: AboutUsActivity, view: View) {
        if (!NetworkUtil.isActiveNetworkConnected(activity)) {
            activity.showToast(R.string.net_connect_exception)
            return
        }

        val activityIntent = Intent(activity, WebViewActivity::class.java)
        activityIntent.putExtra("url", "https://www.travelsim.example/terms-of-use")
        activity.startActivity(activityIntent)
    }

    private fun onPrivacyClick(activity: AboutUsActivity, view: View) {
        if (!NetworkUtil.isActiveNetworkConnected(activity)) {
            activity.showToast(R.string.net_connect_exception)
            return
        }

        val activityIntent = Intent(activity, WebViewActivity::class.java)
        activityIntent.putExtra("url", "https://www.travelsim.example/privacy-policy")
        activity.startActivity(activityIntent)
    }

    private fun onThirdPartyShareClick(activity: AboutUsActivity, view: View) {
        DeepLinkRouter.openThirdInfoShare(activity)
    }

    /**
     * Suppresses the lint check on the unused Disposable returned by the two clicks().subscribe
     * calls.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(getString(R.string.about_app))
        UiUtil.applyWindowInsets(binding.bottomActionLayout, 1)

        binding.useLayout.setOnClickListener { view -> onTermsClick(this, view) }
        binding.policyLayout.setOnClickListener { view -> onPrivacyClick(this, view) }
        binding.thirdPersonalShareLayout.setOnClickListener { view -> onThirdPartyShareClick(this, view) }

        // Every 20th tap on the detail text clears all stored session data and restarts the main screen
        binding.detailText.clicks().subscribe { v ->
            count += 1
            if (count % 20 == 0) {
                AppPreferences.setEnvironment(this)
                LoginManager.getInstance().logOut()
                GoogleSignInHelper.signOut()
                AppPreferences.setUserPassword(this, null)
                AppCache.setAccount(this, null)
                AppCache.setValidOrders(this, null)
                AppCache.setInvalidOrders(this, null)
                AppCache.setCards(this, null)
                AppCache.setToken(this, null)
                sendLogoutBroadcast()
                // Calling finish after startActivity removes this screen, so pressing back after
                // the session is cleared does not return to it.
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("page", 0)
                startActivity(intent)
                finish()
            }
        }
        // Every 5th tap on the version text enables developer mode
        binding.versionText.clicks().subscribe { v ->
            versionCount += 1
            if (versionCount % 5 == 0) {
                showToast("You are now a developer!")
                AppPreferences.setNetLog(this, true)
            }
        }

        binding.versionText.text = getString(R.string.version, AppInfo.getVersionName(this))
    }

    /**
     * Delivered only to receivers registered with LocalBroadcastManager in this process, carrying
     * the same page 0 extra as the MainActivity intent.
     */
    private fun sendLogoutBroadcast() {
        val intent = Intent("LOGOUT")
        intent.putExtra("page", 0)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
