/*
 * Holds one IabHelper for the whole process. setupInApp stores a listener and starts billing
 * setup. If setup succeeds it chains an inventory query that reports to that listener. If setup
 * fails, the listener gets the failed result with a null inventory. removeListener drops the
 * listener so that a setup finishing later calls nobody.
 */
package com.vd.fashion.inapp;

import android.content.Context;
import android.util.Log;

/**
 * Holds the billing helper: sets it up, then queries the inventory into the listener
 */
public class InAppHelper {

    private static final String TAG = InAppHelper.class.getSimpleName();
    private static InAppHelper instance;
    private IabHelper mIabHelper;
    private IabHelper.QueryInventoryFinishedListener mListener;

    private InAppHelper(Context context) {
        mIabHelper = new IabHelper(context);
    }

    public static InAppHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, since the instance lives for
            // the whole process.
            instance = new InAppHelper(context.getApplicationContext());
        }
        return instance;
    }

    public IabHelper getIabHelper() {
        return mIabHelper;
    }

    public void setupInApp(IabHelper.QueryInventoryFinishedListener listener) {
        mListener = listener;
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // The listener is checked when the callback fires, so one removed before setup
                // finishes gets nothing. A query that has already started still holds the listener
                // it was given.
                if (mListener == null) return;
                if (result.isFailure()) {
                    mListener.onQueryInventoryFinished(result, null);
                    return;
                }
                try {
                    mIabHelper.queryInventoryAsync(mListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.e(TAG, "setupInApp: " + e.getMessage());
                }
            }
        });
    }

    public void removeListener() {
        mListener = null;
    }
}
