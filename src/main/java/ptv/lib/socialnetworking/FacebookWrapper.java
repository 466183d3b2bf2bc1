/*
 * Posts links to the signed-in user's Facebook feed through the Facebook Android SDK. One static
 * Facebook client is shared by the singleton wrapper. postLink first restores a saved access token
 * from SharedPreferences; if the session is still not valid, it starts authorization, whose
 * default listener saves the new token and calls postLink again. With a valid session, a
 * SendLinkTask sends the Graph API request off the UI thread and shows a toast with the outcome.
 */
package ptv.lib.socialnetworking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class FacebookWrapper {

    public static String TAG = "FacebookWrapper";
    public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String[] PERMISSIONS =
            new String[]{"publish_stream", "read_stream", "user_events"};
    /**
     * Lazy singleton with no synchronization; the instance only carries mContext and isAuthorized,
     * while the client itself is static.
     */
    private static FacebookWrapper INSTANCE = null;
    private Context mContext;
    /**
     * Created from APP_ID when the class loads; getInstance(String) replaces it with a client for
     * the given id, dropping any session the earlier client held.
     */
    private static Facebook facebook = new Facebook(APP_ID);
    protected boolean isAuthorized;
    public static final String PREFS_NAME = "FacebookPrefs";
    public static final int POST_LINK = 0;
    public static final String GRAPH_API_URL = "https://graph.facebook.com";
    private static Activity mActivity;

    public static FacebookWrapper getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new FacebookWrapper();
        }
        return INSTANCE;
    }

    private FacebookWrapper() {
    }

    public static FacebookWrapper getInstance(String facebookid) {
        facebook = new Facebook(facebookid);
        if (INSTANCE == null) {
            INSTANCE = new FacebookWrapper();
        }
        return INSTANCE;
    }

    /**
     * @param activity starting point of facebook authentication
     * @param params   values required to show on facebook
     * @param dlgL     listener for Facebook class
     */
    public void startAuth(Activity activity, Bundle params, Facebook.DialogListener dlgL) {

        // This default listener is used when the caller passes none; postLink relies on it to
        // resume the post after sign-in.
        if (dlgL == null) {
            dlgL = new Facebook.DialogListener() {

                @Override
                public void onComplete(Bundle values) {
                    isAuthorized = true;
                    mActivity = activity;
                    // mContext is assigned only in postLink, so this write uses the application
                    // context captured there.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, 0).edit();
                    editor.putString("access_token", facebook.getAccessToken());
                    editor.putLong("expires_in",
                            facebook.getAccessExpires());
                    editor.commit();
                    try {
                        Log.v(TAG, "*** Authorization completed ***");
                        // Bundle.getInt returns 0 for a missing key, which equals POST_LINK, so
                        // params without a type also post. The key is removed before posting so it
                        // is not sent as a post field.
                        int type = params.getInt("type");
                        params.remove("type");
                        switch (type) {
                            case POST_LINK:
                                // postLink now finds a valid session and sends the link instead of
                                // authorizing again.
                                postLink(params, activity);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFacebookError(FacebookError e) {
                    isAuthorized = false;
                }

                @Override
                public void onError(DialogError e) {
                    isAuthorized = false;
                }

                @Override
                public void onCancel() {
                    isAuthorized = false;
                }
            };
        }

        facebook.authorize(activity, PERMISSIONS, dlgL);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        facebook.authorizeCallback(requestCode, resultCode, data);
    }

    /**
     *
     * @return session status
     */
    public boolean isSessionValid() {
        return facebook.isSessionValid();
    }

    public String request(String path) throws MalformedURLException, IOException {
        return facebook.request(path);
    }

    public String getAccessToken() {
        return facebook.getAccessToken();
    }

    public void setAccessToken(String accessToken) {
        facebook.setAccessToken(accessToken);
    }

    public Facebook getFacebookObject() {
        return facebook;
    }

    /**
     * post link on fb wall
     * @param values link data to post
     */
    public void postLink(final Bundle values,
            final Activity activity) {
        mContext = activity.getApplicationContext();
        // A client without a valid session, such as a fresh one after a restart, takes the saved
        // token and expiry; the user is authorized again only when there is none or it has
        // expired.
        if (!facebook.isSessionValid()) {
            SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
            String access_token = settings.getString("access_token", null);
            long expires_in = settings.getLong("expires_in", 0);
            if (access_token != null) {
                facebook.setAccessToken(access_token);
                facebook.setAccessExpires(expires_in);
                isAuthorized = facebook.isSessionValid();
            } else {
                isAuthorized = false;
            }

        } else {
            isAuthorized = true;
        }

        if (!isAuthorized) {
            // params refers to the same Bundle as values, so the caller's Bundle gains the type
            // key.
            Bundle params = values;
            params.putInt("type", POST_LINK);
            startAuth(activity, params, null);
        } else {
            // SendLinkTask is an inner class, and it reads the static client when it runs, not
            // when it is created.
            new SendLinkTask(activity, values).execute();
        }
    }

    /**
     * After this, only getInstance(String) creates a new client; getInstance() returns the wrapper
     * without one.
     */
    public static void unInitializeFacebook() {
        facebook = null;
    }

    public class SendLinkTask extends AsyncTask<Void, Void, Void> {

        String mResponse;
        Bundle mValues;
        /**
         * Shadows the static mActivity of the outer class; the toasts use the activity passed to
         * this task.
         */
        Activity mActivity;

        public SendLinkTask(Activity activity, final Bundle values) {
            mValues = values;
            mActivity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Runs on a worker thread; on any exception the error is logged and mResponse
                // stays null.
                mResponse =
                        facebook.request("/me/links", mValues, "POST");
                Log.v("NEWS", "Response " + mResponse);
                Log.v(TAG, "link posted to facebook " + mResponse);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("NEWS", "some exception " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Runs on the UI thread. A reply with an id counts as success. A reply with an
                // error, any other object, or a null or unparseable response that throws here all
                // show the same failure toast.
                JSONObject jObj = new JSONObject(mResponse);
                if (jObj.has("id")) {
                    Toast.makeText(mActivity, "Posted Successfully", Toast.LENGTH_SHORT).show();
                } else if (jObj.has("error")) {
                    Toast.makeText(mActivity, "Sorry, unable to share now, Try later", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "Sorry, unable to share now, Try later", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mActivity, "Sorry, unable to share now, Try later", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
