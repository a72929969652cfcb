/*
 * Base fragment that wires in-app billing into subclasses. setUpPurchase takes the shared
 * IabHelper from InAppHelper and starts setup with an inventory listener. makePurchase launches
 * the purchase flow for one SKU, and onActivityResult hands the returned result back to the
 * helper. The inventory query and a finished purchase both report ownership through the abstract
 * isPurchased. When the item is owned, they also post DO_NOT_SHOW_AD_NOTIFICATION through
 * NotificationCenter. setUpPurchase must run before makePurchase, because mIabHelper stays null
 * until then.
 */
package com.vd.fashion.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.vd.fashion.constant.Constants;
import com.vd.fashion.inapp.IabHelper;
import com.vd.fashion.inapp.IabResult;
import com.vd.fashion.inapp.InAppHelper;
import com.vd.fashion.inapp.Inventory;
import com.vd.fashion.inapp.Purchase;
import com.vd.fashion.utils.NotificationCenter;
import com.vd.fashion.utils.PreferenceHelper;

public abstract class BaseInAppFragment extends BaseFragment {

    private static final String TAG = BaseInAppFragment.class.getSimpleName();
    /**
     * Request code given to launchPurchaseFlow, so handleActivityResult can recognise the billing
     * result when it comes back.
     */
    private static final int RC_REQUEST = 101;

    /**
     * Null until setUpPurchase runs; makePurchase does nothing while it is null.
     */
    protected IabHelper mIabHelper;

    /**
     * Only logs whether a consume failed or succeeded; it changes no state.
     */
    private IabHelper.OnConsumeFinishedListener mOnConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isFailure()) {
                Log.e(TAG, "OnConsumeFinishedListener: " + result.getMessage());
            } else {
                Log.e(TAG, "onConsumeFinished: " + purchase.toString());
            }
        }
    };

    /**
     * On success with the expected SKU, reports ownership to the subclass and posts the no-ad
     * notification. A failure or any other SKU is only logged. Unlike the inventory listener, it
     * writes nothing to preferences.
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            if (result.isFailure()) {
                Log.e(TAG, "OnIabPurchaseFinishedListener: " + result.getMessage());
            } else {
                Log.e(TAG, "OnIabPurchaseFinishedListener: " + info.toString());
                if (info.getSku().equals("android.test.purchased")) {
                    isPurchased(true);
                    NotificationCenter.getInstance().postNotification("DO_NOT_SHOW_AD_NOTIFICATION", null);
                }
            }
        }
    };

    /**
     * Receives the inventory query started by setup. On failure it stores IS_PURCHASED as false
     * and reports not owned. On success, ownership means the inventory holds a purchase of the
     * SKU, and being owned also posts the no-ad notification. The success branch does not write
     * the preference.
     */
    private IabHelper.QueryInventoryFinishedListener mInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (result.isFailure()) {
                PreferenceHelper.getInstance(getContext()).setValue(Constants.IS_PURCHASED, false);
                Log.e(TAG, "QueryInventoryFinishedListener: " + result.getMessage());
                isPurchased(false);
            } else {
                Log.e(TAG, "QueryInventoryFinishedListener: " + inv.toString());
                Purchase purchase = inv.getPurchase("android.test.purchased");
                boolean isPurchased = purchase != null;
                isPurchased(isPurchased);
                if (isPurchased) {
                    NotificationCenter.getInstance().postNotification("DO_NOT_SHOW_AD_NOTIFICATION", null);
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Stores the shared helper first so makePurchase can use it, then starts setup; the inventory
     * result arrives in mInventoryListener.
     */
    protected void setUpPurchase() {
        Log.d(TAG, "Creating IAB helper.");
        mIabHelper = InAppHelper.getInstance(getContext()).getIabHelper();
        InAppHelper.getInstance(getContext()).setupInApp(mInventoryListener);
    }

    /**
     * Hook that receives the current ownership of the purchase, called from both the inventory
     * query and a finished purchase flow.
     */
    protected abstract void isPurchased(boolean isPurchased);

    protected void makePurchase() {
        if (mIabHelper != null) {
            try {
                // Ends any operation the helper still marks as running, so launchPurchaseFlow is
                // less likely to throw IabAsyncInProgressException. If it still throws, the stack
                // trace is only printed and no purchase starts.
                mIabHelper.flagEndAsync();
                mIabHelper.launchPurchaseFlow(this, "android.test.purchased", RC_REQUEST,
                        mPurchaseFinishedListener, null);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The outcome of the purchase flow reaches mPurchaseFinishedListener only through this call,
     * which the helper matches by RC_REQUEST.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // pass on the activity result to the helper for handling
        if (!mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            Log.e(TAG, "onActivityResult not handled by IABUtil.");
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.e(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls removeListener on the same shared InAppHelper instance that setUpPurchase set up,
        // once the fragment is destroyed.
        InAppHelper.getInstance(getContext()).removeListener();
    }
}
