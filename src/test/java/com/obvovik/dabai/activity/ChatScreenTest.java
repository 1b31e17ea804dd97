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
    private static BackendStore store;
    private static int users;
    private String customerId;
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
        ChatActivity chat = (ChatActivity) ChatTestSupport.startApp(ChatActivity.class);
        TestSupport.idleUntil("chat loaded", () -> text(chat, R.id.tv_level).startsWith("LV") && chat.listAaContent.size() > 0 && chat.mDatas != null);
        return chat;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<AVIMMessage> log() {
        return AVIMMessageManager.getStoredMessages(MyApplication.getChannelId());
    }

    static String lastSent() {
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
            n += chat.mDatas.get(i).getType() == type ? 1 : 0;
        }
        return n;
    }

    static void backdate(AVIMMessage m, long minutes) throws Exception {
        Field f = AVIMMessage.class.getDeclaredField("timestamp");
        f.setAccessible(true);
        f.setLong(m, System.currentTimeMillis() - minutes * 60000);
    }

    @Test
    public void opensWithHistoryTimeRowsLevelCouponsQuickRepliesAndStart() throws Exception {
        openChat();
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"早上好\"}");
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"需要帮忙吗\"}");
        serverSays(customerId, "{\"clientId\":\"server\",\"content\":\"在吗\"}");
        List<AVIMMessage> log = log();
        backdate(log.get(0), 30);
        backdate(log.get(1), 29);
        backdate(log.get(2), 1);

        ChatActivity chat = (ChatActivity) Robolectric.buildActivity(ChatActivity.class).setup().get();
        TestSupport.idleUntil("history", () -> chat.mDatas.size() == 4 && text(chat, R.id.tv_level).equals("LV1"));
        // newest at the bottom; a time row where more than 5 minutes lie between the history and the later rows
        assertEquals("早上好", chat.mDatas.get(0).getText());
        assertEquals(ChatItemType.TIME, chat.mDatas.get(1).getType());
        assertEquals("需要帮忙吗", chat.mDatas.get(2).getText());
        assertEquals("在吗", chat.mDatas.get(3).getText());
        // coupons (6611) in the drawer menu, quick replies (6620) shown, the chat start (6621) for this conversation and place
        assertTrue(ChatTestSupport.texts(chat.findViewById(R.id.left_drawer_listview), new StringBuilder()).toString().contains("优惠券"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rel_aa).getVisibility());
        assertEquals(MyApplication.getChannelId(), store.customerByMobile(mobile).getString("conversation_id"));
        assertEquals("39.9087", store.customerByMobile(mobile).getString("lat"));
    }
}
