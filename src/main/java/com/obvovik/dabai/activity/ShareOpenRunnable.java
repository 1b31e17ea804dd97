/*
 * Wraps a single call, shareController.openShare(activity, false), so that it can be posted as a
 * Runnable.
 */
package com.obvovik.dabai.activity;

/**
 * Opens the share panel on the UI thread for the page's "msg" bridge.
 */
class ShareOpenRunnable implements Runnable {

    final ShareActivity activity;

    ShareOpenRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareController.openShare(activity, false);
    }
}
