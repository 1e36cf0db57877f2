/*
 * Turns a link string into a screen change. handleUri opens links with a foreign scheme in
 * WebViewActivity. It sends arlWeb links to ArleneWebViewActivity with the text after "?url=", and
 * passes every other app-scheme link to routeHost. routeHost first falls back to the splash screen
 * until AppPreferences records a first open, then dispatches on host and path. Pages that need a
 * user check AppCache for an account and fall back to MainActivity page 1 when there is none.
 * openThirdInfoShare is also called from AgreementSpans.
 */
package app.esim.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.storage.AppCache
import com.torleren.ferrari.ui.arl.ArleneWebViewActivity
import com.torleren.ferrari.ui.data.DataDetailsActivity
import com.torleren.ferrari.ui.data.PaymentActivity
import com.torleren.ferrari.ui.data.RechargeActivity
import com.torleren.ferrari.ui.data.TopUpDataActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.main.UseTutorialActivity
import com.torleren.ferrari.ui.model.PayActivityRestartType
import com.torleren.ferrari.ui.model.PayType
import com.torleren.ferrari.ui.profile.InviteFriendsActivity
import com.torleren.ferrari.ui.profile.WebViewActivity
import com.torleren.ferrari.ui.splash.SplashActivity
import com.torleren.redteago.R
import logging.Logger
import security.NetworkUtil

/**
 * Routes redteago:// deep links to the appropriate activity; links with any
 * other scheme are opened in a web view.
 * Also provides openThirdInfoShare.
 */
object DeepLinkRouter {

    fun handleUri(context: Context?, originUri: String?) {
        // A null context or link string does nothing.
        if (context == null || originUri == null) return
        val uri = Uri.parse(originUri)
        val scheme = uri.scheme
        val host = uri.host
        // The context must be an Activity; any other context makes this cast throw.
        val activity = context as Activity
        Logger.e("RedteaSchemeUtil", String.format("first jump in %s and origin uri is %s", activity.componentName.shortClassName, originUri))

        // The comparison is exact and case-sensitive, and a link with no scheme also goes to the
        // web view.
        if ("redteago" != scheme) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", originUri)
            activity.startActivity(intent)
            return
        }

        // Matched on the raw string before any host routing. Everything after the first "?url=" is
        // passed on undecoded, so "…arlWeb?url=A?b=1" yields the extra "A?b=1".
        if (originUri.startsWith("redteago://arlWeb")) {
            val intent = Intent(context, ArleneWebViewActivity::class.java)
            val startArgs = originUri.indexOf("?url=")
            // Without "?url=", nothing opens.
            if (startArgs < 0) return
            val url = originUri.substring(startArgs + "?url=".length)
            intent.putExtra("url", url)
            activity.startActivity(intent)
            return
        }

        routeHost(context, originUri)
    }

    private fun routeHost(context: Context, originUri: String) {
        // Until the first-open flag is set, the link is dropped and only the splash screen opens.
        if (!AppPreferences.getFirstOpen(context)) {
            context.startActivity(Intent(context, SplashActivity::class.java))
            return
        }
        val uri = Uri.parse(originUri)
        val host = uri.host
        val path = uri.path
        // Host and path must match exactly, case included. Unlisted hosts or paths open nothing.
        when (host) {
            "MySettings" -> {
                if (path == "/Invite") openInviteOrMain(context)
            }
            "thirdInfoShare" -> openThirdInfoShare(context)
            "pay" -> {
                // The value passed on is null when "type" is missing or not a number.
                val type = PayType.get(uri.getQueryParameter("type")?.toIntOrNull())
                // Any path other than "/success", including none, restarts as a cancel.
                val restartType = if (path == "/success") PayActivityRestartType.PAY_SUCCESS.value
                                  else PayActivityRestartType.PAY_CANCEL.value
                when (type) {
                    PayType.RECHARGE_CREDIT    -> RechargeActivity.start(context, restartType)
                    PayType.PURCHASE_ORDER     -> PaymentActivity.start(context, restartType)
                    PayType.TOP_UP_DATA        -> TopUpDataActivity.start(context, restartType)
                    // UNKNOWN shows the main page at index 1; other types open nothing.
                    PayType.UNKNOWN            -> openMainPage(context, 1)
                    else -> {}
                }
            }
            "home" -> {
                when (path) {
                    "/area" -> openMainPage(context, 0)
                    "/esim" -> openMainPage(context, 1)
                    "/me"   -> openMainPage(context, 2)
                }
            }
            "dataplan" -> {
                if (path == "/list") {
                    try {
                        // A link without areaId returns with nothing opened.
                        val areaId = uri.getQueryParameter("areaId") ?: return
                        val areaName = uri.getQueryParameter("areaName")
                        val packageVolume = uri.getQueryParameter("packageVolume")
                        val day = uri.getQueryParameter("day")
                        val intent = Intent(context, DataDetailsActivity::class.java)
                        // A non-numeric areaId, packageVolume or day throws NumberFormatException.
                        // The catch logs it, and no activity starts.
                        intent.putExtra("areaId", areaId.toInt())
                        intent.putExtra("areaName", areaName)
                        intent.putExtra("packageVolume", packageVolume?.toInt())
                        intent.putExtra("day", day?.toInt())
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        Logger.e("RedteaSchemeUtil", String.format("invalid dataplan link %s: %s", originUri, e.message))
                    }
                }
            }
            "userGuide" -> {
                context.startActivity(Intent(context, UseTutorialActivity::class.java))
            }
        }
    }

    fun openThirdInfoShare(context: Context) {
        // When offline, only a toast is shown and no page opens.
        if (!NetworkUtil.isActiveNetworkConnected(context)) {
            Toast.makeText(context, R.string.net_connect_exception, Toast.LENGTH_SHORT).show()
        } else {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", "https://esimstore.example/thirdinfoshare")
            context.startActivity(intent)
        }
    }

    private fun openInviteOrMain(context: Context) {
        val account = AppCache.getAccount(context)
        // Without an account, the main page at index 1 opens instead of the invite screen.
        if (account == null || account.isEmpty()) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("page", 1)
            context.startActivity(intent)
        } else {
            InviteFriendsActivity.start(context)
        }
    }

    /**
     * Without an account, this always opens page 1, whatever page was asked for, and without the
     * flags below. With an account, CLEAR_TOP together with SINGLE_TOP reuses a MainActivity
     * already in the task: it finishes the screens above it and hands it the new intent.
     */
    private fun openMainPage(context: Context, page: Int) {
        val account = AppCache.getAccount(context)
        if (account == null || account.isEmpty()) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("page", 1)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("page", page)
            context.startActivity(intent)
        }
    }
}
