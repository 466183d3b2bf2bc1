/*
 * Stand-in for the social network's Android SDK client (com.facebook.android.Facebook); the
 * network's servers can't be had. authorize completes a session at once, with a token it makes;
 * a POST is kept in memory and answered with an id it generates, and a GET answers the posts kept
 * under its path. Only the members FacebookWrapper calls.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

    /** How long a session made by authorize lasts. */
    private static final long SESSION_MS = 60L * 60L * 1000L;

    /** The posts kept, by path. */
    private static final Map<String, List<JSONObject>> POSTS = new HashMap<String, List<JSONObject>>();

    private final String mAppId;
    private String mAccessToken;
    private long mAccessExpires;

    public Facebook(String appId) {
        mAppId = appId;
    }

    public interface DialogListener {

        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    /**
     * Signs in at once: the session gets a new token and the listener's onComplete the token and
     * its lifetime.
     */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        mAccessToken = mAppId + "|" + UUID.randomUUID();
        mAccessExpires = System.currentTimeMillis() + SESSION_MS;
        Bundle values = new Bundle();
        values.putString("access_token", mAccessToken);
        values.putString("expires_in", String.valueOf(SESSION_MS / 1000));
        listener.onComplete(values);
    }

    /** Nothing to finish: authorize has completed already. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public boolean isSessionValid() {
        return mAccessToken != null
                && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
    }

    public String request(String graphPath) throws MalformedURLException, IOException {
        return request(graphPath, new Bundle(), "GET");
    }

    /**
     * A POST keeps the values under graphPath and answers {"id": ...}; a GET answers
     * {"data": [...]} with the posts kept there. Without a session: {"error": ...}.
     */
    public String request(String graphPath, Bundle parameters, String httpMethod)
            throws MalformedURLException, IOException {
        try {
            if (!isSessionValid()) {
                return new JSONObject().put("error",
                        new JSONObject().put("message", "An active access token is required")).toString();
            }
            synchronized (POSTS) {
                List<JSONObject> posts = POSTS.get(graphPath);
                if (posts == null) {
                    posts = new ArrayList<JSONObject>();
                    POSTS.put(graphPath, posts);
                }
                if ("POST".equals(httpMethod)) {
                    JSONObject post = new JSONObject().put("id", UUID.randomUUID().toString());
                    for (String key : parameters.keySet()) {
                        post.put(key, String.valueOf(parameters.get(key)));
                    }
                    posts.add(post);
                    return new JSONObject().put("id", post.getString("id")).toString();
                }
                return new JSONObject().put("data", new JSONArray(posts)).toString();
            }
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    public long getAccessExpires() {
        return mAccessExpires;
    }

    public void setAccessExpires(long time) {
        mAccessExpires = time;
    }
}
