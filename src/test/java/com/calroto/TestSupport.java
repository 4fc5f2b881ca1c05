package com.calroto;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calroto.utils.AppPreferences;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Shared by the tests: waiting for background work, and a fresh preferences singleton per test. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (background threads post their results there). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives background work 15 s; checks after each idle and sleeps 10 ms so other threads can
        // post.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // Throws an AssertionError, failing the calling test.
        fail("condition not met in time");
    }

    /** AppPreferences keeps one instance for the process; each test gets one on its own application. */
    public static void resetPreferences() throws Exception {
        // Nulling the private static field drops the instance bound to the previous test's
        // application.
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
