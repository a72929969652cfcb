/*
 * Tests the per-picture download button. Each item of the dialog saves a "myimage" file with its
 * own ending in the Fashion folder on external storage. Each save posts a notification whose tap
 * intent views the saved image. A picture the image server lacks ends in a "Download failed"
 * notification and toast.
 */
package com.vd.fashion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.vd.fashion.api.response.ModelFashion;
import com.vd.fashion.database.TableFashion;

import java.io.File;
import java.io.FilenameFilter;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The download dialog's two choices save the picture from the image server; its notification opens it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestCase {

    @Test
    public void normalAndOriginalImagesAreSavedUnderTheAppsFolder() throws Exception {
        final RecyclerView home = loadedHome(startMain());
        final File folder = new File(Environment.getExternalStorageDirectory(), "Fashion");
        final NotificationManager notifications = (NotificationManager) home.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Index 0 is Original, saved as .jpg, and index 1 is Normal, saved as .png.
        String[] endings = {".jpg", ".png"}; // the dialog's items: Original, Normal
        // Original is expected at the server's 120-pixel width, and Normal at half the width of
        // the item's image view.
        int[] widths = {120, home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivFashionImage).getWidth() / 2};
        // Normal (1) runs first, then Original (0), so each folder check looks for exactly one
        // file of its own ending.
        for (int choice = 1; choice >= 0; choice--) {
            item(home, 0, R.id.fabDownload).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            final String ending = endings[choice];
            final FilenameFilter saved = (dir, name) -> name.startsWith("myimage") && name.endsWith(ending);
            // Normal (1) gets notification 1 and Original (0) gets notification 2.
            final int notificationId = 2 - choice;
            waitUntil(() -> folder.list(saved) != null && folder.list(saved).length == 1
                    && shadowOf(notifications).getNotification(notificationId) != null
                    && "Download complete".equals(shadowOf(notifications).getNotification(notificationId)
                    .extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
            Intent open = shadowOf(shadowOf(notifications).getNotification(notificationId).contentIntent).getSavedIntent();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("image/*", open.getType());
            // The intent's data is a content URI, read through the content resolver and decoded to
            // check the saved width.
            assertEquals(widths[choice], ImageIO.read(home.getContext().getContentResolver().openInputStream(open.getData())).getWidth());
        }
    }

    @Test
    public void pictureTheImageServerLacksIsReportedAsNotSaved() throws Exception {
        ModelFashion missing = new ModelFashion();
        missing.setId(9);
        missing.setImage("missing.png");
        // The only stored row is picture 9 with an image the server does not have.
        TableFashion.getInstance(RuntimeEnvironment.getApplication()).insert(missing);
        final RecyclerView home = startMain().findViewById(R.id.rvFashionList);
        final NotificationManager notifications = (NotificationManager) home.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> home.getChildCount() == 1);

        item(home, 0, R.id.fabDownload).performClick();
        // Item 1 is Normal.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The test treats a content intent on notification 1 as the sign that the download has
        // ended.
        waitUntil(() -> shadowOf(notifications).getNotification(1) != null && shadowOf(notifications).getNotification(1).contentIntent != null);

        assertEquals("Download failed", shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }
}
