/*
 * Tests ChatActivity's plain conversation and provides the shared helpers that ChatCardsTest also
 * uses. Service-side messages are injected with serverSays into the stored message log of the
 * customer's channel, and backdate rewrites their timestamps so that a newly built ChatActivity
 * loads them as ordered history. log and lastSent read the same stored log to check what the chat
 * sent. rowWith and row measure and lay out the list at a fixed size before searching, so that its
 * rows exist as child views. Each test signs in a new customer against one backend shared by the
 * class.
 */
package com.obvovik.dabai.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.obvovik.dabai.ChatTestSupport;
import com.obvovik.dabai.R;
import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.backend.BackendServer;
import com.obvovik.dabai.backend.BackendStore;
import com.obvovik.dabai.bean2.ChatMessage.ChatItemType;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static com.obvovik.dabai.ChatTestSupport.follow;
import static com.obvovik.dabai.ChatTestSupport.serverSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9, jobs 3-9: the chat as a signed-in user sees it, with the service side talking through the LeanCloud replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * Started once for the class; tests never clear it and stay apart through their different
     * customers.
     */
    private static BackendStore store;
    /**
     * Counts across test instances; the second test signs in as "13600000002".
     */
    private static int users;
    private String customerId;
    /**
     * Kept so that tests can look the customer up on the backend by mobile and compare it with the
     * profile screen.
     */
    private String mobile;

    @BeforeClass
    public static void server() {
        store = BackendServer.start();
    }

    @Before
    public void signIn() {
        ChatTestSupport.locateInBeijing();
        mobile = "1360000" + String.format("%04d", ++users);
        customerId = AcctTestSupport.signIn(mobile);
    }

    /** Opens the app as a signed-in user does and waits until the chat has its history, level and quick replies. */
    static ChatActivity openChat() throws Exception {
        // Goes through the app's start-up path rather than building ChatActivity directly, as a
        // signed-in user's launch does.
        ChatActivity chat = (ChatActivity) ChatTestSupport.startApp(ChatActivity.class);
        // Private fields are read by reflection: the wait ends only once mEndTimestamp is set and
        // repeatCount is back at 0, along with the level and quick replies.
        TestSupport.idleUntil("chat loaded", () -> text(chat, R.id.tv_level).startsWith("LV") && chat.listAaContent.size() > 0
                && org.robolectric.util.ReflectionHelpers.getField(chat, "mEndTimestamp") != null
                && (int) org.robolectric.util.ReflectionHelpers.getField(chat, "repeatCount") == 0);
        return chat;
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<AVIMMessage> log() {
        // Reads the stored messages of the current channel in the order they were stored, so index
        // 0 is the oldest.
        return AVIMMessageManager.getStoredMessages(MyApplication.getChannelId());
    }

    static String lastSent() {
        // Throws when nothing has been sent yet, so callers first wait for the log to reach the
        // expected size.
        List<AVIMMessage> log = log();
        return log.get(log.size() - 1).getContent();
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_msg)).setText(text);
        chat.findViewById(R.id.imv_chat_send).performClick();
    }

    static int count(ChatActivity chat, ChatItemType type) {
        int n = 0;
        for (int i = 0; i < chat.mDatas.size(); i++) {
            // Counts rows of one type only; time rows and cards are left out when INPUT is
            // counted.
            n += chat.mDatas.get(i).getType() == type ? 1 : 0;
        }
        return n;
    }

    /** Time passes: the message was sent that many ms ago. */
    static void backdate(AVIMMessage m, long ms) throws Exception {
        // The timestamp field is private, so it is set by reflection; 30 * 60000 makes a message
        // half an hour old.
        Field f = AVIMMessage.class.getDeclaredField("timestamp");
        f.setAccessible(true);
        f.setLong(m, System.currentTimeMillis() - ms);
    }

    static void later(long ms) {
        // Advances the main looper's clock by that much and runs every task falling due in the
        // meantime.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    static ListView layout(ChatActivity chat, int height) {
        ListView lv = (ListView) chat.findViewById(R.id.chat_listView);
        // Fixed exact specs give the list a size under Robolectric, where it has none otherwise;
        // the width is always 480.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, height);
        return lv;
    }

    /** The chat row view that shows this text (the list laid out tall enough to show every row). */
    static View rowWith(ChatActivity chat, String text) {
        // 8000 pixels is tall enough for every row in these tests to become a child view; the
        // first row whose text contains the string wins, and null means none matched.
        ListView lv = layout(chat, 8000);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (ChatTestSupport.texts(lv.getChildAt(i), new StringBuilder()).toString().contains(text)) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }

    /** The row views of the chat list now shown whose text contains this. */
    static TextView row(ChatActivity chat, String text) {
        ListView lv = layout(chat, 4000);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View v = lv.getChildAt(i);
            // Only the incoming and outgoing message views are checked, so card rows never match.
            TextView t = v.findViewById(R.id.chat_from_content) != null ? v.findViewById(R.id.chat_from_content) : v.findViewById(R.id.chat_send_content);
            if (t != null && t.getText().toString().contains(text)) {
                return t;
            }
        }
        return null;
    }

    @After
    public void awaitStartedWork() throws Exception {
        // Finishes work still running before the next test signs in.
        TestSupport.settle();
    }

    @Test
    public void opensWithHistoryTimeRowsLevelCouponsQuickRepliesAndStart() throws Exception {
        openChat();
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"早上好\"}");
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"需要帮忙吗\"}");
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"在吗\"}");
        List<AVIMMessage> log = log();
        // The three messages become 30, 29 and 1 minute old, so the history loads in the order
        // they were sent.
        backdate(log.get(0), 30 * 60000);
        backdate(log.get(1), 29 * 60000);
        backdate(log.get(2), 60000);

        // Built directly rather than through openChat so that this chat has to load the backdated
        // messages as history.
        ChatActivity chat = (ChatActivity) Robolectric.buildActivity(ChatActivity.class).setup().get();
        // the answers come in any order: wait for all that is read below
        TestSupport.idleUntil("history, coupons and quick replies", () -> chat.mDatas.size() == 4 && text(chat, R.id.tv_level).equals("LV1")
                && ChatTestSupport.texts(chat.findViewById(R.id.left_drawer_listview), new StringBuilder()).toString().contains("优惠券")
                && chat.findViewById(R.id.rel_aa).getVisibility() == View.VISIBLE);
        // newest at the bottom; a time row where more than 5 minutes lie between the history and the later rows
        assertEquals("早上好", chat.mDatas.get(0).getText());
        assertEquals(ChatItemType.TIME, chat.mDatas.get(1).getType());
        assertEquals("需要帮忙吗", chat.mDatas.get(2).getText());
        assertEquals("在吗", chat.mDatas.get(3).getText());
        // coupons (6611) in the drawer menu, quick replies (6620) shown, the chat start (6621) for this conversation and place
        assertTrue(ChatTestSupport.texts(chat.findViewById(R.id.left_drawer_listview), new StringBuilder()).toString().contains("优惠券"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rel_aa).getVisibility());
        assertEquals(MyApplication.getChannelId(), store.customerByMobile(mobile).getString("conversation_id"));
        // The chat start sent the position fixed by locateInBeijing, so the backend stores its
        // latitude.
        assertEquals("39.9087", store.customerByMobile(mobile).getString("lat"));
    }

    @Test
    public void sendTextAndQuickRepliesWithTheirReplyAaId() throws Exception {
        ChatActivity chat = openChat();
        int before = chat.mDatas.size();
        send(chat, "你好");
        // the row shows once, at once; the input is cleared; aa_id "1" goes only with a quick reply
        assertEquals(before + 2, chat.mDatas.size());
        assertEquals(ChatItemType.TIME, chat.mDatas.get(before).getType());
        assertEquals("你好", chat.mDatas.get(before + 1).getText());
        assertEquals("", text(chat, R.id.et_chat_msg));
        TestSupport.idleUntil("sent", () -> log().size() == 1);
        // Typed text never carries reply_aa_id; only a tap in the quick-reply panel adds it.
        assertFalse(lastSent().contains("reply_aa_id"));
        assertTrue(lastSent().contains("\"clientId\":\"" + customerId + "\""));

        // the panel toggles, the letter index jumps, a tap sends the reply with aa_id "1"
        chat.findViewById(R.id.ll_chat).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.rel_aa).getVisibility());
        chat.findViewById(R.id.ll_chat).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rel_aa).getVisibility());
        View letters = chat.findViewById(R.id.right_letter);
        ListView aa = (ListView) chat.findViewById(R.id.listview_aa_content);
        // A touch at the bottom edge of the letter index selects the panel's last entry.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() - 1, 0));
        assertEquals("找客服", chat.listAaContent.get(aa.getSelectedItemPosition()).getContent());
        // Picking a reply hides the panel and sends the chosen text with reply_aa_id set.
        aa.performItemClick(null, 1, 1);
        assertEquals(View.GONE, chat.findViewById(R.id.rel_aa).getVisibility());
        TestSupport.idleUntil("sent", () -> log().size() == 2);
        assertTrue(lastSent().contains("\"content\":\"查订单\""));
        assertTrue(lastSent().contains("\"reply_aa_id\":\"1\""));
    }

    @Test
    public void aaId14IsKeptUntilARepliedSend() throws Exception {
        ChatActivity chat = openChat();
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"请选择服务\",\"aa_id\":\"14\"}");
        TestSupport.idleUntil("aa 14", () -> "阿姨保洁".equals(chat.listAaContent.get(0).getContent()));
        // aa_id "14" is also written to preferences, which is how a reopened chat gets back to it.
        assertEquals("14", PreferenceUtil.getValue(chat, AppConstants.AA_ID_KEY, ""));
        // another aa_id does not replace the stored 14
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"好的\",\"aa_id\":\"2\"}");
        // (the "2" and "14" lists are both fetched at once; whichever answer comes last fills the panel)
        TestSupport.idleUntil("aa 2 message", () -> "好的".equals(chat.mDatas.get(chat.mDatas.size() - 1).getText()));
        // The later "2" changes neither the field nor the stored value.
        assertEquals("14", chat.aaId);
        assertEquals("14", PreferenceUtil.getValue(chat, AppConstants.AA_ID_KEY, ""));
        // reopened, the chat comes back to 14; typed text goes without reply_aa_id, a quick reply with it, which uses 14 up
        ChatActivity again = (ChatActivity) Robolectric.buildActivity(ChatActivity.class).setup().get();
        TestSupport.idleUntil("reopened on 14", () -> "14".equals(again.aaId) && again.listAaContent.size() > 0 && "阿姨保洁".equals(again.listAaContent.get(0).getContent()));
        int sent = log().size();
        send(again, "随便看看");
        TestSupport.idleUntil("sent", () -> log().size() == sent + 1);
        assertFalse(lastSent().contains("reply_aa_id"));
        ((ListView) again.findViewById(R.id.listview_aa_content)).performItemClick(null, 0, 0);
        TestSupport.idleUntil("sent", () -> log().size() == sent + 2);
        assertTrue(lastSent().contains("\"reply_aa_id\":\"14\""));
        // Sending a quick reply for 14 replaces the stored value with "100000".
        assertEquals("100000", PreferenceUtil.getValue(again, AppConstants.AA_ID_KEY, ""));
    }

    @Test
    public void receivesTextsAndNotifiesInTheBackground() throws Exception {
        ChatActivity chat = openChat();
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"您的咖啡到了\"}");
        TestSupport.idleUntil("row", () -> "您的咖啡到了".equals(chat.mDatas.get(chat.mDatas.size() - 1).getText()));
        // Messages from the service side become INPUT rows.
        assertEquals(ChatItemType.INPUT, chat.mDatas.get(chat.mDatas.size() - 1).getType());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(chat.getPackageName(), 1, null);
        // Marks the app's process as background, so the next message is expected to go out as a
        // push rather than stay only in the chat.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) chat.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"司机已出发\"}");
        TestSupport.idleUntil("push", () -> "司机已出发".equals(AVPush.getLastSentMessage()));
    }

    @Test
    public void olderHistoryOnPullAndRefillWhileFewerThanTenRows() throws Exception {
        openChat();
        for (int i = 1; i <= 30; i++) {
            // Thirty messages m1 to m30; the loop below ages them 30 s down to 1 s, so they stay
            // in that order.
            serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"m" + i + "\"}");
        }
        List<AVIMMessage> log = log();
        for (int i = 0; i < log.size(); i++) {
            backdate(log.get(i), (log.size() - i) * 1000L);
        }
        ChatActivity chat = (ChatActivity) Robolectric.buildActivity(ChatActivity.class).setup().get();
        // The first page holds 25 messages, so the oldest one shown is m6 (30 − 25 + 1).
        TestSupport.idleUntil("first page", () -> count(chat, ChatItemType.INPUT) == 25);
        assertEquals("m6", chat.mDatas.get(0).getText());
        // pulled down at the top of the list (RefreshListView hands the pull to the chat's onRefresh)
        chat.onRefresh();
        // Gives the refresh time to run before waiting for the five older messages.
        later(1000);
        TestSupport.idleUntil("older page", () -> count(chat, ChatItemType.INPUT) == 30);
        assertEquals("m1", chat.mDatas.get(0).getText());

        // a first page of quick-reply switches only (no rows) is refilled from the older messages
        for (int i = 0; i < 25; i++) {
            // Empty messages that carry only an aa_id produce no row, so a page made of them alone
            // would be empty.
            serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"\",\"aa_id\":\"2\"}");
        }
        log = log();
        for (int i = 0; i < log.size(); i++) {
            backdate(log.get(i), (log.size() - i) * 1000L);
        }
        ChatActivity refilled = (ChatActivity) Robolectric.buildActivity(ChatActivity.class).setup().get();
        // Reaching 25 INPUT rows means the chat kept loading older pages until the 25 text
        // messages were in.
        TestSupport.idleUntil("refilled", () -> count(refilled, ChatItemType.INPUT) == 25);
    }

    @Test
    public void historyPageShowsWhenAFollowUpRequestFails() throws Exception {
        openChat();
        // an order and a taxi form the backend no longer knows: their status requests (6614, 6635) fail
        String order = store.createChatOrder(customerId, "保洁两小时", "12000");
        // The message is sent with its order id changed to one the backend does not know, so the
        // status request for it fails.
        serverSays(customerId, store.messageFor(order).replace("\"order_id\":\"" + order, "\"order_id\":\"90000"));
        serverSays(customerId, "{\"clientId\":\"server\",\"action\":\"BIZ.FORM\",\"extra\":{\"biz_form_template_id\":\"2\",\"biz_form_id\":\"90000\",\"biz_form_title\":\"叫车\"}}");
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"订单查不到了\"}");
        ChatActivity chat = (ChatActivity) Robolectric.buildActivity(ChatActivity.class).setup().get();
        TestSupport.idleUntil("history", () -> chat.mDatas.size() > 1 && "订单查不到了".equals(chat.mDatas.get(chat.mDatas.size() - 1).getText()));
        // The row is kept with the unknown id even though its status could not be fetched.
        assertEquals("90000", chat.mDatas.get(chat.mDatas.size() - 2).getExtraOrder().getOrderId());
    }

    @Test
    public void pullInAShortConversationEndsTheRefresh() throws Exception {
        openChat();
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"只有一句\"}");
        // Opened a second time so that the one message is loaded as history.
        ChatActivity chat = openChat();
        ListView lv = layout(chat, 800);
        // Down, a drag of 390 pixels, then up, with all three events sent straight to the list's
        // onTouchEvent.
        lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        lv.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
        // The loading text shows that the drag started a refresh.
        assertTrue(ChatTestSupport.texts(lv, new StringBuilder()).toString().contains("正在加载..."));
        later(1000);
        // With no older messages, the refresh has to end on its own once the delay has passed.
        TestSupport.idleUntil("the refresh ended", () -> !ChatTestSupport.texts(lv, new StringBuilder()).toString().contains("正在加载..."));
    }

    @Test
    public void twoEmptyQuickReplyListsKeepThePanel() throws Exception {
        ((org.json.JSONObject) org.robolectric.util.ReflectionHelpers.getField(store, "seed")).getJSONObject("aa").put("9", new org.json.JSONArray());
        ChatActivity chat = openChat();
        ListView panel = (ListView) chat.findViewById(R.id.listview_aa_content);
        int rows = panel.getAdapter().getCount();
        List<?> shown = chat.listAaContent;
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"\",\"aa_id\":\"9\"}");
        // A new list object means the first answer has been applied.
        TestSupport.idleUntil("the first empty list", () -> chat.listAaContent != shown);
        List<?> kept = chat.listAaContent;
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"\",\"aa_id\":\"9\"}");
        TestSupport.idleUntil("the second empty list", () -> chat.listAaContent != kept || chat.listAaContent.isEmpty());
        // After two empty answers the panel still shows as many entries as it did at the start.
        assertEquals(rows, panel.getAdapter().getCount());
    }

    @Test
    public void linksOpenTheWebPageOrTheCallDialog() throws Exception {
        ChatActivity chat = openChat();
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"详情见 http://127.0.0.1/a 或致电 13900000000\"}");
        TestSupport.idleUntil("row", () -> row(chat, "详情见") != null);
        Spanned text = (Spanned) row(chat, "详情见").getText();
        // the adapter's own link spans (the URLSpans autoLink adds are the platform's)
        List<ClickableSpan> links = new java.util.ArrayList<ClickableSpan>();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Spans the platform's autoLink adds are URLSpans; only the adapter's own spans are
            // kept.
            if (!(span instanceof android.text.style.URLSpan)) {
                links.add(span);
            }
        }
        assertEquals(2, links.size());
        // The first span is the web link; tapping it opens the web view with that address as
        // param_url.
        links.get(0).onClick(null);
        assertEquals("http://127.0.0.1/a", shadowOf(chat).getNextStartedActivity().getStringExtra("param_url"));
        links.get(1).onClick(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call_director).performClick();
        assertEquals("tel:13900000000", shadowOf(chat).getNextStartedActivity().getData().toString());
        // Tapped again to bring up the dialog once more for its second choice, adding the number
        // to contacts.
        links.get(1).onClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_contact).performClick();
        assertEquals("13900000000", shadowOf(chat).getNextStartedActivity().getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void personalInfoFromTheDrawerAndLogOut() throws Exception {
        // Name, mobile and address are set on the backend before the chat opens, so the profile
        // screen loads them.
        AcctTestSupport.call(6608, com.obvovik.dabai.api.RequestParamBuilder.buildCustomerInfoParams(customerId, "小白", mobile, "北京市朝阳区建国路88号"));
        ChatActivity chat = openChat();
        chat.findViewById(R.id.frame_wave_ball_view).performClick();
        later(500);
        ListView menu = (ListView) chat.findViewById(R.id.left_drawer_listview);
        // Position 2 of the drawer menu opens personal info.
        menu.performItemClick(null, 2, 2);
        later(300);
        // follow builds the activity the chat started last and returns it.
        Activity info = follow(chat);
        assertTrue(info instanceof PersonalInfoActivity);
        TestSupport.idleUntil("phone", () -> text(info, R.id.tv_phone).equals(mobile));
        TestSupport.idleUntil("addresses", () -> ((ListView) info.findViewById(R.id.listview)).getAdapter() != null && ((ListView) info.findViewById(R.id.listview)).getAdapter().getCount() == 1);
        ((ListView) info.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertEquals("北京市朝阳区建国路88号", ((com.obvovik.dabai.bean2.OtherAddressResponse.OtherAddress) shadowOf(info).getNextStartedActivity()
                .getSerializableExtra(AppConstants.ADDRESS_KEY)).getAddress());
        info.findViewById(R.id.lin_name).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult name = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ModifyNameActivity.class.getName(), name.intent.getComponent().getClassName());
        // Result code 2 with NAME_KEY is what updates the name shown on the profile screen.
        shadowOf(info).receiveResult(name.intent, 2, new android.content.Intent().putExtra(AppConstants.NAME_KEY, "大白"));
        assertEquals("大白", text(info, R.id.tv_name));
        info.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(follow(info) instanceof RegisterActivity);
        // Logging out clears the stored customer id, opens the register screen and finishes the
        // chat.
        assertEquals("", PreferenceUtil.getValue(info, AppConstants.CUSTOMER_ID_KEY, ""));
        assertTrue(chat.isFinishing());
    }
}
