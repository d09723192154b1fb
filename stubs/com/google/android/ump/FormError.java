// Stand-in for the User Messaging Platform SDK (not available here): a consent error, which the stand-in never gives.
package com.google.android.ump;

public final class FormError {
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
