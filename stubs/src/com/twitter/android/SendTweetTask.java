/*
 * Stand-in for the tweeting task (com.twitter.android.SendTweetTask); the social network's service
 * can't be had. execute keeps the text in memory and reports it sent with a toast; an empty text
 * is not sent. Only the members the app calls.
 */
package com.twitter.android;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ptv.ncunited.R;

public class SendTweetTask {

    /** The texts sent. */
    private static final List<String> SENT = new ArrayList<String>();

    private final Activity mActivity;
    private final String mText;

    public SendTweetTask(Activity activity, String text) {
        mActivity = activity;
        mText = text;
    }

    public void execute() {
        int message = R.string.na_tweet_msg;
        if (mText != null && mText.length() > 0) {
            synchronized (SENT) {
                SENT.add(mText);
            }
            message = R.string.success_tweet_msg;
        }
        Toast.makeText(mActivity, mActivity.getString(message), Toast.LENGTH_SHORT).show();
    }
}
