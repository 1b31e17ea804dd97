/*
 * Runs a customer-side ChatManager end to end against the IM classes on the test classpath. The
 * customer's conversation becomes ready, and a second client, "server", finds it by its two
 * members and sends a JSON message into it. The app's shared message handler must parse that
 * message for its listener. The customer then answers through ChatManager, and the answer must be
 * stored in the conversation log but not handed back to the listener. Callbacks fill the instance
 * fields, and idleUntil polls them while pumping the main looper. A second test feeds a failure
 * straight into ConversationCreatedHandler.
 */
package com.obvovik.dabai.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.bean2.LeanCloudChatDataBean;
import com.obvovik.dabai.message.CustomMessageHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The LeanCloud path: a customer's conversation opens, the service side talks into it, the customer answers. */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {
    private static final String CUSTOMER = "lc-test-customer";

    /**
     * Filled by the handler's listener with each parsed incoming message.
     */
    private final List<LeanCloudChatDataBean> received = new ArrayList<LeanCloudChatDataBean>();
    /**
     * Set when ChatManager reports the conversation ready; null until then.
     */
    private String readyId;
    /**
     * Set by the server client's query callback.
     */
    private AVIMConversation serverConversation;
    private boolean sent;

    @After
    public void awaitStartedWork() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void serverMessageReachesListenerAndOwnMessageIsNotEchoed() throws Exception {
        // The handler is reached through MyApplication, and the listener set here stays on that
        // handler after this test.
        CustomMessageHandler handler = MyApplication.messageHandler;
        handler.setListener(new CustomMessageHandler.OnMessageReceivedListener() {
            @Override
            public void onMessageReceived(LeanCloudChatDataBean bean) {
                received.add(bean);
            }
        });
        ChatManager manager = new ChatManager(handler, CUSTOMER);
        manager.setListener(new ChatManager.ConversationListener() {
            @Override
            public void onConversationReady(String conversationId) {
                readyId = conversationId;
            }

            @Override
            public void onConversationFailed() {
            }
        });
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return readyId != null;
            }
        });

        // The service side: client "server" opens and finds the customer's conversation.
        AVIMClient.getInstance("server").open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                // The query asks for conversations holding both members, and the first hit is
                // taken. The id check below confirms it is the customer's conversation.
                client.getQuery().containsMembers(Arrays.asList(CUSTOMER, "server"))
                        .findInBackground(new AVIMConversationQueryCallback() {
                            @Override
                            public void done(List<AVIMConversation> conversations, AVIMException e) {
                                serverConversation = conversations.get(0);
                            }
                        });
            }
        });
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return serverConversation != null;
            }
        });
        assertEquals(readyId, serverConversation.getConversationId());

        AVIMMessage message = new AVIMMessage();
        // The handler maps clientId, content and aa_id in this JSON onto the bean's getters
        // checked below.
        message.setContent("{\"clientId\":\"server\",\"content\":\"您好，请问需要什么服务？\",\"aa_id\":\"2\"}");
        serverConversation.sendMessage(message, null);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !received.isEmpty();
            }
        });
        assertEquals("server", received.get(0).getClientId());
        assertEquals("您好，请问需要什么服务？", received.get(0).getContent());
        assertEquals("2", received.get(0).getAaId());

        // The customer's own message is kept for the message log but not handed back to the customer.
        manager.sendMessage("我要一杯咖啡", "2", new ChatManager.SendListener() {
            @Override
            public void onSendSuccess() {
                sent = true;
            }

            @Override
            public void onSendFailure() {
            }
        });
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return sent;
            }
        });
        // One more idle lets an echo, if any, be delivered before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // The log holds the server's message at index 0 and the customer's reply at index 1.
        List<AVIMMessage> log = AVIMMessageManager.getStoredMessages(readyId);
        assertEquals(2, log.size());
        assertEquals(CUSTOMER, log.get(1).getFrom());
        assertTrue(log.get(1).getContent().contains("\"reply_aa_id\":\"2\""));
    }

    @Test
    public void failedConversationCreationReachesTheListener() {
        ChatManager manager = new ChatManager(MyApplication.messageHandler, "lc-create-fails");
        final List<String> got = new ArrayList<String>();
        manager.setListener(new ChatManager.ConversationListener() {
            @Override
            public void onConversationReady(String conversationId) {
            }

            @Override
            public void onConversationFailed() {
                got.add("failed");
            }
        });
        // A null conversation with an AVIMException stands for a failed creation. The listener
        // must get exactly one onConversationFailed.
        new ConversationCreatedHandler(manager).done(null, new AVIMException(1, "network"));
        assertEquals(Arrays.asList("failed"), got);
    }

    /**
     * Pumps the main looper every 10 ms, for up to 200 rounds (about 2 seconds), then fails the
     * test if the condition still does not hold.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
