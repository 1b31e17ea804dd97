/*
 * Logs whether a background push send succeeded, which the SDK signals by passing a null
 * exception; a failure is neither retried nor reported further.
 */
package com.obvovik.dabai.message;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SendCallback;
import com.obvovik.dabai.util.LogUtil;

class PushSendCallback extends SendCallback {
	final CustomMessageHandler handler;
	
	PushSendCallback(CustomMessageHandler handler){
		this.handler = handler;		
	}
	@Override
	public void done(AVException e){
		if (e == null) {
	    	  LogUtil.logInfo(CustomMessageHandler.TAG, "推送成功");
	      } else {
	    	  LogUtil.logInfo(CustomMessageHandler.TAG, "推送失败");
	      }                  
	  }
}
