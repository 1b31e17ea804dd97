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
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        String title = view.getTitle();
        String str = title;
        if (title != null && title.length() > 15)
        {
            str = title.substring(0, 15) + "···";
        }
        activity.titleView.setText(str);
    }
}
