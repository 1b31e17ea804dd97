/*
 * Updates the send button as the chat input changes, using hasAaClick as a one-shot flag so the
 * grow animation plays once per change from empty to non-empty text. Only afterTextChanged does
 * any work.
 */
package com.obvovik.dabai.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.Editable;
import android.text.TextWatcher;

import com.obvovik.dabai.R;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util2.StringUtil;

class ChatInputTextWatcher implements TextWatcher {
    final ChatActivity activity;

	ChatInputTextWatcher(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
        // Reads chatInput itself rather than the editable argument. Emptying the input restores
        // the empty icon and clears the flag, so typing "a" animates, "ab" does nothing, clearing
        // resets, and typing "b" animates again.
        if (StringUtil.isEmpty(activity.chatInput.getText().toString())) {
            activity.sendButton.setBackgroundResource(R.drawable.icon_send_empty);
            activity.hasAaClick = false;

        } else if (!activity.hasAaClick) {
            activity.sendButton.setBackgroundResource(R.drawable.icon_send_not_empty);
            LogUtil.logInfo(ChatActivity.TAG, "进来了");
            // Both axes scale together from 30% to full size over 300 ms.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(activity.sendButton, "scaleX", 0.3f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(activity.sendButton, "scaleY", 0.3f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.setDuration(300);
            animatorSet.start();
            activity.hasAaClick = true;
        }
	}

}
