/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt, no network): loading reports loaded,
 * showing reports opened.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (mAdListener != null) mAdListener.onAdLoaded();
    }

    public void show() {
        if (mAdListener != null) mAdListener.onAdOpened();
    }
}
