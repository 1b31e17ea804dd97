/*
 * Jumps the chat to a history entry: a tap first calls toggleDrawer on the side menu and then
 * scrolls the chat.
 */
package com.obvovik.dabai.activity;

import android.view.View;
import android.widget.AdapterView;

class ChatHistoryItemClickListener implements
		AdapterView.OnItemClickListener {
    final ChatActivity activity;

	ChatHistoryItemClickListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        //关闭侧滑菜单
        activity.toggleDrawer();

        // The tapped list position is not a chat position; adapter.positionMap translates it into
        // the position to scroll to.
        activity.scrollChatToPosition(activity.adapter.positionMap.get(position));
	}
}
