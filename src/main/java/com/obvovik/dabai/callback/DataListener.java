/*
 * Callback pair that reports a result object and an integer type, on success or on failure.
 */
package com.obvovik.dabai.callback;

public interface DataListener { 
	void onSuccess(Object result,int type);
	void onFailure(Object result,int type);	
}
