// Stand-in for Google Play services' GoogleSignInClient (not served here). Its sign-in intent
// stands for the account picker with one local account: the e-mail from the system property
// esim.signin.email (default traveller@esim.example). The picker hands that intent back as its
// result (RESULT_OK), which GoogleSignIn.getSignedInAccountFromIntent reads.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.stub.SIGN_IN";
    static final String EXTRA_EMAIL = "email";

    GoogleSignInClient() {}

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_EMAIL, System.getProperty("esim.signin.email", "traveller@esim.example"));
    }

    /** Nothing is kept signed in on the stand-in's side. */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
