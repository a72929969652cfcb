/*
 * Robolectric tests of the home and favourites lists against the backend, which serves pictures 1
 * to 3. They cover refresh fetching only pictures newer than the stored ones, disposal of the
 * pending request when the activity is destroyed, the empty page without network, liking and
 * unliking, search filtering, opening the details screen, and sharing a picture's URL. Tests that
 * need the fetched list wait for it with loadedHome, and the list shows the highest id first.
 */
package com.vd.fashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vd.fashion.activity.MainActivity;
import com.vd.fashion.activity.VDeatilsActivity;
import com.vd.fashion.api.response.ModelFashion;
import com.vd.fashion.database.TableFashion;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Browse and refresh, favourite, search, details, share. */
@RunWith(RobolectricTestRunner.class)
public class FashionListTest extends AppTestCase {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void refreshFetchesOnlyPicturesNewerThanTheLastStored() throws Exception {
        // With picture 2 stored, refresh should bring only picture 3.
        ModelFashion stored = new ModelFashion();
        stored.setId(2);
        stored.setImage("stored.png");
        TableFashion.getInstance(context()).insert(stored);

        MainActivity activity = startMain();
        final RecyclerView list = activity.findViewById(R.id.rvFashionList);
        // Before any answer arrives, the list shows only the stored row.
        assertEquals(1, list.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Two rows means picture 3 was added and picture 1, being older, was not.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        ArrayList<ModelFashion> table = TableFashion.getInstance(context()).getFashionList();
        assertEquals(3, table.get(0).getId());
        // The stored row keeps its own image rather than the backend's.
        assertEquals("stored.png", table.get(1).getImage());
    }

    @Test
    public void leavingWhileThePicturesLoadCancelsTheirRequest() {
        // A TestScheduler is never advanced here, so the picture request stays pending.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        final List<Disposable> requests = new ArrayList<>();
        // Collects each LambdaObserver, which is the kind subscribe creates when given two
        // Consumers, as RxApiCallHelper does.
        RxJavaPlugins.setOnObservableSubscribe((observable, observer) -> {
            if (observer instanceof LambdaObserver) requests.add((Disposable) observer);
            return observer;
        });

        // The activity is destroyed while the request is still pending.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();

        assertEquals(1, requests.size());
        // Exactly one such request was made, and destroying the activity disposed of it.
        assertTrue(requests.get(0).isDisposed());
    }

    @Test
    public void withoutNetworkTheEmptyHomePageSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = startMain();

        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoData).getVisibility());
        assertEquals(activity.getString(R.string.no_Fashion_found),
                ((TextView) activity.findViewById(R.id.tvNoData)).getText().toString());
        assertEquals(0, TableFashion.getInstance(context()).getCount());
    }

    @Test
    public void heartLikesOnHomeAndUnlikesOnFavourites() throws Exception {
        MainActivity activity = startMain();
        RecyclerView home = loadedHome(activity);

        // Position 0 is picture 3, the highest id.
        item(home, 0, R.id.fablike).performClick();
        assertEquals(3, TableFashion.getInstance(context()).getFashionFavoriteList().get(0).getId());
        final RecyclerView favorites = activity.findViewById(R.id.rvFavoriteFashion);
        waitUntil(() -> favorites.getAdapter().getItemCount() == 1 && favorites.getChildCount() == 1);

        item(favorites, 0, R.id.fablike).performClick();
        assertEquals(0, TableFashion.getInstance(context()).getFashionFavoriteList().size());
        // The list's grandparent is taken as the favourites page that holds its empty-state views.
        View favoritesPage = (View) favorites.getParent().getParent();
        assertEquals(View.VISIBLE, favoritesPage.findViewById(R.id.llNoData).getVisibility());
        assertEquals(activity.getString(R.string.no_favorite_Fashion_found),
                ((TextView) favoritesPage.findViewById(R.id.tvNoData)).getText().toString());
    }

    @Test
    public void searchFiltersTheHomeList() throws Exception {
        MainActivity activity = startMain();
        RecyclerView home = loadedHome(activity);

        SearchView searchView = findSearchView(activity.getWindow().getDecorView());
        // With submit false, only the text change filters the list; "2" matches one of the three
        // pictures.
        searchView.setQuery("2", false);

        assertEquals(1, home.getAdapter().getItemCount());
    }

    /**
     * Depth-first search of the view tree that returns the first SearchView found, or null.
     */
    private static SearchView findSearchView(View view) {
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void cardOpensTheDetailsWithThePictureFromTheImageServer() throws Exception {
        MainActivity activity = startMain();
        RecyclerView home = loadedHome(activity);

        item(home, 1, R.id.cardView).performClick();
        // Robolectric records the started activity instead of launching it, so the test builds it
        // below from the same intent.
        Intent details = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(VDeatilsActivity.class.getName(), details.getComponent().getClassName());

        VDeatilsActivity detailsActivity = Robolectric.buildActivity(VDeatilsActivity.class, details).setup().get();
        final ImageView image = detailsActivity.findViewById(R.id.ivFashionImage);
        waitUntil(() -> {
            Drawable drawable = image.getDrawable();
            // 120 pixels is the width of the image server's picture, so a bitmap of that width
            // shows it has loaded.
            return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 120;
        });
    }

    @Test
    public void shareSendsThePicturesUrl() throws Exception {
        MainActivity activity = startMain();
        RecyclerView home = loadedHome(activity);

        item(home, 0, R.id.fabShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the image server's download path for shoe3.jpg, the picture at position 0.
        assertEquals("http://fashion-images.example:10010/v1/downloadimage/shoe3.jpg", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
