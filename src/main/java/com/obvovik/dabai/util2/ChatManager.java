/*
 * Logs into the LeanCloud IM service as the given client id, then finds or creates a conversation
 * holding that id and AppConstants.SERVER_TYPE, and sends JSON-wrapped text messages into it. The
 * constructor calls init at once, which registers the message handler and opens the client.
 * ClientOpenCallback retries a failed open, then calls queryOrCreateConversation, whose query
 * handler either adopts an existing conversation or calls createConversation. Both handlers write
 * conversation and conversationId back into this object and report to listener, so setListener
 * must run before the open completes, and sendMessage only after onConversationReady.
 */
package com.obvovik.dabai.util2;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ChatManager {
	public static String TAG = ChatManager.class.getSimpleName();
	// 标志当前重连次数
	private int retryCount = 0;

	/**
	 * conversationId, listener and conversation are package-private so the query and create
	 * handlers can fill them in.
	 */
	String conversationId;
	ConversationListener listener;
	
	AVIMConversation conversation;

	private AVIMClient client;

	private AVIMClientCallback openCallback;
	private String clientId;

	public ChatManager(AVIMMessageHandler handler, String clientId){
		init(handler, clientId);
	}
	
	public void setListener(ConversationListener listener){
		this.listener = listener;
	}
	
	/* 
	 * 初始化一个AVIMClient之前必须首先注册消息处理接口，此接口负责处理接收到的所有云端消息
	 * */
	public void init(AVIMMessageHandler handler, String clientId) {
		this.clientId = clientId;
		// 注册默认的消息处理接口
		AVIMMessageManager.registerDefaultMessageHandler(handler);
		client = AVIMClient.getInstance(this.clientId);
		openCallback = new ClientOpenCallback();
		client.open(openCallback);

	}

	/*
	 * 打开客户端的回调，失败时最多重试3次
	 * */
	class ClientOpenCallback extends AVIMClientCallback {
		@Override
		public void done(AVIMClient updatedClient, AVIMException exception) {
			/*
			 * 如果异常为空，则执行 queryOrCreateConversation，查询或创建对话
			 */
			if (exception != null) {
				// With three retries the client is opened at most four times; the fourth failure
				// ends in onConversationFailed.
				if (retryCount < 3) {
					retryCount++;
					LogUtil.logInfo(TAG, "重新连接第" + retryCount + "次");
					openCallback = new ClientOpenCallback();
					client.open(openCallback);
				} else {
					LogUtil.logInfo(TAG, "出错了，可能是网络问题无法连接 LeanCloud 云端，请检查网络之后重试");
					listener.onConversationFailed();
					exception.printStackTrace();
				}
			} else{
				LogUtil.logInfo(TAG, "成功登录，可以开始进行聊天了");
				queryOrCreateConversation(client);
			}
		}
	}

	private void queryOrCreateConversation(AVIMClient client) {
		List<String> members = new ArrayList<String>();
		LogUtil.logInfo(TAG, "Customer_id()="+clientId);
		members.add(clientId);
		// The conversation that is found or created must contain both this client and the
		// SERVER_TYPE member.
		members.add(AppConstants.SERVER_TYPE);
		Map<String, Object> queryOptions = new HashMap<String, Object>();
		// Passed on unchanged to createConversation if no existing conversation is found.
		queryOptions.put("type", 0);
		AVIMConversationQuery conversationQuery = client.getQuery();
		AVIMConversationQuery avimConversationQuery = conversationQuery
				.containsMembers(members);
		if (avimConversationQuery != null) {
			LogUtil.logInfo(TAG, "avimConversationQuery有值"
					+ avimConversationQuery.toString());
			avimConversationQuery.findInBackground(new ConversationQueryHandler(
					this, members, queryOptions));
		} else {
			LogUtil.logInfo(TAG, "avimConversationQuery没有"
					+ avimConversationQuery.toString());
			createConversation(members, queryOptions);
		}
	}

	public void createConversation(List<String> members, Map<String, Object> queryOptions) {
		client.createConversation(members, queryOptions, new ConversationCreatedHandler(this));
	}

	public void sendMessage(String msg, String replyAaId, SendListener callbackForSendingMessage) {
		AVIMMessage message = new AVIMMessage();
		String content = "";
		// A replyAaId that StringUtil.isEmpty rejects, including the text "null", sends a plain
		// message without reply_aa_id.
		if(!StringUtil.isEmpty(replyAaId)) {
			try {
				content = MessageUtil.buildReplyJson(msg, clientId, replyAaId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				content = MessageUtil.buildMessageJson(msg, clientId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LogUtil.logInfo(TAG, content);
		// If JSON building threw, content is still the empty string and is sent as such.
		message.setContent(content);
		// 发送消息
		conversation.sendMessage(message, new SendMessageCallback(this, message,
				callbackForSendingMessage));
	}

	// 发送消息传递回调接口
	public static interface SendListener {
		public void onSendSuccess();

		public void onSendFailure();
	}
	
    // 与对话状态相关的接口
    public static interface ConversationListener {
      public void onConversationReady(String conversationId);

      public void onConversationFailed();
    }
}
