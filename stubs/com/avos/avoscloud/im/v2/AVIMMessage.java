// Stand-in for LeanCloud IM's AVIMMessage (the LeanCloud SDK can't be had here): the in-memory
// replacement fills id, conversation, sender and time when the message is sent.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    private String content;
    String messageId;
    String conversationId;
    String from;
    long timestamp;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
