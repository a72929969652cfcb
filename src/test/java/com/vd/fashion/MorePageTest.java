/*
 * Tests the More page. The notification switch writes KEY_ENABLE_NOTIFICATION, share app and more
 * apps start their intents, and remove-ad without a purchase leaves the button, the preference and
 * the banner as they were. startOnMorePage is also used by AdsTest.
 */
package com.vd.fashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.vd.fashion.activity.MainActivity;
import com.vd.fashion.constant.Constants;
import com.vd.fashion.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The More page. */
@RunWith(RobolectricTestRunner.class)
public class MorePageTest extends AppTestCase {

    /**
     * Starts MainActivity and moves to page 2, the More page.
     */
    static MainActivity startOnMorePage() {
        MainActivity activity = startMain();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Idling lets the pager create and lay out the More page before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void notificationsSwitchShareAppMoreAppsAndUnpaidRemoveAd() {
        PreferenceHelper preferences = PreferenceHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Preset to true so the switch must start checked.
        preferences.setValue(Constants.KEY_ENABLE_NOTIFICATION, true);
        MainActivity activity = startOnMorePage();

        SwitchCompat notifications = activity.findViewById(R.id.swNotification);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        // A default of true means a false result proves the click wrote the preference.
        assertFalse(preferences.getBoolanValue(Constants.KEY_ENABLE_NOTIFICATION, true));

        activity.findViewById(R.id.btnShareApp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store details path for this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.vd.fashion"));

        activity.findViewById(R.id.btnMoreApp).performClick();
        Intent moreApps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertTrue(moreApps.getDataString().contains("/store/apps/developer"));

        activity.findViewById(R.id.btnRemoveAd).performClick();
        // With no purchase recorded, the click changes neither the button, the preference nor the
        // banner.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRemoveAd).getVisibility());
        assertFalse(preferences.getBoolanValue(Constants.IS_PURCHASED, true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }
}
