package com.vd.fashion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FilenameFilter;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 7: the download dialog's two choices save the picture from the image server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestCase {

    @Test
    public void normalAndOriginalImagesAreSavedUnderTheAppsFolder() throws Exception {
        final RecyclerView home = loadedHome(startMain());
        final File folder = new File(Environment.getExternalStorageDirectory(), "Fashion");
        final NotificationManager notifications = (NotificationManager) home.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        String[] endings = {".jpg", ".png"}; // the dialog's items: Original, Normal
        int[] widths = {120, home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivFashionImage).getWidth() / 2};
        for (int choice = 1; choice >= 0; choice--) {
            item(home, 0, R.id.fabDownload).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            final String ending = endings[choice];
            final FilenameFilter saved = (dir, name) -> name.startsWith("myimage") && name.endsWith(ending);
            final int notificationId = 2 - choice;
            waitUntil(() -> folder.list(saved) != null && folder.list(saved).length == 1
                    && shadowOf(notifications).getNotification(notificationId) != null
                    && "Download complete".equals(shadowOf(notifications).getNotification(notificationId)
                    .extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
            assertEquals(widths[choice], ImageIO.read(folder.listFiles(saved)[0]).getWidth());
        }
    }
}
