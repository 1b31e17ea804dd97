/*
 * Tests the ride payment screen opened with a form id and a pay status. It loads a finished ride,
 * shows the driver, route, distance, coupon and price, and charges the chosen payment type. Each
 * test signs in and starts the backend. Then it creates a finished ride, sometimes edits its
 * record in the store, opens the screen and waits until the distance ends in 千米. The tests cover
 * switching coupons and payment types, calling the driver, cancelled and successful charges, an
 * already paid order, a zero price, a refused charge and a coupon under its minimum. They also
 * cover a failed load and an order that arrives after the screen has stopped.
 */
package com.obvovik.dabai.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.backend.BackendServer;
import com.obvovik.dabai.backend.BackendStore;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obvovik.dabai.TestSupport.idleUntil;
import static com.obvovik.dabai.activity.TaxiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The taxi payment screen as the chat opens it (request 104, form id and pay status). */
@RunWith(RobolectricTestRunner.class)
public class TalkTaxiPayActivityTest {
    private BackendStore store;
    private Activity screen;

    @Before
    public void signIn() {
        signedInOnAPhone();
        store = BackendServer.start();
    }

    /**
     * Puts both the form id and the pay status in the Intent; the status decides whether the
     * screen can still be paid.
     */
    private ActivityController<TalkTaxiPayActivity> start(String id, String payStatus) {
        Intent intent = new Intent().putExtra(AppConstants.BIZ_FORM_ID_KEY, id).putExtra(AppConstants.TAXI_PAY_STATUS_KEY, payStatus);
        ActivityController<TalkTaxiPayActivity> controller = Robolectric.buildActivity(TalkTaxiPayActivity.class, intent).setup();
        screen = controller.get();
        return controller;
    }

    private void open(String id, String payStatus) throws Exception {
        start(id, payStatus);
        idleUntil("the order", () -> text(R.id.tv_distance).endsWith("千米"));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @After
    public void awaitStartedWork() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void payTheRide() throws Exception {
        String id = finishedRide(store, "21");
        open(id, AppConstants.NOT_PAY);
        assertEquals("滴滴快车", text(R.id.tv_car_service_type));
        assertEquals("王师傅", text(R.id.tv_driver_name));
        assertEquals("天安门", text(R.id.tv_origin));
        assertEquals("首都机场T3", text(R.id.tv_destination));
        assertEquals("24.4千米", text(R.id.tv_distance));
        assertEquals("5元打车代金券", text(R.id.tv_coupon));
        // The ride costs 51.92 and coupon 21 is the 5元 coupon, so 51.92 − 5.00 = 46.92.
        assertEquals("￥46.92", text(R.id.tv_count));
        assertEquals("支付宝支付", text(R.id.tv_pay));

        screen.findViewById(R.id.rel_coupon).performClick();
        tapSheetRow("不使用优惠券");
        assertEquals("￥51.92", text(R.id.tv_count));
        screen.findViewById(R.id.rel_coupon).performClick();
        tapSheetRow("5元打车代金券");
        assertEquals("已优惠￥5.00", text(R.id.tv_coupon_count));
        screen.findViewById(R.id.rel_pay).performClick();
        tapSheetRow("微信支付");

        screen.findViewById(R.id.rel_driver).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_driver_info).getVisibility());
        screen.findViewById(R.id.rel_driver_phone).performClick();
        // Calling the driver first shows a confirm dialog, and only its confirm button starts the
        // ACTION_CALL with the driver's number.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000000", call.getDataString());

        // unpaid by default: the stand-in answers "cancel" and the screen stays payable
        screen.findViewById(R.id.tv_pay_comfirm).performClick();
        answerPayment(screen);
        // 46.92 becomes 4692 fen, sent on the wx channel after the coupon was picked again.
        assertTrue(WXPayEntryActivity.getLastCharge().contains("\"amount\":4692,\"channel\":\"wx\""));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        // Leaving unpaid gives RESULT_CANCELED; after payment the screen returns RESULT_OK with
        // the order id under PAY_OK_BIZ_FORM_ID_KEY.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        open(id, AppConstants.NOT_PAY);
        screen.findViewById(R.id.rel_coupon).performClick();
        tapSheetRow("不使用优惠券");
        WXPayEntryActivity.payNextChargeForTest();
        screen.findViewById(R.id.tv_pay_comfirm).performClick();
        answerPayment(screen);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.tv_pay_comfirm).isClickable());
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getStringExtra(AppConstants.PAY_OK_BIZ_FORM_ID_KEY));
    }

    @Test
    public void paidOrNothingDue() throws Exception {
        // opened as paid: nothing can be changed or paid again
        String paid = finishedRide(store, "");
        open(paid, AppConstants.PAY_OK);
        assertFalse(screen.findViewById(R.id.tv_pay_comfirm).isClickable());
        assertFalse(screen.findViewById(R.id.rel_coupon).isClickable());
        assertFalse(screen.findViewById(R.id.rel_pay).isClickable());

        // nothing due: the server answers an empty charge, which counts as paid
        String free = finishedRide(store, "");
        // The record is edited in the store after creation, so the screen loads a price of 0.00.
        store.find(free).put("actual_price", "0.00");
        open(free, AppConstants.NOT_PAY);
        screen.findViewById(R.id.tv_pay_comfirm).performClick();
        idleUntil("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The order is marked didi_status "9" without any payment activity being started.
        assertEquals("9", store.find(free).getString("didi_status"));
        assertFalse(screen.findViewById(R.id.tv_pay_comfirm).isClickable());
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
        screen.findViewById(R.id.imv_close).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void payAgainAfterAFailedTry() throws Exception {
        String id = finishedRide(store, "");
        // Status "5" makes the server refuse the charge; after it is set to "6" the next tap
        // starts the payment.
        store.find(id).put("didi_status", "5");
        open(id, AppConstants.NOT_PAY);
        // the ride has not ended: the server refuses the charge, and the button takes the next tap
        screen.findViewById(R.id.tv_pay_comfirm).performClick();
        idleUntil("the refusal", () -> !loadingShown());
        store.find(id).put("didi_status", "6");
        screen.findViewById(R.id.tv_pay_comfirm).performClick();
        // the user backs out of the payment screen: the button takes the next tap
        shadowOf(screen).receiveResult(paymentStarted(screen), Activity.RESULT_CANCELED, null);
        screen.findViewById(R.id.tv_pay_comfirm).performClick();
        answerPayment(screen);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponUnderItsMinimum() throws Exception {
        // the default 5元 coupon needs 10.00 and the ride cost 8.00: full price, and the default payment type
        String cheap = finishedRide(store, "21");
        store.find(cheap).put("actual_price", "8.00");
        open(cheap, AppConstants.NOT_PAY);
        // The 8.00 price is below the 5元 coupon's 10.00 minimum, so the refusal toast shows on
        // load with no saving.
        assertEquals("当前不能使用此优惠券", ShadowToast.getTextOfLatestToast());
        assertEquals("已优惠￥0.00", text(R.id.tv_coupon_count));
        assertEquals("支付宝支付", text(R.id.tv_pay));
    }

    @Test
    public void rowsOfAnOrderThatDidNotLoad() throws Exception {
        start("0", AppConstants.NOT_PAY);
        // Id "0" does not load; the wait ends when the loading indicator is gone, and only then
        // are the rows tapped.
        idleUntil("the refusal", () -> !loadingShown());
        tapRowsOfNoOrder(screen);
    }

    @Test
    public void orderComesAfterTheAppWasLeft() throws Exception {
        String id = finishedRide(store, "");
        synchronized (store) { // the server answers once the screen has stopped
            // Holding the store's monitor delays the server's answer until after stop.
            start(id, AppConstants.NOT_PAY).pause().stop();
        }
        idleUntil("the order", () -> text(R.id.tv_distance).endsWith("千米"));
        // The late answer still fills the screen and leaves no loading indicator showing.
        assertFalse(loadingShown());
    }
}
