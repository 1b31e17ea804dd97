package com.obvovik.dabai.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Tracks page load progress and updates the progress bar.
 */
class WebProgressChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    WebProgressChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // At 100%, a set loadFailed flag, left by onReceivedError, passes false to showContent and a
        // clear one passes true; the flag is then cleared for the next load.
        if (progress == 100) {
            if (activity.loadFailed) {
                activity.showContent(false);
            } else {
                activity.showContent(true);
            }
            activity.loadFailed = false;
            activity.progressBar.setVisibility(View.GONE);
            activity.refreshLayout.setRefreshing(false);
        } else {
            // The bar is shown again on the first progress update of a new load.
            if (activity.progressBar.getVisibility() == View.GONE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(progress);
        }
        super.onProgressChanged(view, progress);
    }
}
