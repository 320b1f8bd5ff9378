// Stand-in for the Facebook SDK (its AARs need support libraries no registry here serves), a
// sign-in and sharing service that is not rebuilt: a Graph API call. Without the Graph API server, the call
// is written to the log (tag "GraphRequest") and its callback answered on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        Log.i("GraphRequest", httpMethod + " /" + graphPath + " " + parameters + " token="
                + (accessToken == null ? null : accessToken.getToken()));
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse()));
    }
}
