/*
 * Robolectric tests of MainActivity's ads. Each banner click starts AdClickUpdateService, and
 * after three clicks the banner is hidden. At start, the stored click JSON and its timestamp
 * decide whether ads show. A recorded in-app purchase hides the remove-ad button and the banner.
 * The click test also posts to the backend over HTTP, so it can compare the backend's click count
 * before and after.
 */
package com.vd.fashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonParser;
import com.vd.fashion.activity.MainActivity;
import com.vd.fashion.constant.Constants;
import com.vd.fashion.inapp.IabHelper;
import com.vd.fashion.service.AdClickUpdateService;
import com.vd.fashion.utils.PreferenceHelper;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Banner and interstitial, the daily ad-click cap, the remove-ads purchase. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestCase {

    /**
     * The click reports sent by this test and by the app must count against this bundle, because
     * the final check compares the backend's count for it.
     */
    private static final String BUNDLE = "com.km.new_girl_shoes_collection";

    private static SharedPreferences preferences() {
        // Reads the app's own preference file directly, to check keys such as
        // KEY_INTERSTITIAL_AD_NO.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.vd.fashion", Context.MODE_PRIVATE);
    }

    /** The backend's click count for the app's bundle, after this one more click. */
    private static int reportClick() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.backend.example:10010/v1/admob").openConnection();
        // setDoOutput makes HttpURLConnection send a POST carrying the JSON body written below.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"bundle\":\"" + BUNDLE + "\",\"appname\":\"test\"}").getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream())).getAsJsonObject().get("count").getAsInt();
    }

    @Test
    public void threeBannerClicksAreReportedAndHideTheBanner() throws Exception {
        callApisInline();
        // This count already includes the report just made.
        int clicksBefore = reportClick();
        MainActivity activity = startMain();
        View banner = activity.findViewById(R.id.adView);
        // One start of the activity counts one interstitial.
        assertEquals(1, preferences().getInt("KEY_INTERSTITIAL_AD_NO", 0));

        // Each round first checks the banner is still visible, then clicks it. The service started
        // by the click is run by hand, using the round number as its start id. The main looper is
        // then idled so the service's answer lands.
        for (int click = 1; click <= 3; click++) {
            assertEquals(View.VISIBLE, banner.getVisibility());
            banner.performClick();
            Intent started = shadowOf(activity.getApplication()).getNextStartedService();
            assertEquals(AdClickUpdateService.AD_CLICKED, started.getAction());
            Robolectric.buildService(AdClickUpdateService.class, started).create().startCommand(0, click);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.GONE, banner.getVisibility());
        // 4 = the three banner clicks plus this second report; clicksBefore already counted the
        // first report.
        assertEquals(clicksBefore + 4, reportClick());
    }

    @Test
    public void todaysCapHidesAdsAtStartButAnEarlierDaysCountIsCleared() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // A count of 3 with a timestamp of now means today's cap is already reached.
        preferenceHelper.setValue(AdClickUpdateService.KEY_AD_CLICK_PREFERENCE, "{\"ip\":\"\",\"count\":3}");
        preferenceHelper.setValue(AdClickUpdateService.KEY_AD_CLICK_TIME_PREFERENCE, System.currentTimeMillis());
        MainActivity capped = startMain();
        assertEquals(View.GONE, capped.findViewById(R.id.adView).getVisibility());
        // When capped at start, no interstitial counter is written.
        assertFalse(preferences().contains("KEY_INTERSTITIAL_AD_NO"));

        // A timestamp exactly 24 hours back always falls on an earlier day, so the next start must
        // clear the stored count and show the banner again.
        preferenceHelper.setValue(AdClickUpdateService.KEY_AD_CLICK_TIME_PREFERENCE, System.currentTimeMillis() - 24 * 3600 * 1000L);
        MainActivity nextDay = startMain();
        assertEquals(View.VISIBLE, nextDay.findViewById(R.id.adView).getVisibility());
        // A null default separates a cleared value ("") from a missing key.
        assertEquals("", preferenceHelper.getStringValue(AdClickUpdateService.KEY_AD_CLICK_PREFERENCE, null));
    }

    @Test
    public void aRecordedPurchaseHidesRemoveAdAndTheBanner() {
        // Recorded before the activity starts, so the More page reads the purchase while it is
        // being built.
        IabHelper.recordPurchase("android.test.purchased");
        MainActivity activity = MorePageTest.startOnMorePage();

        assertTrue(PreferenceHelper.getInstance(activity).getBoolanValue(Constants.IS_PURCHASED, false));
        assertEquals(View.GONE, activity.findViewById(R.id.btnRemoveAd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llDivider).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }
}
