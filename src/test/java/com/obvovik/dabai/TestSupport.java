/*
 * Makes tests wait on the app. idleUntil alternates running the paused main looper with checking a
 * condition, and settle uses it to wait until no request or app thread is left. Both give up after
 * 30 seconds with an AssertionError naming what was awaited.
 */
package com.obvovik.dabai;

import android.os.Looper;

import com.obvovik.dabai.api.HttpClient;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: lets Robolectric's paused main looper run until a condition holds (HTTP answers arrive meanwhile). */
public class TestSupport {

    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling before the check means that even a condition already true gets one pass of
            // queued main-thread work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The short sleep gives worker threads time to post their results before the next
            // pass.
            Thread.sleep(20);
        }
    }

    /**
     * Ends a test only once what it started has ended: every request of the app's Volley queue has had its answer
     * handled, and no other thread runs the app's code. Robolectric empties the main looper between tests, but what
     * another thread posts later would run in the next test, before its application is set up.
     */
    public static void settle() throws Exception {
        final boolean[] quiet = {false};
        idleUntil("the app's requests and threads to end", () -> {
            boolean was = quiet[0];
            quiet[0] = nothingUnderWay();
            // Returns true only after two quiet checks in a row with a looper pass between them,
            // so work posted by a request that has just finished is seen before the test ends.
            return was && quiet[0];
        });
    }

    private static boolean nothingUnderWay() {
        // Reads the queue and its in-flight request set by field name, so renaming either field
        // breaks this check. A null queue counts as no requests.
        Object queue = ReflectionHelpers.getField(HttpClient.getInstance(), "queue");
        if (queue != null) {
            Collection<?> requests = ReflectionHelpers.getField(queue, "mCurrentRequests");
            // Locks the set as Volley's RequestQueue does while adding and finishing requests, so
            // the check never reads it mid-change.
            synchronized (requests) {
                if (!requests.isEmpty()) {
                    return false;
                }
            }
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                // Any other thread with a frame in this package on its stack counts as still busy,
                // including threads running the test's own classes.
                if (frame.getClassName().startsWith("com.obvovik.")) {
                    return false;
                }
            }
        }
        return true;
    }
}
