/*
 * Handles a Volley transport error for one tagged request: it shows a connection toast and passes
 * a failure to the listener registered for that tag.
 */
package com.obvovik.dabai.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;

class VolleyErrorListener implements Response.ErrorListener {

	private final int tag;

	VolleyErrorListener(int tag) {
		this.tag = tag;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.logInfo(RequestDispatcher.TAG, "tag=" + tag + " ---  " + error.getMessage());
		// The toast is shown even when no listener is registered. The failure passed on holds only
		// a message, with no error code set.
		ToastUtil.showShortToast(MyApplication.getAppContext(), "服务器连接异常，请稍后再试");
		DataListener callback = RequestDispatcher.takeCallback(tag);
		if (callback != null) {
			JsonErrorResult result = new JsonErrorResult();
			result.setMessage("服务器连接异常，请稍后再试");
			callback.onFailure(result, tag);
		}
		else {
			LogUtil.logInfo(RequestDispatcher.TAG, "onFailure:null == intResultCallBack");
		}
	}

}
