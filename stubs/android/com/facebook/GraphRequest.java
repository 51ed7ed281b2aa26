// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers the fields asked (id, name, email,
// picture.data.url) for the signed-in stand-in identity, on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                String name = field.trim().split("[.{]")[0];
                if (name.equals("id")) {
                    me.put(name, accessToken.userId);
                } else if (name.equals("name") || name.equals("email")) {
                    me.put(name, FacebookActivity.setting(name));
                } else if (name.equals("picture")) {
                    me.put(name, new JSONObject().put("data",
                            new JSONObject().put("url", FacebookActivity.setting(name))));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        // Unlike the SDK, no network request is made and the GraphResponse passed is empty, with
        // no JSON or error in it, so the answer reaches the caller only through the JSONObject
        // argument.
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse()));
    }
}
