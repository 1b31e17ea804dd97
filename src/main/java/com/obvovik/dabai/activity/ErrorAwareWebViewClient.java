package com.obvovik.dabai.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvovik.dabai.util.LogUtil;

/**
 * Keeps navigation inside the WebView, records load errors and shows the page title.
 */
class ErrorAwareWebViewClient extends WebViewClient {

    final WebViewActivity activity;

    ErrorAwareWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself instead of handing it elsewhere.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showContent(false);
        LogUtil.logError("HPG", "onReceivedError");
        // Setting loadFailed records the error for WebProgressChromeClient, which reads it at 100%
        // progress.
        activity.loadFailed = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String title = view.getTitle();
        // Titles over 15 characters are cut to 15 plus "···".
        if (title != null && title.length() > 15) {
            title = title.substring(0, 15) + "···";
        }
        LogUtil.logError("HPG", String.valueOf(activity.loadFailed));
        activity.titleView.setText(title);
    }
}
