/*
 * Handles the asynchronous member query from ChatManager.queryOrCreateConversation: an existing
 * conversation is adopted, otherwise creation is requested with the same members and options.
 */
package com.obvovik.dabai.util2;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import com.obvovik.dabai.util.LogUtil;

import java.util.List;
import java.util.Map;

class ConversationQueryHandler extends AVIMConversationQueryCallback {
	final ChatManager owner;
	/**
	 * Kept only to be handed back to createConversation when the query finds nothing.
	 */
	private final List queriedMembers;
	private final Map queryOptions;

	ConversationQueryHandler(ChatManager owner, List queriedMembers,
			Map queryOptions) {
		this.owner = owner;
		this.queriedMembers = queriedMembers;
		this.queryOptions = queryOptions;
	}

	@Override
	public void done(List<AVIMConversation> conversations,
			AVIMException exception) {
		// A null or empty list leads to creation; the exception argument is not checked.
		if (null != conversations && !conversations.isEmpty()) {
			LogUtil.logInfo(ChatManager.TAG, "null !=conversations");
			LogUtil.logInfo(ChatManager.TAG, "conversations.size()="
					+ conversations.size());
			// Of several matches, the first in list order is used.
			owner.conversation = conversations.get(0);
			owner.conversationId = owner.conversation.getConversationId();
            // Same rule as the create path: an empty or "null" id becomes onConversationFailed.
            if(!StringUtil.isEmpty(owner.conversationId)) {
				owner.listener.onConversationReady(owner.conversationId);
			} else {
            	owner.listener.onConversationFailed();
			}
			LogUtil.logInfo(ChatManager.TAG, "ConversationId="
					+ owner.conversationId);
		} else {
			LogUtil.logInfo(ChatManager.TAG, "null =conversations");
			owner.createConversation(queriedMembers, queryOptions);
		}
	}
}
