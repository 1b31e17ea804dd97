/*
 * Routes network results back to screens by an integer tag. A caller registers a DataListener
 * under a tag, then sends parameters with that tag. The success, error and disconnect handlers
 * each look the listener up again through takeCallback. The map is static and shared by all
 * callers, and holds at most one listener per tag.
 */
package com.obvovik.dabai.network;

import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.api.HttpClient;
import com.obvovik.dabai.api.RequestFactory;
import com.obvovik.dabai.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Request请求分发器
 *
 */

public class RequestDispatcher {

	static String TAG = RequestDispatcher.class.getName();
	private static HashMap<Integer, DataListener> callbacks = new HashMap<Integer, DataListener>(); // 请求池

	public static void registerCallback(DataListener callback, int tag) {
		LogUtil.logInfo(TAG, "Befor_putTag_HashMap.size===" + callbacks.size());
		callbacks.put(tag, callback);
		LogUtil.logInfo(TAG, "putTag" + tag);
		LogUtil.logInfo(TAG, "After_putTag_HashMap.size===" + callbacks.size());
	}

	public static DataListener takeCallback(int tag) {
		DataListener callback = null;
		if (callbacks.containsKey(tag)) {
			callback = callbacks.get(tag);
			LogUtil.logInfo(TAG, "Befor_removeTag_HashMap.size===" + callbacks.size());
			// For the tags listed, the listener stays registered after use, so further results
			// with that tag reach it again. For every other tag it is removed, so a second result
			// finds null.
			if (tag!=6614&&tag!=6623&&tag!=6635&&tag!=6631
					&&tag!=6637&&tag!=6627&&tag!=6620)
				callbacks.remove(tag);
			LogUtil.logInfo(TAG, "After_removeTag_HashMap.size===" + callbacks.size());
		}
		return callback;
	}

	public static void sendRequest(int tag, Map<String, String> params) {
		doRequest(params, tag);
	}

	/**
	 * 执行请求
	 */
	private static void doRequest(Map<String, String> params, int tag) {
		// Exceptions from building or queuing the request are only printed. The listener stays
		// registered and gets no callback.
		try {
			/**
			 * 组装请求，加入请求队列
			 */
			HttpClient.getInstance().addRequest(RequestFactory.createRequest(params, tag),
					new VolleySuccessListener(tag), new VolleyErrorListener(tag),
					new NetDisconnectHandler(tag));
		}
		catch(Exception e) {
			e.printStackTrace();
		}

	}

}
