package com.obvovik.dabai.activity;

/**
 * Runnable that does nothing.
 */
class EmptyRunnable implements Runnable {

    final WebViewActivity activity;

    EmptyRunnable(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when run; it only holds the activity reference.
     */
    @Override
    public void run() {
        // no operation
    }
}
