/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt, no network): a blank banner view;
 * loading reports loaded, a tap reports opened.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {

    private AdListener mAdListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (mAdListener != null) mAdListener.onAdLoaded();
    }

    @Override
    public boolean performClick() {
        if (mAdListener != null) mAdListener.onAdOpened();
        return super.performClick();
    }
}
