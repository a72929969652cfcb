/*
 * Checks the background update job. A boot broadcast schedules job 111 to run every 12 hours on
 * any network, only while charging, and kept across reboots. A run of FashionUpdateJobService with
 * notifications on fetches the pictures newer than stored picture 1, stores them, and posts
 * notification 100. With notifications off it stores nothing new. Without network the job finishes
 * at once.
 */
package com.vd.fashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vd.fashion.api.response.ModelFashion;
import com.vd.fashion.constant.Constants;
import com.vd.fashion.database.TableFashion;
import com.vd.fashion.job.FashionUpdateJobService;
import com.vd.fashion.utils.PreferenceHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The boot receiver schedules the update job; the job notifies of new pictures. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores picture 1, runs fetches inline, starts the job with null parameters, and idles the
     * main looper so the fetch result is handled before the job is checked as finished.
     */
    private NotificationManager runJobAfterStoringPictureOne(boolean notificationsOn) {
        PreferenceHelper.getInstance(context).setValue(Constants.KEY_ENABLE_NOTIFICATION, notificationsOn);
        ModelFashion stored = new ModelFashion();
        stored.setId(1);
        stored.setImage("shoe1.png");
        TableFashion.getInstance(context).insert(stored);
        callApisInline();
        FashionUpdateJobService job = Robolectric.setupService(FashionUpdateJobService.class);
        job.onStartJob((android.app.job.JobParameters) null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(job).getIsJobFinished());
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void bootSchedulesTheUpdateJob() {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast to the boot receiver before the pending job is read.
        shadowOf(Looper.getMainLooper()).idle();

        JobInfo job = context.getSystemService(JobScheduler.class).getPendingJob(111);
        assertEquals(FashionUpdateJobService.class.getName(), job.getService().getClassName());
        assertEquals(TimeUnit.HOURS.toMillis(12), job.getIntervalMillis());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        assertTrue(job.isRequireCharging() && job.isPersisted());
    }

    @Test
    public void jobNotifiesAndStoresNewPictures() {
        NotificationManager notifications = runJobAfterStoringPictureOne(true);

        Notification notification = shadowOf(notifications).getNotification(100);
        // Pictures 2 and 3 are newer than stored picture 1, which gives "2 new" and 3 rows.
        assertEquals("2 new fashion available.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(3, TableFashion.getInstance(context).getCount());
    }

    @Test
    public void jobWithNotificationsOffNotifiesNothing() {
        NotificationManager notifications = runJobAfterStoringPictureOne(false);

        assertNull(shadowOf(notifications).getNotification(100));
        // With notifications off, the count stays at 1, so the new pictures are not stored either.
        assertEquals(1, TableFashion.getInstance(context).getCount());
    }

    @Test
    public void jobWithoutNetworkFinishesAtOnce() {
        // A null active network means no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FashionUpdateJobService job = Robolectric.setupService(FashionUpdateJobService.class);

        job.onStartJob((android.app.job.JobParameters) null);

        // The main looper is never idled here, so the job must have finished inside onStartJob
        // itself.
        assertTrue(shadowOf(job).getIsJobFinished());
    }
}
