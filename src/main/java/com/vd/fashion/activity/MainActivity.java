/*
 * Shows the app's three pages (all pictures, favourites, more) in a ViewPager, schedules the
 * background job, starts the banner and interstitial ads, and asks for external storage write
 * permission if it is not yet granted. The activity listens on the shared NotificationCenter for
 * AdHelper's do-not-show-ad notification and hides the banner when that notification arrives. It
 * adds itself as an observer in onCreate and removes itself in onDestroy, so the notification
 * center stops calling a destroyed activity.
 */
package com.vd.fashion.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.vd.fashion.R;
import com.vd.fashion.ad.AdHelper;
import com.vd.fashion.constant.Constants;
import com.vd.fashion.fragment.AllFashionFragment;
import com.vd.fashion.fragment.FavoriteFashionFragment;
import com.vd.fashion.fragment.MoreFragment;
import com.vd.fashion.job.JobUtil;
import com.vd.fashion.utils.NotificationCenter;

public class MainActivity extends AppCompatActivity implements NotificationCenter.NotificationObserver {

    /**
     * The array's length sets the page count, and its order must match the switch in getItem: 0 is
     * all pictures, 1 favourites, 2 more.
     */
    private static final String[] PAGE_TITLES = {"Fashion", "Favorite", "More"};

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return AllFashionFragment.newInstance();
                    case 1:
                        return FavoriteFashionFragment.newInstance();
                    // Because getCount returns 3, the default branch is only reached for position
                    // 2.
                    default:
                        return MoreFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }
        });

        JobUtil.scheduleJob(this);

        mAdView = findViewById(R.id.adView);
        // Registered before the ad calls below, so a do-not-show notification posted during them
        // already reaches onNotification.
        NotificationCenter.getInstance().addObserver(AdHelper.DO_NOT_SHOW_AD_NOTIFICATION, this);
        AdHelper.getInstance(this).showBannerAd(mAdView);
        AdHelper.getInstance(this).showInterstitialAd();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer is not handled in this class; storage writes elsewhere rely on the user
            // granting it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onNotification(String name, Object data) {
        // Name and data are ignored, since this activity observes only the one notification name.
        AdHelper.getInstance(this).hideBannerAd(mAdView);
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.getInstance().removeObserver(AdHelper.DO_NOT_SHOW_AD_NOTIFICATION, this);
        super.onDestroy();
    }
}
