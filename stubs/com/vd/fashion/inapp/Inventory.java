/*
 * Stand-in for Play billing (not rebuilt): the products the user owns.
 */
package com.vd.fashion.inapp;

import java.util.HashMap;

public class Inventory {

    private final HashMap<String, Purchase> mPurchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        mPurchases.put(purchase.getSku(), purchase);
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }

    @Override
    public String toString() {
        return "Inventory: " + mPurchases.keySet();
    }
}
