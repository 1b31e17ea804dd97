/*
 * Turns a lost-connection notice from HttpClient for one request into a failure result, delivered
 * to the listener registered under the same tag.
 */
package com.obvovik.dabai.network;

import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.api.HttpClient;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;

/**
 * 网络断开时以失败结果回调
 *
 */
class NetDisconnectHandler implements HttpClient.NetDisconnectListener {

	private final int tag;

	NetDisconnectHandler(int tag) {
		this.tag = tag;
	}

	@Override
	public void onNetDisconnected() {

		LogUtil.logInfo(RequestDispatcher.TAG, "onNetDisconnected");

		/**
		 * DIS_CONNECT
		 */
		JsonErrorResult error = new JsonErrorResult();
		// The error carries the time-out code and a disconnect message. takeCallback removes the
		// listener for most tags, so it is told at most once.
		error.setError(AppConstants.ERROR_TIME_OUT);
		error.setMessage("当前网络已断开，请检查网络设置");
		DataListener callback = RequestDispatcher.takeCallback(tag);

		if (callback != null) {
			callback.onFailure(error, tag);
			LogUtil.logInfo(RequestDispatcher.TAG, "onTimeout Callback");
		}
		else {
			LogUtil.logInfo(RequestDispatcher.TAG, "onFailure:null == intResultCallBack");
		}

	}

}
