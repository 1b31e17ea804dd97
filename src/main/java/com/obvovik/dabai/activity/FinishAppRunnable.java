/*
 * Closes every activity tracked by ActivityStack, then the chat activity reached through the
 * listener, ending the app after an update is declined.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.baseactivity.ActivityStack;

class FinishAppRunnable implements Runnable {
    FinishAppRunnable(UpdateDialogListener listenerArg) {
        listener = listenerArg;
    }

    @Override
    public void run() {
        ActivityStack.finishAll();
        listener.chatActivity.finish();
    }

    final UpdateDialogListener listener;
}
