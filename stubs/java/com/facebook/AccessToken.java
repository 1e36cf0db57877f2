// Stand-in for the Facebook SDK's AccessToken (not served here): the token of the one local
// account that the sign-in stand-in signs in ("stub-signin:<email>", accepted by the stub backend).
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
