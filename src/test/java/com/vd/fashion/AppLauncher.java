/*
 * Starts MainActivity under Robolectric and prints the pager's page titles. It then waits until
 * the home list has items and prints the id and image of each picture in AllFashionFragment's
 * static fashions list.
 */
package com.vd.fashion;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.vd.fashion.activity.MainActivity;
import com.vd.fashion.api.response.ModelFashion;
import com.vd.fashion.fragment.AllFashionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its host does (README: the start command) and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends AppTestCase {

    @Test
    public void launch() throws Exception {
        MainActivity activity = startMain();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Page: " + pager.getAdapter().getPageTitle(i));
        }
        final RecyclerView list = activity.findViewById(R.id.rvFashionList);
        // waitUntil keeps running the main looper, which is where the fetched pictures arrive.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        for (ModelFashion fashion : AllFashionFragment.fashions) {
            System.out.println("Picture " + fashion.getId() + ": " + fashion.getImage());
        }
    }
}
