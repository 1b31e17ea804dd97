/*
 * Coupon screen that shows a loading dialog, sends task 6640 for the customer's coupons, and
 * builds one flat list for a multi-type adapter from the reply. The reply is an OrderGroup with
 * primary and secondary item lists. Each item is repeated by its num and tagged SYSTEM or BIZ,
 * each non-empty section gets a title row at its head, and the merchant section is appended after
 * the system section. loadingDialog is created in initData before the request is sent, so both
 * callbacks can dismiss it. The back and close icons both finish the activity.
 */
package com.obvovik.dabai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.adapter.CouponMultiTypeAdapter;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.coupon.OrderDetail;
import com.obvovik.dabai.coupon.OrderGroup;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponActivityNew extends BaseActivity implements DataListener {
    private TextView titleView;
    private TextView rightText;

    private ImageView backButton;
    private ImageView closeButton;
    private ListView listView;
    /**
     * Created and shown in initData and dismissed in both onSuccess and onFailure.
     */
    private DialogManager loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_info_new);
        initViews();
        initData();
        bindListeners();
        afterInit();
    }


    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backButton = (ImageView) findViewById(R.id.imv_back);
        closeButton = (ImageView) findView(R.id.imv_close);
        listView = (ListView) findViewById(R.id.listview);
    }


    protected void initData() {
        titleView.setText("优惠券");
        rightText.setVisibility(View.INVISIBLE);
        loadingDialog = new DialogManager(this);
        // The dialog is shown before the request goes out, so it covers the whole network wait.
        loadingDialog.showLoading(mContext, "");
        requestCoupons();
    }


    protected void bindListeners() {
        backButton.setOnClickListener(this);
        // Both icons share this activity as their listener, and onClick treats them alike.
        closeButton.setOnClickListener(this);
    }


    protected void afterInit() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_back:
            // Falls through on purpose, so tapping close behaves exactly like tapping back.
            case R.id.imv_close:
                finish();
                break;
            default:
                break;
        }
    }

    public void requestCoupons() {
        Map<String, String> queryParamsMap = RequestParamBuilder.buildCustomerIdParams(MyApplication.getDataHelper().getCustomerId());
        RequestDispatcher.registerCallback(this, 6640);
        RequestDispatcher.sendRequest(6640, queryParamsMap);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(Object json, int taskId) {
        // The dialog is dismissed before the taskId check, so a reply for any task closes it.
        loadingDialog.dismissLoading();
        // Only task 6640 builds the list; a reply for any other task just dismisses the dialog.
        if (6640 == taskId) {
            OrderGroup orderGroup = (OrderGroup) json;
            // Primary items become the system section and secondary items become the merchant
            // section.
            List<OrderDetail> itemsListSystem = orderGroup.getPrimaryItems();
            List<OrderDetail> itemsListMerchant = orderGroup.getSecondaryItems();
            List<OrderDetail> systemCoupons = new ArrayList<OrderDetail>();
            List<OrderDetail> merchantCoupons = new ArrayList<OrderDetail>();
            // getNum is parsed as a repeat count: num "3" adds the same OrderDetail three
            // times and "0" adds none. A non-numeric num throws NumberFormatException. The
            // repeated rows are one shared instance, so setOrderKind affects all of them.
            for (int i = 0; i < itemsListSystem.size(); i++) {
                LogUtil.logInfo(TAG, String.valueOf(itemsListSystem.get(i).getCoupon()));
                // 每张券按其数量重复加入列表
                for (int j = 0; j < Integer.parseInt(itemsListSystem.get(i).getNum()); j++) {
                    itemsListSystem.get(i).setOrderKind(CouponMultiTypeAdapter.ItemType.SYSTEM);
                    systemCoupons.add(itemsListSystem.get(i));
                }

            }
            // The title goes in only when the section has at least one row. For example, items
            // with num "2" and "1" give three rows, and with the title at index 0 the section
            // holds four entries.
            if (systemCoupons.size() != 0) {
                systemCoupons.add(0, new OrderDetail(CouponMultiTypeAdapter.ItemType.SYSTEM_TITLE));
            }
            // Merchant items go through the same repeat-by-num expansion, tagged BIZ instead.
            for (int i = 0; i < itemsListMerchant.size(); i++) {
                for (int j = 0; j < Integer.parseInt(itemsListMerchant.get(i).getNum()); j++) {
                    itemsListMerchant.get(i).setOrderKind(CouponMultiTypeAdapter.ItemType.BIZ);
                    merchantCoupons.add(itemsListMerchant.get(i));
                }
            }
            if (merchantCoupons.size() != 0) {
                merchantCoupons.add(0, new OrderDetail(CouponMultiTypeAdapter.ItemType.BIZ_TITLE));
            }
            // The final order is the system title, system rows, merchant title, merchant rows; an
            // empty section contributes nothing at all, not even a title.
            systemCoupons.addAll(merchantCoupons);
            // Logs each merchant entry, title row included; it does not change the list.
            for (int i = 0; i < merchantCoupons.size(); i++) {
                OrderDetail couponsBean = merchantCoupons.get(i);
                LogUtil.logInfo(TAG, "couponsBean=" + couponsBean.getCoupon());
            }
            // When both sections are empty, no adapter is set, so the list shows nothing on first
            // load.
            if (systemCoupons.size() > 0) {
                LogUtil.logInfo(TAG, "有优惠券");
                listView.setAdapter(new CouponMultiTypeAdapter(mContext, systemCoupons));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int taskId) {
        // Dismissing before the cast means the dialog closes even if the cast or the logging
        // fails.
        loadingDialog.dismissLoading();
        JsonErrorResult jsonErrorResult = (JsonErrorResult) obj;
        LogUtil.logInfo(TAG, jsonErrorResult.getMessage());
    }
}
