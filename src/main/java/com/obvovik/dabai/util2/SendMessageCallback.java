/*
 * Completes each send started in ChatManager.sendMessage, one instance per message.
 */
package com.obvovik.dabai.util2;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import com.obvovik.dabai.util.LogUtil;

/**
 * Passes the SDK send result on to the caller's SendListener; message is kept only to log its id.
 */
class SendMessageCallback extends AVIMConversationCallback {
	final ChatManager owner;
	private final AVIMMessage message;
	/**
	 * Must be non-null: done calls it on both paths without a check.
	 */
	private final ChatManager.SendListener callback;

	SendMessageCallback(ChatManager owner, AVIMMessage message,
			ChatManager.SendListener callback) {
		this.owner = owner;
		this.message = message;
		this.callback = callback;
	}

	@Override
	public void done(AVIMException exception) {
		// Any exception means failure; the stack trace is printed before onSendFailure.
		if (exception != null) {
			exception.printStackTrace();
			LogUtil.logInfo(ChatManager.TAG, " 发送消息出错了" + message.getMessageId());
			callback.onSendFailure();
		} else {
			LogUtil.logInfo(ChatManager.TAG, " msgId=" + message.getMessageId());
			callback.onSendSuccess();
		}
	}
}
