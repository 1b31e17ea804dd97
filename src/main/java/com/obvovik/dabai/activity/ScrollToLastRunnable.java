/*
 * Moves the chat list selection to the last entry of mDatas, read when run, without changing
 * focus.
 */
package com.obvovik.dabai.activity;

class ScrollToLastRunnable implements Runnable {
    ScrollToLastRunnable(ChatActivity chatActivityArg) {
        chatActivity = chatActivityArg;
    }

    @Override
    public void run() {
        chatActivity.listViewChat.setSelection(chatActivity.mDatas.size() - 1);
    }

    final ChatActivity chatActivity;
}
