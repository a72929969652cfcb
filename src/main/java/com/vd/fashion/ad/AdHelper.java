/*
 * Decides whether to show AdMob interstitial and banner ads, based on a purchase flag in
 * preferences, the build flag SHOW_AD, and a daily click limit. canShowAd reads the click record
 * that AdClickUpdateService stores as JSON together with a timestamp. If that timestamp falls on a
 * different calendar day from now, the record is cleared, so the count restarts each day. Once the
 * stored count reaches 3, neither kind of ad is shown. Ad clicks are reported back through
 * AdClickUpdateService.UpdateAdClicked, which feeds that same count.
 */
package com.vd.fashion.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.vd.fashion.BuildConfig;
import com.vd.fashion.service.AdClickUpdateService;
import com.vd.fashion.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdHelper {

    private static final String KEY_BANNER_AD_NO = "KEY_BANNER_AD_NO";
    private static final String KEY_INTERSTITIAL_AD_NO = "KEY_INTERSTITIAL_AD_NO";
    private static final String TAG = AdHelper.class.getSimpleName();
    public static final String DO_NOT_SHOW_AD_NOTIFICATION = "DO_NOT_SHOW_AD_NOTIFICATION";
    /**
     * Created on the first getInstance call and then reused; the context passed to later calls is
     * ignored.
     */
    private static AdHelper instance;
    private Context mAppContext;
    /**
     * One interstitial object is reused; each showInterstitialAd call replaces its listener and
     * starts a new load.
     */
    private InterstitialAd interstitialAdGoogle;
    private PreferenceHelper mPreferenceHelper;

    public AdHelper(Context appContext) {
        this.mAppContext = appContext;
        mPreferenceHelper = PreferenceHelper.getInstance(appContext);
        interstitialAdGoogle = new InterstitialAd(appContext);
        interstitialAdGoogle.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    public static AdHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the shared instance does not hold an
            // Activity.
            instance = new AdHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void showInterstitialAd() {
        if (!isPurchased() && BuildConfig.SHOW_AD) {
            if (canShowAd()) {
                showGoogleInterstitialAd();
                // Records 1 under KEY_INTERSTITIAL_AD_NO as soon as the load is requested, before
                // the ad has actually appeared.
                mPreferenceHelper.setValue(KEY_INTERSTITIAL_AD_NO, 1);
            }
        }
    }

    private void showGoogleInterstitialAd() {
        Log.e(TAG, "showGoogleInterstitialAd");
        // The ad is shown from onAdLoaded, so it appears whenever loading finishes rather than at
        // the moment of this call.
        interstitialAdGoogle.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAdGoogle.show();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Set when the interstitial opens so that leaving the app is counted as a click
                // only while an ad is open.
                isAdOpen = true;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (isAdOpen) {
                    AdClickUpdateService.UpdateAdClicked(mAppContext);
                    // Cleared after counting, so a second departure from the app without a new
                    // open does not count again.
                    isAdOpen = false;
                }
            }
        });
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        interstitialAdGoogle.loadAd(adRequestBuilder.build());
    }

    private boolean isPurchased() {
        // A missing key counts as not purchased.
        return mPreferenceHelper.getBoolanValue("IS_PURCHASED", false);
    }

    private boolean isAdOpen;

    /**
     * With a stored count of 2 this returns true; with 3 it returns false. If the stored timestamp
     * is from yesterday, the record is erased and the method returns true.
     */
    private boolean canShowAd() {
        boolean canShowAd = true;
        String adPreference = mPreferenceHelper.getStringValue(AdClickUpdateService.KEY_AD_CLICK_PREFERENCE, "");
        long datePreference = mPreferenceHelper.getLongValue(AdClickUpdateService.KEY_AD_CLICK_TIME_PREFERENCE, 0);
        // A timestamp of 0 means no click has been recorded, so the day check is skipped.
        if (datePreference > 0) {
            // Both times are formatted to day-month-year strings, so the comparison is by calendar
            // day in the default time zone, not by a 24-hour span.
            SimpleDateFormat outDateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
            if (!outDateFormat.format(datePreference).equals(outDateFormat.format(System.currentTimeMillis()))) {
                adPreference = "";
                mPreferenceHelper.setValue(AdClickUpdateService.KEY_AD_CLICK_PREFERENCE, adPreference);
            }
        }
        if (!TextUtils.isEmpty(adPreference)) {
            // The JSON is parsed only when it is non-empty; an empty or null string means zero
            // clicks.
            AdClickPreferenceObj clickPreferenceObj = new Gson().fromJson(adPreference, AdClickPreferenceObj.class);
            Log.e(TAG, "canShowAd: " + clickPreferenceObj.getCount());
            if (clickPreferenceObj.getCount() >= 3) {
                canShowAd = false;
            }
        }
        return canShowAd;
    }

    /**
     * Only hides the banner and does not stop it from loading; a null view is ignored.
     */
    public void hideBannerAd(com.google.android.gms.ads.AdView adView) {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Show Ad from GoogleAdMob
     */
    public void showBannerAd(com.google.android.gms.ads.AdView adView) {
        // Every branch that shows no ad sets the view to GONE, so the banner space collapses; a
        // null view does nothing.
        if (adView != null) {
            if (isPurchased()) {
                adView.setVisibility(View.GONE);
            } else {
                if (BuildConfig.SHOW_AD) {
                    if (canShowAd()) {
                        adView.setVisibility(View.VISIBLE);
                        showGoogleBannerAd(mAppContext, adView);
                    } else {
                        adView.setVisibility(View.GONE);
                    }
                } else {
                    adView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The parameter shadows the field of the same name, and showBannerAd passes that field in.
     */
    private void showGoogleBannerAd(final Context mAppContext, com.google.android.gms.ads.AdView adView) {
        Log.e(TAG, "showGoogleBannerAd");
        adView.setVisibility(View.VISIBLE);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Banner opens are counted as clicks directly, without the leave-application check
                // used for the interstitial.
                AdClickUpdateService.UpdateAdClicked(mAppContext);
            }
        });
        adView.loadAd(adRequestBuilder.build());
        // Records 1 under KEY_BANNER_AD_NO after each banner load request.
        mPreferenceHelper.setValue(KEY_BANNER_AD_NO, 1);
    }

}
