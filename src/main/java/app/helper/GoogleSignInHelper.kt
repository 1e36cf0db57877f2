/*
 * Runs Google Sign-In and passes the signed-in account to LoginUtil.login. init builds the client
 * with an ID token and email request, and it must run before signIn or signOut. signIn opens the
 * sign-in screen; the host activity must forward its result to onActivityResult, which reads the
 * account and logs in only when an email is present. The caller's requestCode is kept in shared
 * object state and passed on to LoginUtil.login.
 */
package app.helper

import android.content.Intent
import app.esim.helper.LoginUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.redteago.R

object GoogleSignInHelper {
    private var signInClient: GoogleSignInClient? = null
    private var requestCode = -1


    fun init(activity: BaseActivity<*>) {
        // Sign-in options built with the server client id
        val gso: GoogleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.server_client_id))
                .requestEmail()
                .build()

        signInClient = GoogleSignIn.getClient(activity, gso)
    }

    fun signIn(activity: BaseActivity<*>, requestCode: Int) {
        this.requestCode = requestCode
        val signInIntent = signInClient?.signInIntent
        // The screen is started with the fixed code 10000, the same value onActivityResult checks;
        // the caller's code is not used for this launch.
        activity.startActivityForResult(signInIntent, 10000)
    }

    fun signOut() {
        signInClient?.signOut()
    }

    fun onActivityResult(data: Intent?, requestCode: Int, activity: BaseActivity<*>) {
        when (requestCode) {
            // Results with any other request code are ignored.
            10000 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleSignInResult(task, activity)
            }
        }
    }

    private fun handleSignInResult(
            completedTask: Task<GoogleSignInAccount>,
            activity: BaseActivity<*>
    ) {
        try {
            // getResult throws ApiException when sign-in failed; the catch below swallows it, so
            // no login happens.
            val account = completedTask.getResult(ApiException::class.java)
            val googleUserEmail = if (account != null) account.email else null
            val googleUserId = if (account != null) account.id else null
            val accessToken = if (account != null) account.idToken else null

            // Without an email, LoginUtil.login is not called.
            googleUserEmail ?: return

            LoginUtil.login(
                googleUserEmail,
                null,
                googleUserId,
                accessToken,
                "GOOGLE_LOGIN",
                activity,
                0,
                requestCode,
                { }
            )
        } catch (e: ApiException) {
            // Failed sign-in is ignored
        }
    }

}
