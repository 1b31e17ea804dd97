/*
 * Tests the order card opened with an order id in its Intent: it loads the order, lets the user
 * pick a coupon and a payment type, pays, cancels or settles, and reports back through its result
 * code. Each test sets up the backend with one coupon in signIn and creates orders in that store.
 * The tests then open a card on an order and drive it through clicks and sheet rows. They check
 * the shown amounts, the toasts, the charge sent for payment and the order status held by the
 * store. Because open replaces the card field, every later text or click goes to the most recently
 * opened card.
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
import com.obvovik.dabai.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.obvovik.dabai.TestSupport.idleUntil;
import static com.obvovik.dabai.activity.TaxiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The common order card as the chat opens it (request 105, the order id under ORDER_ID_KEY). */
@RunWith(RobolectricTestRunner.class)
public class CommonCardActivityTest {
    /**
     * Store from BackendServer.start(); tests create orders in it and read their status back after
     * the card acts.
     */
    private BackendStore store;
    private Activity card;

    @Before
    public void signIn() throws Exception {
        signedInOnAPhone();
        store = BackendServer.start();
        store.giveCoupon("9002", "1", "6", 1);
    }

    private void open(String orderId) throws Exception {
        // Replaces the current card and waits until tv_title has text, which is taken as the sign
        // that the order has loaded; read no views before this returns.
        card = Robolectric.buildActivity(CommonCardActivity.class, new Intent().putExtra(AppConstants.ORDER_ID_KEY, orderId)).setup().get();
        idleUntil("the order", () -> text(R.id.tv_title).length() > 0);
    }

    /**
     * Reads from whichever card was opened last, so after a second open it no longer sees the
     * first card.
     */
    private String text(int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @After
    public void awaitStartedWork() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void payTheOrder() throws Exception {
        String id = store.createCommonCardOrder("1", "2", "洗衣服务", "30.00");
        open(id);
        assertEquals("洗衣服务", text(R.id.tv_head));
        assertEquals("不使用优惠券", text(R.id.tv_coupon_name));
        assertEquals("支付宝支付", text(R.id.tv_pay_type));
        assertEquals("￥30.00", text(R.id.tv_count));
        // cash: 3 off
        card.findViewById(R.id.rel_coupon).performClick();
        tapSheetRow("3元通用代金券");
        // 30.00 less the 3.00 cash coupon gives 27.00, and the saving line shows that 3.00.
        assertEquals("￥27.00", text(R.id.tv_count));
        assertEquals("已优惠￥3.00", text(R.id.tv_coupon_count));
        card.findViewById(R.id.rel_pay).performClick();
        tapSheetRow("微信支付");

        // unpaid by default: the card stays payable
        card.findViewById(R.id.tv_pay_comfirm).performClick();
        answerPayment(card);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // The charge amount is in fen, so 27.00 becomes 2700, and channel wx follows the 微信支付 row
        // picked above.
        assertTrue(WXPayEntryActivity.getLastCharge().contains("\"amount\":2700,\"channel\":\"wx\""));
        assertTrue(card.findViewById(R.id.tv_pay_comfirm).isClickable());
        card.onBackPressed();
        // Leaving an unpaid card gives result 109 with the order id; cancelling gives 107 and a
        // settled order gives 108.
        assertEquals(109, shadowOf(card).getResultCode());
        assertEquals(id, shadowOf(card).getResultIntent().getStringExtra(AppConstants.ORDER_ID_KEY));
    }

    @Test
    public void discountThenSettled() throws Exception {
        String id = store.createCommonCardOrder("1", "2", "家政服务", "80.00");
        open(id);
        // discount: 9折 of 80 would save 8.00, capped at 5.00
        card.findViewById(R.id.rel_coupon).performClick();
        tapSheetRow("9折通用九折券");
        // Worked case: 80.00 × 0.9 = 72.00 would save 8.00, but the saving is capped at 5.00, so
        // the total is 80.00 − 5.00 = 75.00.
        assertEquals("￥75.00", text(R.id.tv_count));
        assertEquals("已优惠￥5.00", text(R.id.tv_coupon_count));
        // under the cap: 9折 of 30 saves 3.00
        String small = store.createCommonCardOrder("1", "2", "家政服务", "30.00");
        open(small);
        card.findViewById(R.id.rel_coupon).performClick();
        tapSheetRow("9折通用九折券");
        assertEquals("￥27.00", text(R.id.tv_count));
        assertEquals("已优惠￥3.00", text(R.id.tv_coupon_count));

        // Makes the next charge succeed; without it answerPayment yields 支付取消, as in payTheOrder.
        WXPayEntryActivity.payNextChargeForTest();
        card.findViewById(R.id.tv_pay_comfirm).performClick();
        answerPayment(card);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Once paid, the confirm button takes no more clicks, and closing with imv_close gives the
        // same 108 as leaving a settled order.
        assertFalse(card.findViewById(R.id.tv_pay_comfirm).isClickable());
        card.findViewById(R.id.imv_close).performClick();
        assertEquals(108, shadowOf(card).getResultCode());
    }

    @Test
    public void cancelOrNothingDue() throws Exception {
        String cancelled = store.createCommonCardOrder("1", "2", "洗衣服务", "30.00");
        open(cancelled);
        card.findViewById(R.id.tv_pay_cancel).performClick();
        idleUntil("cancelled", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled order is held with status "2"; a settled one is held with "1".
        assertEquals("2", store.find(cancelled).getString("status"));
        card.onBackPressed();
        assertEquals(107, shadowOf(card).getResultCode());

        // paid on delivery: no coupon, no online payment; confirming settles it at once
        String cod = store.createCommonCardOrder("1", "1", "送水", "18.00");
        open(cod);
        assertEquals("货到付款", text(R.id.tv_pay_type));
        assertFalse(card.findViewById(R.id.rel_coupon).isClickable());
        card.findViewById(R.id.tv_pay_comfirm).performClick();
        idleUntil("settled", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", store.find(cod).getString("status"));
        card.onBackPressed();
        assertEquals(108, shadowOf(card).getResultCode());
    }

    @Test
    public void failedCancelOrMissingOrder() throws Exception {
        // paid meanwhile: the cancel fails, and the chat is told nothing changed
        String paid = store.createCommonCardOrder("1", "2", "洗衣服务", "30.00");
        open(paid);
        // The status changes in the store after the card has loaded, so the card still offers
        // cancel but the server refuses it.
        store.setStatus(paid, "1");
        card.findViewById(R.id.tv_pay_cancel).performClick();
        idleUntil("the refusal", () -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
        card.onBackPressed();
        assertEquals(109, shadowOf(card).getResultCode());

        // no such order: the card says so and offers nothing to pick or send
        card = Robolectric.buildActivity(CommonCardActivity.class, new Intent().putExtra(AppConstants.ORDER_ID_KEY, "gone")).setup().get();
        idleUntil("the refusal", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(card.findViewById(R.id.rel_coupon).isClickable());
        assertFalse(card.findViewById(R.id.rel_pay).isClickable());
        assertFalse(card.findViewById(R.id.tv_pay_comfirm).isClickable());
    }
}
