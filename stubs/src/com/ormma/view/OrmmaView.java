/*
 * Stand-in for the rich-media ad SDK's view (com.ormma.view.OrmmaView); the ad server is not
 * rebuilt, so the view stays empty and no ad loads. Only the members the app calls.
 */
package com.ormma.view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.Map;

public class OrmmaView extends View {

    public OrmmaView(Context context) {
        super(context);
    }

    public void notifyOrmmaViewVisible() {
    }

    /** Loads nothing: there is no ad server. */
    public void loadCreativeFromAdServer(String url, Map<String, String> params) {
        Log.i("FCT", "Ad stand-in: no ad from " + url);
    }

    /** Loads nothing: there is no ad server. */
    public void refreshAd() {
    }
}
