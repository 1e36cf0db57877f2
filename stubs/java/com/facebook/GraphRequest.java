// Stand-in for the Facebook SDK's GraphRequest (not served here): only the /me request, answered
// on the main thread from the signed-in stand-in account (id and e-mail come from its token).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.facebook.login.LoginManager;
import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject obj, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers later on the main thread, as the SDK does; without a valid token, obj is null. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject obj = null;
            GraphResponse response;
            try {
                String email = LoginManager.emailOf(accessToken);
                if (email != null) {
                    obj = new JSONObject().put("id", accessToken.getUserId()).put("email", email);
                }
                response = new GraphResponse(obj);
            } catch (IOException | JSONException e) {
                throw new FacebookException(e.getMessage());
            }
            callback.onCompleted(obj, response);
        });
    }
}
