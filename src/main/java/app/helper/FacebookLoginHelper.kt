/*
 * Drives Facebook login and hands the outcome to LoginUtil.login. The expected order is init, then
 * registerCallback, then login, and the host activity's onActivityResult must forward here so the
 * callback manager can dispatch the result to LoginCallback. On success, a Graph "me" request
 * fetches the id and email asynchronously, and only an HTTP 200 response leads to the app login.
 * The requestCode saved by login is shared object state, read back when that login call is made.
 */
package app.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.esim.helper.LoginUtil
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.torleren.ferrari.ui.basic.BaseActivity
import org.json.JSONObject
import java.net.HttpURLConnection

object FacebookLoginHelper {
    private var callbackManager: CallbackManager? = null
    /**
     * Stays -1 until login runs; each login overwrites it, and the latest value is what reaches
     * LoginUtil.login.
     */
    private var requestCode = -1

    fun init(context: Context) {
        FacebookSdk.sdkInitialize(context.applicationContext)
        callbackManager = CallbackManager.Factory.create()
    }

    fun login(activity: Activity, requestCode: Int) {
        this.requestCode = requestCode
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("email", "public_profile"))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    fun registerCallback(activity: Activity) {
        // callbackManager is null until init runs, so init must come first.
        LoginManager.getInstance().registerCallback(callbackManager, LoginCallback(activity))
    }

    class LoginCallback(private val activity: Activity) : FacebookCallback<LoginResult> {
        /**
         * Cancel and error do nothing, so no app login is attempted.
         */
        override fun onCancel() {}
        override fun onError(error: FacebookException) {}

        override fun onSuccess(result: LoginResult) {
            val accessToken = result.accessToken
            requestUserInfo(accessToken, activity)
        }
    }

    private fun handleGraphResponse(token: AccessToken?, activity: Activity, obj: JSONObject?, response: GraphResponse?) {
        val connection = response?.connection ?: return
        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
            // A response without an email key makes get throw, and the email then falls back to an
            // empty string.
            val userEmail = try {
                obj?.get("email").toString()
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            val facebookUserId = obj?.get("id").toString()
            val accessTokenString = token?.token

            // The activity must be a BaseActivity, or the cast throws ClassCastException.
            LoginUtil.login(
                userEmail,
                null,
                facebookUserId,
                accessTokenString,
                "FACEBOOK_LOGIN",
                activity as BaseActivity<*>,
                0,
                requestCode,
                { }
            )
        }
    }

    fun requestUserInfo(token: AccessToken?, activity: Activity) {
        val request = GraphRequest.newMeRequest(token) { obj, response ->
            handleGraphResponse(token, activity, obj, response)
        }
        val parameters = Bundle()
        // Limits the Graph response to these fields; handleGraphResponse reads only id and email.
        parameters.putString("fields", "id, name, email")
        request.parameters = parameters
        request.executeAsync()
    }

}
