/*
 * Tests the ride payment screen that keeps an unpaid try's choices under the order id, started
 * directly with a form id in its Intent. Each test signs in, starts the backend and creates a
 * finished ride in the store. It then starts the screen and, through open, waits until the
 * distance line ends in 千米. The tests pay, cancel or refuse charges, and check the remembered
 * payment type, the coupon refusal toast and the cleared preference after success. The lifecycle
 * tests hold the store's monitor so the server's answers arrive only after the screen has stopped,
 * then restart it and check that the order and the pay button still work.
 */
package com.obvovik.dabai.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.backend.BackendServer;
import com.obvovik.dabai.backend.BackendStore;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.PreferenceUtil;
import com.obvovik.dabai.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.obvovik.dabai.TestSupport.idleUntil;
import static com.obvovik.dabai.activity.TaxiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment screen that remembers an unfinished payment (no opener in the app: started by its Intent). */
@RunWith(RobolectricTestRunner.class)
public class TalkTaxiPayActivity1Test {
    private Activity screen;

    /**
     * Returns the controller so tests can pause, stop and restart the screen; open adds the wait
     * for the loaded distance.
     */
    private ActivityController<TalkTaxiPayActivity1> start(String id) {
        ActivityController<TalkTaxiPayActivity1> controller =
                Robolectric.buildActivity(TalkTaxiPayActivity1.class, new Intent().putExtra(AppConstants.BIZ_FORM_ID_KEY, id)).setup();
        screen = controller.get();
        return controller;
    }

    private void open(String id) throws Exception {
        start(id);
        idleUntil("the order", () -> text(R.id.tv_distance).endsWith("千米"));
    }

    /**
     * Without payNextChargeForTest the payment answer is a cancel, and the test expects the 支付取消
     * toast.
     */
    private void payUnpaid() throws Exception {
        screen.findViewById(R.id.tv_pay_comfirm).performClick();
        answerPayment(screen);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @After
    public void awaitStartedWork() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void unfinishedPaymentIsRemembered() throws Exception {
        signedInOnAPhone();
        BackendStore store = BackendServer.start();
        String id = finishedRide(store, "");
        open(id);
        assertEquals("王师傅", text(R.id.tv_driver_name));
        screen.findViewById(R.id.rel_pay).performClick();
        tapSheetRow("微信支付");
        screen.findViewById(R.id.tv_pay_comfirm).performClick();
        answerPayment(screen);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // another order's unpaid try keeps its own choices
        open(finishedRide(store, ""));
        payUnpaid();

        open(id);
        assertEquals("微信支付", text(R.id.tv_pay));
        screen.findViewById(R.id.rel_coupon).performClick();
        // With an unfinished payment remembered, the coupon row refuses with a toast and the user
        // is told to pay directly.
        assertEquals("上一次支付未完成，请直接点击支付", ShadowToast.getTextOfLatestToast());
        WXPayEntryActivity.payNextChargeForTest();
        screen.findViewById(R.id.tv_pay_comfirm).performClick();
        answerPayment(screen);
        assertTrue(WXPayEntryActivity.getLastCharge().contains("\"channel\":\"wx\""));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.tv_pay_comfirm).isClickable());
        // A successful payment clears the preference kept under the order id back to "".
        assertEquals("", PreferenceUtil.getValue(screen, id, ""));
        screen.findViewById(R.id.imv_close).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void couponsOnAPriceWithFen() throws Exception {
        signedInOnAPhone();
        BackendStore store = BackendServer.start();
        store.giveCoupon("9001", "1", "4", 1);
        open(finishedRide(store, "21"));
        assertEquals("￥46.92", text(R.id.tv_count));
        screen.findViewById(R.id.rel_coupon).performClick();
        tapSheetRow("打车九折券");
        // The discount is worked from the full 51.92, not the 46.92 shown with coupon 21: 51.92 −
        // 5.19 = 46.73.
        assertEquals("￥46.73", text(R.id.tv_count));
        assertEquals("已优惠￥5.19", text(R.id.tv_coupon_count));
    }

    @Test
    public void rowsOfAnOrderThatDidNotLoad() throws Exception {
        signedInOnAPhone();
        BackendServer.start();
        // Id "0" gives an order that does not load, and the rows are then tapped on a screen with
        // no order.
        start("0");
        tapRowsOfNoOrder(screen);
    }

    @Test
    public void payAgainAfterAFailedTry() throws Exception {
        signedInOnAPhone();
        BackendStore store = BackendServer.start();
        String id = finishedRide(store, "");
        // With didi_status "5" the server refuses the charge; it is set to "6" below before the
        // second tap.
        store.find(id).put("didi_status", "5");
        // the user leaves the app while the order loads, and again while the charge is asked for
        ActivityController<TalkTaxiPayActivity1> controller;
        synchronized (store) { // the server answers once the screen has stopped
            // Starting, pausing and stopping all happen while the store's monitor is held, so the
            // order arrives only after the screen has stopped.
            controller = start(id).pause().stop();
        }
        idleUntil("the order", () -> text(R.id.tv_distance).endsWith("千米"));
        controller.restart().resume();
        // the ride has not ended: the server refuses the charge, and the button takes the next tap
        screen.findViewById(R.id.tv_pay_comfirm).performClick();
        // The loading indicator goes away once the refusal comes back, and the next tap on the
        // button is still taken.
        idleUntil("the refusal", () -> !loadingShown());
        store.find(id).put("didi_status", "6");
        synchronized (store) {
            screen.findViewById(R.id.tv_pay_comfirm).performClick();
            // The tap and the stop happen while the store's monitor is held, so the charge is
            // answered only after stop; the payment must still start, with no loading left shown.
            controller.pause().stop();
        }
        Intent charge = paymentStarted(screen);
        assertFalse(loadingShown());
        // the user backs out of the payment screen: the button takes the next tap
        controller.restart().resume();
        // The cancelled result is delivered after restart; payUnpaid then checks that the button
        // takes another tap.
        shadowOf(screen).receiveResult(charge, Activity.RESULT_CANCELED, null);
        payUnpaid();
    }
}
