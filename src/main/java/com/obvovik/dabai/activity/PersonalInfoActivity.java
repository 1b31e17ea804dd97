/*
 * Shows the user's phone, name and saved addresses, and lets them edit the name, add an address or
 * log out. Every onStart sends a customer-info request keyed by the customer id stored in
 * preferences. onSuccess fills in the name, rebuilds the address adapter, resizes the list to fit
 * and saves the name as the nickname preference. Name edits come back through onActivityResult.
 * Logout finishes every stacked activity, clears user data and opens the register screen.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.adapter.OtherAddressAdapter;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.ActivityStack;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.bean2.OtherAddressResponse;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.PreferenceUtil;
import com.obvovik.dabai.util2.StringUtil;
import com.obvovik.dabai.util2.UserPrefsUtil;

import java.util.List;
import java.util.Map;

public class PersonalInfoActivity extends BaseActivity implements DataListener {

    private ListView listView;
    private TextView nameView;
    private ImageView backView;
    private LinearLayout nameLayout;
    private LinearLayout addressLayout;
    private TextView phoneView;
    private TextView titleView;
    private TextView rightView;
    private DialogManager logoutDialog;

    /**
     * onSuccess replaces this with the reply's address list, which is also what the adapter shows.
     */
    List<OtherAddressResponse.OtherAddress> addresses;
    private OtherAddressAdapter addressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_personal_info);
        this.initViews();
        this.initData();
        this.initListeners();
        this.initExtra();
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        rightView = (TextView) findViewById(R.id.tv_right);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        backView = (ImageView) findViewById(R.id.imv_back);
        nameLayout = (LinearLayout) findViewById(R.id.lin_name);
        addressLayout = (LinearLayout) findViewById(R.id.lin_add_new_address);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        titleView.setText("个人信息");
        rightView.setText("登出");
        // The phone number comes from the application's data helper, not from the info request.
        phoneView.setText(MyApplication.getDataHelper().getPhoneNumber());
        addresses = new OtherAddressResponse().getAddressList();
        logoutDialog = new DialogManager(this);
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        // Row clicks go to PersonalInfoItemClickListener, which receives this activity.
        listView.setOnItemClickListener(new PersonalInfoItemClickListener(this));
    }

    @Override
    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_back:
                this.finish();
                break;
            case R.id.tv_right:
                this.showLogoutDialog();
                break;
            case R.id.lin_name:
                // The current name is passed only when it is non-empty, so ModifyNameActivity gets
                // no NAME_KEY extra for a blank name. Request code 1 is not checked when the
                // result returns.
                Intent intent = new Intent(mContext, ModifyNameActivity.class);
                if(!StringUtil.isEmpty(nameView.getText().toString())) {
                    intent.putExtra(AppConstants.NAME_KEY, nameView.getText().toString());
                }
                this.startActivityForResult(intent, 1);
                break;
            case R.id.lin_add_new_address:
                openActivity(AddAddressActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        // Loading here rather than in onCreate refreshes the name and addresses every time the
        // screen comes back, e.g. after AddAddressActivity.
        this.loadUserInfo();
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 means a new name came back under NAME_KEY. Any other result leaves the
        // text as it is, and data is read only in this case.
        if (resultCode == 2) {
            String content = data.getStringExtra(AppConstants.NAME_KEY);
            nameView.setText(content);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void loadUserInfo() {
        // The customer id is read from preferences, with "" as the default. This activity
        // registers for request 6607 before sending, so the reply reaches onSuccess or onFailure.
        Map<String, String> params = RequestParamBuilder.buildCustomerParams((String)PreferenceUtil.getValue(mContext,
                AppConstants.CUSTOMER_ID_KEY, ""));
        RequestDispatcher.registerCallback(this, 6607);
        RequestDispatcher.sendRequest(6607, params);
    }

    @Override
    public void onSuccess(Object response, int requestId) {
        OtherAddressResponse otherAddressResponse = (OtherAddressResponse) response;
        // The reply is cast to OtherAddressResponse. Each time, a new adapter replaces the old one
        // and the list is resized for the new row count.
        nameView.setText(otherAddressResponse.getName());
        addresses = otherAddressResponse.getAddressList();
        addressAdapter = new OtherAddressAdapter(mContext, addresses);
        listView.setAdapter(addressAdapter);
        this.adjustListViewHeight(listView);
        LogUtil.logInfo(TAG, otherAddressResponse.toString());
        // Saving the name under NICKNAME_KEY keeps the stored nickname in step with the server.
        PreferenceUtil.putValue(MyApplication.getAppContext(), AppConstants.NICKNAME_KEY,
                otherAddressResponse.getName());
    }

    public void showLogoutDialog() {
        logoutDialog.showConfirm(mContext, R.style.mystyle,
                R.layout.dialog_custom_confirm, "确认退出登录吗？",
                "系统提示");
        // The confirm callback receives this activity, and the dialog asks whether to log out.
        logoutDialog.setConfirmCallback(new PersonalInfoDialogListener(
                this));
    }

    public void logout() {
        LogUtil.logInfo(TAG, "前ActivityCollector.activities.size()="
                + ActivityStack.activities.size());
        // The whole stack is finished first, so the register screen opened below is left as the
        // only screen. The log lines show the stack size before and after.
        ActivityStack.finishAll();// 销毁所有活动
        LogUtil.logInfo(TAG, "后ActivityCollector.activities.size()="
                + ActivityStack.activities.size());
        UserPrefsUtil.clearUserInfo();
        openActivity(RegisterActivity.class);
    }

    @Override
    public void onFailure(Object response, int requestId) {
        JsonErrorResult jsonErrorResult = (JsonErrorResult) response;
        // A failure is only logged; the name and list keep what they already show.
        LogUtil.logInfo(TAG, jsonErrorResult.getMessage());
    }

    /**
     * Sets the list's height so every address row shows at once. Rows are measured with
     * unspecified size and summed, then count - 1 dividers are added. Example: 2 rows of 150 px
     * with a 1 px divider give 301 px.
     */
    public void adjustListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        OtherAddressAdapter listAdapter = (OtherAddressAdapter) listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();

        params.height = totalHeight + dividerHeight * (listAdapter.getCount() - 1);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
