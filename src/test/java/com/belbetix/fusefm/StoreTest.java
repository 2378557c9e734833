package com.belbetix.fusefm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belbetix.fusefm.Utils.URLs;

import org.junit.Before;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in store on a free port and points the app at it. */
public abstract class StoreTest {

    protected static String storeUrl;

    @Before
    public void pointAtStore() throws Exception {
        if (storeUrl == null) {
            storeUrl = "http://127.0.0.1:" + StorefrontStub.start(0).getAddress().getPort() + "/api/graphql.json";
        }
        URLs.STOREFRONT_URL = storeUrl;
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Gives a fetch, if one was started, the time to arrive. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
