/*
 * Gives the chat list focus and selects a position fixed when the runnable was built, not when it
 * runs.
 */
package com.obvovik.dabai.activity;

class SetSelectionRunnable implements Runnable{
    SetSelectionRunnable(ChatActivity chatActivityArg, int positionArg){
        chatActivity = chatActivityArg;
        position = positionArg;
    }
    @Override
    public void run() {
        chatActivity.listViewChat.requestFocus();
        chatActivity.listViewChat.setSelection(position);
    }
    private final int position;
    final ChatActivity chatActivity;
}
