/*
 * Receives parsed results from ResponseParser and forwards them to whichever listener
 * RequestDispatcher holds for the tag: success goes to onSuccess, and a JsonErrorResult goes to
 * onFailure.
 */
package com.obvovik.dabai.network;

import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.callback.ResponseCallback;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.util.LogUtil;

class TagCallbackDispatcher implements ResponseCallback {

	final VolleySuccessListener owner;

	TagCallbackDispatcher(VolleySuccessListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object entity, int tag) {
		LogUtil.logInfo(RequestDispatcher.TAG, "tag:" + tag);
		LogUtil.logInfo(RequestDispatcher.TAG, "object:" + entity.toString());
		// takeCallback removes the listener for most tags, so that listener gets at most one
		// result. When none is registered, the result is only logged.
		DataListener callback = RequestDispatcher.takeCallback(tag);
		if (callback != null) {
			callback.onSuccess(entity, tag);
		}
		else {
			LogUtil.logInfo(RequestDispatcher.TAG, "onSuccess:null == intResultCallBack");
		}
	}

	@Override
	public void onError(JsonErrorResult error, int tag) {
		LogUtil.logInfo(RequestDispatcher.TAG, error.toString());
		DataListener callback = RequestDispatcher.takeCallback(tag);
		if (callback != null) {
			callback.onFailure(error, tag);
		}
		else {
			LogUtil.logInfo(RequestDispatcher.TAG, "onFailure:null == intResultCallBack");
		}
	}
}
