// Stand-in for the Facebook SDK's error from a dialog that could not be shown.
package com.facebook.android;

public class DialogError extends Exception {

    public DialogError(String message) {
        super(message);
    }
}
