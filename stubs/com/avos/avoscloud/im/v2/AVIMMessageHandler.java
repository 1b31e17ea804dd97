// Stand-in for LeanCloud IM's AVIMMessageHandler (the LeanCloud SDK can't be had here): receives the
// messages other members send, on the main thread.
package com.avos.avoscloud.im.v2;

public class AVIMMessageHandler {
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
