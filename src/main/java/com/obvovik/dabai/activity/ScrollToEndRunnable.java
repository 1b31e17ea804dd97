package com.obvovik.dabai.activity;

class ScrollToEndRunnable implements Runnable {

    ScrollToEndRunnable(ChatActivity chatActivityArg) {
        chatActivity = chatActivityArg;
    }

    @Override
    public void run() {
        chatActivity.listViewChat.requestFocus();
        // Size is read when the runnable runs; an empty mDatas gives position -1.
        chatActivity.listViewChat.setSelection(chatActivity.mDatas.size() - 1);
    }

    final ChatActivity chatActivity;
}
