/*
 * Stand-in for Play billing (not rebuilt): a purchase of one product.
 */
package com.vd.fashion.inapp;

public class Purchase {

    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "Purchase: " + mSku;
    }
}
