/*
 * Shows the customer's coupons in a list. onCreate sets the layout and then runs initViews,
 * initData, bindListeners and afterInit in that order. initData sets the title and sends task 6613
 * with the customer id, with this activity registered as that task's listener. onSuccess fills the
 * ListView from the returned list, or with one placeholder row when the list is null or empty, and
 * then fixListViewHeight sizes the list so every row shows at once. The back button is the only
 * click handled, and it closes the screen.
 */
package com.obvovik.dabai.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.adapter.CouponInfoAdapter;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean2.CouponBean;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponActivity extends BaseActivity implements DataListener {
    private TextView titleView;
    private TextView rightText;

    private ImageView backButton;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById only searches the current
        // content view and would return null otherwise.
        setContentView(R.layout.activity_coupon_info);
        initViews();
        initData();
        bindListeners();
        afterInit();
    }


    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.imv_back);
        listView = (ListView) findViewById(R.id.listview);
    }


    protected void initData() {
        titleView.setText("优惠券");
        rightText.setVisibility(View.INVISIBLE);

        // The request is sent after initViews has run, so listView already exists when onSuccess
        // fills it.
        requestCoupons();
    }


    protected void bindListeners() {
        // The activity itself is the click listener, so back presses end up in onClick below.
        backButton.setOnClickListener(this);
    }


    protected void afterInit() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.imv_back:
            finish();
            break;

        default:
            break;
        }
    }

    public void requestCoupons() {
        // The only query parameter comes from the customer id held by the application's data
        // helper.
        Map<String, String> queryParamsMap = RequestParamBuilder.buildCustomerIdParams(MyApplication.getDataHelper().getCustomerId());
        // Registration comes before sending, so the reply for task 6613 is routed to this
        // activity's onSuccess or onFailure.
        RequestDispatcher.registerCallback(this, 6613);
        RequestDispatcher.sendRequest(6613, queryParamsMap);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(Object json, int taskId) {
        // Unchecked cast: the result for task 6613 is taken to be a List of CouponBean, and any
        // other type throws ClassCastException here.
        List<CouponBean> couponsBeans = (List<CouponBean>) json;
        if (couponsBeans != null && couponsBeans.size() > 0) {
            LogUtil.logInfo(TAG, "有优惠券");
            listView.setAdapter(new CouponInfoAdapter(mContext, couponsBeans));
            fixListViewHeight(listView);
        } else {
            LogUtil.logInfo(TAG, "没有优惠券");
            CouponBean couponsBean = new CouponBean("优惠券", "暂无");
            List<CouponBean> listCoupons = new ArrayList<>();
            listCoupons.add(couponsBean);
            listView.setAdapter(new CouponInfoAdapter(mContext, listCoupons));
            fixListViewHeight(listView);
        }
    }

    @Override
    public void onFailure(Object obj, int taskId) {
        // Failures are only logged; the list keeps whatever it showed before.
        JsonErrorResult jsonErrorResult = (JsonErrorResult) obj;
        LogUtil.logInfo(TAG, jsonErrorResult.getMessage());
    }

    /**
     * 动态设置ListView的高度
     */
    public void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        CouponInfoAdapter listAdapter = (CouponInfoAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its natural
        // height regardless of the list's width.
        int totalHeight = 0;
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            // A null convertView makes the adapter build a fresh row for every index, so the
            // measured heights do not depend on views recycled from earlier rows.
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listViewItem.getMeasuredHeight();
        }

        // Dividers sit only between rows, hence count - 1.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符的高度
        int dividerHeight = listView.getDividerHeight();
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + dividerHeight * (listAdapter.getCount() - 1);
        // Setting the params again triggers a new layout with the new height. For example, three
        // rows of 100px with a 2px divider give 300 + 2 × 2 = 304px.
        listView.setLayoutParams(params);
    }

}
