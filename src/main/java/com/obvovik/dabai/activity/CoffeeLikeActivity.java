/*
 * Runs a delivery-order form. It restores a draft from a local cache, then fetches the form detail
 * and, for a chosen address, a list of shops with their delivery time ranges. The user picks
 * address, time, items, coupon and payment channel through one dialog helper, and the order is
 * then placed and payment started. Each network call goes through RequestDispatcher with a numeric
 * request type, and onSuccess and onFailure branch on that same type. Dialog picks come back to
 * onSelect under the type number showPicker opened them with. Shared fields such as
 * deliveryService, cartItems, couponAmount and payStatus link the steps, and saveAndFinish writes
 * them back to the cache under the form id whenever the screen stops or closes.
 */
package com.obvovik.dabai.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvovik.storage.SpCache;
import com.obvovik.dabai.R;
import com.obvovik.dabai.adapter.SelectedMenuAdapter;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.dialogdizform.DialogBizformCoffee;
import com.obvovik.dabai.customview.item.CustomItemLayout;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.model.bean.AppointmentItem;
import com.obvovik.dabai.model.bean.BookingDetail;
import com.obvovik.dabai.model.bean.BookingResult;
import com.obvovik.dabai.model.bean.Clinic;
import com.obvovik.dabai.model.bean.ClinicGroup;
import com.obvovik.dabai.model.bean.DateLabel;
import com.obvovik.dabai.model.bean.DaySchedule;
import com.obvovik.dabai.model.bean.DoctorProfile;
import com.obvovik.dabai.model.bean.NameValue;
import com.obvovik.dabai.model.bean.OrderItem;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util2.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 外卖界面
 */
@SuppressLint("NewApi")
public class CoffeeLikeActivity extends BaseActivity implements SelectedMenuAdapter.SelectedMenuListener, DialogBizformCoffee.SelectCallback,
        DialogBizformCoffee.DismissCallback, DataListener {
    /**
     * Log tag used when requestPreOrder skips a request because its parameters are missing.
     */
    private static final String TAG = CoffeeLikeActivity.class.getSimpleName();

    /**
     * 主布局
     */
    private LinearLayout itemParent;
    /**
     * 关闭按钮
     */
    private ImageView closeButton;

    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 表单id
     */
    private String orderId;
    /**
     * 模板id
     */
    private String storeId;
    /**
     * 标题
     */
    private String titleValue;
    /**
     * Restored from the cached draft's remark field and written back there by saveAndFinish.
     * updateStatus replaces it with the current time whenever the status is STATUS_CODE_0.
     */
    private String orderNo;
    /**
     * 加载动画
     */
    private DialogManager loadingDialog;
    /**
     * 地址布局
     */
    CustomItemLayout addressItem;
    /**
     * 姓名布局
     */
    CustomItemLayout nameItem;
    /**
     * 手机布局
     */
    CustomItemLayout phoneItem;
    /**
     * 时间布局
     */
    private CustomItemLayout timeItem;
    /**
     * 已选布局
     */
    private CustomItemLayout selectedItem;
    /**
     * 加菜布局
     */
    private CustomItemLayout menuAddItem;
    /**
     * 备注布局
     */
    CustomItemLayout markItem;
    /**
     * 服务布局
     */
    private CustomItemLayout serviceItem;
    /**
     * 选中的地址
     */
    private DoctorProfile selectedAddress;
    /**
     * 选中的时间
     */
    private DateLabel selectedTime;
    private DaySchedule selectedShop;
    /**
     * Time schedules for the chosen address, set by selectAddress, by the time picker's address
     * branch or by the shop reply. saveAndFinish caches them unless cached schedules are still in
     * use.
     */
    private List<DaySchedule> schedules;
    /**
     * 商家集合
     */
    private ClinicGroup shopResult;
    /**
     * 配送费布局
     */
    private CustomItemLayout deliveryCostItem;
    /**
     * 支付方式布局
     */
    private CustomItemLayout payItem;
    /**
     * 线分割视图
     */
    private View[] dividerViews;
    /**
     * 线条id
     */
    private int[] dividerIds = new int[] { R.id.view_divider_1, R.id.view_divider_2, R.id.view_divider_3, R.id.view_divider_4, R.id.view_divider_5,
            R.id.view_divider_6, R.id.view_divider_7, R.id.view_divider_8, R.id.view_divider_9, R.id.view_divider_10, R.id.view_divider_11,
            R.id.view_divider_12, R.id.view_divider_13 };
    /**
     * 确认按钮
     */
    private TextView confirmButton;
    /**
     * 合计
     */
    private TextView totalText;
    /**
     * 支付方式
     */
    private String payType = "1";
    /**
     * 缓存的订单对象
     */
    BookingDetail order;
    /**
     * 地址是否有变化
     */
    private boolean addressChanged = false;
    /**
     * 时间是否有变化
     */
    private boolean timeChanged = false;
    /**
     * 合计价格
     */
    private float totalPrice = 0;
    /**
     * 优惠券金额
     */
    private float couponAmount = 0;
    /**
     * Parsed from the matched shop's email field. updateTotalPrice sets overFreeMin when the item
     * total, before the coupon, is above it.
     */
    private float freeDeliveryMin = 0;
    /**
     * 支付状态
     */
    private String payStatus = "0";
    /**
     * 点菜滚动父布局
     */
    private ScrollView orderScroll;
    private String orderCopy = "";
    /**
     * Copy of orderId taken by submitOrder just before the order request is built.
     */
    private String orderIdCopy = "";
    /**
     * Filled from the detail reply or a picked address. submitOrder sets it to empty before
     * sending the order.
     */
    private String doctorId = "";
    /**
     * 地址
     */
    private String addressText = "";
    /**
     * 手机号码
     */
    private String phoneText = "";
    /**
     * 姓名
     */
    private String contactName = "";
    private String latitude = "";
    private String longitude = "";
    /**
     * 配送时间
     */
    private String timeText = "";
    /**
     * 商家id
     */
    private String deliveryId = "";
    /**
     * 备注
     */
    private String markText = "";
    /**
     * 配送类型
     */
    private String deliveryType = "";
    private String deliveryFee = "";
    /**
     * 优惠券id
     */
    private String couponId = "";
    /**
     * Coupon picked in the dialog or matched in the detail reply. updateDeliveryVisibility sets it
     * to null for delivery type "1", and saveAndFinish stores it whenever hasCoupon is false.
     */
    private AppointmentItem selectedCoupon = new AppointmentItem();
    /**
     * 缓存中选中的商家
     */
    private Clinic selectedDelivery;
    /**
     * 支付渠道类型
     */
    private String payChannel = "";
    /**
     * 物品汇总
     */
    private String itemsSummary = "";
    /**
     * 物品菜单集合
     */
    ListView menuList;
    /**
     * 菜单适配器
     */
    private SelectedMenuAdapter adapter;
    /**
     * Rows shown by adapter. initData may replace this list with the cached one and rebuild the
     * adapter. Other code changes the list in place and then calls adapter.setItems.
     */
    List<OrderItem> cartItems = new ArrayList<OrderItem>();

    /**
     * 布局集合
     */
    private List<CustomItemLayout> itemLayouts = new ArrayList<CustomItemLayout>();

    /**
     * The order of these calls matters. initViews creates the views, adapter and dialog that
     * initData fills in. bindListeners runs after initData, so the adapter listener lands on
     * whichever adapter initData left in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coffee_like);
        initViews();
        initData();
        bindListeners();
        afterInit();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop saves the form to the cache, so the next open is rebuilt from the cache. Only
        // close and back close the screen, so a payment screen or dialer started from here hands
        // its result back.
        saveAndFinish(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only request code 101 with RESULT_OK is handled. That code is the payment screen started
     * from the 6628 reply in onSuccess, and its pay_result string picks the toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
            // The raw result, error and extra messages are shown first, then a toast for the
            // specific outcome.
            ToastUtil.showShortToast(mContext, "result" + result + ",errorMsg=" + errorMsg + ",extraMsg=" + extraMsg);
            if (result.equals("success")) {
                ToastUtil.showShortToast(mContext, "支付成功");
                // A successful payment moves the status to STATUS_CODE_2. That relabels the button
                // for a refund and locks every input.
                payStatus = AppConstants.STATUS_CODE_2;
                updateStatus(payStatus);
                disableEditing(payStatus);
            } else if (result.equals("fail")) {
                // A failed payment gets a different message when payType is still empty.
                if (payType.equals("")) {
                    ToastUtil.showShortToast(mContext, "支付失败,请选择支付方式");

                } else {

                    ToastUtil.showShortToast(mContext, "支付失败");
                }

            } else if (result.equals("cancel")) {
                ToastUtil.showShortToast(mContext, "支付取消");

            } else if (result.equals("invalid")) {
                ToastUtil.showShortToast(mContext, "支付无效");
            } else {
                ToastUtil.showShortToast(mContext, "支付出现异常，请重新操作");
            }
        }
    }

    /**
     * 初始化布局
     */
    protected void initViews() {
        // Looks up every view first. The adapter is bound to the still-empty cartItems list, which
        // initData may later swap for the cached list.
        closeButton = (ImageView) findViewById(R.id.imv_close);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_order);
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_confirm);
        couponCountText = (TextView) findViewById(R.id.tv_coupon_count);
        totalText = (TextView) findViewById(R.id.tv_total_count);
        titleText = (TextView) findViewById(R.id.tv_title);
        menuList = (ListView) findViewById(R.id.lv_menu_list);
        // The adapter gets the same list object, so later in-place changes to cartItems are what
        // it shows after setItems.
        adapter = new SelectedMenuAdapter(CoffeeLikeActivity.this, cartItems);
        menuList.setAdapter(adapter);
        orderScroll = (ScrollView) findViewById(R.id.sv_order);
        timeBelowLayout = (LinearLayout) findViewById(R.id.ll_time_below);
        markBelowLayout = (LinearLayout) findViewById(R.id.ll_mark_below);
        scrollLayout = (LinearLayout) findViewById(R.id.ll_scroll);
        noServiceLayout = (LinearLayout) findViewById(R.id.ll_no_service);

        itemParent = (LinearLayout) findViewById(R.id.ll_item_parent);
        // 设置padding
        itemParent.setPadding(0, 0, 0, 0);

        // The clear keeps itemLayouts to one entry per row. The add order is the order used by
        // bindListeners, applyTransparentTheme and disableEditing.
        itemLayouts.clear();
        addressItem = (CustomItemLayout) findViewById(R.id.ci_address);
        addressItem.showLeftText();
        itemLayouts.add(addressItem);
        nameItem = (CustomItemLayout) findViewById(R.id.ci_name);
        itemLayouts.add(nameItem);
        phoneItem = (CustomItemLayout) findViewById(R.id.ci_phone);
        // Starts the phone row's numeric field empty. Everywhere else the phone is read and
        // written through getLeftNumEdit.
        phoneItem.setLeftNumEdit("");
        itemLayouts.add(phoneItem);
        timeItem = (CustomItemLayout) findViewById(R.id.ci_time);
        timeItem.showLeftText();
        itemLayouts.add(timeItem);

        selectedItem = (CustomItemLayout) findViewById(R.id.ci_selected);
        selectedItem.showLeftText();
        itemLayouts.add(selectedItem);
        menuAddItem = (CustomItemLayout) findViewById(R.id.ci_menu_add);
        // With its edit field and arrow hidden, this row works only as a button that opens the
        // item dialog (type 5).
        menuAddItem.getLeftEdit().setVisibility(View.GONE);
        menuAddItem.getRightImage().setVisibility(View.GONE);
        itemLayouts.add(menuAddItem);
        markItem = (CustomItemLayout) findViewById(R.id.ci_mark);
        markItem.getLeftEdit().setHint("点击添加备注");

        itemLayouts.add(markItem);
        serviceItem = (CustomItemLayout) findViewById(R.id.ci_service);
        serviceItem.showLeftText();
        itemLayouts.add(serviceItem);
        deliveryCostItem = (CustomItemLayout) findViewById(R.id.ci_delivery_cost);
        deliveryCostItem.showLeftText();
        itemLayouts.add(deliveryCostItem);
        couponItem = (CustomItemLayout) findViewById(R.id.ci_coupon);
        couponItem.showLeftText();
        itemLayouts.add(couponItem);
        payItem = (CustomItemLayout) findViewById(R.id.ci_pay);
        payItem.showLeftText();
        itemLayouts.add(payItem);

        // One dialog helper serves every picker. Its select and dismiss callbacks are attached in
        // bindListeners.
        bizDialog = new DialogBizformCoffee(this);

        // dividerViews is filled in step with dividerIds, so both theme methods can recolour all
        // thirteen dividers by index.
        dividerViews = new View[dividerIds.length];
        for (int i = 0; i < dividerIds.length; i++) {
            dividerViews[i] = findViewById(dividerIds[i]);
        }

        loadingDialog = new DialogManager(this);

        // Starts with the address row highlighted. initData then applies the white theme to the
        // parent, confirm bar, close button and dividers, leaving the row backgrounds set here.
        selectItem(addressItem);

        // The block below the time row stays hidden until a time is picked or restored.
        toggleTimeBelow(true);
    }

    protected void initData() {
        Intent intent = getIntent();
        // Only when this flag is set is the cached draft read.
        fromOrder = intent.getBooleanExtra(AppConstants.COFFEE_ITEM_CLICK_KEY, false);
        orderId = intent.getStringExtra(AppConstants.BIZ_FORM_ID_KEY);
        storeId = intent.getStringExtra(AppConstants.BIZ_FORM_TEMPLATE_ID_KEY);
        titleValue = intent.getStringExtra(AppConstants.BIZ_FORM_TITLE_KEY);
        titleText.setText(titleValue);
        if (fromOrder) {
            // Same key that saveAndFinish writes, the prefix followed by the form id, so the draft
            // saved on the last stop comes back here.
            order = (BookingDetail) SpCache.getObject(AppConstants.BIZ_FORM_ID_PREFIX + orderId, mContext);
            // saveAndFinish always sets checked, so any draft it wrote passes this test.
            if (order != null && order.isChecked()) {
                hasOrder = true;
                hasSavedSchedules = true;
                // ready holds the time-changed flag, and code holds the template id, as
                // saveAndFinish writes them.
                timeChanged = order.isReady();
                storeId = order.getCode();
                // The address is kept in idCard, the name in gender and the phone in age, matching
                // the fields saveAndFinish fills.
                addressItem.setLeftText2(order.getIdCard());
                nameItem.getLeftEdit().setText(order.getGender());
                phoneItem.setLeftNumEdit(order.getAge());
                savedSchedules = order.getSchedules();
                orderNo = order.getRemark();
                // A cached coupon sets hasCoupon, so saveAndFinish keeps storing it and the detail
                // reply keeps its id through couponIdValue.
                coupon = order.getAppointment();
                if (coupon != null) {
                    hasCoupon = true;
                    couponIdValue = coupon.getTitle();
                    if (coupon.getDetail() != null && coupon.getDetail().getContent() != null) {
                        // The amount is parsed as a float from the coupon detail's content string.
                        // A non-numeric string throws NumberFormatException.
                        couponAmount = Float.parseFloat(coupon.getDetail().getContent());
                    }

                }
                // Time, shop and cart are restored only from a draft saved after a time had been
                // picked.
                if (order.isReady()) {
                    hasDelivery = true;
                    toggleTimeBelow(false);
                    // Drops the first five characters of the date string and appends the time
                    // after a space. onSelect builds timeText the same way for a new pick.
                    timeText = order.getDateLabel().getDate().substring(5) + " " + order.getDateLabel().getTime();
                    timeItem.setLeftText2(order.getDateLabel().getDisplayText());
                    selectedTime = order.getDateLabel();
                    selectedDelivery = order.getClinic();
                    if (selectedDelivery != null) {
                        // Restoring deliveryService lets pricing, the contact dialog and the
                        // submit step work without picking a time again.
                        deliveryService = selectedDelivery;
                        freeDeliveryMin = Float.parseFloat(deliveryService.getEmail());
                    }
                    shopCartItems = order.getItems();
                    // A non-empty cached cart replaces cartItems. The adapter is rebuilt because
                    // the one made in initViews still holds the old list.
                    if (shopCartItems != null && shopCartItems.size() != 0) {
                        toggleMarkBelow(false);
                        cartItems = shopCartItems;
                        adapter = new SelectedMenuAdapter(mContext, cartItems);
                        menuList.setAdapter(adapter);
                        // The list sits inside a ScrollView, so its height is set from its rows to
                        // show every row.
                        setListViewHeight(menuList);
                        menuList.post(new CoffeeLikeLayoutCheckRunnable(CoffeeLikeActivity.this));

                        updateTotalPrice();
                    }

                    // Reloads shops for the cached address. The empty time id and period are not
                    // null, so requestPreOrder does send the request.
                    requestPreOrder(order.getIdCard(), "", "");
                }

            }
        }

        applyWhiteTheme();

        // The detail request goes last, so its reply sees the restored fields. For example, it
        // keeps a restored timeText and a cached coupon id.
        requestOrderDetail();

    }

    protected void bindListeners() {
        // Every row sends taps to onClick, which switches on the row's view id.
        for (int i = 0; i < itemLayouts.size(); i++) {
            itemLayouts.get(i).setOnClickListener(this);
        }

        bizDialog.setSelectCallback(this);
        bizDialog.setDismissCallback(this);
        confirmLayout.setOnClickListener(this);
        // Wires the cart's plus, minus and mark callbacks (onNumberChanged and onMarkClicked) to
        // this activity.
        adapter.setListener(this);
        closeButton.setOnClickListener(this);
        addressItem.getLeftEdit().setOnFocusChangeListener(new CoffeeLikeFocusListener(CoffeeLikeActivity.this));

        confirmButton.setOnClickListener(new CoffeeLikeOrderClickListener(CoffeeLikeActivity.this));
        nameItem.getLeftEdit().setOnTouchListener(new CoffeeLikeLeftTouchListener(CoffeeLikeActivity.this));
        phoneItem.getLeftNumEdit().setOnTouchListener(new CoffeeLikeRightTouchListener(CoffeeLikeActivity.this));
        markItem.getLeftEdit().setOnTouchListener(new CoffeeLikeMarkTouchListener(CoffeeLikeActivity.this));
    }

    protected void afterInit() {

    }

    /**
     * 请求表单详情
     */
    private void requestOrderDetail() {
        // Sends only when orderId is not the empty string. The reply comes back under 6624 as a
        // BookingResult.
        if (!"".equals(orderId)) {
            loadingDialog.showLoading(mContext, "");
            Map<String, String> parameters = RequestParamBuilder.buildBizFormIdParams(orderId);
            // The activity registers for the request type before sending, so the reply reaches
            // onSuccess or onFailure.
            RequestDispatcher.registerCallback(this, 6624);
            RequestDispatcher.sendRequest(6624, parameters);
        }
    }

    /**
     * 请求配送商家列表
     */
    final void requestPreOrder(String address, String timeId, String timePeriod) {
        LogUtil.logError("HPG", address);
        // Skips when storeId is null, or when address is null and either time part is null. The
        // reply comes back under 6626 as a ClinicGroup.
        if ((address == null && (timeId == null || timePeriod == null)) || storeId == null) {
            LogUtil.logInfo(TAG, "=========参数为空========");
        } else {
            loadingDialog.showLoading(mContext, "");
            Map<String, String> parameters = RequestParamBuilder.buildBizFormTemplateParams(address, timeId, timePeriod, storeId);
            RequestDispatcher.registerCallback(this, 6626);
            RequestDispatcher.sendRequest(6626, parameters);
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Refuses to submit while payType is empty. payType starts as "1" and is overwritten by
        // the detail reply.
        if (payType.equals("")) {
            ToastUtil.showShortToast(mContext, "请选择支付方式");
        } else {
            orderIdCopy = orderId;
            doctorId = "";
            addressText = addressItem.getLeftTextString2();
            phoneText = phoneItem.getLeftNumEdit().getText().toString();
            contactName = nameItem.getLeftEdit().getText().toString();
            // Shop id and delivery type are read from deliveryService, so a shop must have been
            // matched before this point.
            deliveryId = deliveryService.getName();
            markText = markItem.getLeftEdit().getText().toString();
            deliveryType = deliveryService.getCity();
            // Maps the shop's city value to a delivery type: null becomes "0", "1" stays "1", "2"
            // becomes "0", and any other value is sent unchanged.
            if (deliveryType == null) {
                deliveryType = "0";
            } else if (deliveryType.equals("1")) {
                deliveryType = "1";
            } else if (deliveryType.equals("2")) {
                deliveryType = "0";
            }

            // Builds name-serviceName-quantity per row, with options in parentheses joined by
            // bars. For example, item 7 with service Large, quantity 2 and options hot and sweet
            // gives "7-Large-2-(hot|sweet),". A row with no options gives "7-Large-2,".
            itemsSummary = "";
            for (int i = 0; i < cartItems.size(); i++) {
                OrderItem item = cartItems.get(i);
                itemsSummary += item.getName() + "-" + item.getService().getName() + "-" + item.getQuantity();
                if (item.getOptions() != null && item.getOptions().size() != 0) {
                    itemsSummary += "-(";
                    for (int j = 0; j < item.getOptions().size(); j++) {
                        itemsSummary += item.getOptions().get(j) + "|";
                    }
                    // Drops the bar after the last option before the closing parenthesis.
                    itemsSummary = itemsSummary.substring(0, itemsSummary.length() - 1);
                    itemsSummary += "),";
                } else {
                    itemsSummary += ",";
                }

            }
            // Null fields become empty strings before they go into the request map.
            if (latitude == null) {
                latitude = "";
            }
            if (longitude == null) {
                longitude = "";
            }
            if (markText == null) {
                markText = "";
            }

            // Removes the comma after the last row. An empty cart leaves the summary empty.
            if (itemsSummary.length() > 0) {
                itemsSummary = itemsSummary.substring(0, itemsSummary.length() - 1);
            }

            requestPayOrder(orderIdCopy, doctorId, contactName, phoneText, addressText, latitude, longitude, timeText, deliveryId, itemsSummary,
                    markText, couponId, payChannel, deliveryType, deliveryFee);
        }
    }

    /**
     * 下单并请求支付凭证
     */
    private void requestPayOrder(String orderId, String doctorId, String contactName, String phone, String address, String latitude, String longitude,
            String timeText, String deliveryId, String itemsSummary, String markText, String couponId, String payChannel, String deliveryType,
            String deliveryFee) {
        // The reply under 6628 is a charge string. An empty string sets the status to
        // STATUS_CODE_2 directly, and any other string is handed to the payment screen.
        loadingDialog.showLoading(mContext, "");

        Map<String, String> parameters = RequestParamBuilder.buildOrderParams(orderId, doctorId, contactName, phone, address, latitude, longitude,
                timeText, deliveryId, itemsSummary, markText, couponId, payChannel, deliveryType, deliveryFee);
        RequestDispatcher.registerCallback(this, 6628);
        RequestDispatcher.sendRequest(6628, parameters);
    }

    /**
     * 请求订单状态
     */
    final void requestOrderStatus() {
        // Sends without the loading dialog. In the 6627 reply, statuses 0 and 1 lead to
        // submitOrder and statuses 2 and 3 lead to requestRefund.
        Map<String, String> parameters = RequestParamBuilder.buildBizFormStatusParams(orderId);
        RequestDispatcher.registerCallback(this, 6627);
        RequestDispatcher.sendRequest(6627, parameters);
    }

    /**
     * 申请订单退款
     */
    private void requestRefund() {
        // A reply of "1" under 6636 moves the status to STATUS_CODE_9. Any other reply leaves it
        // unchanged.
        loadingDialog.showLoading(mContext, "");
        Map<String, String> parameters = RequestParamBuilder.buildBizFormCompleteParams(orderId);
        RequestDispatcher.registerCallback(this, 6636);
        RequestDispatcher.sendRequest(6636, parameters);
    }

    private void applyTransparentTheme() {
        // Used while a row is highlighted. Every row turns transparent and the address row gets
        // rounded top corners, so the caller must paint the chosen row after this call.
        itemParent.setBackground(getResources().getDrawable(R.drawable.bg_transparent_biz_form));
        itemParent.setPadding(0, 0, 0, 0);
        closeButton.setBackground(getResources().getDrawable(R.drawable.icon_card_back));
        for (int i = 0; i < itemLayouts.size(); i++) {
            itemLayouts.get(i).setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        addressItem.setBackgroundResource(R.drawable.shape_biz_item_top_round_conner_bg_transparent);

        confirmLayout.setBackgroundResource(R.drawable.shape_item_bottom_round_conner_bg_light_transparent);
        // The bound is dividerIds.length because dividerViews was created with the same length.
        for (int i = 0; i < dividerIds.length; i++) {
            dividerViews[i].setBackgroundColor(getResources().getColor(R.color.dabai_main_color_lighter_gray_alpha));
        }
    }

    private void applyWhiteTheme() {
        // Applied when a dialog closes. It resets the parent, confirm bar, close button and
        // dividers but leaves the row backgrounds as selectItem last set them.
        itemParent.setBackground(getResources().getDrawable(R.drawable.bg_white_biz_form));
        confirmLayout.setBackgroundResource(R.drawable.shape_item_bottom_round_conner_bg_light_gray);
        closeButton.setBackground(getResources().getDrawable(R.drawable.icon_card_close));
        itemParent.setPadding(0, 0, 0, 0);
        for (int i = 0; i < dividerIds.length; i++) {
            dividerViews[i].setBackgroundColor(getResources().getColor(R.color.dabai_main_color_lighter_gray));
        }
    }

    private boolean fromOrder = false;

    /**
     * 布局
     */
    private LinearLayout scrollLayout;

    /**
     * Shown when no shop serves the chosen address. It is hidden again once a reply lists shops.
     */
    private LinearLayout noServiceLayout;
    private RelativeLayout confirmLayout;
    /**
     * Shows the discount taken by the selected coupon.
     */
    private TextView couponCountText;
    private DialogBizformCoffee bizDialog;
    /**
     * Holds the cart read from the cached draft before it becomes cartItems.
     */
    private List<OrderItem> shopCartItems = new ArrayList<OrderItem>();

    /**
     * 显示选择栏
     * 
     * @param type 选项类型
     */
    private void showPicker(int type) {
        // Makes orderDetail non-null, so the getData checks below can run before the detail reply
        // arrives.
        if (orderDetail == null) {
            orderDetail = new BookingResult();
        }
        // The type numbers match onSelect: 1 address, 4 time, 5 items, 7 contact, 9 coupon, 10
        // payment channel. With no saved addresses, the address row becomes an editable field
        // instead of opening a dialog.
        if (type == 1) {
            if (orderDetail != null) {
                if (orderDetail.getData() != null) {
                    if (orderDetail.getData().getDoctors() == null || orderDetail.getData().getDoctors().size() == 0) {
                        focusAddressEdit();
                    } else {
                        bizDialog.showAddressDialog(type, orderDetail.getData().getDoctors());
                    }
                } else {
                    focusAddressEdit();
                }
            } else {
                focusAddressEdit();
            }
        } else if (type == 4) {
            // Time choices come from the cached schedules first, then from the shop reply, then
            // from the schedules of the selected address.
            if (hasSavedSchedules) {
                if (savedSchedules != null) {
                    bizDialog.showTimeDialog(type, savedSchedules);
                } else {
                    ToastUtil.showShortToast(mContext, "未获取商家服务，请选择正确地址");
                }
            } else if (hasShopInfo) {
                if (shopResult != null && shopResult.getClinicList() != null && shopResult.getClinicList().getSchedules() != null) {
                    bizDialog.showTimeDialog(type, shopResult.getClinicList().getSchedules());
                } else {
                    ToastUtil.showShortToast(mContext, "未获取商家服务，请选择正确地址");
                }
            } else {
                // Only the entry whose id matches selectedAddress opens the dialog. With no
                // selected address nothing is shown.
                if (orderDetail != null && orderDetail.getData() != null && orderDetail.getData().getDoctors() != null) {
                    List<DoctorProfile> doctors = orderDetail.getData().getDoctors();
                    for (int i = 0; i < doctors.size(); i++) {
                        if (selectedAddress != null) {
                            if (doctors.get(i).getId().equals(selectedAddress.getId())) {
                                bizDialog.showTimeDialog(type, doctors.get(i).getSchedules());
                                schedules = doctors.get(i).getSchedules();
                            }
                        }
                    }
                }
            }
        } else if (type == 10) {
            // Without a detail reply both channels "1" and "2" are offered. Otherwise the reply's
            // keywords list is used, and an empty list opens nothing.
            if (orderDetail == null || orderDetail.getData() == null) {
                List<String> payTypes = new ArrayList<String>();
                payTypes.add("1");
                payTypes.add("2");
                bizDialog.showPayTypeDialog(type, payTypes);
            } else {
                List<String> payTypes = orderDetail.getData().getKeywords();
                if (payTypes != null && payTypes.size() != 0) {
                    bizDialog.showPayTypeDialog(type, payTypes);
                }
            }
        } else if (type == 7) {
            if (deliveryService != null) {
                // The contact dialog gets the shop's website field. With no shop nothing opens.
                bizDialog.showContactDialog(type, deliveryService.getWebsite());
            }
        } else if (type == 9) {
            // No coupons means no dialog, so onDismiss will not run. The white theme is applied
            // here instead.
            if (orderDetail == null) {
                applyWhiteTheme();
                ToastUtil.showShortToast(mContext, "您没有优惠券");
            } else {
                if (orderDetail.getData() == null || orderDetail.getData().getAppointments() == null || orderDetail.getData().getAppointments().size() == 0) {
                    applyWhiteTheme();
                    ToastUtil.showShortToast(mContext, "您没有优惠券");
                } else {
                    // The coupon row is highlighted only when there is a dialog to show for it.
                    selectItem(couponItem);
                    bizDialog.showCouponDialog(type, orderDetail.getData().getAppointments());
                }
            }
        } else if (type == 5) {
            // hasDelivery means a shop restored from the cache is still in use. It is cleared once
            // the address or time changes.
            if (hasDelivery) {
                bizDialog.showLikeDialog(type, selectedDelivery);
            } else {
                if (deliveryService == null) {
                    // deliveryService is null until a picked time matches some shop's day limit
                    // and time range.
                    ToastUtil.showShortToast(mContext, "您选的时间没有商家服务");
                } else if (hasShopInfo) {
                    bizDialog.showLikeDialog(type, deliveryService);
                } else {
                    bizDialog.showLikeDialog(type, deliveryService);
                }
            }
        }
    }

    /**
     * 选中布局
     */
    private void selectItem(CustomItemLayout custom) {
        // Repaints every row transparent, then marks the chosen one. Leaving the address row
        // copies its edit text into the display text, so a typed address is kept.
        if (custom.equals(addressItem)) {
            applyTransparentTheme();
            addressItem.setBackgroundResource(R.drawable.shape_biz_item_top_round_conner_bg_white);
        } else {
            applyTransparentTheme();
            custom.setBackgroundColor(Color.WHITE);
            addressItem.setLeftText2(addressItem.getLeftEdit().getText().toString());
        }
    }

    /**
     * 选中的地址条目
     */
    private void selectAddress(DoctorProfile address) {
        // Needs the detail reply already in orderDetail. It finds the entry with the same id and
        // keeps its schedules for the time picker and the cache.
        selectedAddress = address;
        List<DoctorProfile> doctors = orderDetail.getData().getDoctors();
        for (int i = 0; i < doctors.size(); i++) {
            if (selectedAddress != null) {
                if (doctors.get(i).getId().equals(selectedAddress.getId())) {
                    schedules = doctors.get(i).getSchedules();
                }
            }
        }
    }

    /**
     * 表单详情
     */
    private BookingResult orderDetail;
    /**
     * Set by updateTotalPrice from the total before the coupon is taken off.
     */
    boolean overFreeMin = false;
    /**
     * Schedules from the cached draft. They are used while hasSavedSchedules is set.
     */
    private List<DaySchedule> savedSchedules;
    /**
     * Block below the time row. It is visible once a time exists.
     */
    private LinearLayout timeBelowLayout;
    private CustomItemLayout couponItem;
    /**
     * Shop matched to the picked time. It supplies the free-delivery threshold (postcode), fee
     * (fax), contact (website) and delivery type (city), and it is cleared whenever the address or
     * time changes.
     */
    private Clinic deliveryService;
    /**
     * Block below the mark row. It is shown while the cart has rows.
     */
    private LinearLayout markBelowLayout;
    private String payChannelValue = "1";
    /**
     * Coupon from the cached draft. It is stored again by saveAndFinish while hasCoupon is set.
     */
    private AppointmentItem coupon;

    /**
     * 获取地址焦点编辑框
     */
    private void focusAddressEdit() {
        // Moves the shown address into the edit field and focuses it. The runnable runs half a
        // second later.
        addressItem.setLeftEdit(addressItem.getLeftText2().getText().toString());
        addressItem.getLeftEdit().requestFocus();
        addressItem.getLeftEdit().postDelayed(new CoffeeLikeSelectAllRunnable(CoffeeLikeActivity.this), 500);
    }

    /**
     * 恢复的表单：按保存的状态更新按钮（行已显示后调用）
     */
    final void applyOrderDetail(BookingDetail detail) {
        // A draft keeps its status in createTime, the field saveAndFinish writes payStatus into.
        payStatus = detail.getCreateTime();
        updateStatus(payStatus);
    }

    /**
     * 恢复的表单：已支付等状态锁定输入（含已显示的行）
     */
    final void showOrderDetail(BookingDetail detail) {
        // Reads the same createTime status to decide whether the inputs stay editable.
        disableEditing(detail.getCreateTime());
    }

    /**
     * 滚动到指定布局
     */
    final void scrollToItem(CustomItemLayout item) {
        // Converts the row's bounds into the scroll view's coordinates, so smoothScrollTo brings
        // the row's top edge to the top.
        Rect rect = new Rect();
        item.getDrawingRect(rect);
        orderScroll.offsetDescendantRectToMyCoords(item, rect);
        orderScroll.smoothScrollTo(0, rect.top);
    }

    /**
     * 设置列表视图高度
     * 
     * @param listView
     */
    public void setListViewHeight(ListView listView) {
        // 获取listview的adapter
        SelectedMenuAdapter listAdapter = (SelectedMenuAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 固定listview的长度和item一样
        int totalHeight = 0;
        // Every row is built and measured with an unspecified size, and the heights are summed to
        // size the list to its full content.
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // The divider under the list is hidden while the cart is empty.
        if (listAdapter.getCount() == 0) {
            findViewById(R.id.view_divider_13).setVisibility(View.GONE);
        } else {
            findViewById(R.id.view_divider_13).setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // 加上条目之间分割线的高度
        int itemHeight = listView.getDividerHeight();
        // Adds one divider between each pair of rows. For example, three rows of 40 px with a 1 px
        // divider give 120 + 2 = 122 px.
        params.height = totalHeight + (listAdapter.getCount() - 1) * itemHeight;
        listView.setLayoutParams(params);

    }

    /**
     * 更新合计价格
     */
    private void updateTotalPrice() {
        // Starts from zero each time and sums price times quantity. Each price string is parsed as
        // a float.
        totalPrice = 0;
        if (cartItems != null) {
            for (int i = 0; i < cartItems.size(); i++) {
                OrderItem order = cartItems.get(i);
                float cost = Float.parseFloat(order.getService().getPrice());
                totalPrice += cost * order.getQuantity();
            }
            // The free-delivery flag compares the total before the coupon is taken off.
            if (totalPrice > freeDeliveryMin) {
                overFreeMin = true;
            } else {
                overFreeMin = false;
            }
            // Called before the coupon is subtracted, so delivery type "1" has already set
            // couponAmount to zero here.
            updateDeliveryVisibility(deliveryType);
            totalPrice -= couponAmount;
            if (deliveryService != null) {
                // The threshold is the shop's postcode field and the fee is its fax field. For
                // example, 2 × 12.5 = 25 minus a 5 coupon gives 20. With a threshold of 30, that
                // shows the threshold and the fee.
                if (totalPrice >= Float.parseFloat(deliveryService.getPostcode())) {
                    deliveryCostItem.getLeftText2().setText("(满￥" + deliveryService.getPostcode() + "免运费)");
                    deliveryCostItem.getLeftText2().setTextColor(getResources().getColor(R.color.dabai_main_color_red));
                } else {
                    deliveryCostItem.getLeftText2().setText(
                            "(满￥" + deliveryService.getPostcode() + "免运费)" + "       " + "运费￥" + deliveryService.getFax());
                    deliveryCostItem.getLeftText2().setTextColor(getResources().getColor(R.color.dabai_main_color_red));
                }

            }

        }
        // Formats to two decimals, so 20 becomes "20.00" and 0.5 becomes "0.50".
        String price = new DecimalFormat("##0.00").format(totalPrice);
        // A coupon larger than the total clamps the total to 0, and the screen shows ￥0.
        if (totalPrice < 0) {
            totalPrice = 0;
            totalText.setText("￥0");
        } else {
            totalText.setText("￥" + price);
        }
    }

    private boolean hasShopInfo = false;// 按地址请求到的商家信息

    private boolean hasSavedSchedules = false;// 缓存中的配送时间信息

    private boolean hasOrder = false;

    private boolean hasDelivery = false;// 缓存中选中的配送商家信息

    private boolean hasCoupon = false;// 缓存中选中的优惠券信息

    /**
     * The argument is true when shops exist. true hides the no-service block. false hides the time
     * block and shows the no-service block.
     */
    private void toggleNoService(boolean visible) {
        if (visible) {
            noServiceLayout.setVisibility(View.GONE);
        } else {
            timeBelowLayout.setVisibility(View.GONE);
            noServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true hides the time block. false shows it through toggleMarkBelow(true), which also hides
     * the mark block.
     */
    private void toggleTimeBelow(boolean visible) {
        if (visible) {
            timeBelowLayout.setVisibility(View.GONE);
        } else {
            toggleMarkBelow(true);

            timeBelowLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches show the time block. The argument only decides whether the mark block is
     * shown, which happens while the cart has rows.
     */
    private void toggleMarkBelow(boolean hide) {
        if (hide) {
            timeBelowLayout.setVisibility(View.VISIBLE);
            markBelowLayout.setVisibility(View.GONE);
        } else {
            timeBelowLayout.setVisibility(View.VISIBLE);
            markBelowLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置订单
     */
    final void resetOrder() {
        // Runs after a new address is picked. It drops the cached-data flags, the shown time, the
        // cart and the matched shop, so a new time must be picked.
        hasDelivery = false;
        hasSavedSchedules = false;
        hasOrder = false;
        timeItem.getLeftText2().setText("");
        cartItems.clear();
        setListViewHeight(menuList);
        adapter.setItems(cartItems);
        deliveryService = null;
        selectedShop = null;
        toggleTimeBelow(true);
    }

    /**
     * 清空已选菜单
     */
    private void clearCart() {
        // Runs when a time is picked. Unlike resetOrder, it keeps the cached schedules and the
        // time row text.
        hasOrder = false;
        hasDelivery = false;
        cartItems.clear();
        setListViewHeight(menuList);
        adapter.setItems(cartItems);
        deliveryService = null;
        toggleMarkBelow(true);
    }

    /**
     * Saves the current form to the same cache key that initData reads, then returns it under
     * "address" and, when finish is set, closes the screen. Unrelated fields carry values: orderNo
     * holds the payment type, createTime the status, payTime the form id, code the template id,
     * paid and ready the change flags, phone the total, and status the mark.
     */
    private void saveAndFinish(boolean finish) {
        Bundle bundle = new Bundle();
        BookingDetail orderDetail = new BookingDetail();
        orderDetail.setChecked(true);
        orderDetail.setIdCard(addressItem.getLeftTextString2());
        orderDetail.setGender(nameItem.getLeftEdit().getText().toString());
        orderDetail.setAge(phoneItem.getLeftNumEdit().getText().toString());
        orderDetail.setRemark(orderNo);
        orderDetail.setDateLabel(selectedTime);
        orderDetail.setItems(cartItems);
        orderDetail.setStatus(markItem.getLeftEdit().getText().toString());// 备注
        orderDetail.setName(titleValue);// 标题
        // While a cached shop is still in use it takes precedence. The same rule applies to
        // schedules and coupon below.
        if (hasDelivery) {
            orderDetail.setClinic(selectedDelivery);
        } else {
            orderDetail.setClinic(deliveryService);
        }
        if (hasSavedSchedules) {
            orderDetail.setSchedules(savedSchedules);
        } else {
            orderDetail.setSchedules(schedules);
        }

        if (hasCoupon) {
            orderDetail.setAppointment(coupon);
        } else {
            orderDetail.setAppointment(selectedCoupon);
        }

        orderDetail.setOrderNo(payType);// 支付方式
        orderDetail.setCreateTime(payStatus);
        orderDetail.setPayTime(orderId);// 表单id
        orderDetail.setCode(storeId);// 模板id
        orderDetail.setPaid(addressChanged);
        orderDetail.setReady(timeChanged);
        // The total is saved as a two-decimal string.
        String price = new DecimalFormat("##0.00").format(totalPrice);
        orderDetail.setPhone(price + "");// 合计价格
        bundle.putSerializable("address", orderDetail);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The result is set on every save, including the one in onStop, so the caller receives the
        // latest draft.
        setResult(RESULT_OK, intent);
        SpCache.putObject(AppConstants.BIZ_FORM_ID_PREFIX + orderId, mContext, orderDetail);
        if (finish) {
            finish();
        }
    }

    /**
     * 更新状态
     * 
     * @param status 状态
     */
    private void updateStatus(String status) {
        // Changes only the button's text, enabled state and colour. Status 0 also stamps orderNo
        // with the current time, while statuses 7, 8 and any unknown value leave the button as it
        // is.
        if (status.equals(AppConstants.STATUS_CODE_0)) {
            confirmButton.setText("确认");
            orderNo = DateUtil.getCurrentTime();
        } else if (status.equals(AppConstants.STATUS_CODE_1)) {
            confirmButton.setText("确认");
        } else if (status.equals(AppConstants.STATUS_CODE_2)) {
            confirmButton.setText("申请退款");
        } else if (status.equals(AppConstants.STATUS_CODE_3)) {
            confirmButton.setText("申请退款");
        } else if (status.equals(AppConstants.STATUS_CODE_4)) {
            confirmButton.setText("已完成");
            confirmButton.setEnabled(false);
            setConfirmRed();
        } else if (status.equals(AppConstants.STATUS_CODE_5)) {
            confirmButton.setText("已取消");
            confirmButton.setEnabled(false);
            setConfirmGray();
        } else if (status.equals(AppConstants.STATUS_CODE_6)) {
            confirmButton.setText("超时关闭");
            confirmButton.setEnabled(false);
            setConfirmGray();
        } else if (status.equals(AppConstants.STATUS_CODE_7) || status.equals(AppConstants.STATUS_CODE_8)) {
            // 这两种状态不改变按钮
        } else if (status.equals(AppConstants.STATUS_CODE_9)) {
            confirmButton.setText("等待退款");
            confirmButton.setEnabled(false);
            setConfirmRed();
        } else if (status.equals(AppConstants.STATUS_CODE_10)) {
            confirmButton.setText("等待退款");
            confirmButton.setEnabled(false);
            setConfirmRed();
        } else if (status.equals(AppConstants.STATUS_CODE_11)) {
            confirmButton.setText("退款中");
            confirmButton.setEnabled(false);
            setConfirmRed();
        } else if (status.equals(AppConstants.STATUS_CODE_12)) {
            confirmButton.setText("已拒绝");
            confirmButton.setEnabled(false);
            setConfirmGray();
        } else if (status.equals(AppConstants.STATUS_CODE_13)) {
            confirmButton.setText("已退款");
            confirmButton.setEnabled(false);
            setConfirmGray();
        }
    }

    private void setConfirmGray() {
        confirmButton.setTextColor(getResources().getColor(R.color.coffee_confirm_color_gray));
        confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_item_round_conner_bg_gray));
    }

    private void setConfirmRed() {
        confirmButton.setTextColor(getResources().getColor(R.color.coffee_confirm_color_gray_white));
        confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_item_round_conner_bg_red_white));
    }

    /**
     * 禁用编辑
     */
    private void disableEditing(String status) {
        // Statuses 0 and 1 leave the form editable. Any other status disables every row, its edit
        // field, the phone field and each cart row.
        if (!status.equals(AppConstants.STATUS_CODE_0) && !status.equals(AppConstants.STATUS_CODE_1)) {
            for (int i = 0; i < itemLayouts.size(); i++) {
                itemLayouts.get(i).setEnabled(false);
                itemLayouts.get(i).getLeftEdit().setEnabled(false);
            }
            menuList.setEnabled(false);
            // menuList's children are the rows laid out at this moment, and each row's children
            // are disabled as well.
            for (int i = 0; i < menuList.getChildCount(); i++) {
                menuList.getChildAt(i).setEnabled(false);
                // The cast requires each cart row's root view to be a RelativeLayout.
                RelativeLayout layout = (RelativeLayout) menuList.getChildAt(i);
                for (int j = 0; j < layout.getChildCount(); j++) {
                    layout.getChildAt(j).setEnabled(false);
                }

            }
            phoneItem.getLeftNumEdit().setEnabled(false);
        }
    }

    /**
     * 按配送类型更新可见布局
     * 
     * @param type 配送类型
     */
    private void updateDeliveryVisibility(String type) {
        // Type "1" drops any coupon and hides the pay and coupon rows with their dividers. Other
        // types change nothing, and no code here shows those rows again.
        if (type.equals("1")) {
            couponAmount = 0;
            selectedCoupon = null;
            coupon = null;
            payItem.setVisibility(View.GONE);
            couponItem.setVisibility(View.GONE);
            findViewById(R.id.view_divider_9).setVisibility(View.GONE);
            findViewById(R.id.view_divider_10).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Most rows are highlighted, then their picker opens. The coupon row leaves highlighting
        // to showPicker, and the mark row is only highlighted.
        switch (v.getId()) {
        case R.id.imv_close:
            // The close button saves the draft and closes the screen.
            saveAndFinish(true);
            break;
        case R.id.ci_address:
            selectItem(addressItem);
            showPicker(1);
            break;
        case R.id.ci_time:
            selectItem(timeItem);
            showPicker(4);
            break;
        case R.id.ci_selected:
            selectItem(selectedItem);
            showPicker(5);
            break;
        case R.id.ci_menu_add:
            selectItem(menuAddItem);
            showPicker(5);
            break;
        case R.id.ci_mark:
            selectItem(markItem);
            break;
        case R.id.ci_service:
            selectItem(serviceItem);
            showPicker(7);
            break;
        case R.id.ci_coupon:
            showPicker(9);
            break;
        case R.id.ci_pay:
            selectItem(payItem);
            showPicker(10);
            break;
        default:
            break;
        }
    }

    @Override
    public void onSuccess(Object result, int reqType) {
        // The loading dialog is closed first for every reply, then the branch is chosen by the
        // request type passed to sendRequest.
        loadingDialog.dismissLoading();
        if (6624 == reqType) {
            orderDetail = (BookingResult) result;
            // In the detail reply, the subtitle holds the selected address id and the title holds
            // the status.
            String addressId = orderDetail.getSubtitle();
            payStatus = orderDetail.getTitle();
            updateStatus(payStatus);
            // A coupon id from the cached draft wins over the reply's own id, which sits in
            // departmentName.
            if (couponIdValue != null && !couponIdValue.equals("")) {
                couponId = couponIdValue;
            } else {
                couponId = orderDetail.getDepartmentName();
            }

            // A time restored from the cache is kept. Only an empty timeText takes the reply's
            // detailUrl value.
            if (timeText.equals("")) {
                timeText = orderDetail.getDetailUrl();
            }
            doctorId = orderDetail.getSubtitle();
            markText = orderDetail.getHospitalName();
            payChannel = orderDetail.getDoctorName();// 支付方式
            // The address rows are filled only while all three are blank, so restored values are
            // kept. For example, with entries A and B and selected id B, A clears the still-blank
            // rows, B fills them, and later entries see filled rows and skip.
            List<DoctorProfile> doctors = orderDetail.getData().getDoctors();
            for (int i = 0; i < doctors.size(); i++) {
                DoctorProfile doctor = doctors.get(i);
                if (addressItem.getLeftText2().getText().toString().trim().equals("")
                        && nameItem.getLeftEdit().getText().toString().trim().equals("")
                        && phoneItem.getLeftNumEdit().getText().toString().trim().equals("")) {
                    if (addressId.equals(doctor.getId())) {
                        selectAddress(doctor);
                        addressItem.setLeftText2(doctor.getName());
                        nameItem.getLeftEdit().setText(doctor.getIntroduction());
                        phoneItem.getLeftNumEdit().setText(doctor.getHospital());
                    } else {
                        addressItem.getLeftEdit().setText("");
                        nameItem.getLeftEdit().setText("");
                        phoneItem.getLeftNumEdit().setText("");
                    }
                }
            }
            // The payment type sits in the reply's doctorName field. "1" and "2" set the pay row
            // label, and other values leave it unchanged.
            payType = orderDetail.getDoctorName();
            if (payType.equals("1")) {
                payItem.getLeftText2().setText("支付宝支付");
            } else if (payType.equals("2")) {
                payItem.getLeftText2().setText("微信支付");
            }

            // Coupons are matched to couponId by title. A match sets selectedCoupon, its label and
            // the discount amount.
            for (int i = 0; i < orderDetail.getData().getAppointments().size(); i++) {
                AppointmentItem appointment = orderDetail.getData().getAppointments().get(i);
                if (couponId.equals(appointment.getTitle())) {
                    selectedCoupon = appointment;
                    couponItem.setLeftText2(appointment.getDetail().getName());
                    couponAmount = Float.parseFloat(appointment.getDetail().getContent());
                    couponCountText.setText("已优惠￥" + couponAmount);
                }
            }
            // The no-service block is shown when the reply lists no shops.
            if (orderDetail != null && orderDetail.getData() != null && orderDetail.getData().getClinics() != null
                    && orderDetail.getData().getClinics().size() != 0) {
                toggleNoService(true);
            } else {
                toggleNoService(false);
            }

        } else if (6626 == reqType) {
            // Schedules from the shop reply replace those of the address. hasShopInfo is set even
            // when no shops came back, so the time picker then shows its missing-service toast.
            shopResult = (ClinicGroup) result;
            schedules = shopResult.getClinicList().getSchedules();
            hasShopInfo = true;
            if (shopResult.getClinicList().getClinics() != null && shopResult.getClinicList().getClinics().size() != 0) {
                noServiceLayout.setVisibility(View.GONE);
            } else {
                ToastUtil.showShortToast(mContext, "此处没有商家");
                noServiceLayout.setVisibility(View.VISIBLE);
                shopResult = null;
            }

        } else if (6628 == reqType) {
            String charge = (String) result;
            if (charge.equals("")) {
                payStatus = AppConstants.STATUS_CODE_2;
                updateStatus(payStatus);
                disableEditing(payStatus);
            } else {
                // 调起支付
                Intent intent = new Intent();
                String packageName = getPackageName();
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                startActivityForResult(intent, 101);

            }

        } else if (6627 == reqType) {
            // The status reply decides the confirm action. The button is then relabelled for the
            // new status whatever branch ran.
            payStatus = (String) result;
            if (payStatus.equals(AppConstants.STATUS_CODE_0) || payStatus.equals(AppConstants.STATUS_CODE_1)) {
                submitOrder();
            } else if (payStatus.equals(AppConstants.STATUS_CODE_2) || payStatus.equals(AppConstants.STATUS_CODE_3)) {
                requestRefund();
            } else if (payStatus.equals(AppConstants.STATUS_CODE_5)) {
                ToastUtil.showShortToast(mContext, "已取消");
            } else if (payStatus.equals(AppConstants.STATUS_CODE_9) || payStatus.equals(AppConstants.STATUS_CODE_10)) {
                ToastUtil.showShortToast(mContext, "退款中");
            }
            updateStatus(payStatus);
        } else if (6636 == reqType) {
            String res = (String) result;
            // Only "1" counts as an accepted refund request.
            if (res.equals("1")) {
                payStatus = AppConstants.STATUS_CODE_9;
                updateStatus(AppConstants.STATUS_CODE_9);
            }
        }
    }

    @Override
    public void onFailure(Object result, int reqType) {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
        if (6626 == reqType) {
            // A failed shop request is handled like an empty one: hasShopInfo is set and
            // shopResult stays null, so the time picker reports that no shop service was found.
            hasShopInfo = true;
            shopResult = null;
            ToastUtil.showShortToast(mContext, "此处没有商家");
            noServiceLayout.setVisibility(View.VISIBLE);
        } else if (6628 == reqType) {
            if (payChannel.equals("")) {
                ToastUtil.showShortToast(mContext, "支付失败，请选择支付方式!");
            } else {
                ToastUtil.showShortToast(mContext, "支付失败");
            }
        } else if (6627 == reqType) {
            ToastUtil.showShortToast(mContext, "请求状态失败");
        } else if (6636 == reqType) {
            ToastUtil.showShortToast(mContext, "申请退款失败-----");
        }
    }

    @Override
    public void onSelect(int type, Object result) {
        // Type 0 turns the address row into an editable field, as showPicker does when there are
        // no saved addresses.
        if (type == 0) {
            addressItem.setLeftEdit(addressItem.getLeftText2().getText().toString());
            addressItem.getLeftEdit().requestFocus();// 获得焦点

            addressItem.getLeftEdit().postDelayed(new CoffeeLikeFocusSelectRunnable(CoffeeLikeActivity.this), 500);
        } else if (type == 1) {
            DoctorProfile address = (DoctorProfile) result;
            // A new address marks the address as changed and clears timeChanged. It requests shops
            // for that address, fills the three rows from the entry, then resets time, cart and
            // shop.
            addressChanged = true;
            timeChanged = false;
            doctorId = address.getId();
            selectAddress(address);
            requestPreOrder(address.getName(), address.getTitle(), address.getDepartment());
            addressItem.setLeftText2(address.getName());
            addressItem.getLeftEdit().setText(address.getName());
            nameItem.getLeftEdit().setText(address.getIntroduction());
            phoneItem.getLeftNumEdit().setText(address.getHospital());
            resetOrder();
        } else if (type == 10) {
            // The channel is also written into orderDetail's doctorName, the field the detail
            // reply uses for the payment type.
            String channel = (String) result;
            payChannel = channel;
            payChannelValue = channel;
            if (channel.equals("1")) {
                payItem.getLeftText2().setText("支付宝支付");
                orderDetail.setDoctorName("1");
            } else if (channel.equals("2")) {
                payItem.getLeftText2().setText("微信支付");
                orderDetail.setDoctorName("2");
            }
        } else if (type == 7) {
            String phone = (String) result;
            // Asks for confirmation before acting on the number, and the listener receives that
            // number.
            DialogManager dialog = new DialogManager(CoffeeLikeActivity.this);
            dialog.showConfirm(mContext, R.style.mystyle, R.layout.dialog_custom_confirm, phone, "是否拨打");
            dialog.setConfirmCallback(new CoffeeLikeCallConfirmListener(CoffeeLikeActivity.this, phone));
        } else if (type == 4) {
            // A new time empties the cart and sets timeChanged. Shops are then searched in order
            // for the first whose day limit and time ranges cover the pick.
            clearCart();
            timeChanged = true;
            DateLabel time = (DateLabel) result;
            selectedTime = time;
            timeText = time.getDate().substring(5) + " " + time.getTime();
            toggleTimeBelow(false);
            if (hasShopInfo) {
                timeItem.setLeftText2(time.getDisplayText());
                // Shops come from the shop reply, or an empty list when that reply had none.
                List<Clinic> shops = shopResult == null ? new ArrayList<Clinic>() : shopResult.getClinicList().getClinics();
                for (int i = 0; i < shops.size(); i++) {
                    // The reset at each shop means deliveryService ends up holding only a matched
                    // shop, or null when no shop matches.
                    deliveryService = null;
                    // The shop's phone field is parsed as an int and passed to
                    // DateUtil.getDateByOffset as its day offset. A non-numeric value throws
                    // NumberFormatException.
                    int day = Integer.parseInt(shops.get(i).getPhone());
                    // A shop is a candidate only if the picked date is not later than
                    // DateUtil.getDateByOffset(days); the dates are compared as strings, so their format
                    // must sort in date order.
                    if (time.getDate().compareTo(DateUtil.getDateByOffset(day)) <= 0) {
                        List<NameValue> nameValues = shops.get(i).getProperties();
                        // The starting values fail the match test, so the loop checks at least the
                        // first range.
                        int compEndTime = 1;
                        int compStartTime = -1;
                        for (int j = 0; j < nameValues.size() && !(compStartTime > 0 && compEndTime < 0); j++) {
                            LogUtil.logError("HPG", "时间：" + i);
                            // Start and end are compared with the same range, and the loop stops
                            // at the first range that holds the pick. For example, with ranges
                            // 09:00-11:00 and 14:00-18:00, a pick of 15:00-16:00 matches the second
                            // range, and 12:00-13:00 in the gap matches none. This holds only if
                            // times are zero-padded strings that sort like clock times.
                            compStartTime = time.getStartTime().compareTo(nameValues.get(j).getName());
                            compEndTime = time.getEndTime().compareTo(nameValues.get(j).getValue());

                        }
                        LogUtil.logError("HPG", "compStartTime=" + compStartTime + ",compEndTime=" + compEndTime);
                        // The tests are strict, so a pick that starts exactly at a range's start,
                        // such as 09:00-10:00 against 09:00-11:00, does not match.
                        if (compStartTime > 0 && compEndTime < 0) {
                            LogUtil.logError("HPG", "选中第" + i + "个商家");
                            deliveryService = shops.get(i);
                            // The shop id here is read from the level field.
                            deliveryId = deliveryService.getLevel();// 获取商家id
                            freeDeliveryMin = Float.parseFloat(deliveryService.getEmail());
                            deliveryCostItem.getLeftText2()
                                    .setText("(满￥" + deliveryService.getPostcode() + "免运费)       ￥" + deliveryService.getFax());
                            deliveryCostItem.getLeftText2().setTextColor(getResources().getColor(R.color.dabai_main_color_red));
                            LogUtil.logError("HPG", "跳出循环");
                            break;
                        }
                    }
                }
            } else {
                // Without a shop reply, the shops from the detail reply are searched with the same
                // day and time rules.
                timeItem.setLeftText2(time.getDisplayText());
                List<Clinic> shops = orderDetail.getData().getClinics();
                for (int i = 0; i < shops.size(); i++) {
                    deliveryService = null;
                    int day = Integer.parseInt(shops.get(i).getPhone());
                    if (time.getDate().compareTo(DateUtil.getDateByOffset(day)) <= 0) {
                        List<NameValue> nameValues = shops.get(i).getProperties();
                        int compEndTime = 1;
                        int compStartTime = -1;
                        for (int j = 0; j < nameValues.size() && !(compStartTime > 0 && compEndTime < 0); j++) {
                            LogUtil.logError("HPG", "时间：" + i);
                            compStartTime = time.getStartTime().compareTo(nameValues.get(j).getName());
                            compEndTime = time.getEndTime().compareTo(nameValues.get(j).getValue());

                        }
                        LogUtil.logError("HPG", "compStartTime=" + compStartTime + ",compEndTime=" + compEndTime);
                        if (compStartTime > 0 && compEndTime < 0) {
                            LogUtil.logError("HPG", "选中第" + i + "个商家");
                            deliveryService = shops.get(i);
                            freeDeliveryMin = Float.parseFloat(deliveryService.getEmail());
                            deliveryId = deliveryService.getLevel();// 获取商家id
                            deliveryCostItem.getLeftText2()
                                    .setText("(满￥" + deliveryService.getPostcode() + "免运费)       ￥" + deliveryService.getFax());
                            deliveryCostItem.getLeftText2().setTextColor(getResources().getColor(R.color.dabai_main_color_red));
                            LogUtil.logError("HPG", "跳出循环");
                            break;
                        }
                    }
                }
            }
            // The delivery type is updated only when the matched shop has a city value.
            if (deliveryService != null) {
                if (deliveryService.getCity() != null) {
                    deliveryType = deliveryService.getCity();
                    updateDeliveryVisibility(deliveryType);
                }
            }

        } else if (type == 9) {
            // With hasCoupon false, saveAndFinish stores selectedCoupon, which now holds this pick.
            hasCoupon = false;
            AppointmentItem pickedCoupon = (AppointmentItem) result;
            couponId = pickedCoupon.getTitle();
            selectedCoupon = pickedCoupon;
            couponItem.setLeftText2(pickedCoupon.getDetail().getName());
            // This named entry means no coupon: the discount becomes 0 and the coupon id is
            // cleared.
            if (pickedCoupon.getDetail().getName().equals("不使用优惠券")) {
                couponCountText.setText("已优惠￥0");
                couponAmount = 0;
                couponId = "";
            } else {
                couponCountText.setText("已优惠￥" + pickedCoupon.getDetail().getContent());
                couponAmount = Float.parseFloat(pickedCoupon.getDetail().getContent());
                couponId = pickedCoupon.getTitle();
            }

        } else if (type == 5) {
            // Adding an item shows the mark block.
            toggleMarkBelow(false);
            OrderItem item = (OrderItem) result;
            String itemId = item.getName();
            String itemName = item.getDescription();
            // Items are matched by both id and spec. A match gets its count raised by one;
            // otherwise the item is appended with a count of 1.
            if (cartItems.size() == 0) {
                item.setQuantity(1);
                cartItems.add(item);
            } else {
                // size is fixed when the loop starts, so an appended item is not visited again.
                // For example, with cart [A/hot], adding A/cold appends a row at the last index,
                // and adding A/hot raises that row to 2.
                for (int id = 0, size = cartItems.size(); id < size; id++) {
                    OrderItem addedItem = cartItems.get(id);
                    int number = addedItem.getQuantity();
                    String addedItemName = addedItem.getDescription();
                    if (itemId.equals(addedItem.getName()) && itemName.equals(addedItemName)) {
                        addedItem.setQuantity(++number);
                        break;
                    } else {
                        if (id == cartItems.size() - 1) {
                            item.setQuantity(1);
                            cartItems.add(item);
                        }
                    }
                }
            }
            setListViewHeight(menuList);
            adapter.setItems(cartItems);
            // Scrolls to the bottom, so the updated cart rows come into view.
            orderScroll.fullScroll(ScrollView.FOCUS_DOWN);
        } else if (type == 14) {
            // Type 14 comes from the mark dialog opened in onMarkClicked, and the TextView it
            // returns is coloured red.
            TextView markText = (TextView) result;
            markText.setTextColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    public void onDismiss() {
        // Every dialog close restores the white theme and recomputes the total, so picks made in a
        // dialog show up in the price.
        applyWhiteTheme();
        updateTotalPrice();
        orderScroll.fullScroll(ScrollView.FOCUS_DOWN);
    }

    @Override
    public void onNumberChanged(boolean add, OrderItem result) {
        // Rows are matched by id (name) and spec (description), as in onSelect type 5.
        String tempName = result.getName();
        String markName = result.getDescription();
        if (add) {

            // Every row matching id and spec is incremented; there is no break here.
            for (int id = 0, size = cartItems.size(); id < size; id++) {
                if (tempName.equals(cartItems.get(id).getName()) && markName.equals(cartItems.get(id).getDescription())) {
                    int tempNumber = cartItems.get(id).getQuantity();
                    cartItems.get(id).setQuantity(++tempNumber);
                    adapter.setItems(cartItems);
                }

            }
        } else {

            // A row at quantity 1 is removed, and the loop stops because the list has shrunk.
            // Larger quantities go down by one.
            for (int id = 0, size = cartItems.size(); id < size; id++) {

                if (tempName.equals(cartItems.get(id).getName()) && markName.equals(cartItems.get(id).getDescription())) {
                    int tempNumber = cartItems.get(id).getQuantity();
                    if (tempNumber == 1) {
                        cartItems.remove(cartItems.get(id));
                        if (cartItems.size() == 0) {
                            // An emptied cart hides the mark block again.
                            toggleMarkBelow(true);
                        }
                        setListViewHeight(menuList);
                        adapter.setItems(cartItems);
                        break;
                    } else {
                        cartItems.get(id).setQuantity(--tempNumber);
                        adapter.setItems(cartItems);
                    }

                }
            }
        }
        // The total is recomputed after either change.
        updateTotalPrice();
    }

    @Override
    public void onMarkClicked(OrderItem item) {
        // The mark dialog also gets the current shop, which may be null.
        bizDialog.showMarkDialog(14, item, deliveryService);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the draft and closes the screen without passing the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 缓存中的优惠券id
     */
    private String couponIdValue = "";

}
