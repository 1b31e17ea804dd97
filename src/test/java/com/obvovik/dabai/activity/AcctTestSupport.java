package com.obvovik.dabai.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.backend.BackendServer;
import com.obvovik.dabai.backend.BackendStore;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.network.RequestDispatcher;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the account-screen tests: the server, signing in as RegisterActivity does, waiting on the main looper. */
final class AcctTestSupport {
    private static BackendStore store;

    /** Starts the replacement server once per test class (the caller's static field decides) and returns its store. */
    static BackendStore startServer() {
        store = BackendServer.start();
        return store;
    }

    /** Runs the main looper until the condition holds, while HTTP answers arrive; fails after 10 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Sends one request through the app's dispatcher and waits for its answer. */
    static Object call(int tag, Map<String, String> params) {
        final Object[] result = new Object[1];
        RequestDispatcher.registerCallback(new DataListener() {
            public void onSuccess(Object o, int t) {
                result[0] = o;
            }

            public void onFailure(Object o, int t) {
                result[0] = o;
            }
        }, tag);
        RequestDispatcher.sendRequest(tag, params);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** Signs a new user in the way RegisterActivity does (6602 code, 6603 login); returns the customer id. */
    static String signIn(String mobile) {
        call(6602, RequestParamBuilder.buildMobileParams(mobile));
        call(6603, RequestParamBuilder.buildLoginParams(mobile, "android", "robolectric"));
        return MyApplication.getDataHelper().getCustomerId();
    }
}
