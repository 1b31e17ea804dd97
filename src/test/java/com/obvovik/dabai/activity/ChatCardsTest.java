package com.obvovik.dabai.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.dabai.ChatTestSupport;
import com.obvovik.dabai.R;
import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.backend.BackendServer;
import com.obvovik.dabai.backend.BackendStore;
import com.obvovik.dabai.bean.Addresses;
import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.bean2.ChatMessage.ChatItemType;
import com.obvovik.dabai.model.bean.BookingDetail;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.PreferenceUtil;
import com.obvovik.dabai.wxapi.WXPayEntryActivity;
import com.obvovik.storage.SpCache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obvovik.dabai.ChatTestSupport.serverSays;
import static com.obvovik.dabai.activity.ChatScreenTest.later;
import static com.obvovik.dabai.activity.ChatScreenTest.openChat;
import static com.obvovik.dabai.activity.ChatScreenTest.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the chat's cards, drawer and level, with the service side sending through the LeanCloud replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatCardsTest {
    private static BackendStore store;
    private static int users;
    private String customerId;

    @BeforeClass
    public static void server() {
        store = BackendServer.start();
    }

    @Before
    public void signIn() {
        ChatTestSupport.locateInBeijing();
        customerId = AcctTestSupport.signIn("1350000" + String.format("%04d", ++users));
    }

    /** The service side announces the order, pay, form or card with this id; waits for its row. */
    private View announce(ChatActivity chat, String id, String rowText) throws Exception {
        serverSays(customerId, store.messageFor(id));
        TestSupport.idleUntil(rowText, () -> rowWith(chat, rowText) != null);
        return rowWith(chat, rowText);
    }

    private static void click(ChatActivity chat, String rowText, int id) {
        rowWith(chat, rowText).findViewById(id).performClick();
    }

    private static IntentForResult opened(ChatActivity chat, int requestCode, Class<?> screen) {
        IntentForResult r = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(r.intent.toString(), requestCode, r.requestCode);
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    @Test
    public void orderCardConfirmCancelAndTimeout() throws Exception {
        ChatActivity chat = openChat();
        String confirm = store.createChatOrder(customerId, "保洁两小时", "12000");
        announce(chat, confirm, "保洁两小时");
        click(chat, "保洁两小时", R.id.tv_confirm);
        TestSupport.idleUntil("confirmed", () -> "1".equals(store.find(confirm).optString("status")) && "确认订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, rowWith(chat, "保洁两小时").findViewById(R.id.lin_dealed).getVisibility());

        String cancel = store.createChatOrder(customerId, "上门洗车", "5000");
        announce(chat, cancel, "上门洗车");
        click(chat, "上门洗车", R.id.tv_order_cancle);
        TestSupport.idleUntil("cancelled", () -> "2".equals(store.find(cancel).optString("status")) && "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, rowWith(chat, "上门洗车").findViewById(R.id.lin_dealed_cancle).getVisibility());

        String late = store.createChatOrder(customerId, "代买早餐", "1500");
        announce(chat, late, "代买早餐");
        store.expire(late);
        click(chat, "代买早餐", R.id.tv_confirm);
        TestSupport.idleUntil("timed out", () -> "订单超时".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, rowWith(chat, "代买早餐").findViewById(R.id.lin_dealed_cancle).getVisibility());
    }

    @Test
    public void payCardChecksThePaymentAndCancels() throws Exception {
        ChatActivity chat = openChat();
        String pay = store.createChatPay(customerId, "咖啡两杯", "5600");
        announce(chat, pay, "咖啡两杯");
        click(chat, "咖啡两杯", R.id.tv_confirm);
        TestSupport.idleUntil("payment screen", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        IntentForResult r = opened(chat, 101, WXPayEntryActivity.class);
        assertEquals(store.find(pay).getString("handle"), r.intent.getStringExtra(WXPayEntryActivity.EXTRA_CHARGE));
        // the billing stand-in answers unpaid; a paid answer marks the row
        Activity billing = Robolectric.buildActivity(WXPayEntryActivity.class, r.intent).setup().get();
        shadowOf(chat).receiveResult(r.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        WXPayEntryActivity.payNextChargeForTest();
        click(chat, "咖啡两杯", R.id.tv_confirm);
        TestSupport.idleUntil("payment screen", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        r = opened(chat, 101, WXPayEntryActivity.class);
        billing = Robolectric.buildActivity(WXPayEntryActivity.class, r.intent).setup().get();
        shadowOf(chat).receiveResult(r.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, rowWith(chat, "咖啡两杯").findViewById(R.id.lin_dealed).getVisibility());

        // paid elsewhere: the status check marks it; cancel a second one
        String paidElsewhere = store.createChatPay(customerId, "水果一箱", "9900");
        announce(chat, paidElsewhere, "水果一箱");
        store.setStatus(paidElsewhere, "1");
        click(chat, "水果一箱", R.id.tv_confirm);
        TestSupport.idleUntil("paid", () -> rowWith(chat, "水果一箱").findViewById(R.id.lin_dealed).getVisibility() == View.VISIBLE);
        String cancel = store.createChatPay(customerId, "鲜花", "19900");
        announce(chat, cancel, "鲜花");
        click(chat, "鲜花", R.id.tv_cancel);
        TestSupport.idleUntil("cancelled", () -> "2".equals(store.find(cancel).optString("status")) && "取消支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
