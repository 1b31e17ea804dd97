/*
 * Turns a parsed chat message into two effects. It hands the bean to the handler's listener, and
 * while the app is in the background it may send a push notification through the same handler. If
 * the handler has no listener, nothing at all happens, so pushes also depend on a listener being
 * set.
 */
package com.obvovik.dabai.message;

import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.bean2.LeanCloudChatDataBean;
import com.obvovik.dabai.callback.ResponseCallback;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util2.ProcessUtil;
import com.obvovik.dabai.util2.StringUtil;

class MessageResultListener implements ResponseCallback{ 
	
	final CustomMessageHandler handler;	
	
	MessageResultListener(CustomMessageHandler handler){
		this.handler = handler;		
	}

	@Override
	public void onSuccess(Object o, int requestType) {
		if (handler.listener != null) {
			 // The cast holds because JsonParser.parse always reports a LeanCloudChatDataBean on
			 // success.
			 LeanCloudChatDataBean bean = (LeanCloudChatDataBean) o;            
             
             if(bean!=null)
             {
            	 handler.listener.onMessageReceived(bean);
            	 
            	 //判断Application是否处于后台
            	 if(ProcessUtil.isAppInBackground(MyApplication.getAppContext()))
            	 {
            		 LogUtil.logInfo(CustomMessageHandler.TAG, "处于后台");             		 
            		 //是否来自于自己的消息
            		 String clientId = bean.getClientId();           		
            		 
            		 //不是来自服务器的消息，不做推送
            		 if(!clientId.equals(AppConstants.SERVER_TYPE))
            		 {
            			 LogUtil.logInfo(CustomMessageHandler.TAG, "来自自己,不做推送");
            		 }
            		 
            		 //来自服务器的消息需要推送
            		 if(clientId.equals(AppConstants.SERVER_TYPE))
            		 {
            			 LogUtil.logInfo(CustomMessageHandler.TAG, "来自服务器推送");
            			 
            			 //Action不为空,直接推送
            			 if(!StringUtil.isEmpty(bean.getAction()))
                		 {
                			 LogUtil.logInfo(CustomMessageHandler.TAG, "Action 不为空");
                			 handler.sendPush("您收到一条新信息");
                		 }	            			 
            			 else{
            				 LogUtil.logInfo(CustomMessageHandler.TAG, "Action 为空，处理文本消息或者AA_id");
            				 //处理文本消息，先判断文本消息是否为空
            				 
            				 if(!StringUtil.isEmpty(bean.getContent()))
            				 {
            					 LogUtil.logInfo(CustomMessageHandler.TAG, "content 不为空");
            					 handler.sendPush(bean.getContent());
            					 LogUtil.logInfo(CustomMessageHandler.TAG, "Content" + bean.getContent());
            				 }
            			 }            				 
            		 }            		 
            		
            	 }
            	 else
            		 LogUtil.logInfo(CustomMessageHandler.TAG, "处于前台");                      		 
             }    
		}

	}

	/**
	 * Parse errors reported here are ignored, so an error payload leads to no listener call and no
	 * push.
	 */
	@Override
	public void onError(JsonErrorResult jsonErrorResult, int requestType) {

	}
}
