/*
 * Scrolls the chat list to its last message, then makes the chat input focusable and has it take
 * focus in touch mode so typing can continue.
 */
package com.obvovik.dabai.activity;

class ScrollAndFocusRunnable implements Runnable {
    ScrollAndFocusRunnable(ChatActivity chatActivityArg) {
        chatActivity = chatActivityArg;
    }

    @Override
    public void run() {
        chatActivity.listViewChat.requestFocus();
        // The size is read at run time; an empty mDatas gives -1.
        chatActivity.listViewChat.setSelection(chatActivity.mDatas.size() - 1);
        //输入框获取焦点
        chatActivity.chatInput.setFocusable(true);
        chatActivity.chatInput.setFocusableInTouchMode(true);
        chatActivity.chatInput.requestFocusFromTouch();
    }

    final ChatActivity chatActivity;
}
