// Stand-in for the Facebook SDK's GraphResponse (not served here): the answer of the stand-in's
// /me request, over a connection that reports HTTP 200 and never goes on the network.
package com.facebook;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;

public final class GraphResponse {
    private final HttpURLConnection connection;
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) throws IOException {
        this.jsonObject = jsonObject;
        this.connection = new HttpURLConnection(new URL("http", "127.0.0.1", "/me")) {
            {
                responseCode = HTTP_OK;
            }

            @Override
            public void connect() {}

            @Override
            public void disconnect() {}

            @Override
            public boolean usingProxy() {
                return false;
            }
        };
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
