/*
 * Shown when the located position is outside a service city: it displays the located city and
 * offers a retry. The coordinates arrive as intent strings and are kept in fields; Retry sends
 * them under tag 6601. On success the register screen opens; on failure a toast repeats that the
 * position is not served.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.callback.DataListener;

import java.util.Map;

/**
 * NoCityServiceActivity
 *
 * @Description 不在服务城市界面
 */
public class NoCityServiceActivity extends BaseActivity implements DataListener {
    private Button retryButton;         //重试按钮
    private TextView cityText;          //定位的城市
    /**
     * Both coordinates are kept as the raw intent strings and sent to the server unchanged.
     */
    private String longitude;           //经度
    private String latitude;            //纬度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_city_service);

        initViews();
        initData();
        setListeners();
        initExtra();
    }

    protected void initViews() {
        retryButton = findViewById(R.id.btn_retry);
        cityText = findViewById(R.id.tv_current_city);
    }

    protected void initData() {
        Intent intent = getIntent();
        longitude = intent.getStringExtra(AppConstants.LONGITUDE);
        latitude = intent.getStringExtra(AppConstants.LATITUDE);
        LogUtil.logInfo(TAG, "longitude=" + longitude);
        LogUtil.logInfo(TAG, "latitude=" + latitude);
        // The city name comes from MyApplication, not from the intent.
        cityText.setText(MyApplication.getCity());
    }

    protected void setListeners() {
        retryButton.setOnClickListener(this);
    }

    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Retries with the coordinates received at launch; they are never refreshed on
                // this screen.
                judgeServiceCity(longitude, latitude);
                break;
            default:
                break;
        }
    }

    /**
     * 验证是否是服务城市
     */
    public void judgeServiceCity(String longitude, String latitude) {
        LogUtil.logInfo(TAG, "judgeServiceCity");
        Map<String, String> params = RequestParamBuilder.buildLocationParams(longitude,
                latitude);
        // The same tag 6601 is used for registration and for the request.
        RequestDispatcher.registerCallback(this, 6601);
        RequestDispatcher.sendRequest(6601, params);
    }
    
    @Override
    public void onSuccess(Object result, int tag) {
        // This screen is not finished, so Back from RegisterActivity returns here.
        openActivity(RegisterActivity.class);
    }

    @Override
    public void onFailure(Object result, int tag) {
        // Every failure shows the same message, whatever the cause.
        ToastUtil.showLongToast(mContext,
                "当前位置不在服务城市区域内");
    }
}
