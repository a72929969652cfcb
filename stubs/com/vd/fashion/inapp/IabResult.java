/*
 * Stand-in for Play billing (not rebuilt): the result of a billing operation.
 */
package com.vd.fashion.inapp;

public class IabResult {

    private final boolean mSuccess;
    private final String mMessage;

    public IabResult(boolean success, String message) {
        mSuccess = success;
        mMessage = message;
    }

    public boolean isFailure() {
        return !mSuccess;
    }

    public String getMessage() {
        return mMessage;
    }
}
