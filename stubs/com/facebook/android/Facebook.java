// Stand-in for the Facebook sign-in and Graph service, kept in memory in this process: login always
// signs in one stand-in user, posts are kept in wall instead of being sent anywhere, and the login
// and publish dialogs answer their listeners on the main thread once the caller's step has ended.
// A request is a network call, so on the main thread it throws, as Android makes it.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.format.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Facebook {

    public static final int FORCE_DIALOG_AUTH = -1;
    private static final long SESSION_LENGTH = 60 * DateUtils.DAY_IN_MILLIS;
    private static final String USER_ID = "1000";

    /** The posts made in this process, oldest first. */
    public static final List<Bundle> wall = new ArrayList<Bundle>();

    private String accessToken;
    private long accessExpires;

    /**
     * The app ID is ignored, so a null ID is accepted here; the SDK's constructor rejects it.
     */
    public Facebook(String appId) {
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        authorize(activity, permissions, 0, listener);
    }

    /**
     * No login screen is shown. A random token valid for 60 days is issued at once, and onComplete
     * is queued on the main looper, whereas the SDK lets the user sign in first.
     */
    public void authorize(Activity activity, String[] permissions, int activityCode, final DialogListener listener) {
        accessToken = UUID.randomUUID().toString();
        accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
        final Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", String.valueOf(SESSION_LENGTH / DateUtils.SECOND_IN_MILLIS));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /**
     * Nothing is sent: any path gives the same guest profile, and posting only adds to wall.
     */
    public String request(String graphPath) throws JSONException {
        offMainThread();
        if (!isSessionValid()) {
            return error();
        }
        return new JSONObject().put("id", USER_ID).put("first_name", "Guest").put("last_name", "User").toString();
    }

    public String request(String graphPath, Bundle parameters, String httpMethod) throws JSONException {
        offMainThread();
        if (!isSessionValid()) {
            return error();
        }
        String postId = post(parameters);
        return postId == null ? "false" : new JSONObject().put("id", postId).toString();
    }

    public void dialog(Context context, String action, final Bundle parameters, final DialogListener listener) {
        final boolean published = action.equals("stream.publish") && isSessionValid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!published) {
                    listener.onFacebookError(new FacebookError("No valid session"));
                    return;
                }
                Bundle values = new Bundle();
                values.putString("post_id", post(parameters));
                listener.onComplete(values);
            }
        });
    }

    private String post(Bundle parameters) {
        String message = parameters.getString("message");
        if (message == null || message.length() == 0) {
            return null;
        }
        wall.add(new Bundle(parameters));
        return USER_ID + "_" + wall.size();
    }

    private static void offMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new NetworkOnMainThreadException();
        }
    }

    private String error() throws JSONException {
        JSONObject error = new JSONObject().put("type", "OAuthException").put("message", "An active access token must be used");
        return new JSONObject().put("error", error).toString();
    }

    public static interface DialogListener {
        public void onComplete(Bundle values);

        public void onFacebookError(FacebookError e);

        public void onError(DialogError e);

        public void onCancel();
    }
}
