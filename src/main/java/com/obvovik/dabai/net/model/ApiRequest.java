/*
 * Mutable holder for a request's int code, URL, optional headers and params; its setters store the
 * given maps by reference.
 */
package com.obvovik.dabai.net.model;

import java.util.Map;

public class ApiRequest {
	public int code;
	public String url;
	/**
	 * Stays null when a builder sets no headers.
	 */
	public Map<String, String> headers;
	public Map<String, String> params;
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

}
