package com.vd.fashion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import com.vd.fashion.activity.MainActivity;
import com.vd.fashion.ad.AdHelper;
import com.vd.fashion.inapp.IabHelper;
import com.vd.fashion.inapp.InAppHelper;
import com.vd.fashion.listener.UpdateDataHelper;
import com.vd.fashion.utils.NotificationCenter;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Starts the backend stand-in, and clears the app's singletons that would outlive one test. */
public abstract class AppTestCase {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(Integer.getInteger("backend.port", 10010));
    }

    @Before
    public void clearSingletons() {
        ReflectionHelpers.setStaticField(AdHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(InAppHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(NotificationCenter.class, "instance", null);
        ((List<?>) ReflectionHelpers.getStaticField(UpdateDataHelper.class, "array")).clear();
        IabHelper.clearPurchases();
    }

    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds: api answers come back through it. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
