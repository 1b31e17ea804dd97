/*
 * Helpers that drive the taxi and common-card screens under Robolectric. They set up a signed-in
 * customer on phone-like Build fields, find the bottom-sheet dialog that holds a given list, tap
 * its rows by text and wait out any loading dialog the tap starts. For payment, they seed a
 * finished ride in the BackendStore and catch the activity the screen starts for a result. They
 * then run WXPayEntryActivity on that same intent and pass its result back to the screen. Every
 * wait polls with idleUntil, so each step returns only once the UI or answer it depends on exists.
 */
package com.obvovik.dabai.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.obvovik.dabai.R;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.backend.BackendStore;
import com.obvovik.dabai.bean.Addresses;
import com.obvovik.dabai.customview.dialog.DialogLoading;
import com.obvovik.dabai.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.obvovik.dabai.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the taxi and common-card screen tests: a signed-in customer on a phone, picks in the bottom sheets. */
class TaxiTestSupport {

    /** Customer "1" of the seed is signed in, located at 国贸, on a device that is not an emulator. */
    static void signedInOnAPhone() {
        MyApplication.getDataHelper().setCustomerId("1");
        MyApplication.setSessionKeyCache("北京市朝阳区建国门外大街1号");
        MyApplication.setUserToken("39.9087");
        MyApplication.setUserId("116.4603");
        // The ShadowBuild setters replace the Build fields for the rest of the test run, so every
        // check the app makes against Build reads these values.
        ShadowBuild.setBoard("msm8996");
        ShadowBuild.setBrand("phone");
        ShadowBuild.setDevice("phone");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setModel("MI 5");
        ShadowBuild.setProduct("gemini");
        // BOOTLOADER has no setter among those used here, so the static field is written directly
        // by reflection.
        ReflectionHelpers.setStaticField(Build.class, "BOOTLOADER", "1.0");
    }

    /** The showing dialog holding the view, or null. */
    static Dialog shownDialog(int viewId) {
        // getShownDialogs also keeps dialogs that were shown and later dismissed, so only one
        // still showing and holding the view counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        // A null here is what sheetList polls on until the sheet appears.
        return null;
    }

    /** The open bottom sheet's list (id lv, or the given one). */
    static AdapterView<?> sheetList(int id) throws Exception {
        idleUntil("a bottom sheet", () -> shownDialog(id) != null);
        // The dialog is looked up again because the polling lambda keeps no result; it is the one
        // the wait just found.
        return (AdapterView<?>) shownDialog(id).findViewById(id);
    }

    /** Taps the row showing the text in the list (fails when no row shows it). */
    static void tapRow(AdapterView<?> list, String text) throws Exception {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Address rows are matched on their name and any other item on its string form, and
            // contains means a partial text picks the first row holding it.
            if ((item instanceof Addresses ? ((Addresses) item).getName() : String.valueOf(item)).contains(text)) {
                // The list is not laid out in the test, so a fresh row view comes from the
                // adapter; the position doubles as the id.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                // a pick may ask the server (an estimate) under a loading dialog: its answer comes before the next step
                idleUntil("the server's answer", () -> !loadingShown());
                return;
            }
        }
        // Reaching here means no row matched, and the failure names the text that was looked for.
        throw new AssertionError("no row " + text);
    }

    /** A loading dialog (the spinner of a request in flight) shows. */
    static boolean loadingShown() {
        // Any showing DialogLoading counts, whichever request opened it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogLoading && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taps a row in the sheet whose list has the default id lv.
     */
    static void tapSheetRow(String text) throws Exception {
        tapRow(sheetList(R.id.lv), text);
    }

    /** On a payment screen whose order did not load, the coupon row offers only "no coupon" and the payment row nothing. */
    static void tapRowsOfNoOrder(Activity screen) throws Exception {
        screen.findViewById(R.id.rel_coupon).performClick();
        // The one row is the "no coupon" choice.
        assertEquals(1, sheetList(R.id.lv).getCount());
        // The coupon sheet must be closed, or shownDialog would return it again and the next count
        // would read the coupon list instead of the payment list.
        shownDialog(R.id.lv).dismiss();
        screen.findViewById(R.id.rel_pay).performClick();
        assertEquals(0, sheetList(R.id.lv).getCount());
    }

    /** A 快车 ride of customer "1" from 天安门 to 首都机场T3 (51.92) with the coupon, driven to the end: unpaid. */
    static String finishedRide(BackendStore store, String couponId) throws Exception {
        // The form is created for customer "1", and its id names the order in the request and in
        // the two status changes.
        String id = store.createBizForm("1", "2", "叫车");
        // The ride is sent with car type "600", the time "现在", the coupon, and the start and end
        // places with their coordinates.
        AcctTestSupport.call(6630, RequestParamBuilder.buildRideOrderDetailParams(id, "600", "现在", couponId, "北京市东城区东长安街", "天安门",
                "39.9087", "116.3975", "北京市顺义区首都机场3号航站楼", "首都机场T3", "40.0525", "116.6143"));
        // The two statuses are set one after the other, so the stored order passes through "5"
        // before it rests at "6".
        store.setDidiStatus(id, "5");
        store.setDidiStatus(id, "6");
        return id;
    }

    /** The payment screen that the screen starts with the charge, once the server has answered. */
    static Intent paymentStarted(Activity screen) throws Exception {
        // A one-slot array lets the polling lambda keep the intent it found, since a lambda cannot
        // assign a local.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        idleUntil("the payment screen", () -> {
            // Each call takes the started entry off the queue, so an entry with no component is
            // dropped and polling goes on; once one is kept, later empty polls leave it in place.
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0].intent;
    }

    /** Runs the payment stand-in on the charge the screen handed it and gives the screen its answer. */
    static void answerPayment(Activity screen) throws Exception {
        Intent charge = paymentStarted(screen);
        // The payment activity gets a copy of the charge intent, and only create() runs, so only a
        // result it sets during onCreate reaches the screen.
        Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(charge)).create().get();
        // receiveResult pairs the original charge intent with the request code the screen started
        // it with, which makes the screen's onActivityResult run.
        shadowOf(screen).receiveResult(charge, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // Idling runs whatever the screen posted on receiving the answer before the caller checks
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by the given time and runs the tasks that fall due, without
     * sleeping in real time.
     */
    static void waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
