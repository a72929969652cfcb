/*
 * Base class for the Robolectric tests. It starts BackendServer once per test class and uses
 * reflection to clear static singletons and caches before each test. It resets RxJava's plugin
 * hooks after each test. It also gives tests helpers to start MainActivity, wait for the loaded
 * home list, pick views from its items, and drive the main looper until a condition holds.
 */
package com.vd.fashion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.BackendServer;
import com.vd.fashion.activity.MainActivity;
import com.vd.fashion.ad.AdHelper;
import com.vd.fashion.inapp.IabHelper;
import com.vd.fashion.inapp.InAppHelper;
import com.vd.fashion.listener.UpdateDataHelper;
import com.vd.fashion.utils.NotificationCenter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Starts the backend stand-in, and clears the app's singletons that would outlive one test. */
public abstract class AppTestCase {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Integer.getInteger reads the system property backend.port and falls back to 10010 when
        // it is unset.
        BackendServer.start(Integer.getInteger("backend.port", 10010));
    }

    @After
    public void resetSchedulers() {
        // Undoes the scheduler handlers and subscribe hooks that tests install, such as
        // callApisInline's trampoline or a TestScheduler, so none carry over into the next test.
        RxJavaPlugins.reset();
    }

    /** Api calls then run on the calling thread: their answers are on the main looper once it is idle. */
    protected static void callApisInline() {
        // The trampoline runs the io work at once on the calling thread, but observeOn still posts
        // the results to the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @Before
    public void clearSingletons() {
        // Each of these statics would otherwise keep the previous test's activity, observers or
        // purchases.
        ReflectionHelpers.setStaticField(AdHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(InAppHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(NotificationCenter.class, "instance", null);
        ((List<?>) ReflectionHelpers.getStaticField(UpdateDataHelper.class, "array")).clear();
        IabHelper.clearPurchases();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear(); // holds the last test's storage
    }

    protected static MainActivity startMain() {
        // setup runs the activity through create, start and resume, so the pages and ad calls have
        // run when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static RecyclerView loadedHome(MainActivity activity) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.rvFashionList);
        // Three fetched pictures and at least one laid-out child must both be present before
        // item() can find view holders.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        return list;
    }

    protected static View item(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers wait first with loadedHome or waitUntil.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Runs the main looper until the condition holds: api answers come back through it. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is 40 seconds. Each round moves the main looper 20 ms of simulated time
        // forward and sleeps 20 ms of real time, so background threads can also progress.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
