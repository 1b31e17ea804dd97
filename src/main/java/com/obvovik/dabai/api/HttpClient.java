/*
 * Entry point for network calls. addRequest checks for a null request and for connectivity, builds
 * the shared Volley queue on first use, wraps the ApiRequest in an ApiStringRequest and enqueues
 * it. Results come back only through the given listeners. When offline, the disconnect listener is
 * called instead and nothing is queued. Callers must go through getInstance so every call shares
 * the one queue.
 */
package com.obvovik.dabai.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.net.model.ApiRequest;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util2.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends an ApiRequest through one Volley queue: code 5000 is a GET with the params in the query
 * string, 5001 a POST with the params as a form body. Replies are not cached; a POST is not
 * retried, so a slow write is never sent twice.
 */
public class HttpClient {

    private static final String TAG = HttpClient.class.getSimpleName();
    /**
     * Only this code selects POST; every other value is sent as GET.
     */
    private static final int POST = 5001;
    /**
     * Created on the first getInstance call; the class-level lock stops two threads from creating
     * two instances.
     */
    private static HttpClient instance;
    /**
     * Built on the first request, not in the constructor, so no queue exists until something is
     * sent.
     */
    private RequestQueue queue;

    public interface NetDisconnectListener {
        void onNetDisconnected();
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void addRequest(ApiRequest request, Response.Listener<String> listener,
            Response.ErrorListener errorListener, NetDisconnectListener disconnectListener) {
        // RequestFactory gives null for a tag it does not know.
        if (request == null) {
            LogUtil.logError(TAG, "no request for this tag");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(MyApplication.getAppContext())) {
            // disconnectListener must be non-null whenever the device is offline, or this throws.
            disconnectListener.onNetDisconnected();
            return;
        }
        if (queue == null) {
            queue = Volley.newRequestQueue(MyApplication.getAppContext());
        }
        Request<String> volleyRequest;
        if (request.getCode() == POST) {
            volleyRequest = new ApiStringRequest(this, Request.Method.POST, request.getUrl(), listener,
                    errorListener, request.getParams(), request.getHeaders());
            volleyRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            // GET passes null params, so Volley sends no body and the params travel only in the
            // URL.
            volleyRequest = new ApiStringRequest(this, Request.Method.GET,
                    withQuery(request.getUrl(), request.getParams()), listener, errorListener, null,
                    request.getHeaders());
        }
        volleyRequest.setShouldCache(false);
        LogUtil.logInfo(TAG, volleyRequest.getUrl());
        queue.add(volleyRequest);
    }

    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // For example, "/a" with {k: "v w"} becomes "/a?k=v+w", because URLEncoder turns a space
        // into '+'. A null key or value throws NullPointerException from URLEncoder.
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
        // Drops the trailing '&' left after the last entry.
        return sb.substring(0, sb.length() - 1);
    }
}
