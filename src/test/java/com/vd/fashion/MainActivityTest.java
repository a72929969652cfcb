/*
 * Checks one start of MainActivity. The pager has three pages with "Favorite" second, and the home
 * list fills with the backend's three pictures. Job 111 is pending, the banner is visible, and
 * external storage write permission was requested.
 */
package com.vd.fashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobScheduler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vd.fashion.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestCase {

    @Test
    public void startShowsThePagesAdsAndTheBackendsPictures() throws Exception {
        MainActivity activity = startMain();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Favorite", pager.getAdapter().getPageTitle(1));

        final RecyclerView list = activity.findViewById(R.id.rvFashionList);
        // The pictures arrive through the main looper, so the test waits until there are three.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        // 111 is the id under which JobUtil.scheduleJob registers the update job.
        assertNotNull(activity.getSystemService(JobScheduler.class).getPendingJob(111));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
