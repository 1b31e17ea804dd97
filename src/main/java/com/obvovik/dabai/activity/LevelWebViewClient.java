/*
 * A WebView client for the level page. It keeps link loads inside the WebView and copies each
 * finished page's title into the screen title, shortened when long.
 */
package com.obvovik.dabai.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LevelWebViewClient extends WebViewClient
{
    final LevelActivity activity;

    LevelWebViewClient(LevelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning false lets the WebView load the URL itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        String title = view.getTitle();
        // A title of 20 characters keeps its first 15 and gains a three-dot suffix. A null title
        // is passed to setText unchanged.
        if (title != null && title.length() > 15)
        {
            title = title.substring(0, 15) + "···";
        }
        activity.titleText.setText(title);
    }
}
