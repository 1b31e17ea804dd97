// Stand-in for LeanCloud IM's AVIMClient (the LeanCloud SDK can't be had here): part of an in-memory
// IM replacement. One client per id; conversations are kept by id with their members. Every callback
// is posted to the main thread, as the app expects.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();
    // conversation id -> members
    static final Map<String, List<String>> conversations = new LinkedHashMap<String, List<String>>();

    final String clientId;
    boolean opened;
    AVIMMessageHandler handler;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        synchronized (AVIMClient.class) {
            AVIMClient client = clients.get(clientId);
            if (client == null) {
                client = new AVIMClient(clientId);
                clients.put(clientId, client);
            }
            AVIMMessageHandler handler = AVIMMessageManager.takePendingHandler();
            if (handler != null) {
                client.handler = handler;
            }
            return client;
        }
    }

    static synchronized AVIMClient find(String clientId) {
        return clients.get(clientId);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        final AVIMException error;
        synchronized (AVIMClient.class) {
            if (clientId == null || clientId.length() == 0) {
                error = new AVIMException(1, "client id is empty");
            } else {
                // Opening only sets this flag; unlike LeanCloud, no connection to a server is
                // made, so sending and querying check nothing but this flag.
                opened = true;
                error = null;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, error);
            }
        });
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /**
     * attributes is ignored here, while LeanCloud keeps them on the new conversation.
     */
    public void createConversation(List<String> members, Map<String, Object> attributes,
            final AVIMConversationCreatedCallback callback) {
        final AVIMConversation conversation;
        final AVIMException error;
        synchronized (AVIMClient.class) {
            if (!opened) {
                conversation = null;
                error = new AVIMException(2, "client not opened");
            } else {
                List<String> allMembers = new ArrayList<String>(members);
                if (!allMembers.contains(clientId)) {
                    allMembers.add(clientId);
                }
                String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                conversations.put(id, allMembers);
                conversation = new AVIMConversation(this, id);
                error = null;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(conversation, error);
            }
        });
    }
}
