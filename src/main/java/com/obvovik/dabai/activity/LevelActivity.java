/*
 * Shows the level description page in a WebView, reusing the share screen's layout. The page loads
 * while the views are set up; the only control is the back icon, which finishes the activity. The
 * lifecycle overrides only log each stage and then call the superclass.
 */
package com.obvovik.dabai.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;

/**
 * LevelActivity
 *
 * @Description 大白等级说明
 */
public class LevelActivity extends BaseActivity {
    private WebView webView;
    /**
     * Fixed page path under AppConstants.BASE_URL; it is static and the same for every user.
     */
    private static final String levelUrl = AppConstants.BASE_URL + "share/level";
    private ImageView backImage;    //顶部返回图标
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        initViews();
        initData();
        setListeners();
        initExtra();
    }

    /**
     * The lifecycle overrides below only log and then delegate, so removing them does not change
     * behaviour.
     */
    @Override
    protected void onStart() {
        LogUtil.logInfo(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        LogUtil.logInfo(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        LogUtil.logInfo(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtil.logInfo(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogUtil.logInfo(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.logInfo(TAG, "onDestroy");
        super.onDestroy();
    }

    protected void initViews() {
        // These IDs come from activity_share, the layout shared with the share screen.
        webView = (WebView) findView(R.id.wv_webview_share);
        backImage = (ImageView) findView(R.id.imv_back);
        titleText = (TextView) findView(R.id.tv_title);

        // JavaScript and LevelWebViewClient are set on the same WebView here, during initViews.
        webView.loadUrl(levelUrl);              //加载网页
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LevelWebViewClient(this));
    }

    protected void initData() {
    }

    protected void setListeners() {
        // The activity implements the click listener through BaseActivity, and onClick below
        // handles it.
        backImage.setOnClickListener(this);     //返回图标的单击事件
    }

    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
