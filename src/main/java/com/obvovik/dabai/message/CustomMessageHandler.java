/*
 * Handles incoming instant messages by logging their text and passing it to JsonParser. The parse
 * result goes to a MessageResultListener bound to this handler. That listener forwards the bean to
 * the registered OnMessageReceivedListener and may call sendPush. sendPush sends a text push to
 * Android installations on the current channel, and its outcome is only logged. The listener field
 * is read when each parse result arrives, so it must be set before messages come in; otherwise
 * parsed messages are dropped.
 */
package com.obvovik.dabai.message;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.bean2.LeanCloudChatDataBean;
import com.obvovik.dabai.parser.JsonParser;
import com.obvovik.dabai.util.LogUtil;

import org.json.JSONException;

public class CustomMessageHandler extends AVIMMessageHandler {
	
	static String TAG = "CustomMessageHandler";
	OnMessageReceivedListener listener;

	public void setListener(OnMessageReceivedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        String content = message.getContent();

        LogUtil.logInfo(TAG, " 收到一条新消息：");

        LogUtil.logInfo(TAG, conversation.getConversationId() + " 收到一条新消息：" + content);
        
		try {
			// Request type 1 is passed through unchanged to the callback. If the text is not valid
			// JSON, the stack trace is printed and the message goes no further.
			JsonParser.parse(content, 1, new MessageResultListener(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}  
    }
	
	public void sendPush(String msg)
	{
		//发送推送通知
        // 查询要接受消息的用户的 Installation
        AVQuery<AVInstallation> query = AVInstallation.getQuery();
 
        //设置查找条件
		query.whereEqualTo("channels", MyApplication.getDataHelper().getChannelId());
 
        AVPush push = new AVPush();
 
        // Push 内嵌查询
        push.setQuery(query);
 
        // Push 发送的内容
        push.setMessage(msg);
        push.setPushToAndroid(true);
 
        push.sendInBackground(new PushSendCallback(
				this));
	}

	public interface OnMessageReceivedListener {
		void onMessageReceived(LeanCloudChatDataBean bean);
	}
}
