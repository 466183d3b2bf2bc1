/*
 * Stand-in for the analytics SDK's agent (com.flurry.android.FlurryAgent); the analytics service
 * can't be had. It accepts the calls and sends nothing. Only the members the app calls.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void onPageView() {
    }

    public static void logEvent(String eventId) {
    }

    public static void setContinueSessionMillis(long millis) {
    }
}
