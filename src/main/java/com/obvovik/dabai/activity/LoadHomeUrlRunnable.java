/*
 * When run, loads AppConstants.BASE_URL into the activity's WebView, so the load can be posted for
 * later.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.util.AppConstants;

/**
 * Loads the home URL in the WebView.
 */
class LoadHomeUrlRunnable implements Runnable {

    final WebViewActivity activity;

    LoadHomeUrlRunnable(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(AppConstants.BASE_URL);
    }
}
