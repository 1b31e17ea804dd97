/*
 * Shared base for the account-screen tests, with static helpers that AccountWebTest also uses.
 * Before each test it starts a server when the test class changes and signs in a user with a new
 * mobile, so no two tests share a customer. call() sends one tagged request through the app's
 * dispatcher and blocks on the main looper until a callback fills its holder. signIn runs the two
 * requests RegisterActivity uses and returns the id the app stored. After each test,
 * TestSupport.settle waits for work the screens have left running.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.backend.BackendServer;
import com.obvovik.dabai.backend.BackendStore;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.network.RequestDispatcher;

import org.junit.After;
import org.junit.Before;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the account-screen tests: the server, signing in as RegisterActivity does, waiting on the main looper.
 * Subclasses start the server once per test class and sign a new user in before each test.
 */
abstract class AcctTestSupport {
    /**
     * Set on a class change and shared by every test of that class through the static field.
     */
    static BackendStore store;
    private static Class<?> serverFor;
    /**
     * Counts across all classes, so each user gets a distinct mobile, for example the third is
     * "13900000003".
     */
    private static int users;
    String customerId;
    String mobile;

    @Before
    public void signInNewUser() {
        if (serverFor != getClass()) {
            store = startServer();
            serverFor = getClass();
        }
        mobile = "1390000" + String.format("%04d", ++users);
        customerId = signIn(mobile);
    }
    @After
    public void awaitStartedWork() throws Exception {
        TestSupport.settle();
    }

    /** Starts the replacement server (each test class once, kept in its static field) and returns its store. */
    static BackendStore startServer() {
        return BackendServer.start();
    }

    /** Runs the main looper until the condition holds, while HTTP answers arrive. */
    static void waitFor(BooleanSupplier condition) {
        // The checked exception from idleUntil is wrapped so that lambdas and helpers can call
        // this.
        try {
            TestSupport.idleUntil("the screen", condition::getAsBoolean);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Sends one request through the app's dispatcher and waits for its answer. */
    static Object call(int tag, Map<String, String> params) {
        // One-element array as a holder the anonymous listener can write to.
        final Object[] result = new Object[1];
        // The listener is registered before the request is sent, so an answer cannot come first;
        // failures fill the holder too, so a failed call returns its failure object.
        RequestDispatcher.registerCallback(new DataListener() {
            public void onSuccess(Object o, int t) {
                result[0] = o;
            }

            public void onFailure(Object o, int t) {
                result[0] = o;
            }
        }, tag);
        RequestDispatcher.sendRequest(tag, params);
        // A callback that delivers null never ends this wait.
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** Signs a new user in the way RegisterActivity does (6602 code, 6603 login); returns the customer id. */
    static String signIn(String mobile) {
        call(6602, RequestParamBuilder.buildMobileParams(mobile));
        // The SMS code is read from the server; the app stores the new customer id, which makes
        // this user the app's current one.
        call(6603, RequestParamBuilder.buildLoginParams(mobile, BackendServer.smsCode(mobile), "android", "robolectric"));
        return MyApplication.getDataHelper().getCustomerId();
    }
}
