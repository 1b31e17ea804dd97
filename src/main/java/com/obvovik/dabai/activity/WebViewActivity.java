/*
 * Shows a web page inside the app. onCreate binds the views and clients, then initData loads the
 * URL from the "param_url" extra; when it is missing, it shows a toast and posts
 * LoadHomeUrlRunnable to run a second later. ErrorAwareWebViewClient and WebProgressChromeClient
 * receive this activity, and the package-private title, web view, progress bar, refresh layout and
 * loadFailed flag are the state shared with them; showContent switches between the page and the
 * error layout. Pull-to-refresh and the retry button both reload the page, and the back key walks
 * the web history before closing.
 */
package com.obvovik.dabai.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.MessageHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final Uri MESSAGE_LINK_URI = Uri.parse("ai.bai.www://message_url_link");
    private ImageView backButton;
    TextView titleView;
    WebView webView;
    private String url;
    private List<String> history = new ArrayList<String>();
    private MessageHistory webHelper;
    private HashMap<String, String> headers = new HashMap<String, String>();
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;
    private Button refreshButton;
    private LinearLayout errorLayout;
    boolean loadFailed = false;
    private TextView rightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        initViews();
        initData();
        setListeners();
        initExtras();
    }

    /**
     * These lifecycle overrides only call through to the base class.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * JavaScript is enabled and this activity is exposed to page scripts under the name "wst", so
     * its JavaScript-visible methods can be called from loaded pages.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
    protected void initViews() {
        webView = (WebView) findViewById(R.id.wv_webview);
        backButton = (ImageView) findViewById(R.id.imv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightView = (TextView) findViewById(R.id.tv_right);
        progressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);

        rightView.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // All four spinner colours are the same red, so the refresh indicator stays one colour.
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_dark,
                android.R.color.holo_red_dark, android.R.color.holo_red_dark,
                android.R.color.holo_red_dark);

        webHelper = new MessageHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "wst");
        webView.setWebViewClient(new ErrorAwareWebViewClient(this));
        webView.setWebChromeClient(new WebProgressChromeClient(this));
    }

    protected void initData() {
        url = getIntent().getStringExtra("param_url");
        // Both null and "" count as a missing URL.
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        } else {
            ToastUtil.showShortToast(mContext, "加载失败");
            webView.postDelayed(new LoadHomeUrlRunnable(this), 1000);
        }

    }

    protected void initExtras() {
    }

    protected void setListeners() {
        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshButton.setOnClickListener(this);
    }

    /**
     * After each call exactly one of the web view and the error layout is visible: true shows the
     * page, false shows the error view.
     */
    void showContent(boolean success) {
        if (success) {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 退出该页面
            case R.id.imv_back:
                finish();
                break;
            // 再次尝试进入h5页面
            case R.id.btn_refresh:
                // Reloads the current page, the same action as pull-to-refresh.
                webView.reload();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history steps back one page and consumes the key; EmptyRunnable is posted 100
        // ms later.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            webView.postDelayed(new EmptyRunnable(this), 100);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            WebViewActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

}
