/*
 * Shows a taxi order's fare summary, lets the rider pick a coupon and a payment method, and starts
 * a payment activity. onCreate reads the order id from the intent and requests the order;
 * onSuccess fills the views for request 6631 and works out the payable amount from the default
 * coupon, and onItemSelected works it out again whenever the picker reports a choice. Tapping pay
 * sends request 6632, whose reply string goes to a payment activity started with request code 101,
 * and onActivityResult handles what comes back. A non-success result saves the selections in
 * preferences under keys that end with the order id. While that marker exists, the coupon and
 * payment rows are locked, the saved texts are shown, and the next request reuses the saved ids;
 * success clears the keys and lets close return the order id to the caller.
 */
package com.obvovik.dabai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean.TaxiCouponBean;
import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.dialogdizform.DialogBizform;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.PreferenceUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the picker's select and dismiss callbacks and DataListener, so the replies to both
 * request ids arrive in onSuccess and onFailure of this activity.
 */
public class TalkTaxiPayActivity1 extends BaseActivity implements
		DialogBizform.ItemSelectListener, DialogBizform.DismissCallback, DataListener {

	private RelativeLayout payLayout;
	private RelativeLayout couponLayout;
	private RelativeLayout driverLayout;
	private RelativeLayout driverPhoneLayout;
	private LinearLayout driverInfoLayout;
	private LinearLayout itemParentLayout;
	private ImageView closeImage;
	private TextView countText;
	private TextView couponText;
	private TextView payText;
	private TextView payConfirmText;
	private TextView serviceTypeText;
	private TextView originText;
	private TextView destinationText;
	private TextView distanceText;
	private TextView driverNameText;
	TextView driverPhoneText;
	private TextView driverCardText;
	private TextView driverCarTypeText;
	private TextView couponCountText;

	/**
	 * Picker built on itemParentLayout; it calls onItemSelected with the same type number passed
	 * when it was shown, 1 for payment names and 2 for coupons.
	 */
	private DialogBizform optionPicker;
	/**
	 * Starts empty in initData and is replaced by the 6631 reply; until then the coupon and
	 * payment rows null-check the parts they read.
	 */
	private TaxiOrderInfo orderInfo;
	private DialogManager loadingDialog;
	// 付款参数
	private String couponId = "";
	/**
	 * Order id from the launching intent; it is the request parameter, the suffix of every saved
	 * key, and the pending-payment marker key itself.
	 */
	String bizFormId = "";
	/**
	 * "1" or "2", taken from the order default, a picker choice, or preferences when a payment is
	 * pending.
	 */
	String paymentType = "";

	/**
	 * Set only by a success result; close then returns RESULT_OK carrying the order id.
	 */
	private boolean payOk;
	/**
	 * True from the pay tap until onFailure or a request-101 result.
	 */
	private boolean isPaying;

	/**
	 * Last payment reply, kept so a non-success result can save it under the order's handle key.
	 */
	String chargeJson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_taxi_pay);
		// Views must exist before initListeners attaches to them, and initData must run before it
		// too, since it creates the optionPicker that initListeners registers on.
		initViews();
		initData();
		initListeners();
		initExtra();
	}

	protected void initViews() {
		serviceTypeText = (TextView) findView(R.id.tv_car_service_type);
		originText = (TextView) findView(R.id.tv_origin);
		destinationText = (TextView) findView(R.id.tv_destination);
		distanceText = (TextView) findView(R.id.tv_distance);
		couponText = (TextView) findView(R.id.tv_coupon);
		payText = (TextView) findView(R.id.tv_pay);

		driverNameText = (TextView) findView(R.id.tv_driver_name);
		driverPhoneText = (TextView) findView(R.id.tv_driver_phone);
		driverCardText = (TextView) findView(R.id.tv_driver_card);
		driverCarTypeText = (TextView) findView(R.id.tv_driver_car_type);

		countText = (TextView) findView(R.id.tv_count);
		couponCountText = (TextView) findView(R.id.tv_coupon_count);
		payConfirmText = (TextView) findView(R.id.tv_pay_comfirm);

		driverPhoneLayout = (RelativeLayout) findView(R.id.rel_driver_phone);
		driverLayout = (RelativeLayout) findView(R.id.rel_driver);
		payLayout = (RelativeLayout) findView(R.id.rel_pay);
		couponLayout = (RelativeLayout) findView(R.id.rel_coupon);

		itemParentLayout = (LinearLayout) findView(R.id.lin_item_parent);
		driverInfoLayout = (LinearLayout) findView(R.id.lin_driver_info);

		closeImage = (ImageView) findView(R.id.imv_close);
	}

	protected void initData() {
		// Read before loadOrder, which builds its request parameters from this id.
		bizFormId = getIntent().getStringExtra(AppConstants.BIZ_FORM_ID_KEY);
		loadOrder();
		optionPicker = new DialogBizform(mContext, itemParentLayout);
		orderInfo = new TaxiOrderInfo();
		loadingDialog = new DialogManager(this);
		payOk = false;
		isPaying = false;
	}

	protected void initListeners() {

		// Each view passes this activity as its click listener, and onClick tells them apart by
		// view id.
		payConfirmText.setOnClickListener(this);
		driverPhoneLayout.setOnClickListener(this);
		driverLayout.setOnClickListener(this);
		payLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);

		optionPicker.setItemListener(this);
		optionPicker.setDismissListener(this);

		closeImage.setOnClickListener(this);
	}

	protected void initExtra() {

	}

	@Override
	protected void onDestroy() {
		// Only drops the reference, at destroy, so a reply after a stop still dismisses the dialog
		// it shows. Code paths that need the dialog again build a new one.
		if (loadingDialog != null) {
			loadingDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_pay_comfirm:
			// Guards against a second payment request while one is running. A failed request or
			// the return of request 101 clears it.
			if (isPaying)
				return;
			// Set before the request is sent so that a quick second tap returns at once.
			isPaying = true;
			if (loadingDialog == null) {
				loadingDialog = new DialogManager(this);
			}
			loadingDialog.showLoading(mContext, "");
			requestPayment();
			break;
		case R.id.imv_close:
			// Without a success, finish sets no result, so the caller gets Android's default
			// canceled result.
			if (payOk) {
				Bundle bundle = new Bundle();
				bundle.putString(AppConstants.PAY_OK_BIZ_FORM_ID_KEY, bizFormId);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.rel_coupon:
			// When a failed payment is pending, requestPayment reloads the saved coupon and
			// payment type, so a choice made here would show on screen but never be sent.
			if (hasPendingPayment()) {
				ToastUtil.showLongToast(mContext, "上一次支付未完成，请直接点击支付");
				return;
			}
			driverInfoLayout.setVisibility(View.GONE);
			// Clears the highlight on every row, then whitens only the tapped one; onDismissed
			// later restores the parent's background.
			resetChildBackgrounds(itemParentLayout);
			couponLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			List<TaxiCouponBean> coupons = orderInfo.getCoupon() == null ? null : orderInfo.getCoupon().getCoupons();
			// Type 2 matches the coupon branch of onItemSelected.
			optionPicker.showListOptions(2, coupons);
			break;
		case R.id.rel_pay:
			if (hasPendingPayment()) {
				ToastUtil.showLongToast(mContext, "上一次支付未完成，请直接点击支付");
				return;
			}
			driverInfoLayout.setVisibility(View.GONE);
			resetChildBackgrounds(itemParentLayout);
			payLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			ArrayList<String> paymentTypes = orderInfo.getPaymentType() == null ? new ArrayList<String>() : orderInfo.getPaymentType().getTypes();
			// Type 1 matches the payment-name branch of onItemSelected.
			optionPicker.showStringOptions(1, paymentTypes);
			break;
		case R.id.rel_driver:
			// Toggles the driver details; opening the coupon or payment picker hides them again.
			if (driverInfoLayout.getVisibility() == View.VISIBLE) {
				driverInfoLayout.setVisibility(View.GONE);
			} else {
				driverInfoLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rel_driver_phone:
			if (loadingDialog == null)
				loadingDialog = new DialogManager(this);
			// Shows the driver phone text in a confirm dialog; what happens on confirm is left to
			// TalkTaxiPay1CallListener.
			loadingDialog.showConfirm(mContext, R.style.mystyle,
					R.layout.dialog_custom_confirm, driverPhoneText.getText()
							.toString(), "是否拨打");
			loadingDialog
					.setConfirmCallback(new TalkTaxiPay1CallListener(this));
			break;
		}
	}

	private void loadOrder() {
		Map<String, String> params = RequestParamBuilder
				.buildBizFormParams(bizFormId);
		// Registers this activity for id 6631 before sending, so the reply reaches onSuccess or
		// onFailure here.
		RequestDispatcher.registerCallback(this, 6631);
		RequestDispatcher.sendRequest(6631, params);
	}

	/**
	 * 创建订单
	 */
	private void requestPayment() {
		// With a pending payment, the fields are replaced by the values saved at the failure, so
		// the request repeats the earlier choice. The logs above print the values from before they
		// are replaced.
		if(hasPendingPayment()) {
			// just for log
			LogUtil.logInfo(TAG, "biz_form_id=" + bizFormId);
			LogUtil.logInfo(TAG, "coupon_id=" + couponId);
			LogUtil.logInfo(TAG, "payment_type=" + paymentType);
			
			couponId = (String) PreferenceUtil.getValue(mContext, AppConstants.COUPON_ID_KEY + bizFormId, "");
			paymentType =  (String) PreferenceUtil.getValue(mContext, AppConstants.PAYMENT_TYPE_KEY + bizFormId, "");
			Map<String, String> params = RequestParamBuilder.buildPaymentParams(bizFormId, couponId,
							paymentType);
			RequestDispatcher.registerCallback(this, 6632);
			RequestDispatcher.sendRequest(6632, params);
			return;
		} 

		// just for log
		LogUtil.logInfo(TAG, "biz_form_id=" + bizFormId);
		LogUtil.logInfo(TAG, "coupon_id=" + couponId);
		LogUtil.logInfo(TAG, "payment_type=" + paymentType);
		
		// Without a pending payment the current fields go out as they are: the order defaults, or
		// whatever the picker last set.
		Map<String, String> params = RequestParamBuilder.buildPaymentParams(bizFormId, couponId,
						paymentType);
		RequestDispatcher.registerCallback(this, 6632);
		RequestDispatcher.sendRequest(6632, params);
	}

	/**
	 * reset the background of the children of the parent view
	 */
	@SuppressLint("NewApi")
	private void resetChildBackgrounds(ViewGroup parentView) {
		// The padding reset comes after the background because setting a drawable background can
		// apply that drawable's padding to the view.
		parentView.setBackgroundResource(R.drawable.bg_transparent_biz_form);
		parentView.setPadding(0, 0, 0, 0);
		int n = 0;
		// Only RelativeLayout children are cleared; any other child keeps its background. n is the
		// 1-based position that is logged.
		for (int i = 0; i < parentView.getChildCount(); i++) {
			n++;
			View childView = parentView.getChildAt(i);
			if (childView instanceof RelativeLayout) {
				LogUtil.logInfo(TAG, n + "");
				childView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	
	/**
	 * Called from onDismissed, so the item area regains its white background once the picker
	 * closes.
	 */
	public void resetItemParentBackground()
	{
		itemParentLayout.setBackgroundResource(R.drawable.bg_white_biz_form);
		itemParentLayout.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * 判断是否有没有完成的待支付订单。
	 */
	public boolean hasPendingPayment() {
		// The marker is stored under the bare order id: onActivityResult writes the id itself on a
		// non-success result and "" on success, so any non-empty value means a payment is still
		// pending.
		String tempString = (String) PreferenceUtil.getValue(mContext, bizFormId, "");
		if (!StringUtil.isEmpty(tempString)) {
			return true;
		}
		return false;
	}
	

	@Override
	public void onSuccess(Object resp, int urlId) {		
		// The dialog may have been dropped in onDestroy; a new one is built so that dismissing
		// never runs on null.
		if (loadingDialog == null) {
			loadingDialog = new DialogManager(this);
		}
		loadingDialog.dismissLoading();
		
		if (urlId == 6631) {
			// The driver fields are read without a null check, so this reply is expected to carry
			// a driver.
			orderInfo = (TaxiOrderInfo) resp;

			serviceTypeText.setText(orderInfo.getServiceType());
			driverNameText.setText(orderInfo.getDriver().getName());
			driverPhoneText.setText(orderInfo.getDriver().getPhone());
			driverCardText.setText(orderInfo.getDriver().getCard());
			driverCarTypeText.setText(orderInfo.getDriver().getCarType());
			originText.setText(orderInfo.getOrigin());
			destinationText.setText(orderInfo.getDestination());
			distanceText.setText(orderInfo.getDistance() + "千米");
			
			// 有未完成的支付时，使用上次保存的支付信息
			if (!hasPendingPayment()) {
				// 默认优惠的情况有1.没有优惠， 2.有优惠
				if (null != orderInfo.getCoupon()) {
					LogUtil.logInfo(TAG, "nul!==didiArriveOrderInfoBean.getCoupon()");
					// 系统默认优惠ID
					String defaultCouponId = orderInfo.getCoupon().getDefaultId();
					this.couponId = defaultCouponId;
					LogUtil.logInfo(TAG, "coupon_id=" + couponId);
					// 可用优惠信息
					List<TaxiCouponBean> coupons = orderInfo.getCoupon() .getCoupons();

					if (coupons != null
							&& coupons.size() > 0) {
						LogUtil.logInfo(TAG, "listTaxiBFSCouponsBeans有值");
						// Each coupon is compared with the default id, and only a match updates
						// the coupon and amount texts. If none matches, couponId still holds the
						// default id while the amount texts stay as they were.
						for (int i = 0; i < coupons.size(); i++) {
							LogUtil.logInfo(TAG, "listTaxiBFSCouponsBeans.get(i).getId()="+ coupons.get(i).getCouponId());
							if (defaultCouponId.equals(coupons.get( i).getCouponId())) {
								couponText.setText(coupons.get(i) .getTemplate().getName());
								if (coupons.get(i).getTemplate().getType() .equals("1")) {
									// Type "1" is a fixed amount off. The coupon value must be a
									// whole-number string; the price is in yuan, like "12.5".
									int cachCount = Integer.parseInt(coupons .get(i).getTemplate().getValue());
									float price = Float.parseFloat(orderInfo.getPrice());
									LogUtil.logInfo(TAG, "coupon_id_default=" + defaultCouponId);
									LogUtil.logInfo(TAG, "cachCount=" + cachCount);
									LogUtil.logInfo(TAG, "price=" + price);

									// The payable amount never goes below zero. For example, price
									// 30 with a 50 coupon shows "￥0.0", yet the saved line still
									// reads "已优惠￥50.0"; price 12.5 with a 5 coupon shows "￥7.50".
									if (price - cachCount < 0) {
										countText.setText("￥0.0");
									} else {
										countText.setText("￥" + StringUtil.formatDecimal(String.valueOf(price - cachCount)));
									}
									couponCountText.setText("已优惠￥" + cachCount + ".0");

								} else if (coupons.get(i)
										.getTemplate().getType().equals("2")) {
									int discount = Integer.parseInt(coupons
											.get(i).getTemplate().getValue());
									float price = Float.parseFloat(orderInfo.getPrice());
									LogUtil.logInfo(TAG, "coupon_id_default="
											+ defaultCouponId);
									LogUtil.logInfo(TAG, "discount=" + discount);
									LogUtil.logInfo(TAG, "price=" + price);

									// Type "2" is a discount counted in tenths. For example, price
									// 25 at 8 gives 25*8/10 = 20, so "￥20.00" is shown and 5.00 is
									// saved. Price 27 at 9 gives "￥24.30".
									countText.setText("￥" + StringUtil.formatDecimal(String.valueOf(price * discount / 10)));
									couponCountText.setText("已优惠￥"
											+ StringUtil.formatDecimal(String.valueOf(price - price * discount / 10)));

								}
							}
						}
					} else {
						LogUtil.logInfo(TAG, "listTaxiBFSCouponsBeans没有值");
					}

				} else {
					LogUtil.logInfo(TAG, "null==didiArriveOrderInfoBean.getCoupon()");
				}

				// 默认支付方式
				LogUtil.logInfo(TAG, "didiArriveOrderInfoBean.getPayment_type().getDefault_id()="+ orderInfo.getPaymentType().getDefaultId());
				paymentType = orderInfo.getPaymentType().getDefaultId();
				// A default id other than "1" or "2" leaves payText unchanged, although
				// paymentType is still set to that id.
				if (orderInfo.getPaymentType().getDefaultId().equals("1")) {
					payText.setText(AppConstants.ALIPAY_PAY_TEXT);
				} else if (orderInfo.getPaymentType().getDefaultId().equals("2")) {
					payText.setText(AppConstants.WECHAT_PAY_TEXT);
				}
			} else {
				// These are the display texts saved by onActivityResult; couponId and paymentType
				// are not restored here, because requestPayment loads them itself.
				String coupon_name_temp = (String) PreferenceUtil.getValue(mContext, AppConstants.COUPON_NAME_KEY + bizFormId, "");
				String count_temp = (String) PreferenceUtil.getValue(mContext, AppConstants.COUNT_KEY + bizFormId, "");
				String coupon_count_temp = (String) PreferenceUtil.getValue(mContext, AppConstants.COUPON_COUNT_KEY + bizFormId, "");
				String payment_type_name_temp = (String) PreferenceUtil.getValue(
						mContext, AppConstants.PAYMENT_TYPE_NAME_KEY + bizFormId, "");
				
				couponText.setText(coupon_name_temp);
				countText.setText(count_temp);
				couponCountText.setText(coupon_count_temp);
				payText.setText(payment_type_name_temp);
			}
		} else if(urlId == 6632){
			// For 6632 the reply is the payment string; the loading dialog closed above, yet
			// isPaying stays true until the request-101 result arrives.
			String charge = (String) resp;

			LogUtil.logInfo(TAG, "pingxx_handle=" + charge);
			
			chargeJson = charge;
			Intent intent = new Intent();
			String packageName = getPackageName();
			ComponentName componentName = new ComponentName(packageName,
					packageName + ".wxapi.WXPayEntryActivity");
			// The target activity is looked up inside this app's own package name, under its wxapi
			// subpackage.
			intent.setComponent(componentName);
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
					charge);
			startActivityForResult(intent, 101);
		}
	}

	@Override
	public void onFailure(Object error, int urlId) {
		if (loadingDialog == null) {
			loadingDialog = new DialogManager(this);
		}
		loadingDialog.dismissLoading();
		// Runs for a failure on either request, which lets the pay button send again.
		isPaying = false;
	}


	@Override
	public void onDismissed() {
		resetItemParentBackground();
	}

	@Override
	public void onItemSelected(int itemType, Object item) {

		// 1：支付方式，2：优惠信息列表，
		if (itemType == 1) {
			// The displayed name is mapped back to its type; a name matching neither constant
			// changes the text but keeps the previous paymentType.
			String paymentSelected = (String) item;
			payText.setText(paymentSelected);
			if (paymentSelected.equals(AppConstants.ALIPAY_PAY_TEXT)) {
				paymentType = "1";
			}
			if (paymentSelected.equals(AppConstants.WECHAT_PAY_TEXT)) {
				paymentType = "2";

			}

		}
		if (itemType == 2) {
			TaxiCouponBean couponsOrderBean = (TaxiCouponBean) item;
			// couponId is taken even for the no-coupon option, so that option's own id is what
			// gets sent.
			couponId = couponsOrderBean.getCouponId();
			couponText.setText(couponsOrderBean.getTemplate().getName());

			// The option with the name noCouponLabel stands for no coupon, so the full price is
			// shown and nothing is saved.
			if (couponsOrderBean.getTemplate().getName()
					.equals(DialogBizform.noCouponLabel)) {
				countText.setText("￥" + StringUtil.formatDecimal(orderInfo.getPrice()));
				couponCountText.setText("已优惠￥" + 0 + ".0");
			} else if (couponsOrderBean.getTemplate().getType().equals("1")) {
				// 减免金额
				int cachCount = Integer.parseInt(couponsOrderBean.getTemplate()
						.getValue());
				float price = Float.parseFloat(orderInfo.getPrice());
				LogUtil.logInfo(TAG, "cachCount=" + cachCount);
				LogUtil.logInfo(TAG, "price=" + price);

				if (price - cachCount < 0) {
					countText.setText("￥" + 0 + ".0");
				} else {
					countText.setText("￥" + StringUtil.formatDecimal(String.valueOf(price - cachCount)));
				}
				couponCountText.setText("已优惠￥" + cachCount + ".0");

			} else if (couponsOrderBean.getTemplate().getType().equals("2")) {
				// 优惠折扣
				int discount = Integer.parseInt(couponsOrderBean.getTemplate()
						.getValue());
				float price = Float.parseFloat(orderInfo.getPrice());
				LogUtil.logInfo(TAG, "discount=" + discount);
				LogUtil.logInfo(TAG, "price=" + price);

				countText.setText("￥" + StringUtil.formatDecimal(String.valueOf(price * discount / 10)));
				couponCountText.setText("已优惠￥" + StringUtil.formatDecimal(String.valueOf(price - price * discount / 10)));

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onDestroy drops the dialog, so it may need to be recreated here before dismissing the
		// loading indicator.
		if (loadingDialog == null) {
			loadingDialog = new DialogManager(this);
		}
		loadingDialog.dismissLoading();
		if (requestCode == 101) {
			// Any result for request 101 clears the guard, including a non-OK result code that is
			// otherwise ignored below.
			isPaying = false;
		}
		// 支付页面返回处理
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			// Only a RESULT_OK return is read, and it is expected to carry both the result and the
			// message extras.
			String result = data.getExtras().getString("pay_result");
			/**
			 * 支付结果:success, fail, cancel invalid
			 */
			String errorMsg = data.getExtras().getString("error_msg");
			if (result.equals("success")) {
				ToastUtil.showShortToast(mContext, "支付成功");
				LogUtil.logInfo(TAG, "支付成功");
				payOk = true;
				payConfirmText
						.setBackgroundResource(R.drawable.shape_item_round_conner_bg_light_red);
				// After success the pay, coupon and payment rows stop taking taps, so no second
				// payment can start from this screen.
				payConfirmText.setClickable(false);
				couponLayout.setClickable(false);
				payLayout.setClickable(false);

				// clear the cached payment data
				PreferenceUtil.putValue(mContext, bizFormId, "");    
				// Clearing these keys, the marker among them, makes the next load of this order
				// use the order defaults again.
				PreferenceUtil.putValue(mContext, AppConstants.COUPON_ID_KEY + bizFormId,"");
				PreferenceUtil.putValue(mContext, AppConstants.PAYMENT_TYPE_KEY + bizFormId ,"");
				PreferenceUtil.putValue(mContext, AppConstants.PAYMENT_TYPE_NAME_KEY + bizFormId,	"");
				PreferenceUtil.putValue(mContext, AppConstants.COUPON_NAME_KEY + bizFormId,"");
				PreferenceUtil.putValue(mContext, AppConstants.PING_HANDLE_KEY + bizFormId,	"");
				PreferenceUtil.putValue(mContext, AppConstants.COUNT_KEY + bizFormId,"");
				PreferenceUtil.putValue(mContext, AppConstants.COUPON_COUNT_KEY + bizFormId,"");

			} else {
				if (result.equals("fail")) {
					LogUtil.logInfo(TAG, "支付失败");
					ToastUtil.showShortToast(mContext, "支付失败");
				} else if (result.equals("cancel")) {
					LogUtil.logInfo(TAG, "支付取消");
					ToastUtil.showShortToast(mContext, "支付取消");
			
				} else if (result.equals("invalid")) {
					LogUtil.logInfo(TAG, "付无效");
					ToastUtil.showShortToast(mContext, "支付无效");
				
				} else {
					LogUtil.logInfo(TAG, "支付出现异常。请重新操作");
					ToastUtil.showShortToast(mContext, "支付出现异常，请重新操作");
				
				}
				// mark the order as having a pending payment
				PreferenceUtil.putValue(mContext, bizFormId, bizFormId);
				// save the order detail setting info
				PreferenceUtil.putValue(mContext, AppConstants.COUPON_ID_KEY + bizFormId, couponId);
				// Like the marker, these keys end with the order id, so a failure on another order
				// keeps this order's saved selections.
				PreferenceUtil.putValue(mContext, AppConstants.PAYMENT_TYPE_KEY + bizFormId ,paymentType);
				// The texts are saved exactly as shown and are set back verbatim by onSuccess on
				// the next load of this order.
				PreferenceUtil.putValue(mContext, AppConstants.PAYMENT_TYPE_NAME_KEY + bizFormId,payText.getText().toString());
				PreferenceUtil.putValue(mContext, AppConstants.COUPON_NAME_KEY + bizFormId, couponText.getText().toString());
				PreferenceUtil.putValue(mContext, AppConstants.PING_HANDLE_KEY + bizFormId,chargeJson);
				PreferenceUtil.putValue(mContext, AppConstants.COUNT_KEY + bizFormId,countText.getText().toString());
				PreferenceUtil.putValue(mContext, AppConstants.COUPON_COUNT_KEY + bizFormId,couponCountText.getText().toString());

			}
		}
		// Passed on after local handling so that BaseActivity still sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
