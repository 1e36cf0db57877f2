// Stand-in for Google Play services' GoogleSignIn (not served here). A sign-in result that carries
// the account's e-mail gives that account with the ID token "stub-signin:<email>", which the stub
// backend accepts for GOOGLE_LOGIN; no data (a cancelled picker) fails with status 12501.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_EMAIL);
        if (email == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        String id = "stub-" + Integer.toHexString(email.hashCode());
        return new Task<>(new GoogleSignInAccount(email, id, "stub-signin:" + email), null);
    }
}
