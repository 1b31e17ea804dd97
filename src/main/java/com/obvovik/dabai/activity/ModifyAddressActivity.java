/*
 * Edits or deletes one saved address passed in as a serializable OtherAddress. initData fills the
 * three edit boxes from that object. Saving checks that all fields are filled and that the phone
 * is valid before sending tag 6609; deleting sends tag 6610 with only the address id. Both
 * requests share one loading dialog and one pair of callbacks that tell them apart by tag. The
 * screen finishes after either succeeds and stays open after a failure, so the user can retry.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.editview.ClearEditText;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.bean2.OtherAddressResponse.OtherAddress;
import com.obvovik.dabai.util2.PhoneValidator;
import com.obvovik.dabai.util2.StringUtil;

import java.util.Map;

/**
 * ModifyAddressActivity
 *
 * @Description 修改地址界面
 */
public class ModifyAddressActivity extends BaseActivity implements DataListener {
    private TextView titleText;                 //标题
    private TextView rightText;                 //右上角文字按钮
    private TextView leftText;                  //左上角文字按钮
    private ClearEditText nameEdit;             //用户名编辑框
    private ClearEditText phoneEdit;            //手机号编辑框
    private ClearEditText addressEdit;          //地址编辑框
    LinearLayout deleteLayout;   //删除地址布局
    /**
     * Needed for the initial values and for getAddressId, which both requests use.
     */
    private OtherAddress addressInfo;           //地址对象
    /**
     * These hold the values as received, not the edited ones; the requests read the edit boxes
     * directly.
     */
    private String name;                        //用户名
    private String phone;                       //手机号
    private String address;                     //地址
    private DialogManager loadingDialog;        //请求数据时的等待对话框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_address);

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
        phoneEdit = (ClearEditText) findViewById(R.id.et_phone);
        addressEdit = (ClearEditText) findViewById(R.id.et_add);
        deleteLayout = (LinearLayout) findViewById(R.id.lin_delete_address);
    }

    protected void initData() {
        Intent intent = getIntent();
        // Requires an OtherAddress under ADDRESS_KEY; initData reads it right away with no null
        // check.
        addressInfo = (OtherAddress) intent.getSerializableExtra(AppConstants.ADDRESS_KEY);

        titleText.setText("修改地址");
        rightText.setText("保存");
        leftText.setText("取消");

        //获取对应的值
        name = addressInfo.getName();
        phone = addressInfo.getPhone();
        address = addressInfo.getAddress();

        nameEdit.setText(name);
        phoneEdit.setText(phone);
        addressEdit.setText(address);

        // One dialog serves both requests; each callback dismisses it first.
        loadingDialog = new DialogManager(this);
    }

    protected void setListeners() {
        rightText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:         //保存地址
                saveAddress();
                break;
            case R.id.tv_left:          //取消（后退键）
                finish();
                break;
            case R.id.lin_delete_address:       //删除地址
                deleteAddress();
                break;
            default:
                break;
        }
    }

    /**
     * 删除地址
     */
    private void deleteAddress() {
        // The loading message is left empty, so only the loading indicator shows.
        loadingDialog.showLoading(mContext, "");
        Map<String, String> params = RequestParamBuilder.buildDeleteAddressParams(addressInfo
                .getAddressId());
        RequestDispatcher.registerCallback(this, 6610);
        RequestDispatcher.sendRequest(6610, params);
    }

    /**
     * 保存地址
     */
    private void saveAddress() {
        //判断用户名、手机号、地址是否填写
        if (StringUtil.isEmpty(nameEdit.getText().toString())
                || StringUtil.isEmpty(phoneEdit.getText().toString())
                || StringUtil.isEmpty(addressEdit.getText().toString())) {
            ToastUtil.showShortToast(mContext, "请完整填写信息");
        } else {
            // Empty fields are checked before the phone format, so a blank form always gets the
            // fill-in message.
            if (!PhoneValidator.isValidPhone(phoneEdit.getText().toString())) { //验证手机号是否合法
                ToastUtil.showShortToast(mContext, "请填写正确的电话号码");
            } else {
                // The update sends the address id with the current text of all three boxes.
                loadingDialog.showLoading(mContext, "");
                Map<String, String> params = RequestParamBuilder.buildUpdateAddressParams
                        (addressInfo.getAddressId(), nameEdit.getText().toString(), phoneEdit.getText()
                                .toString(), addressEdit.getText().toString());
                // Tags 6609 and 6610 let the shared onSuccess and onFailure tell the update from
                // the delete.
                RequestDispatcher.registerCallback(this, 6609);
                RequestDispatcher.sendRequest(6609, params);
            }
        }
    }

    @Override
    public void onSuccess(Object result, int tag) {
        loadingDialog.dismissLoading();
        // Both tags are checked on their own; any other tag shows no toast but still finishes.
        if (tag == 6609) {          //修改完地址
            ToastUtil.showShortToast(mContext, "修改地址成功");
        }
        if (tag == 6610) {      //删除地址
            ToastUtil.showShortToast(mContext, "删除地址成功");
        }
        // The screen always finishes on success, even for a tag not checked above.
        finish();
    }

    @Override
    public void onFailure(Object result, int tag) {
        // The screen is not finished here, so the edits stay for another attempt.
        loadingDialog.dismissLoading();
        if (tag == 6609) {      //修改地址失败
            ToastUtil.showShortToast(mContext, "修改地址失败");
        }
        if (tag == 6610) {      //删除地址失败
            ToastUtil.showShortToast(mContext, "删除地址失败");
        }
        // This cast assumes the failure result is always a JsonErrorResult.
        JsonErrorResult resultError = (JsonErrorResult) result;
        LogUtil.logInfo(TAG, "tag=" + tag);
        LogUtil.logInfo(TAG, resultError.getErrorMessage());
    }

    @Override
    protected void onDestroy() {
        // Only drops the reference; the dialog is not dismissed here.
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
