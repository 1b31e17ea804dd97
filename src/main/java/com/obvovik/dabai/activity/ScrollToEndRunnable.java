package com.obvovik.dabai.activity;

class ScrollToEndRunnable implements Runnable {

    ScrollToEndRunnable(ChatActivity chatActivityArg) {
        chatActivity = chatActivityArg;
    }

    @Override
    public void run() {
        chatActivity.chatListView.requestFocus();
        // Size is read when the runnable runs; an empty chatItems gives position -1.
        chatActivity.chatListView.setSelection(chatActivity.chatItems.size() - 1);
    }

    final ChatActivity chatActivity;
}
