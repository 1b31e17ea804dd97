/*
 * Screen for entering a new address: it reads a name, phone number and address, checks them, and
 * sends them as one request together with the current user id. onCreate looks up the views, sets
 * the title texts and wires the click handlers, in that order. The save button runs submitAddress,
 * which registers this activity with RequestDispatcher under tag 6608 before sending, so the
 * network layer can route the result back to onSuccess or onFailure. Both callbacks close the
 * loading dialog that the submit opened. Success closes the screen, while failure leaves the
 * entered text in place.
 */
package com.obvovik.dabai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.editview.ClearEditText;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.PhoneValidator;
import com.obvovik.dabai.util2.StringUtil;

import java.util.Map;

/**
 * 新增地址
 *
 */
public class AddAddressActivity extends BaseActivity implements DataListener {

	private TextView leftTextView;
	private TextView rightTextView;
	private TextView titleView;
	ClearEditText nameInput;
	private ClearEditText phoneInput;
	private ClearEditText addressInput;
	private DialogManager loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_address);

		// Order matters: initData and initListeners use the views that initViews looks up, so
		// running either of them first would dereference null fields.
		initViews();
		initData();
		initListeners();
		onPostInit();
	}

	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		rightTextView = (TextView) findViewById(R.id.tv_right);
		leftTextView = (TextView) findViewById(R.id.tv_left);

		nameInput = (ClearEditText) findViewById(R.id.et_name);
		phoneInput = (ClearEditText) findViewById(R.id.et_phone);
		addressInput = (ClearEditText) findViewById(R.id.et_add);
	}

	protected void initData() {

		titleView.setText("新增地址");
		rightTextView.setText("保存");
		leftTextView.setText("取消");
		loadingDialog = new DialogManager(this);

		showKeyboardDelayed();

	}

	protected void initListeners() {
		rightTextView.setOnClickListener(this);
		leftTextView.setOnClickListener(this);
	}

	protected void onPostInit() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right:
				submitAddress();
				break;
			case R.id.tv_left:
				finish();
				break;
			default:
				break;
		}
	}

	private void submitAddress() {
		// The name, phone and address fields are first checked for emptiness, then the phone
		// number for format. Either failure shows a toast and returns before any dialog or request
		// is started.
		if (StringUtil.isEmpty(nameInput.getText().toString())
				|| StringUtil.isEmpty(phoneInput.getText().toString())
				|| StringUtil.isEmpty(addressInput.getText().toString())) {
			ToastUtil.showShortToast(mContext, "请完整填写信息");
			return;
		}
		if (!PhoneValidator.isValidPhone(phoneInput.getText().toString())) {
			ToastUtil.showShortToast(mContext, "请填写正确的电话号码");
			return;
		}
		if(loadingDialog==null) loadingDialog = new DialogManager(this);
		loadingDialog.showLoading(mContext, "");

		Map<String, String> params = RequestParamBuilder.buildCustomerInfoParams(MyApplication.getDataHelper().getUserId(),
				nameInput.getText().toString(), phoneInput.getText().toString(), addressInput.getText().toString());

		// Registration must come before sending, because the dispatcher finds the listener by this
		// same tag when the response, error or disconnect arrives. A later registration with 6608
		// replaces this one.
		RequestDispatcher.registerCallback(this, 6608);
		RequestDispatcher.sendRequest(6608, params);
	}

	@Override
	public void onSuccess(Object obj, int tag) {
		loadingDialog.dismissLoading();

		ToastUtil.showLongToast(mContext, "新增地址成功");
		finish();
	}

	@Override
	public void onFailure(Object obj, int tag) {
		loadingDialog.dismissLoading();
		// The cast holds for the failure paths shown, which all pass a JsonErrorResult.
		JsonErrorResult error = (JsonErrorResult) obj;
		LogUtil.logInfo(TAG, error.getMessage());
		ToastUtil.showLongToast(mContext, "新增地址失败");
	}

	public void showKeyboardDelayed() {
		nameInput.postDelayed(new ShowInputRunnable(this), 500);
	}

}
