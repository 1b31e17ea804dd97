/*
 * Hands the raw response string for one tag to ResponseParser, which calls back through a
 * TagCallbackDispatcher.
 */
package com.obvovik.dabai.network;

import com.android.volley.Response;
import com.obvovik.dabai.parser.ResponseParser;

import org.json.JSONException;

class VolleySuccessListener implements Response.Listener<String> {

	private final int tag;

	VolleySuccessListener(int tag) {
		this.tag = tag;
	}

	@Override
	public void onResponse(String response) {
		try {
			/**
			* 解析数据后，进行回调分發
			*/
			ResponseParser.dispatch(response, tag, new TagCallbackDispatcher(this));

		}
		catch(JSONException e) {
			// A parse failure is only printed, and no listener is called.
			e.printStackTrace();
		}
	}
}
