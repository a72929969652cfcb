/*
 * Stand-in for Play billing (not rebuilt, no store): setup succeeds, the inventory holds the
 * products recorded with recordPurchase (none unless a test records one), and a purchase flow
 * answers with a failed result, as an unpaid store would.
 */
package com.vd.fashion.inapp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.LinkedHashSet;
import java.util.Set;

public class IabHelper {

    private static final Set<String> sOwnedSkus = new LinkedHashSet<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public IabHelper(Context context) {
    }

    /** Records a product as owned: only a test calls this. */
    public static void recordPurchase(String sku) {
        sOwnedSkus.add(sku);
    }

    /** Forgets every recorded product. */
    public static void clearPurchases() {
        sOwnedSkus.clear();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Inventory inventory = new Inventory();
        for (String sku : sOwnedSkus) {
            inventory.addPurchase(new Purchase(sku));
        }
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), inventory);
    }

    public void flagEndAsync() {
    }

    public void launchPurchaseFlow(Fragment fragment, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        listener.onIabPurchaseFinished(new IabResult(false, "Billing unavailable: " + sku + " not purchased"), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
