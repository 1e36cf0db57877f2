// Stand-in for Google Play services' GoogleSignInAccount (not served here).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String email;
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String email, String id, String idToken) {
        this.email = email;
        this.id = id;
        this.idToken = idToken;
    }

    /**
     * Set even without requestEmail; Play services then gives null.
     */
    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
