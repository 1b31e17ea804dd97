/*
 * Handles a tap on an entry of listAaContent. It hides relativeLayoutAa, copies the entry's
 * content into chatInput, sets two flags from aaId, then sends the input and scrolls the chat to
 * its end.
 */
package com.obvovik.dabai.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obvovik.dabai.util.LogUtil;

class ChatAaContentClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;

	ChatAaContentClickListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        LogUtil.logInfo(ChatActivity.TAG, activity.listAaContent.get(position).getContent());
        activity.relativeLayoutAa.setVisibility(View.GONE);
        activity.chatInput.setText(activity.listAaContent.get(position).getContent());
        // Both flags are recomputed on every tap, so each is true only while aaId is exactly "1"
        // or "14". aaId must be non-null here.
        if (activity.aaId.equals("1")) {
            activity.replyAaIdEnabled = true;
        } else {
            activity.replyAaIdEnabled = false;
        }
        if (activity.aaId.equals("14")) {
            activity.aaId14Enabled = true;
        } else {
            activity.aaId14Enabled = false;
        }
        // The content is placed in chatInput before sendMessage runs, and the scroll comes after
        // the send.
        activity.sendMessage();
        activity.scrollChatToEndAndFocus();
	}
}
