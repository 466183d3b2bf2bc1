/*
 * Stand-in for the social network SDK's error type (com.facebook.android.FacebookError).
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
