/*
 * Shows one order card, lets the user pick a coupon and a payment method, then confirm or cancel
 * the order, and reports the outcome to the caller. onCreate binds the views and reads the order
 * id, then sends request 6637, and onSuccess fills the card from the returned CommonOrderInfo and
 * prices the order. Tapping the coupon or payment row dims the form and opens a
 * DialogBizformCommonCard list, which reports back through onItemSelected and onDismissed. Confirm
 * or cancel sends request 6638, with pendingAction recording which one it was; a confirm can open
 * a payment screen whose answer arrives in onActivityResult. resultCode gathers the outcome, and
 * finishWithResult turns it into the activity result.
 */
package com.obvovik.dabai.activity;

import android.annotation.SuppressLint;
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
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.dialogdizform.DialogBizformCommonCard;
import com.obvovik.dabai.customview.dialogdizform.DialogBizformCommonCard.CommonCardDismissCallback;
import com.obvovik.dabai.customview.dialogdizform.DialogBizformCommonCard.CommonCardItemSelectListener;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraCommonCardOrderBean;
import com.obvovik.dabai.bean.TaxiCouponBean;
import com.obvovik.dabai.order.CommonOrderInfo;
import com.obvovik.dabai.util2.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonCardActivity extends BaseActivity implements
		CommonCardItemSelectListener, CommonCardDismissCallback, DataListener {
	/**
	 * Created in initData; every callback below recreates it if it is null before dismissing the
	 * loading dialog.
	 */
	DialogManager dialogManager;
	private ImageView closeImage, couponArrow, payArrow;
	private TextView headText, titleText, timeText, contentText, couponNameText,
			payTypeText, confirmText, cancelText, couponCountText, countText;
	private RelativeLayout couponLayout, payLayout;
	private LinearLayout itemParent;
	private DialogBizformCommonCard bizForm;
	private String orderId = "";
	/**
	 * Starts as an empty object and is replaced whole by the 6637 reply; the click, dismiss and
	 * selection handlers then read the card type, coupons and payment types from it.
	 */
	private CommonOrderInfo orderData;
	/**
	 * These are the values submitPayment sends; an empty couponId means no coupon is applied.
	 */
	private String couponId = "", paymentType = "";
	/**
	 * finishWithResult maps this field to an activity result; onActivityResult has a parameter of
	 * the same name, so it writes this.resultCode.
	 */
	private int resultCode = 3;// 1:paid 2:cancelled or invalid 3:no result
	/**
	 * Set just before submitPayment so the single 6638 reply can be read as a confirm (1) or a
	 * cancel (2).
	 */
	private int pendingAction = 1; // 待请求的动作代号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_card);
		// The order matters: initData builds bizForm on itemParent, which initViews must find
		// first, and initListeners registers on bizForm, so it must run after initData.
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
		// 关闭按钮
		closeImage = (ImageView) findView(R.id.imv_close);
		// 优惠和支付的右方向三角符号
		couponArrow = (ImageView) findView(R.id.imv_right_arrow_coupon);
		payArrow = (ImageView) findView(R.id.imv_right_arrow_pay);
		// 显示标题
		headText = (TextView) findView(R.id.tv_head);
		// 显示标题
		titleText = (TextView) findView(R.id.tv_title);
		// 显示时间
		timeText = (TextView) findView(R.id.tv_time);
		// 显示描述
		contentText = (TextView) findView(R.id.tv_content);
		// 显示优惠券信息
		couponNameText = (TextView) findView(R.id.tv_coupon_name);
		// 显示支付方式
		payTypeText = (TextView) findView(R.id.tv_pay_type);
		// 确认按钮
		confirmText = (TextView) findView(R.id.tv_pay_comfirm);
		// 取消按钮
		cancelText = (TextView) findView(R.id.tv_pay_cancel);
		// 显示结算信息
		couponCountText = (TextView) findView(R.id.tv_coupon_count);
		countText = (TextView) findView(R.id.tv_count);
		// 显示优惠券和支付方式的布局
		couponLayout = (RelativeLayout) findView(R.id.rel_coupon);
		payLayout = (RelativeLayout) findView(R.id.rel_pay);

		// The card's children are restyled by styleTransparentGroup and applyWhiteStyle, and the
		// option list is built on this container.
		itemParent = (LinearLayout) findView(R.id.lin_item_parent);
	}

	protected void initData() {
		// If the extra is absent, getStringExtra returns null in place of the empty default.
		orderId = this.getIntent().getStringExtra(AppConstants.ORDER_ID_KEY);
		orderData = new CommonOrderInfo();
		dialogManager = new DialogManager(this);
		// The loading dialog stays up until onSuccess or onFailure dismisses it.
		dialogManager.showLoading(mContext, "");
		loadOrderInfo();
		bizForm = new DialogBizformCommonCard(mContext, itemParent);

	}

	protected void initListeners() {
		// A single listener serves all five views; onClick picks the action by view id.
		closeImage.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		payLayout.setOnClickListener(this);
		confirmText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		// A picked option comes back through onItemSelected, and closing the list comes back
		// through onDismissed.
		bizForm.setItemListener(this);
		bizForm.setDismissListener(this);
	}

	/**
	 * An empty hook, run last in onCreate.
	 */
	protected void onInitComplete() {
		
	}

	private void loadOrderInfo() {
		Map<String, String> params = RequestParamBuilder
				.buildOrderIdParams(orderId);
		// Registers before sending, so the reply reaches onSuccess or onFailure with requestType
		// 6637.
		RequestDispatcher.registerCallback(this, 6637);
		RequestDispatcher.sendRequest(6637, params);
	}

	/**
	 * type is "1" for confirm and "2" for cancel. The call sends the current couponId and
	 * paymentType, so earlier selections decide what is submitted.
	 */
	private void submitPayment(String type) {
		if (null == dialogManager) {
			dialogManager = new DialogManager(this);
		}
		dialogManager.showLoading(mContext, "");
		Map<String, String> params = RequestParamBuilder.buildOrderOperationParams(orderId, type, couponId, paymentType);
		LogUtil.logInfo(TAG, "orderID = " + orderId);
		LogUtil.logInfo(TAG, "coupon_id = " +couponId);
		LogUtil.logInfo(TAG, "payment_type = " + paymentType);
		RequestDispatcher.registerCallback(this, 6638);
		RequestDispatcher.sendRequest(6638, params);
	}

	// 为ViewGroup下的子view实现透明风格
	private void styleTransparentGroup(ViewGroup group) {
		// Dims the whole form while an option list is open; applyWhiteStyle reverses it on
		// itemParent.
		group.setBackgroundResource(R.drawable.bg_transparent_biz_form);
		group.setPadding(0, 0, 0, 0);
		// count is always i + 1 and is used only in the log line.
		int count = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			count++;
			// 遍历得到ViewGroup下的各子view
			View childAt = group.getChildAt(i);
			// 若是其中的RelativeLayout,则设置为全透明
			if (childAt instanceof RelativeLayout) {
				LogUtil.logInfo(TAG, "RelativeLayout" + count);
				childAt.setBackgroundColor(Color.TRANSPARENT);
			} else if (childAt instanceof View) {
				// 若是其它view，则设置为变暗的颜色
				childAt.setBackgroundColor(getResources().getColor(
						R.color.dabai_main_color_lighter_gray_alpha));
			}
		}
	}

	// 使该界面风格为全白色的风格
	public void applyWhiteStyle() {
		// Restores the white look after the option list closes. RelativeLayout children are left
		// as they are, and every other child gets the light gray.
		itemParent.setBackgroundResource(R.drawable.bg_white_biz_form);
		itemParent.setPadding(0, 0, 0, 0);
		for (int i = 0; i < itemParent.getChildCount(); i++) {
			View childAt = itemParent.getChildAt(i);
			if (childAt instanceof RelativeLayout) {
				;
			} else if (childAt instanceof View) {
				// 若是其它view，则设置为浅灰色
				childAt.setBackgroundColor(getResources().getColor(
						R.color.dabai_main_color_lighter_gray));
				LogUtil.logInfo(TAG, "View" + i);
			}
		}

	}

	// 锁定所有操作按钮
	public void lockOrderButtons() {
		// Called once the order is paid, cancelled or invalid, or could not be loaded, so no (second)
		// confirm, cancel or option change can be sent. Close and back stay usable.
		confirmText
				.setBackgroundResource(R.drawable.shape_item_left_round_conner_bg_light_red);
		// Fades the amount text along with the confirm button.
		countText.setTextColor(Color.parseColor("#F0C0C0"));
		confirmText.setClickable(false);
		cancelText.setClickable(false);
		couponLayout.setClickable(false);
		payLayout.setClickable(false);
	}

	/**
	 * resultCode 1 maps to 108, 2 to 107 and 3 to 109; any other value sets no result. The order
	 * id is put in the extras in every case, so the caller can tell which card closed.
	 */
	public void finishWithResult() {
		Bundle data = new Bundle();
		data.putString(AppConstants.ORDER_ID_KEY, orderId);
		Intent intent = new Intent();
		intent.putExtras(data);
		if (resultCode == 1) {
			setResult(108, intent);
		} else if (resultCode == 2) {
			setResult(107, intent);
		} else if (resultCode == 3) {
			setResult(109, intent);
		}
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_close:
			finishWithResult();
			break;
		case R.id.rel_coupon:
			// On a type "2" card the close icon turns into a back icon while the list is open;
			// onDismissed switches it back.
			if (orderData.getCommonCardOrder().getType().equals("2")) {
				closeImage
						.setBackgroundResource(R.drawable.icon_card_back);
			}
			// 将itemParent下的项全部设置为变暗的风格
			styleTransparentGroup(itemParent);
			// The tapped row is painted white so it stands out from the dimmed form.
			couponLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			List<TaxiCouponBean> couponList = orderData.getBfsCoupons();
			// List type 2 returns to onItemSelected as type 2, carrying a TaxiCouponBean.
			bizForm.showListOptions(2, couponList);
			break;
		case R.id.rel_pay:
			if (orderData.getCommonCardOrder().getType().equals("2")) {
				closeImage
						.setBackgroundResource(R.drawable.icon_card_back);
			}
			// 将itemParent下的项全部设置为变暗的风格
			styleTransparentGroup(itemParent);
			payLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			ArrayList<String> payList = orderData.getPaymentTypes();
			// List type 1 returns to onItemSelected as type 1, carrying the chosen label string.
			bizForm.showStringOptions(1, payList);
			break;
		case R.id.tv_pay_comfirm:
			pendingAction = 1;
			submitPayment("1");
			// Confirm stays disabled until an answer arrives; onFailure and a failed payment
			// result enable it again.
			confirmText.setClickable(false);
			break;

		case R.id.tv_pay_cancel:
			pendingAction = 2;
			// Cancel is not disabled here, so it can be sent again before its reply arrives.
			submitPayment("2");
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// finishWithResult sets the result and calls finish before the default back handling runs.
		finishWithResult();
		super.onBackPressed();
	}

	@Override
	public void onSuccess(Object data, int requestType) {
		if (null == dialogManager) {
			dialogManager = new DialogManager(this);
		}
		dialogManager.dismissLoading();
		if (requestType == 6637) {
			// For 6637 the data is the order object; it replaces the placeholder made in initData.
			orderData = (CommonOrderInfo) data;
			LogUtil.logInfo(TAG, orderData.toString() + "");
			LeanCloudChatDataExtraCommonCardOrderBean commonCardBean = orderData
					.getCommonCardOrder();
			LogUtil.logInfo(TAG, commonCardBean.toString() + "");
			// Starts from the coupon already on the order; an empty id becomes "" and shows the
			// no-coupon label.
			couponId = commonCardBean.getCouponId();
			if (StringUtil.isEmpty(couponId)) {
				couponId = "";
				couponNameText
						.setText(DialogBizformCommonCard.noCouponLabel);
			}
			paymentType = orderData.getPaymentType();
			// 填充标题
			titleText.setText(commonCardBean.getTitle());
			headText.setText(commonCardBean.getTitle());
			// 填充时间
			timeText.setText(commonCardBean.getDate() + "  "
					+ commonCardBean.getTime());
			// 填充描述
			contentText.setText(commonCardBean.getComment());
			// A type "2" card lets the user choose; its price is recomputed from any coupon whose
			// tags contain the order's coupon id.
			if (commonCardBean.getType().equals("2")) {
				// 填充优惠券信息，flag标记是否找到了订单所用的优惠券，未找到时显示订单自带的金额
				boolean flag = false;
				List<TaxiCouponBean> coupons = orderData.getBfsCoupons();
				// The loops keep going after a match, so when several coupons match, the texts
				// from the last one stay on screen.
				for (int i = 0; i < coupons.size(); i++) {
					List<String> couponAvailableOrderList = coupons.get(i)
							.getTags();
					for (int j = 0; j < couponAvailableOrderList.size(); j++) {
						if (couponAvailableOrderList.get(j).equals(
								commonCardBean.getCouponId())) {
							// 优惠券类型为代金券
							if (coupons.get(i).getTemplate().getType().equals("1")) {
								// 若原价低于优惠券的使用门槛，则无法使用优惠
								if (Float
										.parseFloat(orderData
												.getCommonCardOrder()
												.getOriginAmount()) < Float
										.parseFloat(coupons.get(i)
												.getTemplate().getMinAmount()) / 100.0) {
									couponId = "";
									countText.setText("￥"
											+ StringUtil
													.formatDecimal(orderData
															.getCommonCardOrder()
															.getOriginAmount()));
									couponCountText.setText("已优惠￥0.00");
									couponNameText
											.setText(DialogBizformCommonCard.noCouponLabel);
									ToastUtil.showLongToast(mContext,
											"当前不能使用此优惠券");
									return;
								}
								couponNameText.setText(coupons.get(i)
										.getTemplate().getName());
								// 当前优惠券优惠金额
								float discount = Float.parseFloat(coupons
										.get(i).getTemplate().getValue());
								// 当前价格
								float price = Float.parseFloat(orderData
										.getCommonCardOrder().getOriginAmount());

								LogUtil.logInfo(TAG, "cachCount=" + discount
										+ "");
								LogUtil.logInfo(TAG, "price=" + price);
								countText.setText("￥"
										+ StringUtil
												.formatDecimal((price - discount)
														+ ""));
								couponCountText.setText("已优惠￥"
										+ StringUtil.formatDecimal(discount + ""));
								flag = true;
							} else {// 打折优惠
								couponNameText.setText(coupons.get(i)
										.getTemplate().getName());
								// 当前优惠券折扣值
								float discount = Float.parseFloat(coupons
										.get(i).getTemplate().getValue());
								// 当前价格
								float price = Float.parseFloat(orderData
										.getCommonCardOrder().getOriginAmount());
								// 当前优惠券最大优惠金额
								float maxAmout = Float.parseFloat(coupons
										.get(i).getTemplate().getMaxAmount()) / 100;
								LogUtil.logInfo(TAG, "discount=" + discount
										+ "");
								LogUtil.logInfo(TAG, "price=" + price);
								LogUtil.logInfo(TAG, "maxAmout=" + maxAmout
										+ "");
								LogUtil.logInfo(TAG,
										"啊啊=" + (price * (1.0 - discount / 10.0)));
								// 优惠比例金额大于优惠金额上限，则取其上限
								if (price * (1.0 - discount / 10.0) > maxAmout) {
									LogUtil.logInfo(TAG, "优惠金额大于最大优惠值，取最大值");
									couponCountText.setText("已优惠￥"
											+ StringUtil.formatDecimal(maxAmout
													+ ""));
									countText.setText("￥"
											+ StringUtil
													.formatDecimal((price - maxAmout)
															+ ""));
								} else {
									LogUtil.logInfo(TAG, "优惠金额小于最大优惠值，取优惠金额");
									couponCountText.setText("已优惠￥"
											+ StringUtil.formatDecimal((price * (1.0 - discount / 10.0))
													+ ""));
									countText.setText("￥"
											+ StringUtil
													.formatDecimal((price * discount / 10)
															+ ""));
								}
								flag = true;
							}
						}
					}
				}
				// When no coupon matched, the amount and saving the server already stored for the
				// card are shown.
				if (!flag) {
					countText.setText("￥"
							+ StringUtil.formatDecimal(commonCardBean
									.getAmount()));
					couponCountText.setText("已优惠￥"
							+ StringUtil.formatDecimal(commonCardBean
									.getCouponAmount()));
				}
				// "1" and "2" pick the two known payment labels; any other value leaves the label
				// as it was.
				if (orderData.getPaymentType().equals("1")) {
					payTypeText.setText(AppConstants.ALIPAY_PAY_TEXT);
				} else if (orderData.getPaymentType().equals("2")) {
					payTypeText.setText(AppConstants.WECHAT_PAY_TEXT);
				}

			} else if (commonCardBean.getType().equals("1")) {// 不可选择优惠和支付方式
				couponNameText.setText("无优惠可用");
				payTypeText.setText("货到付款");
				// 设置对应的处理不能点击
				couponLayout.setClickable(false);
				payLayout.setClickable(false);
				countText.setText("￥"
						+ StringUtil.formatDecimal(commonCardBean.getAmount()));
				couponCountText.setText("已优惠￥"
						+ StringUtil.formatDecimal(commonCardBean
								.getCouponAmount()));
				couponArrow.setVisibility(View.INVISIBLE);
				payArrow.setVisibility(View.INVISIBLE);
			}
		} else if (requestType == 6638) {
			if (pendingAction == 1) {
				String charge = (String) data;
				// An empty charge counts as already paid. A non-empty one is passed under the
				// shown extra key to an activity named from this app's own package, started with
				// request code 101 so its answer arrives in onActivityResult.
				if (StringUtil.isEmpty(charge)) {
					ToastUtil.showShortToast(mContext, "支付成功");
					resultCode = 1;
					lockOrderButtons();
				} else {
					Intent intent = new Intent();
					String packageName = getPackageName();
					ComponentName componentName = new ComponentName(packageName,
							packageName + ".wxapi.WXPayEntryActivity");
					intent.setComponent(componentName);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
					startActivityForResult(intent, 101);
				}
			} else if (pendingAction == 2) {
				ToastUtil.showShortToast(mContext, "取消成功");
				resultCode = 2;
				lockOrderButtons();
			}
		}
	}

	@Override
	public void onFailure(Object data, int requestType) {
		if (null == dialogManager) {
			dialogManager = new DialogManager(this);
		}
		dialogManager.dismissLoading();
		if (requestType == 6638) {
			// When the failed request was a confirm, lockOrderButtons right after makes the button
			// unclickable again.
			confirmText.setClickable(true);
			if (pendingAction == 1) {
				ToastUtil.showShortToast(mContext, "订单已失效，支付失败");
				// A failed confirm is reported to the caller as a cancelled or invalid order.
				resultCode = 2;
				lockOrderButtons();
			} else if (pendingAction == 2) {
				ToastUtil.showShortToast(mContext, "取消失败");
				// A failed cancel resets the outcome to "no result" and leaves the buttons active.
				resultCode = 3;
			}
		} else if (requestType == 6637) {
			// For a failed load, data is read as a JsonErrorResult, and the buttons are locked
			// because there is no order to act on.
			ToastUtil.showShortToast(mContext, ((JsonErrorResult) data).getMessage());
			lockOrderButtons();
		}
	}

	// 选项列表消失时，恢复白色风格并切换关闭按钮图片
	@SuppressLint("NewApi")
	@Override
	public void onDismissed() {
		applyWhiteStyle();
		// Reverses the icon swap made when the list opened on a type "2" card.
		if (orderData.getCommonCardOrder().getType().equals("2")) {
			closeImage
					.setBackgroundResource(R.drawable.icon_card_close);
		}
	}

	@Override
	public void onItemSelected(int type, Object value) {
		// Labels other than the two known ones change the text but leave paymentType unchanged.
		if (type == 1) {// 支付方式发生了改变
			String data = (String) value;
			payTypeText.setText(data);
			if (data.equals(AppConstants.ALIPAY_PAY_TEXT)) {
				paymentType = "1";
			}
			if (data.equals(AppConstants.WECHAT_PAY_TEXT)) {
				paymentType = "2";
			}
		} else if (type == 2) {
			// Checked in order: the no-coupon label first, then cash type "1", then rate type "2".
			// Any other type changes nothing.
			TaxiCouponBean data = (TaxiCouponBean) value;
			// 如果无优惠券
			if (data.getTemplate().getLabel()
					.equals(DialogBizformCommonCard.noCouponLabel)) {
				couponId = "";
				countText.setText("￥"
						+ StringUtil.formatDecimal(orderData
								.getCommonCardOrder().getOriginAmount()));
				couponCountText.setText("已优惠￥0.00");
				couponNameText.setText(DialogBizformCommonCard.noCouponLabel);
			}// 代金券
			else if (data.getTemplate().getType().equals("1")) {
				// The same cent threshold as in onSuccess; a rejected coupon clears couponId, so
				// the submission carries no coupon.
				if (Float.parseFloat(orderData.getCommonCardOrder()
						.getOriginAmount()) < Float.parseFloat(data
						.getTemplate().getMinAmount()) / 100.0) {
					couponId = "";
					countText.setText("￥"
							+ StringUtil.formatDecimal(orderData
									.getCommonCardOrder().getOriginAmount()));
					couponCountText.setText("已优惠￥0.00");
					couponNameText
							.setText(DialogBizformCommonCard.noCouponLabel);
					ToastUtil.showLongToast(mContext, "当前不能使用此优惠券");
				} else {
					// 当前优惠券优惠金额
					float discount = Float.parseFloat(data.getTemplate()
							.getValue());
					// 当前价格
					float price = Float.parseFloat(orderData
							.getCommonCardOrder().getOriginAmount());

					LogUtil.logInfo(TAG, "cachCount=" + discount + "");
					LogUtil.logInfo(TAG, "price=" + price);
					countText.setText("￥"
							+ StringUtil
									.formatDecimal((price - discount) + ""));
					couponCountText.setText("已优惠￥"
							+ StringUtil.formatDecimal(discount + ""));
					// couponId is set only once a coupon passes the threshold, so a rejected
					// coupon never reaches submitPayment.
					couponId = data.getCouponId();
					couponNameText.setText(data.getTemplate().getName());
				}
			}// 打折优惠券
			else if (data.getTemplate().getType().equals("2")) {
				// 当前优惠券折扣值
				float discount = Float.parseFloat(data.getTemplate()
						.getValue());
				// 当前价格
				float price = Float.parseFloat(orderData
						.getCommonCardOrder().getOriginAmount());
				// 当前优惠券最大优惠金额
				float maxAmout = Float.parseFloat(data.getTemplate().getMaxAmount()) / 100;
				LogUtil.logInfo(TAG, "discount=" + discount + "");
				LogUtil.logInfo(TAG, "price=" + price);
				LogUtil.logInfo(TAG, "maxAmout=" + maxAmout + "");
				LogUtil.logInfo(TAG, "啊啊=" + (price * (1.0 - discount / 10.0)));
				// 优惠比例金额大于优惠金额上限，则取其上限
				if (price * (1.0 - discount / 10.0) > maxAmout) {
					LogUtil.logInfo(TAG, "优惠金额大于最大优惠值，取最大值");
					couponCountText.setText("已优惠￥"
							+ StringUtil.formatDecimal(maxAmout + ""));
					countText.setText("￥"
							+ StringUtil
									.formatDecimal((price - maxAmout) + ""));
				} else {// 否则优惠比例金额就是应该优惠的金额
					LogUtil.logInfo(TAG, "优惠金额小于最大优惠值，取优惠金额");
					couponCountText.setText("已优惠￥"
							+ StringUtil.formatDecimal((price * (1.0 - discount / 10.0)) + ""));
					countText.setText("￥"
							+ StringUtil.formatDecimal((price * discount / 10) + ""));
				}
				// For a rate coupon there is no minimum check, so it is always accepted.
				couponId = data.getCouponId();
				couponNameText.setText(data.getTemplate().getName());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null == dialogManager) {
			dialogManager = new DialogManager(this);
		}
		dialogManager.dismissLoading();
		// 支付页面返回处理
		if (requestCode == 101 && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("pay_result");
			String errorMsg = data.getExtras().getString("error_msg");
			// "success" marks the order paid and locks the card; any other result leaves it open
			// with "no result" and confirm enabled again.
			if (result.equals("success")) {
				ToastUtil.showShortToast(mContext, "支付成功");
				LogUtil.logInfo(TAG, "支付成功");
				this.resultCode = 1;
				lockOrderButtons();
			} else {
				this.resultCode = 3;
				confirmText.setClickable(true);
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
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
