// Stand-in for LeanCloud IM's AVIMConversation (the LeanCloud SDK can't be had here): part of the
// in-memory IM replacement. A sent message is kept and handed to the handlers of the OTHER members'
// open clients (never back to the sender), on the main thread.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.List;

public class AVIMConversation {
    private static long messageCount;
    private static long lastTimestamp;

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        final AVIMException error;
        synchronized (AVIMClient.class) {
            List<String> members = AVIMClient.conversations.get(conversationId);
            if (!client.opened || members == null || !members.contains(client.clientId)) {
                error = new AVIMException(3, "client is not a member of the conversation");
            } else {
                error = null;
                messageCount++;
                // Times go strictly up, so the message log can page by timestamp.
                lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
                message.messageId = conversationId + "-" + messageCount;
                message.conversationId = conversationId;
                message.from = client.clientId;
                message.timestamp = lastTimestamp;
                AVIMMessageManager.store(message);
                for (String member : members) {
                    final AVIMClient receiver = AVIMClient.find(member);
                    if (member.equals(client.clientId) || receiver == null || !receiver.opened
                            || receiver.handler == null) {
                        continue;
                    }
                    final AVIMMessageHandler handler = receiver.handler;
                    // Only clients in this process that are open and have a handler get the
                    // message. Nothing is held for members who open later, unlike LeanCloud, which
                    // delivers offline messages when a client opens.
                    AVIMClient.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onMessage(message, new AVIMConversation(receiver, conversationId), receiver);
                        }
                    });
                }
            }
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }
}
