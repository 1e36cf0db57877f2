// Stand-in for the Facebook SDK's LoginManager (not served here). It signs in one local account:
// its e-mail comes from the system property esim.signin.email (default traveller@esim.example), its
// token is "stub-signin:<email>", which the stub backend accepts for FACEBOOK_LOGIN.
// As with the SDK, the login screen is started for result (request code 64206) and the result,
// passed back through CallbackManager.onActivityResult, reaches the registered callback: RESULT_OK
// with the login intent as data signs in, anything else is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import java.util.Collection;

public final class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final String EXTRA_EMAIL = "email";
    private static final String TOKEN_PREFIX = "stub-signin:";
    private static final LoginManager INSTANCE = new LoginManager();

    private AccessToken currentAccessToken;

    private LoginManager() {}

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** E-mail of the one local account the stand-in signs in. */
    public static String signInEmail() {
        return System.getProperty("esim.signin.email", "traveller@esim.example");
    }

    /** E-mail that a stand-in token proves, or null for any other token. */
    public static String emailOf(AccessToken token) {
        if (token == null || token.getToken() == null || !token.getToken().startsWith(TOKEN_PREFIX)) {
            return null;
        }
        return token.getToken().substring(TOKEN_PREFIX.length());
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putExtra(EXTRA_EMAIL, signInEmail());
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
            if (resultCode != Activity.RESULT_OK || email == null) {
                callback.onCancel();
                return true;
            }
            currentAccessToken = new AccessToken(TOKEN_PREFIX + email, "stub-" + Integer.toHexString(email.hashCode()));
            callback.onSuccess(new LoginResult(currentAccessToken));
            return true;
        });
    }

    public void logOut() {
        currentAccessToken = null;
    }
}
