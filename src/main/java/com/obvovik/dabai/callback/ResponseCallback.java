/*
 * Receives the outcome of a parse: either the built object or an error result, each with the
 * caller's request type.
 */
package com.obvovik.dabai.callback;

import com.obvovik.dabai.bean2.JsonErrorResult;

/**
 *解析的Json结果回调
 */
public interface ResponseCallback {
    void onSuccess(Object o,int requestType);
    void onError(JsonErrorResult jsonErrorResult,int requestType);
}
