/*
 * StringRequest subclass that lets HttpClient attach a form body and headers. It supplies them
 * through Volley's getParams and getHeaders hooks, which Volley calls when it builds the
 * connection rather than at construction.
 */
package com.obvovik.dabai.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;

/**
 * Volley string request; both maps are stored by reference, so changes the caller makes later are
 * seen when Volley reads them.
 */
class ApiStringRequest extends StringRequest {
    final HttpClient host;
    private final Map params;
    private final Map headers;

    /**
     * The maps are raw types, so their contents are checked as String keys and values only when
     * Volley reads them.
     */
    ApiStringRequest(HttpClient host, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map params, Map headers) {
        super(method, url, listener, errorListener);
        this.host = host;
        this.params = params;
        this.headers = headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returned as is; Volley sends no body when this is null or empty.
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null or empty map becomes an immutable empty map, so Volley never gets null headers.
        return (headers != null && !headers.isEmpty()) ? headers : Collections.emptyMap();
    }
}
