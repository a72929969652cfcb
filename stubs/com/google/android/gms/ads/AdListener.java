/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt, no network): the listener of an ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
