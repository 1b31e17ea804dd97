/*
 * Edits the user's display name and returns it to the caller. The current name comes in through
 * NAME_KEY; when present, it prefills the field, places the cursor at the end and opens the
 * keyboard after a delay. saveName rejects empty or unchanged names, then sends tag 6606. On
 * success the name is saved under NICKNAME_KEY and returned with result code 2.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.PreferenceUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.editview.ClearEditText;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.util2.StringUtil;

import java.util.Map;

/**
 * ModifyNameActivity
 *
 * @Description 修改名字界面
 */
public class ModifyNameActivity extends BaseActivity implements DataListener {
    private TextView titleText;                 //标题
    private TextView rightText;                 //右上角文字按钮
    private TextView leftText;                  //左上角文字按钮
    ClearEditText nameEdit;             //新名字输入框
    private DialogManager loadingDialog;        //请求数据时等待的对话框
    /**
     * Stays null when no name is passed in; then equals(oldName) is false, and any non-empty name
     * is sent.
     */
    private String oldName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);

        initViews();
        initData();
        setListeners();
        initExtra();
    }

    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        leftText = (TextView) findViewById(R.id.tv_left);
        nameEdit = (ClearEditText) findViewById(R.id.et_name);
    }

    protected void initData() {
        Intent intent = getIntent();
        // Focus and keyboard are set up only when a previous name exists; otherwise the field
        // starts empty with no forced focus.
        if (!StringUtil.isEmpty(intent.getStringExtra(AppConstants.NAME_KEY))) {
            oldName = intent.getStringExtra(AppConstants.NAME_KEY);
            nameEdit.setText(oldName);
            // For "Tom" the selection is 3, which puts the cursor after the last letter.
            nameEdit.setSelection(oldName.length());    //将光标定位到文字最后
            nameEdit.setFocusableInTouchMode(true);     //获取输入焦点
            nameEdit.requestFocus();
            // Called after requestFocus, so the keyboard opens on a field that already has focus.
            showKeyboard();                             //显示弹出输入法键盘
        }
        titleText.setText("名字");
        rightText.setText("保存");
        leftText.setText("取消");

        loadingDialog = new DialogManager(this);
    }

    protected void setListeners() {
        rightText.setOnClickListener(this);
        leftText.setOnClickListener(this);
    }

    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:         //保存
                saveName();
                break;
            case R.id.tv_left:          //取消
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 保存名字
     */
    private void saveName() {
        //用户名为空
        if (StringUtil.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.showShortToast(mContext, "请填写名字");
        } else if (nameEdit.getText().toString().equals(oldName)){//和之前的名字一样
            ToastUtil.showShortToast(mContext, "亲，请填写另一个名字额");
        } else {
            //向服务器发送修改的名字
            loadingDialog.showLoading(mContext, "");
            // The request carries the user id from MyApplication's data helper and the trimmed
            // text as typed (no trimming is done).
            Map<String, String> params = RequestParamBuilder.buildUpdateNameParams
                    (MyApplication.getDataHelper().getUserId(), nameEdit.getText().toString());
            RequestDispatcher.registerCallback(this, 6606);
            RequestDispatcher.sendRequest(6606, params);
        }
    }

    @Override
    public void onSuccess(Object result, int tag) {
        loadingDialog.dismissLoading();
        LogUtil.logInfo(TAG, "修改成功");
        // The new name is saved locally only after the server confirms, so a failed request leaves
        // NICKNAME_KEY unchanged.
        PreferenceUtil.putValue(MyApplication.getAppContext(), AppConstants.NICKNAME_KEY, nameEdit
                .getText().toString());
        ToastUtil.showShortToast(mContext, "修改名字成功");
        Intent intent = new Intent();
        intent.putExtra(AppConstants.NAME_KEY, nameEdit.getText().toString());
        // The caller receives result code 2 with the new name under NAME_KEY; Cancel finishes
        // without setting any result.
        setResult(2, intent);
        finish();
    }

    @Override
    public void onFailure(Object result, int tag) {
        loadingDialog.dismissLoading();
        ToastUtil.showShortToast(mContext, "修改名字失败");
        JsonErrorResult errorResult = (JsonErrorResult) result;
        LogUtil.logInfo(TAG, errorResult.getErrorMessage());
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 显示弹出输入法软键盘
     */
    public void showKeyboard() {
        // Posting to the view with a 500 ms delay lets the window finish showing before
        // ModifyNameShowKeyboardRunnable runs.
        nameEdit.postDelayed(new ModifyNameShowKeyboardRunnable(this), 500L);
    }
}
