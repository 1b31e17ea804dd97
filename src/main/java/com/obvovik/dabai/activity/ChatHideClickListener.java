/*
 * On click, hides the chat's option panel if it is showing and then scrolls the chat to its last
 * item; the scroll runs even when the panel was already hidden.
 */
package com.obvovik.dabai.activity;

import android.view.View;

class ChatHideClickListener implements View.OnClickListener {
    final ChatActivity activity;

	ChatHideClickListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onClick(View v) {
        if (activity.relativeLayoutAa.getVisibility() == View.VISIBLE){
            activity.relativeLayoutAa.setVisibility(View.GONE);
        }
        activity.scrollChatToEnd();
	}
}
