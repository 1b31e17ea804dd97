// Stand-in for LeanCloud IM's AVIMMessageManager (the LeanCloud SDK can't be had here): part of the
// in-memory IM replacement. A handler registered here serves the client that AVIMClient.getInstance
// hands out next (the app registers it right before). Every sent message is kept per conversation,
// so the replacement backend can serve the message log from it.
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMMessageManager {
    private static AVIMMessageHandler pendingHandler;
    private static final Map<String, List<AVIMMessage>> storedMessages =
            new HashMap<String, List<AVIMMessage>>();

    public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        pendingHandler = handler;
    }

    /**
     * Taking the handler clears it, so a later getInstance call gets none; LeanCloud's default
     * handler stays in place for every client.
     */
    static synchronized AVIMMessageHandler takePendingHandler() {
        AVIMMessageHandler handler = pendingHandler;
        pendingHandler = null;
        return handler;
    }

    static synchronized void store(AVIMMessage message) {
        List<AVIMMessage> messages = storedMessages.get(message.conversationId);
        if (messages == null) {
            messages = new ArrayList<AVIMMessage>();
            storedMessages.put(message.conversationId, messages);
        }
        messages.add(message);
    }

    /** The messages sent into a conversation, oldest first (a copy). */
    public static synchronized List<AVIMMessage> getStoredMessages(String conversationId) {
        List<AVIMMessage> messages = storedMessages.get(conversationId);
        return messages == null ? new ArrayList<AVIMMessage>() : new ArrayList<AVIMMessage>(messages);
    }
}
