/*
 * A WebView client for the share page. It keeps navigation inside the WebView and shows each
 * loaded page's title, cut to 15 characters plus a three-dot suffix.
 */
package com.obvovik.dabai.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShareWebViewClient extends WebViewClient
{
    final ShareActivity activity;

    ShareWebViewClient(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning false makes the WebView load every URL in place.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        String title = view.getTitle();
        if (title != null && title.length() > 15)
        {
            title = title.substring(0, 15) + "···";
        }
        activity.titleView.setText(title);
    }
}
