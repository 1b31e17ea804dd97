/*
 * Runs the payment screen for one taxi order form. onCreate reads the form id and pay status from
 * the intent, shows a loading dialog and requests order info under code 6631. The reply fills the
 * driver, route and price views and applies the default coupon and payment type. Coupon and
 * payment rows open one shared DialogBizform panel, and a pick comes back through onItemSelected,
 * which recomputes the shown price and sets couponId or paymentType. Confirm sends these under
 * code 6632: an empty charge in the reply counts as paid, and any other charge goes to an in-app
 * payment activity whose result arrives in onActivityResult. isPayOk decides whether leaving
 * returns RESULT_OK with the form id.
 */
package com.obvovik.dabai.activity;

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
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.dialogdizform.DialogBizform;
import com.obvovik.dabai.bean.TaxiCouponBean;
import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 打车支付界面
 */
public class TalkTaxiPayActivity extends BaseActivity implements DialogBizform.ItemSelectListener,DialogBizform.DismissCallback,DataListener {
	//控件定义
	private TextView carServiceText;  //服务类型
	private TextView driverNameText;  //司机名称
	/**
	 * Its shown text is the number offered in the call confirm dialog opened from the phone row.
	 */
	TextView driverPhoneText;         //司机电话
	private TextView driverCardText;  //司机工号
	private TextView driverCarTypeText; //司机车辆类型
	private TextView originText;        //出发地
	private TextView destinationText;   //目的地
	private TextView distanceText;      //路程，单位千米
	//支付
	private TextView priceText;          //价格
	private TextView couponCountText;    //优惠券金额
	private TextView paymentTypeText;    //支付方式
	private TextView couponText;         //优惠券  
	private TextView payConfirmText;     //确认支付
	private ImageView closeImage;        //关闭图标
	private RelativeLayout driverPhoneLayout;  //司机电话
	//布局
	private RelativeLayout couponLayout;    //优惠券布局
	private RelativeLayout payLayout;       //支付方式布局
	private RelativeLayout driverLayout;    //司机个人信息列表
	private LinearLayout itemParentLayout;  //布局ITEM父LAYOUT

	//等待加载对话框
	private DialogManager loadingDialog;
	/**
	 * One panel serves both lists; onItemSelected tells them apart by panel id, 1 for payment
	 * types and 2 for coupons.
	 */
	private DialogBizform couponPanel;

	//定义实体
	private TaxiOrderInfo orderInfo;
	/**
	 * Set only after a payment succeeds; closing or going back then returns the form id with
	 * RESULT_OK.
	 */
	private boolean isPayOk;
	private boolean isPaying;

	//变量定义
	private String couponId = "";
	/**
	 * Compared with AppConstants.PAY_OK in setListeners to lock the payment controls for an
	 * already paid order.
	 */
	String orderStatus;   //订单状态

	//intent携带过来值
	String formId = "";        //订单表单ID
	/**
	 * Holds the code "1" or "2", taken from the order's default id or mapped back from the label
	 * picked in the payment panel; stays "" until one of those sets it.
	 */
	String paymentType = "";   //付款方式
	/**
	 * Keeps the last charge string from the payment reply; empty is treated as paid with no
	 * payment screen.
	 */
	String pingxxCharge = "";  //ping++ charge
	//司机信息
	private LinearLayout driverInfoLayout;

	/**
	 * The order matters: bindViews fills the fields initData and setListeners use, and initData
	 * builds couponPanel and reads orderStatus before setListeners touches them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_taxi_pay);
		bindViews();
		initData();
		setListeners();
		afterInit();
	}
	
	/**
	 * Every view field used later is looked up here, so this must run before any other init step.
	 */
	protected void bindViews() {
		carServiceText = (TextView) findView(R.id.tv_car_service_type);
		originText = (TextView) findView(R.id.tv_origin);
		destinationText = (TextView) findView(R.id.tv_destination);
		distanceText = (TextView) findView(R.id.tv_distance);
		couponText = (TextView) findView(R.id.tv_coupon);
		paymentTypeText = (TextView) findView(R.id.tv_pay);
		driverNameText = (TextView) findView(R.id.tv_driver_name);
		driverPhoneText = (TextView) findView(R.id.tv_driver_phone);
		driverCardText = (TextView) findView(R.id.tv_driver_card);
		driverCarTypeText = (TextView) findView(R.id.tv_driver_car_type);
		priceText = (TextView) findView(R.id.tv_count);
		couponCountText= (TextView)findView(R.id.tv_coupon_count);

		payConfirmText = (TextView) findView(R.id.tv_pay_comfirm);
		driverPhoneLayout = (RelativeLayout) findView(R.id.rel_driver_phone);
		
		//布局UI定义
		driverLayout = (RelativeLayout) findView(R.id.rel_driver);
		payLayout = (RelativeLayout) findView(R.id.rel_pay);
		couponLayout = (RelativeLayout) findView(R.id.rel_coupon);
		itemParentLayout = (LinearLayout) findView(R.id.lin_item_parent);
		driverInfoLayout = (LinearLayout) findView(R.id.lin_driver_info);
		
		closeImage = (ImageView) findView(R.id.imv_close);
	}

	/**
	 * Reads the intent extras, then starts the order-info request whose reply lands in onSuccess
	 * with code 6631.
	 */
	protected void initData() {
		//intent获取值
		Intent intent = getIntent();
		formId = intent.getStringExtra(AppConstants.BIZ_FORM_ID_KEY);   //表单ID
		orderStatus = intent.getStringExtra(AppConstants.TAXI_PAY_STATUS_KEY);   //支付状态
		
		loadingDialog = new DialogManager(TalkTaxiPayActivity.this);
		// Dismissed again in onSuccess or onFailure once the order-info reply arrives.
		loadingDialog.showLoading(mContext, "");
		
		//请求支付界面信息
		requestOrderInfo();
		
		//优惠券、支付方式选择弹出框
		couponPanel = new DialogBizform(mContext, itemParentLayout);

		// An empty placeholder until the 6631 reply replaces it, so opening a panel before then
		// finds no coupon or payment data and onClick falls back to null or an empty list.
		orderInfo = new TaxiOrderInfo();

		isPaying = false;
		isPayOk = false;
	}

	/**
	 * The activity is the click listener for every tappable view and takes all taps in onClick; it
	 * also receives the panel's pick and dismiss callbacks.
	 */
	protected void setListeners() {
		payConfirmText.setOnClickListener(this);
		driverPhoneLayout.setOnClickListener(this);
		driverLayout.setOnClickListener(this);   //司机信息
		payLayout.setOnClickListener(this);      //支付信息
		couponLayout.setOnClickListener(this);   //优惠券
		couponPanel.setItemListener(this);
		couponPanel.setDismissListener(this);
		
		closeImage.setOnClickListener(this);
		//如果支付过，设置为不能再点击
		if(orderStatus.equals(AppConstants.PAY_OK)){
			// An already paid order gets the same locked state as a payment that succeeds on this
			// screen: dimmed confirm button, and confirm, coupon and payment rows not clickable.
			payConfirmText.setBackgroundResource(R.drawable.shape_item_round_conner_bg_light_red);
			payConfirmText.setClickable(false);
			couponLayout.setClickable(false);
			payLayout.setClickable(false);
		}		
	}
	
	/**
	 * Called last from onCreate and does nothing here.
	 */
	protected void afterInit() {
		
	}

	@Override
	protected void onDestroy() {
		// Only the reference is cleared, at destroy, so a reply after a stop still dismisses the
		// dialog it shows. Later users of loadingDialog check for null and build a new one.
		if (loadingDialog != null) {
			loadingDialog = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Dispatches on the id of the tapped view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_close:  //关闭界面
			// Only after a payment does closing hand back formId with RESULT_OK, so the caller can
			// tell which form was paid; otherwise it just finishes.
			if (isPayOk) {
				//支付过，返回表单ID
				Bundle bundle = new Bundle();
				bundle.putString(AppConstants.PAY_OK_BIZ_FORM_ID_KEY,formId);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				
				setResult(RESULT_OK,intent);
				finish();
			} else {
				//没付过款
				finish();
			}
			break;
		case R.id.rel_coupon:     //优惠券
			// Hides driver details, dims all rows through highlightItems, then whitens the tapped
			// row so it stands out while the panel is open.
			driverInfoLayout.setVisibility(View.GONE);
			//初始化导航条
			highlightItems(itemParentLayout);
			//设置显示色
			couponLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			// A null list goes to the panel when the order has no coupon data.
			List<TaxiCouponBean> taxiCouponBeans = orderInfo.getCoupon() == null ? null : orderInfo.getCoupon().getCouponList();
			couponPanel.showListOptions(2, taxiCouponBeans);
			break;
		case R.id.rel_pay:  //支付方式
			driverInfoLayout.setVisibility(View.GONE);
			//初始化导航条
			highlightItems(itemParentLayout);
			//设置显示色
			payLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			// Falls back to an empty list when the order carries no payment types.
			ArrayList<String> listPaymentType =orderInfo.getPaymentType() == null ? new ArrayList<String>() : orderInfo.getPaymentType().getTypeList();
			couponPanel.showStringOptions(1, listPaymentType);
			
			break;
		case R.id.tv_pay_comfirm:  //确认付款操作
			
			// isPaying blocks repeat taps while a payment is in flight. It is cleared when the
			// payment request fails, on an empty-charge success or when the payment screen returns.
			if(!isPaying){
				// Set before the request is sent, so taps during the request are ignored.
				isPaying = true;
				if (loadingDialog==null) {
					loadingDialog = new DialogManager(TalkTaxiPayActivity.this);
				}
				loadingDialog.showLoading(mContext, "");
				requestPayment();
			}
			
			break;
		case R.id.rel_driver:   //司机个人信息
			// Tapping the driver row toggles the driver detail block.
			if(driverInfoLayout.getVisibility() == View.VISIBLE){
				driverInfoLayout     .setVisibility(View.GONE);
			}else{
				driverInfoLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rel_driver_phone:  //司机电话
			if (loadingDialog == null) {
				loadingDialog = new DialogManager(TalkTaxiPayActivity.this);
			}
			// The confirm dialog shows the driver phone text with the prompt; the answer goes to
			// TalkTaxiPayCallListener, which is given this activity.
			loadingDialog.showConfirm(mContext, R.style.mystyle, R.layout.dialog_custom_confirm, driverPhoneText.getText().toString(), "是否拨打");
			loadingDialog.setConfirmCallback(new TalkTaxiPayCallListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * The callback is registered for code 6631 before sending, so the reply reaches onSuccess or
	 * onFailure tagged with that code.
	 */
	private void requestOrderInfo(){
		Map<String, String> nameValueParams = RequestParamBuilder.buildBizFormParams(formId);
		RequestDispatcher.registerCallback(this, 6631);
		RequestDispatcher.sendRequest(6631, nameValueParams);
	}
	
	/**
	 * 表单网络请求支付信息
	 */
	private void requestPayment() {
		LogUtil.logInfo(TAG, "biz_form_id="+formId);
		LogUtil.logInfo(TAG, "coupon_id="+couponId);
		LogUtil.logInfo(TAG, "payment_type="+paymentType);
		
		// couponId is "" when no coupon applies; paymentType is "" until the order-info reply or a
		// pick sets it.
		Map<String, String> nameValueParams = RequestParamBuilder.buildPaymentParams(formId,couponId,paymentType);
		RequestDispatcher.registerCallback(this, 6632);
		RequestDispatcher.sendRequest(6632, nameValueParams);

	}

	/**
	 * 重置建立在transparent之上的组件的颜色
	 */
	private void highlightItems(ViewGroup viewGroup){
		// Dims the item rows while a panel is open: the parent gets a transparent background,
		// RelativeLayout rows become fully transparent and every other child, such as a divider,
		// gets the gray alpha color; count only numbers the log and equals i + 1.
		viewGroup.setBackgroundResource(R.drawable.bg_transparent_biz_form);
		viewGroup.setPadding(0, 0, 0, 0);
		int count = 0;
		for(int i=0;i<viewGroup.getChildCount();i++){
			count++;
			View childView = viewGroup.getChildAt(i);
			if(childView instanceof RelativeLayout){
				LogUtil.logInfo(TAG, "RelativeLayout"+count);
				childView.setBackgroundColor(0);  // 0即透明色
			}else if(childView instanceof View){
				childView.setBackgroundColor(getResources().getColor(R.color.dabai_main_color_lighter_gray_alpha));
			}
		}
		
	}
	
	/**
	 * 将ITEM父LAYOUT的背景设置为白色，分隔线设置为灰色
	 */
	public void resetItemBackground(){
		// Undoes highlightItems: the parent turns white and non-row children gray again, while
		// RelativeLayout rows are left as they are, so the rows made transparent show the white
		// parent.
		itemParentLayout.setBackgroundResource(R.drawable.bg_white_biz_form);
		itemParentLayout.setPadding(0, 0, 0, 0);
		for(int i=0;i<itemParentLayout.getChildCount();i++){
			View childView = itemParentLayout.getChildAt(i);
			if(!(childView instanceof RelativeLayout)){
				childView.setBackgroundColor(getResources().getColor(R.color.dabai_main_color_lighter_gray));
				LogUtil.logInfo(TAG, "View"+i);
			}
		}
		
		
	}
	
	/**
	 * Handles replies from both requests, routed by requestCode.
	 */
	@Override
	public void onSuccess(Object data, int requestCode) {
		// onDestroy drops the dialog reference, so every callback recreates it before dismissing the
		// loading state.
		if(loadingDialog == null){
			loadingDialog = new DialogManager(TalkTaxiPayActivity.this);
		}
		loadingDialog.dismissLoading();
		if(requestCode == 6631){
		 	// Replaces the placeholder, so later panel taps and coupon picks use the server data.
		 	orderInfo = (TaxiOrderInfo)data;
			//服务项目
			carServiceText.setText(orderInfo.getServiceType());
			//司机信息
			driverNameText.setText(orderInfo.getDriver().getName());
			driverPhoneText.setText(orderInfo.getDriver().getPhone());
			driverCardText.setText(orderInfo.getDriver().getCard());
			driverCarTypeText.setText(orderInfo.getDriver().getCarType());
			//路线信息
			originText.setText(orderInfo.getOrigin());
			destinationText.setText(orderInfo.getDestination());
			//路程千米数
			distanceText.setText(orderInfo.getDistance() + "千米");
			//计算价格
			if (orderInfo.getCoupon()!=null) {
				LogUtil.logInfo(TAG, "nul!==didiArriveOrderInfoBean.getCoupon()");
				// The server's default coupon is applied first; an empty default id becomes "" and
				// shows the no-coupon label.
				String defaultCouponId = orderInfo.getCoupon().getDefaultId();
				couponId = defaultCouponId;
				LogUtil.logInfo(TAG, "coupon_id="+couponId);
				if(StringUtil.isEmpty(couponId)){
					couponId = "";
					couponText.setText(DialogBizform.noCouponLabel);
				}
				List<TaxiCouponBean> coupons = orderInfo.getCoupon().getCouponList();
				if(coupons != null && coupons.size()>0){
					LogUtil.logInfo(TAG, "listTaxiBFSCouponsBeans有值");
					boolean couponApplied = false;
					for (int i = 0; i < coupons.size(); i++) {
						LogUtil.logInfo(TAG, "listTaxiBFSCouponsBeans.get(i).getId()="+coupons.get(i).getId());
						// Only the list entry whose id equals the default id is priced; entries of
						// other types leave couponApplied false.
						if (couponId.equals(coupons.get(i).getId())) {
							//现金券设置
							if (coupons.get(i).getDetail().getType().equals("1")) {
								// minAmount is divided by 100 before the compare, e.g. minAmount
								// "2000" gives 20.0, so a price of "15" is below it and the coupon
								// is dropped with couponId cleared.
								if(Float.parseFloat(orderInfo.getPriceInfo().getPrice())<Float.parseFloat(coupons.get(i).getDetail().getMinAmount())/100.0){
									couponId = "";
									// 小于条件金额不能使用
									priceText.setText("￥"+StringUtil.formatDecimal(orderInfo.getPriceInfo().getPrice()));
									couponCountText.setText("已优惠￥0.00");
									couponText.setText(DialogBizform.noCouponLabel);
									ToastUtil.showLongToast(mContext, "当前不能使用此优惠券");
									// Marks the prices as already shown, so the fallback below
									// does not overwrite them.
									couponApplied = true;
									break;
								}
								LogUtil.logInfo(TAG, "现金券");
								LogUtil.logInfo(TAG, "现金"+orderInfo.getPriceInfo().getPrice());
								//设置红包金额和应付金额
								float cachCount = Float.parseFloat(coupons.get(i).getDetail().getValue());
								float price = Float.parseFloat(orderInfo.getPriceInfo().getPrice());
								LogUtil.logInfo(TAG, "cachCount="+cachCount);
								LogUtil.logInfo(TAG, "price="+price);
								priceText.setText("￥"+StringUtil.formatDecimal(String.valueOf(price-cachCount)));
								couponCountText.setText("已优惠￥"+StringUtil.formatDecimal(String.valueOf(cachCount)));
								//保存couponID
								couponId = defaultCouponId;
								couponText.setText(coupons.get(i).getDetail().getTitle());
								couponApplied = true;
								//折扣券设置
							} else if(coupons.get(i).getDetail().getType().equals(
									"2")){
								LogUtil.logInfo(TAG, "折扣券");
								couponText.setText(coupons.get(i).getDetail().getTitle());
								
								// Discount coupon: value is read in tenths of the price paid, so
								// value "8" means paying 8/10 and saving price × (1 − 0.8).
								float cachCount = Float.parseFloat(coupons.get(i).getDetail().getValue());
								float price = Float.parseFloat(orderInfo.getPriceInfo().getPrice());
								float maxAmout = Float.parseFloat(
										coupons.get(i).getDetail().getMaxAmount())/100f;
								LogUtil.logInfo(TAG, "discount="+cachCount);
								LogUtil.logInfo(TAG, "price="+price);
								LogUtil.logInfo(TAG, "maxAmout="+maxAmout);
								LogUtil.logInfo(TAG, "啊啊="+(price*(1.0-cachCount/10.0)));
								// The saving is capped by maxAmount / 100, e.g. price 50 and value
								// 8 save 10; with maxAmount "500" the cap 5 applies, giving ￥45,
								// and with maxAmount "2000" the cap is 20, so the saving stays 10
								// and 8 × 50 / 10 gives ￥40.
								if(price*(1.0-cachCount/10.0) > maxAmout){
									LogUtil.logInfo(TAG, "优惠金额大于最大优惠值，取最大值");
									//超过最大优惠值
									couponCountText.setText("已优惠￥"+StringUtil.formatDecimal(String.valueOf(maxAmout)));
									priceText.setText("￥"+StringUtil.formatDecimal(String.valueOf(price-maxAmout)));
								}else{
									LogUtil.logInfo(TAG, "优惠金额小于最大优惠值，取优惠金额");
									couponCountText.setText("已优惠￥"+StringUtil.formatDecimal(String.valueOf(price*(1.0-cachCount/10.0))));
									priceText.setText("￥"+StringUtil.formatDecimal(String.valueOf(cachCount*price/10)));
								}
								couponId = defaultCouponId;
								couponText.setText(coupons.get(i).getDetail().getTitle());
								couponApplied = true;
							} 
						}
					}
					// When no list entry matched the default id, the full price and the order's
					// discount amount from the server are shown.
					if (couponApplied==false) {
						priceText.setText("￥"+StringUtil.formatDecimal(orderInfo.getPriceInfo().getPrice()));
						couponCountText.setText("已优惠￥"+StringUtil.formatDecimal(orderInfo.getDiscountAmount()));
					}
				}else{
					LogUtil.logInfo(TAG, "listTaxiBFSCouponsBeans没有值");
				}
			} else {
				LogUtil.logInfo(TAG, "null==didiArriveOrderInfoBean.getCoupon()");
			}
			//默认付款方式
			LogUtil.logInfo(TAG, "didiArriveOrderInfoBean.getPayment_type().getDefault_id()="+orderInfo.getPaymentType().getDefaultId());
			// The default id becomes the payment type sent on confirm; "1" shows the
			// ALIPAY_PAY_TEXT label, "2" the WECHAT_PAY_TEXT label, and any other id leaves the
			// label as it was.
			paymentType = orderInfo.getPaymentType().getDefaultId();
			if (orderInfo.getPaymentType().getDefaultId().equals("1")) {
				paymentTypeText.setText(AppConstants.ALIPAY_PAY_TEXT);
			} else if(orderInfo.getPaymentType().getDefaultId().equals("2")){
				paymentTypeText.setText(AppConstants.WECHAT_PAY_TEXT);
			}
			
		}else if(requestCode == 6632){
			String charge = (String)data;
			LogUtil.logInfo(TAG, "pingxx_handle="+charge);           //调起支付
			pingxxCharge = charge;
			// An empty charge counts as paid right away, so the controls are locked here and
			// isPaying is cleared without opening a payment screen.
			if(StringUtil.isEmpty(pingxxCharge)){
				LogUtil.logInfo(TAG, "支付成功");
				ToastUtil.showShortToast(mContext, "支付成功");
				isPayOk = true;
				isPaying = false;
				payConfirmText.setBackgroundResource(R.drawable.shape_item_round_conner_bg_light_red);
				payConfirmText.setClickable(false);
				couponLayout.setClickable(false);
				payLayout.setClickable(false);
			}else{
				// The charge goes to the WXPayEntryActivity class under this app's package;
				// request code 101 is the one onActivityResult handles, and isPaying stays true
				// until that result comes back.
				Intent pingxxIntent = new Intent();
				String packageName = getPackageName();
				ComponentName componentName = new ComponentName(packageName, packageName
						+ ".wxapi.WXPayEntryActivity");
				pingxxIntent.setComponent(componentName);

				pingxxIntent.putExtra(
						"com.pingplusplus.android.PaymentActivity.CHARGE",
						charge);
				startActivityForResult(pingxxIntent, 101);
			}
			
			
		}
		
	}

	/**
	 * Any failed request dismisses the loading dialog and clears isPaying so confirm works again;
	 * after a failed 6631 request orderInfo is still the empty placeholder.
	 */
	@Override
	public void onFailure(Object data, int requestCode) {
		if(loadingDialog == null){
			loadingDialog = new DialogManager(TalkTaxiPayActivity.this);
		}
		loadingDialog.dismissLoading();
		isPaying = false;
	}

	@Override
	public void onDismissed() {
		resetItemBackground();
		
	}
	
	/**
	 * Applies the same paid and unpaid handling as the close icon.
	 */
	@Override
	public void onBackPressed() {
		LogUtil.logInfo(TAG, "按下了back键");
		if (isPayOk) {
			//支付过，返回表单ID
			LogUtil.logInfo(TAG, "isPayOK == true");
			
			Bundle bundle = new Bundle();
			bundle.putString(AppConstants.PAY_OK_BIZ_FORM_ID_KEY,formId);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			
			setResult(RESULT_OK,intent);
			finish();
		} else {
			//没付过款
			finish();
		}
		super.onBackPressed();
	}
	
	@Override
	public void onItemSelected(int panelId, Object item) {
		// 1 is the payment-type panel and 2 is the coupon panel, matching the ids passed to
		// showStringOptions and showListOptions in onClick.
		if(panelId == 1){
			// The label is mapped back to its code; a label equal to neither constant keeps the
			// previous paymentType while the text still changes.
			String selectedText = (String)item;//支付方式
			paymentTypeText.setText(selectedText);
			if (selectedText.equals(AppConstants.ALIPAY_PAY_TEXT)) {
				paymentType = "1";
			}
			if (selectedText.equals(AppConstants.WECHAT_PAY_TEXT)) {
				paymentType = "2";
			}
		}
		if(panelId == 2){
			TaxiCouponBean taxiCouponBean = (TaxiCouponBean)item;
			// The "none" entry is recognised by its name equal to noCouponLabel. Picking it
			// clears the coupon and restores the full price.
			if(taxiCouponBean.getDetail().getName().equals(DialogBizform.noCouponLabel)){
				couponId = "";
				
				priceText.setText("￥"+StringUtil.formatDecimal(String.valueOf(orderInfo.getPriceInfo().getPrice())));
				couponCountText.setText("已优惠￥0.00");
				couponText.setText(DialogBizform.noCouponLabel);
			}else{
				//现金券设置
				if (taxiCouponBean.getDetail().getType().equals("1")) {
					if(Float.parseFloat(orderInfo.getPriceInfo().getPrice())<Float.parseFloat(taxiCouponBean.getDetail().getMinAmount())/100.0){
						couponId = "";
						// 小于条件金额不能使用
						priceText.setText("￥"+StringUtil.formatDecimal(orderInfo.getPriceInfo().getPrice()));
						couponCountText.setText("已优惠￥0.00");
						couponText.setText(DialogBizform.noCouponLabel);
						ToastUtil.showLongToast(mContext, "当前不能使用此优惠券");
						// Returns early with couponId left "", so the confirm request goes out
						// with no coupon.
						return;
					}
					
					//设置红包金额和应付金额
					float cachCount = Float.parseFloat(taxiCouponBean.getDetail().getValue());
					float price = Float.parseFloat(orderInfo.getPriceInfo().getPrice());
					LogUtil.logInfo(TAG, "cachCount="+cachCount);
					LogUtil.logInfo(TAG, "price="+price);
					priceText.setText("￥"+StringUtil.formatDecimal(String.valueOf(price-cachCount)));
					couponCountText.setText("已优惠￥"+StringUtil.formatDecimal(String.valueOf(cachCount)));
					//保存couponID
					couponId = taxiCouponBean.getId();
					couponText.setText(taxiCouponBean.getDetail().getTitle());
					//折扣券设置
				} else if(taxiCouponBean.getDetail().getType().equals(
						"2")){
					
					// Same discount math as in onSuccess, e.g. price 50, value 8, maxAmount "500"
					// gives a saving of 5 and ￥45.
					float cachCount = Float.parseFloat(taxiCouponBean.getDetail().getValue());
					float price = Float.parseFloat(orderInfo.getPriceInfo().getPrice());
					float maxAmout = Float.parseFloat(
							taxiCouponBean.getDetail().getMaxAmount())/100f;
					LogUtil.logInfo(TAG, "discount="+cachCount);
					LogUtil.logInfo(TAG, "price="+price);
					LogUtil.logInfo(TAG, "maxAmout="+maxAmout);
					LogUtil.logInfo(TAG, "啊啊="+(price*(1.0-cachCount/10.0)));
					if(price*(1.0-cachCount/10.0) > maxAmout){
						LogUtil.logInfo(TAG, "优惠金额大于最大优惠值，取最大值");
						//超过最大优惠值
						couponCountText.setText("已优惠￥"+StringUtil.formatDecimal(String.valueOf(maxAmout)));
						priceText.setText("￥"+StringUtil.formatDecimal(String.valueOf(price-maxAmout)));
					}else{
						LogUtil.logInfo(TAG, "优惠金额小于最大优惠值，取优惠金额");
						couponCountText.setText("已优惠￥"+StringUtil.formatDecimal(String.valueOf(price*(1.0-cachCount/10.0))));
						priceText.setText("￥"+StringUtil.formatDecimal(String.valueOf(cachCount*price/10)));
					}
					couponId = taxiCouponBean.getId();
					couponText.setText(taxiCouponBean.getDetail().getTitle());
				} 
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The loading dialog shown for the confirm request is dismissed here whatever result
		// arrives.
		if(loadingDialog == null){
			loadingDialog = new DialogManager(TalkTaxiPayActivity.this);
		}
		loadingDialog.dismissLoading();
		if (requestCode == 101) {
			// Cleared for any result code from the payment screen, so a screen closed without
			// RESULT_OK still allows another confirm tap.
			isPaying = false;
		}
		// 支付页面返回处理
		if (requestCode == 101 && resultCode == RESULT_OK) {
				// 处理返回值: "success"、"fail"、"cancel"、"invalid"
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				
				// Only "success" locks the controls and fades the price text; the other results
				// just show a toast and leave the controls enabled so the user can pay again.
				if(result.equals("success")){
					ToastUtil.showShortToast(mContext, "支付成功");
					LogUtil.logInfo(TAG, "支付成功");
					isPayOk = true;
					payConfirmText.setBackgroundResource(R.drawable.shape_item_round_conner_bg_light_red);
					priceText.setTextColor(Color.parseColor("#F0C0C0"));
					payConfirmText.setClickable(false);
					couponLayout.setClickable(false);
					payLayout.setClickable(false);
				}else if(result.equals("fail")){
					LogUtil.logInfo(TAG, "支付失败");
					ToastUtil.showShortToast(mContext, "支付失败");
				}else if(result.equals("cancel")){
					LogUtil.logInfo(TAG, "支付取消");
					ToastUtil.showShortToast(mContext, "支付取消");
				}else if(result.equals("invalid")){
					LogUtil.logInfo(TAG, "付无效");
					ToastUtil.showShortToast(mContext, "支付无效");
				}else{
					LogUtil.logInfo(TAG, "支付出现异常。请重新操作");
					ToastUtil.showShortToast(mContext, "支付出现异常，请重新操作");
				}
				
		}
				
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
