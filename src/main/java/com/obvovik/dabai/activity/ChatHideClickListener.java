package com.obvovik.dabai.activity;

import android.view.View;

class ChatHideClickListener implements View.OnClickListener {
    final ChatActivity activity;

	ChatHideClickListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onClick(View v) {
        if (activity.aaLayout.getVisibility() == View.VISIBLE){
            activity.aaLayout.setVisibility(View.GONE);
        }
        activity.scrollToLatest();
	}
}
