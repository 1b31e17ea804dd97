/*
 * An activity shell that shows activity_main, logs each lifecycle step and runs the four init
 * hooks in the same order as CommonCardActivity. All four hook bodies are empty.
 */
package com.obvovik.dabai.activity;

import android.os.Bundle;
import android.view.View;

import com.obvovik.dabai.R;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.util.LogUtil;

public class CopyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initViews();
		initData();
		initListeners();
		onInitComplete();
	}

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

	}

	protected void initData() {
		
	}

	protected void initListeners() {

	}

	protected void onInitComplete() {
		
	}

	@Override
	public void onClick(View v) {
		// There are no case labels, so every click falls to default and does nothing.
		switch (v.getId()) {

		default:
			break;
		}

	}

}
