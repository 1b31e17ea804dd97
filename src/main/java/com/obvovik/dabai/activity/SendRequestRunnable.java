/*
 * Deferred network send: sets the activity's scrollToEnd flag, then dispatches request 6605 with
 * the parameter map captured at construction.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.network.RequestDispatcher;

import java.util.Map;

class SendRequestRunnable implements Runnable {
    SendRequestRunnable(ChatActivity chatActivityArg, Map param) {
        chatActivity = chatActivityArg;
        params = param;
    }
    @Override
    public void run() {
        chatActivity.scrollToEnd = true;
        RequestDispatcher.sendRequest(6605, params);
    }
    private final Map params;
    final ChatActivity chatActivity;
}
