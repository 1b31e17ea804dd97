/*
 * Asks the user to turn on network and GPS, and opens the system wireless settings when the button
 * is tapped. The screen stays in place, so the user returns to it after leaving the settings.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.obvovik.dabai.R;
import com.obvovik.dabai.baseactivity.BaseActivity;

/**
 * OpenNetGpsActivity
 *
 * @Description 打开网络和GPS界面
 */
public class OpenNetGpsActivity extends BaseActivity {
    private Button openButton;          //去打开按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_net_gps);

        initViews();
        initData();
        setListeners();
        initExtra();
    }

    protected void initViews() {
        openButton = findViewById(R.id.btn_open);
    }

    protected void initData() {

    }

    protected void setListeners() {
        openButton.setOnClickListener(this);
    }

    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                // Opens the system wireless settings screen; the result is not checked when the
                // user comes back.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            default:
                break;
        }
    }
}
