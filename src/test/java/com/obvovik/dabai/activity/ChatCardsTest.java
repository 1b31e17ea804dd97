/*
 * Drives ChatActivity under Robolectric against an in-process backend that is started once for the
 * whole class. Each test signs in a new customer, has the backend create an order, payment,
 * business form or card, and pushes its message into the chat through serverSays. It then waits
 * for the row before pressing its buttons. Results are checked on both sides: the backend record
 * read back through store.find, and the row's views, the latest toast or the activity the chat
 * started for a result. Row lookup, waiting and clock helpers come from ChatScreenTest, and settle
 * runs after every test so that work one test started cannot spill into the next.
 */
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

import org.junit.After;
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
    /**
     * Shared by every test and never reset; tests keep apart by each using a different customer,
     * not by clearing records.
     */
    private static BackendStore store;
    /**
     * Static because JUnit builds a new instance per test, so the count runs across the class; the
     * third test signs in as "13500000003", since %04d pads 3 to "0003".
     */
    private static int users;
    /**
     * Set in signIn and used as the recipient of every serverSays, so pushed messages reach only
     * this test's chat.
     */
    private String customerId;

    @BeforeClass
    public static void server() {
        // Runs once before any test; every announce, createX and find call below goes to this one
        // store.
        store = BackendServer.start();
    }

    @Before
    public void signIn() {
        // Fixes the device location before sign-in so that the chat opened later reports a known
        // position; ChatScreenTest checks the latitude the backend receives.
        ChatTestSupport.locateInBeijing();
        customerId = AcctTestSupport.signIn("1350000" + String.format("%04d", ++users));
    }

    /** The service side announces the order, pay, form or card with this id; waits for its row. */
    private View announce(ChatActivity chat, String id, String rowText) throws Exception {
        // store.messageFor builds the service-side message for a record id, so the chat sees the
        // same card a real announcement would produce.
        serverSays(customerId, store.messageFor(id));
        // idleUntil keeps running the main looper until the predicate holds; the first argument
        // only labels what is being waited for.
        TestSupport.idleUntil(rowText, () -> rowWith(chat, rowText) != null);
        // Looked up again after the wait, because rowWith lays the list out afresh on each call
        // and the view found inside the predicate is not kept.
        return rowWith(chat, rowText);
    }

    /**
     * Throws NullPointerException when no row shows the text, so callers must have announced the
     * card and waited for it first.
     */
    private static void click(ChatActivity chat, String rowText, int id) {
        rowWith(chat, rowText).findViewById(id).performClick();
    }

    private static IntentForResult opened(ChatActivity chat, int requestCode, Class<?> screen) {
        // Takes the oldest start-for-result still recorded, so calls must come in the same order
        // as the chat's launches.
        IntentForResult r = shadowOf(chat).getNextStartedActivityForResult();
        // Robolectric records a start-for-result in its plain started list as well; draining that
        // entry keeps later getNextStartedActivity calls from returning this launch again.
        shadowOf(chat).getNextStartedActivity(); // its twin in the plain list
        // The intent's string is the failure message, so a wrong request code shows what was
        // actually launched.
        assertEquals(r.intent.toString(), requestCode, r.requestCode);
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    @After
    public void awaitStartedWork() throws Exception {
        // Lets work still running from the test finish before the next test signs in a new
        // customer.
        TestSupport.settle();
    }

    @Test
    public void orderCardConfirmCancelAndTimeout() throws Exception {
        ChatActivity chat = openChat();
        String confirm = store.createChatOrder(customerId, "保洁两小时", "12000");
        announce(chat, confirm, "保洁两小时");
        click(chat, "保洁两小时", R.id.tv_confirm);
        // The backend's status "1" and the toast are both awaited, because the request answers
        // asynchronously and the toast follows the answer.
        TestSupport.idleUntil("confirmed", () -> "1".equals(store.find(confirm).optString("status")) && "确认订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // A confirmed card switches to the layout with lin_dealed visible.
        assertEquals(View.VISIBLE, rowWith(chat, "保洁两小时").findViewById(R.id.lin_dealed).getVisibility());

        String cancel = store.createChatOrder(customerId, "上门洗车", "5000");
        announce(chat, cancel, "上门洗车");
        click(chat, "上门洗车", R.id.tv_order_cancle);
        // A cancelled order carries status "2", and its row switches to lin_dealed_cancle rather
        // than lin_dealed.
        TestSupport.idleUntil("cancelled", () -> "2".equals(store.find(cancel).optString("status")) && "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, rowWith(chat, "上门洗车").findViewById(R.id.lin_dealed_cancle).getVisibility());

        String late = store.createChatOrder(customerId, "代买早餐", "1500");
        announce(chat, late, "代买早餐");
        // Expired after the card is shown but before the click, so the confirm request itself gets
        // the timeout answer.
        store.expire(late);
        click(chat, "代买早餐", R.id.tv_confirm);
        TestSupport.idleUntil("timed out", () -> "订单超时".equals(ShadowToast.getTextOfLatestToast()));
        // A timed-out card ends in the same cancelled layout as one the user cancelled.
        assertEquals(View.VISIBLE, rowWith(chat, "代买早餐").findViewById(R.id.lin_dealed_cancle).getVisibility());
    }

    @Test
    public void orderCardConfirmWithTheServerUnreachable() throws Exception {
        ChatActivity chat = openChat();
        String order = store.createChatOrder(customerId, "擦玻璃", "8000");
        announce(chat, order, "擦玻璃");
        // Kept so that the finally block can restore the static base URL that every other test
        // relies on.
        String base = AppConstants.API_V2_BASE_URL;
        // Points the v2 API at port 1 on loopback, so the confirm request fails to connect and the
        // failure path runs.
        AppConstants.API_V2_BASE_URL = "http://127.0.0.1:1/apiv2/";
        try {
            click(chat, "擦玻璃", R.id.tv_confirm);
            TestSupport.idleUntil("the failure", () -> "确认订单失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored even when the wait times out; otherwise every later test in the same
            // process would also send its requests to the failing address.
            AppConstants.API_V2_BASE_URL = base;
        }
    }

    @Test
    public void payCardChecksThePaymentAndCancels() throws Exception {
        ChatActivity chat = openChat();
        String pay = store.createChatPay(customerId, "咖啡两杯", "15800");
        announce(chat, pay, "咖啡两杯");
        // The amount "15800" is shown as "158.00元", so the card divides by 100 and prints two
        // decimals.
        assertTrue(rowText(chat, "咖啡两杯").contains("158.00元"));
        click(chat, "咖啡两杯", R.id.tv_confirm);
        // The payment screen opens only after the click's request has been answered, so the test
        // waits for the start to be recorded.
        TestSupport.idleUntil("payment screen", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        IntentForResult r = opened(chat, 101, WXPayEntryActivity.class);
        assertEquals(store.find(pay).getString("handle"), r.intent.getStringExtra(WXPayEntryActivity.EXTRA_CHARGE));
        assertEquals(15800, new org.json.JSONObject(store.find(pay).getString("handle")).getInt("amount"));
        // the billing stand-in answers unpaid; a paid answer marks the row
        Activity billing = Robolectric.buildActivity(WXPayEntryActivity.class, r.intent).setup().get();
        // Delivers the payment screen's result code and intent to the chat, as if that screen had
        // finished with them.
        shadowOf(chat).receiveResult(r.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // Makes the next charge succeed, so the second round through the same card ends with the
        // success toast and the dealt row.
        WXPayEntryActivity.payNextChargeForTest();
        click(chat, "咖啡两杯", R.id.tv_confirm);
        TestSupport.idleUntil("payment screen", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        r = opened(chat, 101, WXPayEntryActivity.class);
        billing = Robolectric.buildActivity(WXPayEntryActivity.class, r.intent).setup().get();
        shadowOf(chat).receiveResult(r.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, rowWith(chat, "咖啡两杯").findViewById(R.id.lin_dealed).getVisibility());
        assertEquals("1", store.find(pay).getString("status"));

        // paid elsewhere: the status check marks it; cancel a second one
        String paidElsewhere = store.createChatPay(customerId, "水果一箱", "9900");
        announce(chat, paidElsewhere, "水果一箱");
        // Marked paid on the backend only, so the click's status check, not a payment result, is
        // what switches the row to lin_dealed.
        store.setStatus(paidElsewhere, "1");
        click(chat, "水果一箱", R.id.tv_confirm);
        TestSupport.idleUntil("paid", () -> rowWith(chat, "水果一箱").findViewById(R.id.lin_dealed).getVisibility() == View.VISIBLE);
        String cancel = store.createChatPay(customerId, "鲜花", "19900");
        announce(chat, cancel, "鲜花");
        // Cancel on a pay card is tv_cancel, not the order card's tv_order_cancle, and it sets the
        // backend status to "2".
        click(chat, "鲜花", R.id.tv_cancel);
        TestSupport.idleUntil("cancelled", () -> "2".equals(store.find(cancel).optString("status")) && "取消支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The row position in the chat list (the refresh header is row 0). */
    private static int position(ChatActivity chat, ChatItemType type) {
        // Scans from the end so that the newest row of that type is found; a row at index 3 of
        // mDatas returns 4, and no match returns -1, which callers rule out by checking for a
        // value above 0.
        for (int i = chat.mDatas.size() - 1; i >= 0; i--) {
            if (chat.mDatas.get(i).getType() == type) {
                return i + 1;
            }
        }
        return -1;
    }

    @Test
    public void bizFormsOpenTheirScreensAndTheirResultsUpdateRows() throws Exception {
        ChatActivity chat = openChat();
        ListView list = (ListView) chat.findViewById(R.id.chat_listView);
        // taxi form: TalkTaxiActivity with the form id; left without ordering (105): a new taxi card, which reopens the form
        String taxi = store.createBizForm(customerId, BackendStore.TAXI, "叫车");
        // A business form opens its screen as soon as the message arrives, so there is no row to
        // click first.
        serverSays(customerId, store.messageFor(taxi));
        TestSupport.idleUntil("taxi form", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        IntentForResult r = opened(chat, 102, TalkTaxiActivity.class);
        assertEquals(taxi, r.intent.getStringExtra(AppConstants.BIZ_FORM_ID_KEY));
        // The form id travels back in the result extra so that the chat can build the taxi card
        // for the right form.
        shadowOf(chat).receiveResult(r.intent, 105, new Intent().putExtra(AppConstants.BIZ_FORM_ID, taxi));
        assertTrue(rowWith(chat, "暂未设置") != null || position(chat, ChatItemType.ACCTION_BIZ_FROM_TAXI) > 0);
        list.performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(chat).peekNextStartedActivityForResult());
        // Tapping the taxi card reopens the same form, with the same form id, under request code
        // 102.
        list.performItemClick(null, position(chat, ChatItemType.ACCTION_BIZ_FROM_TAXI), 0);
        assertEquals(taxi, opened(chat, 102, TalkTaxiActivity.class).intent.getStringExtra(AppConstants.BIZ_FORM_ID_KEY));

        // coffee form: CoffeeActivity with form id, template and title; its saved form comes back as a card that reopens it
        String coffee = store.createBizForm(customerId, BackendStore.COFFEE, "点咖啡");
        serverSays(customerId, store.messageFor(coffee));
        TestSupport.idleUntil("coffee form", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        r = opened(chat, 103, CoffeeActivity.class);
        assertEquals(coffee, r.intent.getStringExtra(AppConstants.BIZ_FORM_ID_KEY));
        // A coffee form carries template id "1" and its title in the intent as well as its id.
        assertEquals("1", r.intent.getStringExtra(AppConstants.BIZ_FORM_TEMPLATE_ID_KEY));
        assertEquals("点咖啡", r.intent.getStringExtra(AppConstants.BIZ_FORM_TITLE_KEY));
        // The saved form is put in SpCache under BIZ_FORM_ID_PREFIX plus the form id before the
        // result is delivered, so it is already there when the chat paints the coffee card.
        BookingDetail saved = new BookingDetail();
        saved.setBizFormId(coffee);
        saved.setCode("1");
        saved.setName("点咖啡");
        saved.setCreateTime(AppConstants.STATUS_CODE_2);
        saved.setPhone("31.00"); // the form's total, as CoffeeActivity saves it
        SpCache.putObject(AppConstants.BIZ_FORM_ID_PREFIX + coffee, chat, saved);
        // The booking travels under the extra key "address"; RESULT_OK is the code that makes the
        // chat add the coffee card.
        shadowOf(chat).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("address", saved));
        assertEquals("已下单", ((TextView) rowWith(chat, "点咖啡").findViewById(R.id.tv_status)).getText().toString());
        // The price comes from the phone field set above with a ￥ prefix: "31.00" is shown as
        // "￥31.00".
        assertEquals("￥31.00", ((TextView) rowWith(chat, "点咖啡").findViewById(R.id.tv_price)).getText().toString());
        // Tapping the coffee card reopens CoffeeActivity with COFFEE_ITEM_CLICK_KEY set, which
        // marks it as a reopened card rather than a new form.
        rowWith(chat, "点咖啡").findViewById(R.id.rl_coffee_order).performClick();
        r = opened(chat, 103, CoffeeActivity.class);
        assertTrue(r.intent.getBooleanExtra(AppConstants.COFFEE_ITEM_CLICK_KEY, false));
        // the merchant takes the order: BIZ.FORM.UPDATE
        serverSays(customerId, "{\"clientId\":\"server\",\"action\":\"BIZ.FORM.UPDATE\",\"extra\":{\"biz_form_id\":\"" + coffee + "\",\"status\":\"3\"}}");
        TestSupport.idleUntil("accepted", () -> "已接单".equals(((TextView) rowWith(chat, "点咖啡").findViewById(R.id.tv_status)).getText().toString()));

        // common card: shown unpaid, opens CommonCardActivity, paid there (108)
        String card = store.createCommonCardOrder(customerId, "2", "洗衣服务", "3000");
        announce(chat, card, "洗衣服务");
        assertTrue(ChatTestSupport.texts(rowWith(chat, "洗衣服务"), new StringBuilder()).toString().contains("未支付"));
        // The common card is found by its row type, not its text, because the list click needs a
        // position; the header offset is already in position().
        list.performItemClick(null, position(chat, ChatItemType.ACCTION_BIZ_FROM_PAY_NEW), 0);
        r = opened(chat, 105, CommonCardActivity.class);
        assertEquals(card, r.intent.getStringExtra(AppConstants.ORDER_ID_KEY));
        Activity cardScreen = Robolectric.buildActivity(CommonCardActivity.class, r.intent).setup().get();
        // Waits until the card screen has loaded the order from the backend, since its title stays
        // empty until then.
        TestSupport.idleUntil("the order", () -> ((TextView) cardScreen.findViewById(R.id.tv_title)).length() > 0);
        WXPayEntryActivity.payNextChargeForTest();
        cardScreen.findViewById(R.id.tv_pay_comfirm).performClick();
        TaxiTestSupport.answerPayment(cardScreen);
        cardScreen.findViewById(R.id.imv_close).performClick();
        shadowOf(chat).receiveResult(r.intent, shadowOf(cardScreen).getResultCode(), shadowOf(cardScreen).getResultIntent());
        // paid: amount and status in the red block the adapter paints
        String paid = ChatTestSupport.texts(rowWith(chat, "洗衣服务").findViewById(R.id.lin_pay_status), new StringBuilder()).toString();
        // Here "3000" is shown as "￥3000.00" with "已优惠￥0.00", so this card prints the amount with
        // two decimals without dividing it, unlike the pay card above.
        assertTrue(paid, paid.contains("￥3000.00\n已优惠￥0.00") && paid.contains("已支付"));
        // the card's status comes from the server (6637) when the chat opens again
        ChatActivity again = (ChatActivity) Robolectric.buildActivity(ChatActivity.class).setup().get();
        TestSupport.idleUntil("history", () -> rowWith(again, "洗衣服务") != null);
        assertTrue(rowText(again, "洗衣服务").contains("已支付"));
        assertEquals("已接单", ((TextView) rowWith(again, "点咖啡").findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void coffeeCardFromHistoryWithoutASavedFormTakesItsUpdate() throws Exception {
        // Opened only to start the conversation; the activity is not used afterwards.
        openChat();
        String coffee = store.createBizForm(customerId, BackendStore.COFFEE, "点咖啡");
        serverSays(customerId, store.messageFor(coffee));
        // This chat never received a form result, so no saved booking exists in SpCache and the
        // card comes from history alone.
        ChatActivity again = (ChatActivity) Robolectric.buildActivity(ChatActivity.class).setup().get();
        TestSupport.idleUntil("history", () -> position(again, ChatItemType.ACCTION_BIZ_FROM_COFFEE) > 0);
        serverSays(customerId, "{\"clientId\":\"server\",\"action\":\"BIZ.FORM.UPDATE\",\"extra\":{\"biz_form_id\":\"" + coffee + "\",\"status\":\"3\"}}");
        // The update is matched to the card by its biz_form_id, even though no saved form was ever
        // stored for it.
        TestSupport.idleUntil("accepted", () -> rowWith(again, "已接单") != null);
    }

    @Test
    public void urlOpenShowsTheWebPage() throws Exception {
        ChatActivity chat = openChat();
        serverSays(customerId, "{\"clientId\":\"server\",\"action\":\"URL.OPEN\",\"extra\":{\"url\":\"http://127.0.0.1/taxi\"}}");
        // URL.OPEN uses a plain start, not one for a result, so the plain started list is polled.
        TestSupport.idleUntil("web page", () -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/taxi", web.getStringExtra("param_url"));
    }

    /** A taxi form announced, ordered on the taxi screen (6630 from that origin) and handed back ordered (106): its waiting card. */
    private String orderedTaxi(ChatActivity chat, String origin) throws Exception {
        String taxi = store.createBizForm(customerId, BackendStore.TAXI, "叫车");
        serverSays(customerId, store.messageFor(taxi));
        TestSupport.idleUntil("taxi form", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        IntentForResult r = opened(chat, 102, TalkTaxiActivity.class);
        // Places the ride on the backend directly with this origin and a fixed destination, which
        // the taxi screen itself would otherwise do.
        AcctTestSupport.call(6630, RequestParamBuilder.buildRideOrderDetailParams(taxi, "600", "现在", "", origin, origin, "39.9029", "116.4271",
                "国贸大厦", "国贸大厦", "39.9087", "116.4603"));
        TaxiOrderInfo info = new TaxiOrderInfo();
        info.setBizFormId(taxi);
        info.setFromAddress(origin);
        info.setToAddress("国贸大厦");
        info.setCarTypeName("滴滴快车");
        // The estimated price is taken from the backend record so that the later price checks
        // compare against the same value.
        info.setEstimatedPrice(store.find(taxi).getString("price"));
        info.setCouponPrice("0");
        Addresses from = new Addresses();
        from.setName(origin);
        from.setAddress(origin);
        from.setLat("39.9029");
        from.setLon("116.4271");
        Addresses to = new Addresses();
        to.setName("国贸大厦");
        to.setAddress("国贸大厦");
        to.setLat("39.9087");
        to.setLon("116.4603");
        info.setFromAddressDetail(from);
        info.setToAddressDetail(to);
        // Handed to the application before the result is delivered, so the ride details are
        // already in place when the chat builds the waiting card.
        MyApplication.setUserInfo(info);
        shadowOf(chat).receiveResult(r.intent, 106, new Intent().putExtra(AppConstants.BIZ_FORM_ID, taxi));
        assertNotNull(rowWith(chat, origin));
        return taxi;
    }

    private static String rowText(ChatActivity chat, String text) {
        // Throws NullPointerException if no row shows the text, so callers wait for the row first.
        return ChatTestSupport.texts(rowWith(chat, text), new StringBuilder()).toString();
    }

    @Test
    public void taxiCardFollowsTheDriverAndCallsHim() throws Exception {
        ChatActivity chat = openChat();
        String taxi = orderedTaxi(chat, "北京站");
        // setDidiStatus changes the ride's status and returns the message to push; "5" is the
        // status that brings the driver details onto the card.
        serverSays(customerId, store.setDidiStatus(taxi, "5"));
        TestSupport.idleUntil("driver", () -> rowWith(chat, "司机已接单") != null);
        // Driver name and phone, car, and plate are joined by line breaks in the card's text.
        assertTrue(rowText(chat, "司机已接单").contains("王师傅 13900000000\n白色大众帕萨特\n京A12345"));
        rowWith(chat, "王师傅").findViewById(R.id.tv_call_driver).performClick();
        // The dialog shows the driver's number for confirmation before any call is placed.
        assertEquals("13900000000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_tips)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // The call starts only after confirm; before that, nothing is recorded as started.
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000000", call.getData().toString());

        serverSays(customerId, store.setDidiStatus(taxi, "4"));
        TestSupport.idleUntil("aboard", () -> rowWith(chat, "已上车") != null);
        serverSays(customerId, store.setDidiStatus(taxi, "6"));
        // Status "6" turns the card into its unpaid state, with the backend's price and distance
        // shown on it.
        TestSupport.idleUntil("arrived", () -> rowWith(chat, "未支付") != null);
        assertTrue(rowText(chat, "未支付").contains("￥" + store.find(taxi).getString("price")));
        assertTrue(rowText(chat, "未支付").contains(store.find(taxi).getString("distance") + "公里"));
        // the arrived card opens the taxi payment screen; paid there (104), the card shows paid
        ((ListView) chat.findViewById(R.id.chat_listView)).performItemClick(null, position(chat, ChatItemType.ACCTION_BIZ_FROM_TAXI), 0);
        // The unpaid card opens the pay screen under request code 104, with NOT_PAY as the status
        // extra.
        IntentForResult pay = opened(chat, 104, TalkTaxiPayActivity.class);
        assertEquals(taxi, pay.intent.getStringExtra(AppConstants.BIZ_FORM_ID_KEY));
        assertEquals(AppConstants.NOT_PAY, pay.intent.getStringExtra(AppConstants.TAXI_PAY_STATUS_KEY));
        Activity payScreen = Robolectric.buildActivity(TalkTaxiPayActivity.class, pay.intent).setup().get();
        // Waits for the ride details to load; the distance text ending in 千米 shows that the answer
        // has arrived.
        TestSupport.idleUntil("the ride", () -> ((TextView) payScreen.findViewById(R.id.tv_distance)).getText().toString().endsWith("千米"));
        WXPayEntryActivity.payNextChargeForTest();
        payScreen.findViewById(R.id.tv_pay_comfirm).performClick();
        TaxiTestSupport.answerPayment(payScreen);
        payScreen.onBackPressed();
        shadowOf(chat).receiveResult(pay.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        // The card must lose its unpaid text, not just gain the paid text.
        assertTrue(rowText(chat, "北京站").contains("已支付") && !rowText(chat, "北京站").contains("未支付"));
        // and when the chat opens again (6635, 6631)
        ChatActivity again = (ChatActivity) Robolectric.buildActivity(ChatActivity.class).setup().get();
        TestSupport.idleUntil("paid ride from history", () -> rowWith(again, "北京站") != null && rowText(again, "北京站").contains("已支付"));
    }

    @Test
    public void taxiCardCancelsOrdersAgainAndRetriesAfterATimeout() throws Exception {
        ChatActivity chat = openChat();
        String taxi = orderedTaxi(chat, "北京西站");
        rowWith(chat, "北京西站").findViewById(R.id.tv_cancel).performClick();
        // Cancelling sets didi_status "7" on the backend and writes CANCELLED_TEXT into the card.
        TestSupport.idleUntil("cancelled", () -> "7".equals(store.find(taxi).optString("didi_status")) && rowText(chat, "北京西站").contains(AppConstants.CANCELLED_TEXT));
        rowWith(chat, "北京西站").findViewById(R.id.tv_ask_for_car_again).performClick();
        // Ordering again reuses the same form, and its didi_status returns to "1".
        TestSupport.idleUntil("ordered again", () -> "1".equals(store.find(taxi).optString("didi_status")) && "重新打车成功".equals(ShadowToast.getTextOfLatestToast()));
        // from the same origin to the same destination
        assertEquals("北京西站", store.find(taxi).getJSONObject("from").getString("name"));
        assertEquals("国贸大厦", store.find(taxi).getJSONObject("to").getString("name"));

        String late = orderedTaxi(chat, "北京南站");
        // Status "2" makes the card show NEARBY_NO_CAR_TEXT and offer ordering again.
        serverSays(customerId, store.setDidiStatus(late, "2"));
        TestSupport.idleUntil("timeout", () -> rowText(chat, "北京南站").contains(AppConstants.NEARBY_NO_CAR_TEXT));
        rowWith(chat, "北京南站").findViewById(R.id.tv_ask_for_car_again).performClick();
        // The retry must both restore status "1" and remove the no-car text from the row.
        TestSupport.idleUntil("retried", () -> "1".equals(store.find(late).optString("didi_status")) && !rowText(chat, "北京南站").contains(AppConstants.NEARBY_NO_CAR_TEXT));
        // opened again, the card comes back from the form's status (6635) and the ride (6631)
        ChatActivity again = (ChatActivity) Robolectric.buildActivity(ChatActivity.class).setup().get();
        // Both rides were ordered from the same chat, so the reopened chat has to rebuild their
        // cards from the backend.
        TestSupport.idleUntil("taxi card from history", () -> rowWith(again, "北京西站") != null);
    }

    /** Lets the drawer slide: half a second of frames drawn (DrawerLayout moves while it is drawn). */
    private static void frames(ChatActivity chat) {
        // Drawing needs a real canvas; a 320×480 bitmap is enough for the drawer to run its
        // animation code.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
        // 32 frames of 16 ms each advance the clock by 512 ms, drawing the window after each step.
        for (int i = 0; i < 32; i++) {
            later(16);
            chat.getWindow().getDecorView().draw(canvas);
        }
    }

    private static Class<?> openedFromDrawer(ChatActivity chat, Runnable tap) throws Exception {
        // Each call opens the drawer from scratch, so it can follow the earlier call that closed
        // it.
        chat.findViewById(R.id.frame_wave_ball_view).performClick();
        frames(chat);
        tap.run();
        frames(chat);
        Intent next = shadowOf(chat).getNextStartedActivity();
        // Discards the for-result entry, if the screen was started for a result, so that it does
        // not reach a later opened() call.
        shadowOf(chat).getNextStartedActivityForResult();
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void drawerShowsNicknameLevelConfirmedOrdersAndOpensItsScreens() throws Exception {
        // The nickname is stored before the chat opens so that the drawer header shows it.
        PreferenceUtil.putValue(org.robolectric.RuntimeEnvironment.getApplication(), AppConstants.NICKNAME_KEY, "小白");
        ChatActivity chat = openChat();
        String order = store.createChatOrder(customerId, "保洁两小时", "12000");
        announce(chat, order, "保洁两小时");
        // A confirmed order is what makes the drawer's order list hold exactly one entry.
        click(chat, "保洁两小时", R.id.tv_confirm);
        TestSupport.idleUntil("confirmed", () -> "1".equals(store.find(order).optString("status")));

        ListView menu = (ListView) chat.findViewById(R.id.left_drawer_listview);
        // Only the adapter's identity is kept; a new adapter shows that the coupon answer has
        // arrived.
        android.widget.ListAdapter menuBefore = menu.getAdapter();
        chat.findViewById(R.id.frame_wave_ball_view).performClick();
        // the toggle's coupon count (6611) rebuilds the menu and resets drawerOpen: its answer comes before the drawer has opened
        TestSupport.idleUntil("the coupon count", () -> menu.getAdapter() != menuBefore);
        frames(chat);
        assertTrue(chat.drawerLayout.isDrawerVisible(android.view.Gravity.START));
        String drawer = ChatTestSupport.texts(chat.findViewById(R.id.left_drawer), new StringBuilder()).toString();
        assertTrue(drawer, drawer.contains("小白") && drawer.contains("LV1") && drawer.contains("任务") && drawer.contains("邀请好友"));
        ListView confirmed = (ListView) chat.findViewById(R.id.listview_history_order);
        // Only the one confirmed order is listed; the cancelled and timed-out orders of other
        // tests belong to other customers.
        assertEquals(1, confirmed.getAdapter().getCount());
        // isShown and a positive width prove the list was laid out inside the open drawer, not
        // merely filled.
        assertTrue(confirmed.isShown() && confirmed.getWidth() > 0);
        confirmed.performItemClick(null, 0, 0);
        frames(chat);
        assertTrue(!chat.drawerLayout.isDrawerVisible(android.view.Gravity.START));

        assertEquals(TaskActivity.class, openedFromDrawer(chat, () -> menu.performItemClick(null, 0, 0)));
        assertEquals(CouponActivityNew.class, openedFromDrawer(chat, () -> menu.performItemClick(null, 1, 1)));
        // Menu positions 0, 1 and 3 are covered here; position 2 opens personal info, which
        // ChatScreenTest covers.
        assertEquals(ShareActivity.class, openedFromDrawer(chat, () -> menu.performItemClick(null, 3, 3)));
        assertEquals(LevelActivity.class, openedFromDrawer(chat, () -> chat.findViewById(R.id.lin_drawer_header).performClick()));
    }

    @Test
    public void levelWaveTiltsAndARewardOpensThePointsDialog() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        // Registers an orientation sensor so that the wave view has a sensor to listen to once the
        // chat opens.
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        // Experience is added before the chat opens, so the login check finds 30 gained points and
        // opens DialogActivity.
        store.addExp(customerId, 30);
        ChatActivity chat = openChat();
        assertEquals("LV1", ChatScreenTest.text(chat, R.id.tv_level));
        Intent dialog = shadowOf(chat).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The GameLevel sent to the dialog carries the gain as the string "30".
        assertEquals("30", ((com.obvovik.dabai.coupon.GameLevel) dialog.getSerializableExtra(AppConstants.GAME_LOGIN_INFO_KEY)).getGainExp());

        Sensor orientation = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // The event's third value, 20, is the one the wave view takes as its tilt.
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(orientation, new float[]{0f, 0f, 20f}).build());
        // zOffset is private, so it is read by reflection; it must equal the event's third value
        // exactly.
        java.lang.reflect.Field z = com.obvovik.dabai.customview.waveview.WaveBallView.class.getDeclaredField("zOffset");
        z.setAccessible(true);
        assertEquals(20f, z.getFloat(chat.findViewById(R.id.wave_ball_view)), 0f);

        // a level-up on the points dialog stores the new level; back in the chat the drawer shows it
        org.robolectric.android.controller.ActivityController<ChatActivity> back = Robolectric.buildActivity(ChatActivity.class).setup();
        TestSupport.idleUntil("level", () -> "LV1".equals(ChatScreenTest.text(back.get(), R.id.tv_level)));
        // Paused and stopped so that the restart below runs the code that refreshes the level.
        back.pause().stop();
        // MyApplication.setAddress("2") sets the value the chat reads back as its level, so "2"
        // shows as LV2 after the restart.
        MyApplication.setAddress("2");
        back.restart().start().resume();
        assertEquals("LV2", ChatScreenTest.text(back.get(), R.id.tv_level));
    }
}
