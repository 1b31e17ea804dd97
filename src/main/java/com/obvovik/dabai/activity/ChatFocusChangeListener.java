/*
 * Collapses the chat's option panel whenever the watched view gains focus and sets the arrow icon
 * to icon_hide; losing focus changes nothing.
 */
package com.obvovik.dabai.activity;

import android.view.View;

import com.obvovik.dabai.R;

class ChatFocusChangeListener implements View.OnFocusChangeListener {

    final ChatActivity activity;

	ChatFocusChangeListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        // 当获取到焦点时，说明选项为隐藏
        if (hasFocus) {
            // The panel is only hidden when it is showing, but the arrow icon is reset on every
            // focus gain.
            if (activity.relativeLayoutAa.getVisibility() == View.VISIBLE){
                activity.relativeLayoutAa.setVisibility(View.GONE);
            }
            activity.aaArrow.setBackgroundResource(R.drawable.icon_hide);
        }

	}

}
