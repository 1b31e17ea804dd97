/*
 * Receives the result of ChatManager.createConversation and chooses between onConversationReady
 * and onConversationFailed.
 */
package com.obvovik.dabai.util2;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import com.obvovik.dabai.util.LogUtil;

/**
 * Stores the newly created conversation on owner and reports readiness, or failure, to its listener.
 */
class ConversationCreatedHandler extends AVIMConversationCreatedCallback {
	final ChatManager owner;

	ConversationCreatedHandler(ChatManager owner) {
		this.owner = owner;
	}

	@Override
	public void done(AVIMConversation conversation,
			AVIMException exception) {
		// Only a null conversation counts as failure here; the exception argument is not
		// inspected.
		if (null != conversation) {
			LogUtil.logInfo(ChatManager.TAG, "成功conversation");
			owner.conversation = conversation;
			owner.conversationId = owner.conversation.getConversationId();
            // Even with a conversation object, an empty id or the text "null" is reported as
            // failure, so listeners only get a usable id.
            if(!StringUtil.isEmpty(owner.conversationId)) {
				owner.listener.onConversationReady(owner.conversationId);
			} else {
            	owner.listener.onConversationFailed();
			}
			LogUtil.logInfo(ChatManager.TAG, "ConversationId="
					+ owner.conversationId);
		} else {
			owner.listener.onConversationFailed();
		}
	}
}
