/*
 * Stand-in for the social network SDK's dialog error type (com.facebook.android.DialogError).
 */
package com.facebook.android;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
