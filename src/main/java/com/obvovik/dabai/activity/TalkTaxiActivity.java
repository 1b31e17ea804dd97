/*
 * Runs the taxi order form: it loads a business form by id, lets the user pick car type, time,
 * origin, destination and coupon through a shared BizformDialog, asks the server for a price
 * estimate, and then places the order. Every server call goes through RequestDispatcher with a
 * numeric request code, and onSuccess/onFailure branch on that code. Dialog picks come back
 * through onSelected with the picker type passed when the dialog was opened (1 to 5), and closing
 * a dialog re-runs the estimate. Coupon fields, addresses and the last estimate are shared between
 * onSelected and the estimate response, which both recompute the displayed price. A placed order
 * is fetched again, cached, and returned to the caller with result 106, while closing or going
 * back returns 105.
 */
package com.obvovik.dabai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.adapter.AddressAdapter;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.bean.Addresses;
import com.obvovik.dabai.bean.DidiEstimationBean;
import com.obvovik.dabai.bean.TaxiAddressBean;
import com.obvovik.dabai.bean.TaxiAddressListBean;
import com.obvovik.dabai.bean.TaxiBFSCityBean;
import com.obvovik.dabai.bean.TaxiCarTypeBean;
import com.obvovik.dabai.bean.TaxiCouponBean;
import com.obvovik.dabai.bean.TaxiOrderBean;
import com.obvovik.dabai.bean.TaxiServiceBean;
import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.dialogdizform.BizformDialog;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.DeviceUtil;
import com.obvovik.dabai.util2.ScreenUtil;
import com.obvovik.dabai.util2.StringUtil;
import com.obvovik.storage.SpCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 打车业务表单页面
 *
 */
public class TalkTaxiActivity extends BaseActivity implements
		BizformDialog.SelectionListener,
		BizformDialog.DismissListener, DataListener {
	/**
	 * 打车类型
	 */
	private TextView carServiceTypeText;
	/**
	 * 用车时间
	 */
	private TextView timeText;
	/**
	 * 出发地（文本）
	 */
	TextView originText;
	/**
	 * 目的地（文本）
	 */
	TextView destinationText;
	/**
	 *	优惠券（文本）
	 */
	private TextView couponText;
	/**
	 * 费用（文本）
	 */
	private TextView countText;
	/**
	 * 优惠（文本）
	 */
	private TextView couponCountText;
	/**
	 * 叫车按钮（文本）
	 */
	private TextView askForCarText;
	/**
	 * 关闭或退出（按钮）
	 */
	ImageView closeImage;
	/**
	 * 打车类型（布局）
	 */
	private RelativeLayout serviceLayout;
	/**
	 * 用车时间（布局）
	 */
	private RelativeLayout timeLayout;
	/**
	 * 出发地（布局）
	 */
	RelativeLayout originLayout;
	/**
	 * 目的地（布局）
	 */
	RelativeLayout destinationLayout;
	/**
	 * 优惠券（布局）
	 */
	private RelativeLayout couponLayout;
	/**
	 * 出发地和目的地父布局
	 */
	LinearLayout itemParentLayout;
	/**
	 * 整个界面的父View
	 */
	private LinearLayout parentLayout;
	/**
	 * 白色按点击出发地和目的地，出现展示地理位置的集合
	 */
	ListView originListView;
	/**
	 * 白色按点击出发地和目的地，出现展示地理位置的集合
	 */
	ListView destinationListView;
	/**
	 * 最外层的父布局
	 */
	private LinearLayout rootLayout;
	/**
	 * 出发地下面分割线
	 */
	View originDivider;
	/**
	 * 目的地下面分割线
	 */
	View destinationDivider;
	/**
	 * 出发地和目的地输入框
	 */
	EditText originEdit, destinationEdit;
	/**
	 * 出发地的地理定位（布局）
	 */
	private LinearLayout locationLayout;
	/**
	 * 用于展示地址界面的集合的adapter
	 */
	private AddressAdapter addressAdapter;
	/**
	 * Empty strings mean "not chosen yet": requestEstimate and requestTaxi test these with
	 * StringUtil.isEmpty and send nothing while a required one is empty. couponId is allowed to
	 * stay empty and is then sent as is.
	 */
	private String bizFormId = "", carType = "",carTime = "", couponId = "";
	/**
	 * 业务表单被调用传进来的id，用于解析的实体类
	 */
	private TaxiOrderBean taxiOrderBean;
	/**
	 * 展现优惠之类的dialog
	 */
	private BizformDialog bizformDialog;
	/**
	 * 地址集合
	 */
	List<Addresses> addressList;
	/**
	 * 当前出发地点的实体类
	 */
	Addresses originAddress = new Addresses();
	/**
	 * 当前目的地的实体类
	 */
	Addresses destinationAddress = new Addresses();
	/**
	 * Starts as an empty bean, so onSelected for coupons skips all price math until the first
	 * estimate response replaces it.
	 */
	private DidiEstimationBean estimationBean = new DidiEstimationBean();
	/**
	 * A loading dialog is shown before most requests and dismissed at the start of both onSuccess
	 * and onFailure, whatever the request code, so the first response of several overlapping
	 * requests hides it.
	 */
	private DialogManager dialogManager;
	/**
	 * Holds the coupon whose template drives the price math in the estimate response. It becomes
	 * null when a fixed-amount coupon misses its threshold, which makes later estimates show the
	 * price without any discount.
	 */
	private TaxiCouponBean selectedCoupon = new TaxiCouponBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: views must be bound before initData touches parentLayout and
		// the lists, and bizformDialog must exist before setListeners registers on it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_taxi);
		findViews();
		initData();
		setListeners();
		initExtra();
	}

	/**
	 * Binds every widget field from activity_talk_taxi. The casts fail at runtime if the layout
	 * changes a view's type.
	 */
	protected void findViews() {
		carServiceTypeText = (TextView) findView(R.id.tv_car_service_type);
		timeText = (TextView) findView(R.id.tv_time);
		originText = (TextView) findView(R.id.tv_origin);
		originEdit = (EditText) findView(R.id.et_origin);
		destinationEdit = (EditText) findView(R.id.et_destination);
		destinationText = (TextView) findView(R.id.tv_destination);
		couponText = (TextView) findView(R.id.tv_coupon);
		countText = (TextView) findView(R.id.tv_count);
		couponCountText = (TextView) findView(R.id.tv_coupon_count);
		askForCarText = (TextView) findView(R.id.tv_ask_for_car);
		closeImage = (ImageView) findView(R.id.imv_close);
		serviceLayout = (RelativeLayout) findView(R.id.rel_service);
		timeLayout = (RelativeLayout) findView(R.id.rel_time);
		originLayout = (RelativeLayout) findView(R.id.rel_origion);
		destinationLayout = (RelativeLayout) findView(R.id.rel_destination);
		couponLayout = (RelativeLayout) findView(R.id.rel_coupon);
		itemParentLayout = (LinearLayout) findView(R.id.lin_item_parent);
		parentLayout = (LinearLayout) findView(R.id.lin_parent);
		rootLayout = (LinearLayout) findView(R.id.lin_root);
		originListView = (ListView) findView(R.id.lv_origin);
		destinationListView = (ListView) findView(R.id.lv_destination);
		destinationDivider = findView(R.id.view_divider_destination);
		originDivider = findView(R.id.view_divider_origin);
		locationLayout = (LinearLayout) findView(R.id.lin_location);
	}

	/**
	 * Hides the form until the business form arrives (the 6623 response makes it visible), then
	 * starts the form request and the device-model upload in parallel.
	 */
	protected void initData() {
		parentLayout.setVisibility(View.INVISIBLE);
		/**
		 * 获取业务表单的id
		 */
		bizFormId = getIntent().getStringExtra(AppConstants.BIZ_FORM_ID_KEY);
		// One dialog instance serves all five pickers; the int passed to each show call comes back
		// as pickerType in onSelected.
		bizformDialog = new BizformDialog(mContext,parentLayout);
		taxiOrderBean = new TaxiOrderBean();
		dialogManager = new DialogManager(TalkTaxiActivity.this);
		// Dismissed by whichever response arrives first, either the form (6623) or the model
		// upload (6606).
		dialogManager.showLoading(mContext, "");
	    LogUtil.logInfo(TAG, "biz_form_id ="+bizFormId);
		requestBizForm();
		originListView.setVisibility(View.GONE);
		destinationListView.setVisibility(View.GONE);
		addressList = new ArrayList<Addresses>();
		addressAdapter = new AddressAdapter(mContext, addressList);
		// Both suggestion lists share one LayoutParams object, one adapter and one backing list,
		// so they always show the same address results. Each list is half the screen height.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) originListView
				.getLayoutParams();
		params.height = ScreenUtil.getScreenHeight(mContext) / 2;
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		originListView.setLayoutParams(params);
		originListView.setAdapter(addressAdapter);
		destinationListView.setLayoutParams(params);
		destinationListView.setAdapter(addressAdapter);
		// 上传机型
		uploadDeviceModel();
	}

	/**
	 * The activity itself handles clicks, dialog picks and dismissals, and network results. Typing
	 * in either address field and tapping a suggestion are handled by helper classes that receive
	 * this activity.
	 */
	protected void setListeners() {
		bizformDialog.setSelectionListener(this);
		bizformDialog.setDismissListener(this);
		closeImage.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		originLayout.setOnClickListener(this);
		destinationLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
		askForCarText.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		// Each watcher gets the activity so it can reach the package-visible fields such as the
		// edits, the lists and queryAddresses.
		originEdit.addTextChangedListener(new OriginTextWatcher(this));
		destinationEdit
				.addTextChangedListener(new DestinationTextWatcher(this));
		originListView.setOnItemClickListener(new TalkTaxiItemClickListener(this));
		destinationListView.setOnItemClickListener(new DestinationItemClickListener(this));
	}

	/**
	 * Hook called last in onCreate; here it does nothing.
	 */
	protected void initExtra() {
		// 无额外处理
	}

	@SuppressLint("NewApi") 
	@Override
	public void onClick(View v) {
		// Each picker row highlights itself, clears the other rows through resetGroupBackgrounds
		// and switches the close icon to a back arrow. onDismissed switches it back.
		switch (v.getId()) {
		case R.id.imv_close:
			// 当触动出发地时
			if (originSet) {
				// While origin search is open, the close button cancels it: the flag is cleared,
				// both lists are hidden and the price labels are zeroed.
				originSet = false;
				closeImage.setBackgroundResource(R.drawable.icon_card_close);
				// A fresh address with no latitude stops both requestEstimate and requestTaxi until
				// a new address is picked; the picked suggestion itself is left intact.
				originAddress = new Addresses();
				// Hides both suggestion lists. For each hidden list hideChildren also brings back
				// the label and copies the edit text into it, which the next lines then blank.
				hideChildren(itemParentLayout, R.id.lv_origin, R.id.lv_destination);
				originText.setText("");
				originEdit.setText("");
				countText.setText("￥0.00");
				couponCountText.setText("已优惠￥0.00");
				hideKeyboard(originEdit);
				resetItemBackgrounds();
			} else if (destinationSet) {
				destinationSet = false;
				closeImage.setBackgroundResource(R.drawable.icon_card_close);
				destinationAddress = new Addresses();
				hideChildren(itemParentLayout, R.id.lv_origin, R.id.lv_destination);
				destinationText.setText("");
				destinationEdit.setText("");
				countText.setText("￥0.00");
				couponCountText.setText("已优惠￥0.00");
				hideKeyboard(originEdit);
				resetItemBackgrounds();
			} else {
				// With no search open, the close button leaves the form with result 105, the same
				// code used by the back key.
				finishWithResult(105);
			}
			break;
		case R.id.rel_service:
			// 准备叫车模式
			closeImage.setBackgroundResource(R.drawable.icon_card_back);
			resetGroupBackgrounds(itemParentLayout);
			serviceLayout.setBackgroundResource(R.drawable.shape_biz_item_top_round_conner_bg_white);
			// Throws if the form has not loaded yet, because getHomeInfo comes from the bean built
			// in initData until the 6623 response replaces it.
			List<TaxiCarTypeBean.CarType> carTypes = taxiOrderBean.getHomeInfo().getCarType().getCarTypes();
			// Picker type 1; the chosen CarType arrives in onSelected and sets carType.
			bizformDialog.showServiceTypes(1, carTypes);
			break;
		case R.id.rel_time:
			// 准备叫车模式
			closeImage.setBackgroundResource(R.drawable.icon_card_back);
			resetGroupBackgrounds(itemParentLayout);
			timeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			// Picker type 2; onSelected receives a list of strings, with the display text at index
			// 0 and the value at index 1.
			bizformDialog.showTimeSlots(2,
					taxiOrderBean.getHomeInfo().getService().getItems());
			break;
		case R.id.rel_origion:
			// 准备叫车模式
			closeImage.setBackgroundResource(R.drawable.icon_card_back);
			resetGroupBackgrounds(itemParentLayout);
			originLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			// Picker type 3; a pick equal to BizformDialog.editAddressLabel opens free-text search
			// instead of choosing an address.
			bizformDialog.showAddressSelector(3,
					taxiOrderBean.getHomeInfo().getStartAddress().getAddressList());
			break;
		case R.id.lin_location:
			// 定位
			if (!StringUtil.isEmpty(MyApplication.getSessionKeyCache())) {
				originText.setText(MyApplication.getSessionKeyCache());
				originEdit.setText(MyApplication.getSessionKeyCache());
				originAddress.setAddress(MyApplication.getSessionKeyCache());
				originAddress.setName(MyApplication.getSessionKeyCache());
				originAddress.setLat(MyApplication.getUserToken());
				originAddress.setLon(MyApplication.getUserIdValue());
				ToastUtil.showShortToast(mContext, "定位成功");
				// Runs directly because no dialog closes here, so onDismissed would not trigger
				// the estimate.
				requestEstimate();
			} else {
				ToastUtil.showShortToast(mContext, "定位失败,请稍后再试");
			}
			break;
		case R.id.rel_destination:
			// 准备叫车模式
			closeImage.setBackgroundResource(R.drawable.icon_card_back);
			resetGroupBackgrounds(itemParentLayout);
			destinationLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			// Picker type 4; a pick equal to BizformDialog.addAddressLabel opens destination
			// search.
			bizformDialog.showNewAddressSelector(4,
					taxiOrderBean.getHomeInfo().getDestinations().getAddresses());
			break;
		case R.id.rel_coupon:
			// 准备叫车模式
			closeImage.setBackgroundResource(R.drawable.icon_card_back);
			resetGroupBackgrounds(itemParentLayout);
			couponLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			// Picker type 5; the chosen TaxiCouponBean is priced in onSelected.
			bizformDialog.showCouponSelector(5,
					taxiOrderBean.getHomeInfo().getCoupons());
			break;
		case R.id.tv_ask_for_car:
			// 叫车
			LogUtil.logInfo(TAG, "biz_form_id = "+DeviceUtil.isEmulator(mContext));
			LogUtil.logInfo(TAG, "biz_form_id = "+DeviceUtil.checkBuildProps(mContext));
			// When either device check returns true, the order is refused with a generic busy
			// toast and requestTaxi is not called.
			if(DeviceUtil.isEmulator(mContext)||DeviceUtil.checkBuildProps(mContext)){
				ToastUtil.showLongToast(mContext, "系统繁忙，请稍后再试");
				return;
			}else
			requestTaxi();
			break;
		}
	}

	/**
	 * 上传机型
	 */
	private void uploadDeviceModel() {
		// Sent once from initData with code 6606; its success and failure are only logged.
		Map<String, String> params = RequestParamBuilder.buildUpdateModelParams(
				MyApplication.getDataHelper().getUserAccount(), DeviceUtil.getDeviceModel());
		RequestDispatcher.registerCallback(this, 6606);
		RequestDispatcher.sendRequest(6606, params);
	}

	/**
	 * 请求业务表单
	 */
	private void requestBizForm() {
		// Code 6623; the response becomes taxiOrderBean and fills the whole form.
		Map<String, String> params = RequestParamBuilder
				.buildBizFormParams(bizFormId);
		RequestDispatcher.registerCallback(this, 6623);
		RequestDispatcher.sendRequest(6623, params);
	}

	/**
	 * 出发地展示的地址集合
	 * @param locationStr
	 */
	void queryAddresses(String locationStr) {
		// Code 6625; the result list replaces addressList and is shown in both suggestion lists
		// through the shared adapter.
		Map<String, String> params = RequestParamBuilder
				.buildCustomerAddressParams(MyApplication.getDataHelper().getUserAccount(), locationStr);
		RequestDispatcher.registerCallback(this, 6625);
		RequestDispatcher.sendRequest(6625, params);
	}

	/**
	 * 预估价格
	 */
	final void requestEstimate() {
		LogUtil.logInfo(TAG, "biz_form_id = "+bizFormId);
		LogUtil.logInfo(TAG, "car_type = "+carType);
		LogUtil.logInfo(TAG, "coupon_id = "+couponId);
		LogUtil.logInfo(TAG, "fromAddressesBean = "+originAddress.toString());
		LogUtil.logInfo(TAG, "destinationAddressesBean = "+destinationAddress.toString());
		// Needs the form id and a car type; coupon and time are not required for an estimate.
		if (StringUtil.isEmpty(bizFormId)||StringUtil.isEmpty(carType)) {
			LogUtil.logInfo(TAG, "预估价格不发出请求");
			return;
		}else{
			// Only the latitudes are checked. An address reset by the close button or a new
			// Addresses bean has none, so no estimate is sent until a real address is chosen.
			if (StringUtil.isEmpty(originAddress.getLat())||StringUtil.isEmpty(destinationAddress.getLat())) {
			LogUtil.logInfo(TAG, "预估价格不发出请求");
			return;
			}else{
				LogUtil.logInfo(TAG, "预估价格发出请求");
				// Code 6629; the response updates estimationBean and the price labels, and a
				// failure zeroes them.
				dialogManager.showLoading(mContext,"");
				 Map<String, String>params=RequestParamBuilder.buildRideOrderParams
				(bizFormId,carType,couponId,originAddress.getAddress(),originAddress.getName(),originAddress.getLat(),originAddress.getLon(),
				destinationAddress.getAddress(),destinationAddress.getName(),destinationAddress.getLat(),destinationAddress.getLon());
				 RequestDispatcher.registerCallback(this,6629);
				 RequestDispatcher.sendRequest(6629,params);
			}
		}
	}
	/**
	 * 叫车
	 */
	private void requestTaxi() {
		LogUtil.logInfo(TAG, "biz_form_id = "+bizFormId);
		LogUtil.logInfo(TAG, "car_type = "+carType);
		LogUtil.logInfo(TAG, "car_time = "+carTime);
		LogUtil.logInfo(TAG, "coupon_id = "+couponId);
		LogUtil.logInfo(TAG, "fromAddressesBean = "+originAddress.toString());
		LogUtil.logInfo(TAG, "destinationAddressesBean = "+destinationAddress.toString());
		// Ordering also needs carTime, which the form preset or the time picker fills.
		if (StringUtil.isEmpty(bizFormId)||StringUtil.isEmpty(carType)||StringUtil.isEmpty(carTime)) {
			LogUtil.logInfo(TAG, "不发出打车请求");
			return;
		}else{
			// Unlike the estimate, a missing address here is reported to the user.
			if (StringUtil.isEmpty(originAddress.getLat())||StringUtil.isEmpty(destinationAddress.getLat())) {
			LogUtil.logInfo(TAG, "预不发出打车请求");
		     ToastUtil.showShortToast(mContext,"请填写完整地址信息");
			return;
			}else{
			LogUtil.logInfo(TAG, "发出打车请求");
			// Blocks repeat taps while the order is in flight. onFailure for 6630 makes the button
			// clickable again, and success finishes the activity.
			askForCarText.setClickable(false);
			dialogManager.showLoading(mContext,"");
			 Map<String, String>params=RequestParamBuilder.buildRideOrderDetailParams
			(bizFormId,carType,carTime,couponId,originAddress.getAddress(),originAddress.getName(),originAddress.getLat(),originAddress.getLon(),
			destinationAddress.getAddress(),destinationAddress.getName(),destinationAddress.getLat(),destinationAddress.getLon());
			 RequestDispatcher.registerCallback(this,6630);
			 RequestDispatcher.sendRequest(6630,params);
			}
		}
	}
	/**
	 * 获取打车订单信息
	 * @param bizformId
	 */
	private void requestBizFormInfo(String bizformId){
		// Uses the same parameters as requestBizForm but code 6631, so the response is read as a
		// TaxiOrderInfo for the placed order.
		Map<String, String> params=RequestParamBuilder.buildBizFormParams(bizformId);
        RequestDispatcher.registerCallback(this,6631);
        RequestDispatcher.sendRequest(6631,params);
	}
	/**
	 * Last order info from the 6631 response; it is also cached and passed to MyApplication before
	 * finishing.
	 */
	private TaxiOrderInfo orderInfo = new TaxiOrderInfo();
	/**
	 * 重置所有布局的属性
	 * @param parentViews
	 */
	void resetGroupBackgrounds(ViewGroup parentViews) {
        // Clears the highlight of all rows: RelativeLayout children (the rows) become transparent,
        // and every other child, such as the dividers, gets the translucent gray.
        parentViews.setBackgroundResource(R.drawable.bg_transparent_biz_form);
        parentViews.setPadding(0, 0, 0, 0);
        int count = 0;
        // count is only used for logging and is always i + 1.
        for (int i = 0;i < parentViews.getChildCount(); i++) {
            count ++;
            View child = parentViews.getChildAt(i);
            if (child instanceof RelativeLayout) {
            	LogUtil.logInfo(TAG, "RelativeLayout"+count);
                child.setBackgroundColor(Color.TRANSPARENT);
            } else if(child instanceof View){
            	child.setBackgroundColor(getResources().getColor(R.color.dabai_main_color_lighter_gray_alpha));
            }
        }
	}
	/**
	 * 只显示指定id的子View
	 * @param parentViews
	 * @param ids
	 */
	public void showChildren(ViewGroup parentViews,int ... ids){
        // Makes a child visible only when its id is in ids, and hides every other child with GONE.
        // An empty ids hides all children.
        parentViews.setBackgroundResource(R.drawable.bg_transparent_biz_form);
        parentViews.setPadding(0, 0, 0, 0);
        for (int i = 0;i < parentViews.getChildCount(); i++) {
            boolean operateFlag = false;
            View child = parentViews.getChildAt(i);
            for(int id:ids){
                if(child.getId() == id){
                    operateFlag = true;
                }
            }
            if(operateFlag){
                child.setVisibility(View.VISIBLE);
            }else{
                child.setVisibility(View.GONE);
            }
        }
	}
	/**
	 * 隐藏指定id的子View，显示其余子View
	 * @param parentViews
	 * @param ids
	 */
	public void hideChildren(ViewGroup parentViews,int ... ids){
		// The reverse of showChildren: children whose id is in ids become GONE and all others
		// become VISIBLE.
		parentViews.setBackgroundResource(R.drawable.bg_transparent_biz_form);
		parentViews.setPadding(0, 0, 0, 0);
		for(int i = 0;i < parentViews.getChildCount();i++){
				boolean operateFlag = false;
				boolean originFlag = false;
				boolean destinationFlag = false;
				View child = parentViews.getChildAt(i);
				for(int id:ids){
					if(child.getId() == id){
						// originFlag and destinationFlag mark the two suggestion lists, so hiding
						// one also restores its read-only label.
						if(id==R.id.lv_origin){
							originFlag = true;
						}
						if(id==R.id.lv_destination){
							destinationFlag = true;
							operateFlag = true;
						}else
							operateFlag = true;
					}
				}
				// For a hidden suggestion list, the label shows the current edit text and the edit
				// becomes INVISIBLE, keeping its space in the layout.
				if(operateFlag){
					child.setVisibility(View.GONE);
					if(originFlag){
						originText.setVisibility(View.VISIBLE);
						originEdit.setVisibility(View.INVISIBLE);
						originText.setText(originEdit.getText().toString());
					}
					if(destinationFlag){
						destinationText.setVisibility(View.VISIBLE);
						destinationEdit.setVisibility(View.INVISIBLE);
						destinationText.setText(destinationEdit.getText().toString());
					}
				}else{
					child.setVisibility(View.VISIBLE);
				}
			}
	}
	/**
	 * 重置出发地目的地背景
	 */
	public void resetItemBackgrounds(){
		// Restores the white card behind the origin/destination group and the solid gray on its
		// non-row children. It is called when a dialog or search closes, undoing
		// resetGroupBackgrounds.
		itemParentLayout.setBackgroundResource(R.drawable.bg_white_biz_form);
		itemParentLayout.setPadding(0, 0, 0, 0);
		for(int i = 0;i < itemParentLayout.getChildCount();i++){
				View child = itemParentLayout.getChildAt(i);
				if (!(child instanceof RelativeLayout)) {
					child.setBackgroundColor(getResources().getColor(R.color.dabai_main_color_lighter_gray));
					LogUtil.logInfo(TAG, "View"+i);
				}
			}
	}
	/**
	 * 展示键盘
	 * @param edit
	 */
	public void showKeyboard(EditText edit){
		// Posted 200 ms later on the edit's queue, which gives the field time to become visible
		// and focusable first.
		edit.postDelayed(new ShowSoftInputRunnable(this,edit), 200L);
	}
	/**
	 * 隐藏键盘
	 * @param edit
	 */
	public void hideKeyboard(EditText edit){
		// Posted with the same 200 ms delay, so it runs after a show posted just before it.
		edit.postDelayed(new HideSoftInputRunnable(this,edit), 200L);
	}
	@Override
	public void onSelected(int pickerType, Object item) {
		// pickerType matches the int passed to the BizformDialog show call in onClick, so item is
		// cast to the type that picker provides.
		if(pickerType == 1){
			TaxiCarTypeBean.CarType service = (TaxiCarTypeBean.CarType) item;
			carServiceTypeText.setText(service.getTypeName());
			carType = service.getTypeId();
		}
		if(pickerType == 2){
			// Index 1 is read for logging in both branches, so the list must have at least two
			// entries.
			List<String> items = (List<String>) item;
			// The "today, now" entry is stored as plain "现在". Any other choice stores index 1 as
			// the time value and shows index 0.
			if(items.get(0).equals("今天 现在")){
				timeText.setText("现在");
				carTime = "现在";
			}else{
				timeText.setText(items.get(0));
				carTime = items.get(1);
			}
			LogUtil.logInfo(TAG, "time="+items.get(0));
			LogUtil.logInfo(TAG, "date="+items.get(1));
		}
		if(pickerType == 3){
			Addresses addresses = (Addresses) item;
			// 当触动出发地时
				if (addresses.getName().equals(BizformDialog.editAddressLabel)) {
					originListView.setVisibility(View.VISIBLE);
					addressList.clear();
					addressAdapter.setItems(addressList);
					originListView.postDelayed(new ShowOriginEditRunnable(this), 500L);
				}else {
					// The picked Addresses object itself becomes originAddress, so its lat/lon are
					// what requestEstimate and requestTaxi send.
					originText.setText(addresses.getName());
					originEdit.setText(addresses.getName());
					originAddress = addresses;
					LogUtil.logInfo(TAG, "fromAddressesBean="+originAddress.toString());
				}
		}
		if(pickerType == 4){
			Addresses addresses = (Addresses) item;
			// Same as the origin case, but the trigger is addAddressLabel.
			if (addresses.getName().equals(BizformDialog.addAddressLabel)) {
					destinationListView.setVisibility(View.VISIBLE);
					addressList.clear();
					addressAdapter.setItems(addressList);
					destinationListView.postDelayed(new ShowDestinationEditRunnable(this), 500L);
				}else {
					destinationText.setText(addresses.getName());
					destinationEdit.setText(addresses.getName());
					destinationAddress = addresses;
					LogUtil.logInfo(TAG, "destinationAddressesBean="+destinationAddress.toString());
				}
		}
		
		if(pickerType == 5){
			// Both coupon fields point to the same picked object unless a threshold check below
			// sets selectedCoupon to null.
			currentCoupon = (TaxiCouponBean) item;
			selectedCoupon = currentCoupon;
				// Before any estimate there is no price, so only the coupon label and id are
				// stored. The 6629 response applies the discount later.
				if (StringUtil.isEmpty(estimationBean.getPrice())) {
					couponText.setText(currentCoupon.getTemplate().getDisplayText());
					couponId = currentCoupon.getCouponId();
				}else {
					// 不使用优惠卷
					if(currentCoupon.getTemplate().getLabel().equals(BizformDialog.noCouponLabel)){
						// The no-coupon choice clears couponId, so the next estimate or order is
						// sent without a coupon.
						couponId="";
						countText.setText("￥"+StringUtil.formatDecimal(estimationBean.getPrice()+""));
						couponCountText.setText("已优惠￥0.00");
						selectedCoupon.getTemplate().setLabel(BizformDialog.noCouponLabel);
						couponText.setText(BizformDialog.noCouponLabel);
					}else {
					    // 使用优惠卷的话
						if(currentCoupon.getTemplate().getType().equals("1")){
							// 类型1：按金额直接抵扣，需达到使用门槛
							if (Float.parseFloat(estimationBean.getPrice())<Float.parseFloat(currentCoupon.getTemplate().getThreshold())/100.0) {
								couponId="";
								countText.setText("￥"+StringUtil.formatDecimal(estimationBean.getPrice()));
								couponCountText.setText("已优惠￥0.00");
								couponText.setText(BizformDialog.noCouponLabel);
								selectedCoupon = null;
								ToastUtil.showLongToast(mContext, "当前不能使用此优惠券");
							}else {
								// The type 1 value is subtracted as is, without dividing by 100.
								// For example, price 30 and value "5" show a price of 25 and a
								// discount of 5, each passed through formatDecimal.
								float cachCount = Float.parseFloat(currentCoupon.getTemplate().getValue());
								float price = Float.parseFloat(estimationBean.getPrice());
								LogUtil.logInfo(TAG, "cachCount="+cachCount);
								LogUtil.logInfo(TAG, "price="+price);
								countText.setText("￥"+StringUtil.formatDecimal((price-cachCount)+""));
								couponCountText.setText("已优惠￥"+StringUtil.formatDecimal(cachCount+""));
								selectedCoupon = currentCoupon;
								couponId = currentCoupon.getCouponId();
								couponText.setText(currentCoupon.getTemplate().getDisplayText());
							}
						}else if (currentCoupon.getTemplate().getType().equals("2")) {
							// A type 2 value counts in tenths of the price paid: "8" means paying
							// 8/10, so the saving is price × (1 − 8/10).
							float discount = Float.parseFloat(currentCoupon.getTemplate().getValue());
							float price = Float.parseFloat(estimationBean.getPrice());
							// The cap arrives in hundredths and is divided by 100, so "500"
							// becomes 5.0.
							float maxAmout = Float.parseFloat(currentCoupon.getTemplate().getMaxAmount())/100;
							selectedCoupon = currentCoupon;
							LogUtil.logInfo(TAG, "discount="+discount);
							LogUtil.logInfo(TAG, "price="+price);
							LogUtil.logInfo(TAG, "maxAmout="+maxAmout);
							LogUtil.logInfo(TAG, "啊啊="+price*(1.0-discount/10.0));
							// The saving is capped. With price 50, value "8" and cap 5.0, the
							// saving of 10 exceeds 5, so the discount shows 5 and the price 45.
							// With a cap of 20.0 the full 10 applies.
							if (price*(1.0-discount/10.0)>maxAmout) {
								LogUtil.logInfo(TAG, "优惠金额大于最大优惠值，取最大值");
								couponCountText.setText("已优惠￥"+StringUtil.formatDecimal(maxAmout+""));
								countText.setText("￥"+StringUtil.formatDecimal((price-maxAmout)+""));
							}else {
								LogUtil.logInfo(TAG, "优惠金额小于最大优惠值，取优惠金额");
								couponCountText.setText("已优惠￥"+StringUtil.formatDecimal((price*(1.0-discount/10.0))+""));
								// discount × price / 10 is the price minus the uncapped saving:
								// for 8 and 50 this gives 40.
								countText.setText("￥"+StringUtil.formatDecimal(discount*price/10+""));
							}
							couponId = currentCoupon.getCouponId();
							couponText.setText(currentCoupon.getTemplate().getDisplayText());
					    }
					}
				}
			}
	}
	/**
	 * Picked coupon, whose template value and cap feed the type 1 and type 2 math. Together with
	 * selectedCoupon it is preset from the form's coupon id in the 6623 response.
	 */
	private TaxiCouponBean currentCoupon = new TaxiCouponBean();
	/**
	 * When true, the close button cancels the matching address search instead of leaving the form;
	 * the code here only ever clears them.
	 */
	boolean originSet = false;
	boolean destinationSet = false;
	
	@SuppressLint("NewApi") 
	@Override
	public void onDismissed() {
		// Runs after every picker closes, whatever was picked, restoring the close icon and the
		// white card.
		closeImage.setBackgroundResource(R.drawable.icon_card_close);
		resetItemBackgrounds();
		// Re-estimates after each pick. requestEstimate itself returns early while the form id,
		// car type or either latitude is still missing.
		requestEstimate();
	}
	@SuppressLint("NewApi")
	@Override
	public void onSuccess(Object bean, int requestCode) {
		// Every response ends the loading dialog first, including the device upload response.
		dialogManager.dismissLoading();
		if (requestCode == 6623) {// 请求业务表单ID的回调，对数据进行解析操作
			// Replaces the empty bean from initData, after which the getHomeInfo-based pickers in
			// onClick can be opened.
			taxiOrderBean = (TaxiOrderBean) bean;
			parentLayout.setVisibility(View.VISIBLE);
			// -----------------------------------------------车类型，只选择默认
			List<TaxiCarTypeBean.CarType> carTypes = taxiOrderBean.getHomeInfo().getCarType()
					.getCarTypes();
			// Finds the car type whose id equals the default id and shows its name. If none
			// matches, carType stays empty and no estimate or order can be sent.
			for (int i = 0; i < carTypes.size(); i++) {
				if (carTypes.get(i).getTypeId()
						.equals(taxiOrderBean.getHomeInfo().getCarType().getDefaultId())) {
					carServiceTypeText.setText(carTypes.get(i).getTypeName());
					carType = taxiOrderBean.getHomeInfo().getCarType()
							.getDefaultId();
				}
			}
			// -----------------------------------------------
			TaxiBFSCityBean city = taxiOrderBean.getHomeInfo().getCity();
			LogUtil.logInfo(TAG, "taxiBFSCityBean="+city.toString());// 选择时间
			TaxiServiceBean service = taxiOrderBean.getHomeInfo().getService();
			LogUtil.logInfo(TAG, "taxiBFCarTimeBean="+service.getName());
			// The service name serves as both the shown time and the preset carTime until the time
			// picker replaces them.
			timeText.setText(service.getName());
			carTime = service.getName();
			List<TaxiServiceBean.ServiceItem> carTimesBeans = service.getItems();
			for (int i = 0; i < carTimesBeans.size(); i++) {
				TaxiServiceBean.ServiceItem carTimesBean = carTimesBeans.get(i);
				LogUtil.logInfo(TAG, "carTimesBean="+carTimesBean.getCode());
				LogUtil.logInfo(TAG, "carTimesBean="+carTimesBean.getTitle());
				List<String> listCarTimesBeans = carTimesBean.getTags();
				for (int j = 0; j < listCarTimesBeans.size(); j++) {
					LogUtil.logInfo(TAG, "listCarTimesBeans="+listCarTimesBeans.get(j));
				}
			}
			// -----------------------------------------------
			TaxiAddressBean taxiBFSFromAddressBean = taxiOrderBean.getHomeInfo().getStartAddress();
			LogUtil.logInfo(TAG, "taxiBFSFromAddressBean.getDedaultAddresses()="+taxiBFSFromAddressBean.getAddress().toString());
			// The start address's default entry becomes originAddress, so a default with
			// coordinates lets an estimate run once a destination is chosen.
			originText.setText(taxiBFSFromAddressBean.getAddress().getName());
			originEdit.setText(taxiBFSFromAddressBean.getAddress().getName());
			originAddress = taxiBFSFromAddressBean.getAddress();
			List<Addresses> listAddresses = taxiBFSFromAddressBean.getAddressList();
			for (int i = 0; i < listAddresses.size(); i++) {
				LogUtil.logInfo(TAG, "listAddresses.get(i)="+listAddresses.get(i).toString());
			}
			// -----------------------------------------------
			TaxiAddressListBean taxiBFSDestinationAddress = taxiOrderBean.getHomeInfo().getDestinations();
			// Without a destination list the method returns here, so the coupon preset and the
			// automatic destination picker below are skipped.
			if(taxiBFSDestinationAddress==null){
				return;
			}
			List<Addresses> listDestinationAddresses = taxiBFSDestinationAddress.getAddresses();
			// Only logged; an empty list still reaches the loop, which then does nothing.
			if(listDestinationAddresses==null||listDestinationAddresses.size()==0){
				LogUtil.logInfo(TAG, "listDestinationAddresses ==null");
			}
			
			for (int i = 0; i < listDestinationAddresses.size(); i++) {
				LogUtil.logInfo(TAG, "listAddresses.get(i)="+listDestinationAddresses.get(i).toString());
			}
			// -----------------------------------------------
			List<TaxiCouponBean> coupons = taxiOrderBean.getHomeInfo().getCoupons();
			// With no coupons the body never runs, so couponId and couponText keep their earlier
			// values.
			for (int i = 0; i < coupons.size(); i++) {
				LogUtil.logInfo(TAG, "listAddresses.get(i)="+coupons.get(i).getCouponId());
				LogUtil.logInfo(TAG, "listAddresses.get(i)="+coupons.get(i).getCouponName());
				LogUtil.logInfo(TAG, "listAddresses.get(i)="+coupons.get(i).getCouponDesc());
				LogUtil.logInfo(TAG, "listAddresses.get(i)="+coupons.get(i).getTemplate().toString());
				// The preset coupon is the listed one whose id equals the form's coupon id. An
				// empty value shows the no-coupon label instead.
				couponId = taxiOrderBean.getCouponId();
				if(StringUtil.isEmpty(couponId)){
					couponId="";
					couponText.setText(BizformDialog.noCouponLabel);
				}
				// A coupon is preset only when it has a template, since the price math reads its
				// type, value, threshold and cap.
				if(couponId.equals(coupons.get(i).getCouponId())&&coupons.get(i).getTemplate()!=null){ 
					couponText.setText(coupons.get(i).getTemplate().getDisplayText());
					selectedCoupon = coupons.get(i);
					currentCoupon = coupons.get(i);
				}
			}
			// Opens the destination picker at once, with the same highlight steps as tapping the
			// destination row; closing it triggers the first estimate.
			closeImage.setBackgroundResource(R.drawable.icon_card_back);
			resetGroupBackgrounds(itemParentLayout);
			destinationLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			bizformDialog.showNewAddressSelector(4,
					taxiOrderBean.getHomeInfo().getDestinations().getAddresses());
		}else if (requestCode == 6625) {
			// The field now holds the response list, and the adapter shows it, even when empty.
			addressList = (List<Addresses>) bean;
		    for (int i = 0; i < addressList.size(); i++) {
			LogUtil.logInfo(TAG, "listAddresses.get(i)="+addressList.get(i).toString());
		    }
			addressAdapter.setItems(addressList);
		}else if (requestCode == 6629) {
			// The new price is repriced against the selected coupon with the same rules as coupon
			// picking in onSelected, except that the no-coupon case shows the price prefixed with
			// "约".
			estimationBean = (DidiEstimationBean) bean;
			LogUtil.logInfo(TAG, "didiEstimationBean="+estimationBean.toString());
			if (null==currentCoupon||null==selectedCoupon) {
				LogUtil.logInfo(TAG, "null==taxiBFSCouponsBean");
			}
			if (null==selectedCoupon) {
				LogUtil.logInfo(TAG, "null==taxiBFSCouponsBean_temp");
			}
			// Until a coupon is preset or picked, selectedCoupon has no template: no coupon.
			if (currentCoupon==null||selectedCoupon==null||selectedCoupon.getTemplate()==null) {
				countText.setText("约￥"+StringUtil.formatDecimal((estimationBean.getPrice()+"")));
				couponCountText.setText("已优惠￥0.00");
			}else {
				// 不使用优惠卷
				if(selectedCoupon.getTemplate().getLabel().equals(BizformDialog.noCouponLabel)){
					LogUtil.logInfo(TAG, "不使用优惠券");
					countText.setText("约￥"+StringUtil.formatDecimal((estimationBean.getPrice()+"")));
					couponCountText.setText("已优惠￥0.00");
				}else {
				    // 使用优惠卷的话
					if(selectedCoupon.getTemplate().getType().equals("1")){
						// 类型1：按金额直接抵扣，需达到使用门槛
						if (Float.parseFloat(estimationBean.getPrice())<Float.parseFloat(selectedCoupon.getTemplate().getThreshold())/100) {
							couponId="";
							countText.setText("￥"+StringUtil.formatDecimal(estimationBean.getPrice()));
							couponCountText.setText("已优惠￥0.00");
							couponText.setText(BizformDialog.noCouponLabel);
							selectedCoupon = null;
							ToastUtil.showLongToast(mContext, "当前不能使用此优惠券");
						}else {
							// The value is read from currentCoupon while the type came from
							// selectedCoupon; in these paths both point to the same object.
							float cachCount = Float.parseFloat(currentCoupon.getTemplate().getValue());
							float price = Float.parseFloat(estimationBean.getPrice());
							LogUtil.logInfo(TAG, "cachCount="+cachCount);
							LogUtil.logInfo(TAG, "price="+price);
							countText.setText("￥"+StringUtil.formatDecimal((price-cachCount)+""));
							couponCountText.setText("已优惠￥"+StringUtil.formatDecimal(cachCount+""));
							couponId = currentCoupon.getCouponId();
							couponText.setText(currentCoupon.getTemplate().getDisplayText());
						}
					}else if (selectedCoupon.getTemplate().getType().equals("2")) {
						float discount = Float.parseFloat(currentCoupon.getTemplate().getValue());
						float price = Float.parseFloat(estimationBean.getPrice());
						float maxAmout = Float.parseFloat(currentCoupon.getTemplate().getMaxAmount())/100;
						LogUtil.logInfo(TAG, "discount="+discount);
						LogUtil.logInfo(TAG, "price="+price);
						LogUtil.logInfo(TAG, "maxAmout="+maxAmout);
						LogUtil.logInfo(TAG, "啊啊="+price*(1.0-discount/10.0));
						// Same cap rule as in onSelected: the saving price × (1 − value/10) is
						// limited to maxAmount/100.
						if (price*(1.0-discount/10.0)>maxAmout) {
							LogUtil.logInfo(TAG, "优惠金额大于最大优惠值，取最大值");
							couponCountText.setText("已优惠￥"+StringUtil.formatDecimal(maxAmout+""));
							countText.setText("￥"+StringUtil.formatDecimal((price-maxAmout)+""));
						}else {
							LogUtil.logInfo(TAG, "优惠金额小于最大优惠值，取优惠金额");
							couponCountText.setText("已优惠￥"+StringUtil.formatDecimal((price*(1.0-discount/10.0))+""));
							countText.setText("￥"+StringUtil.formatDecimal(discount*price/10+""));
						}
						couponId = currentCoupon.getCouponId();
						couponText.setText(currentCoupon.getTemplate().getDisplayText());
				    }
				}
			}
		}else if (requestCode == 6630) {
			LogUtil.logInfo(TAG, "打车成功，回跳到ChatActivity");
			// An accepted order is not final here; the form is fetched again with code 6631 to get
			// the order details before the activity finishes.
			requestBizFormInfo(bizFormId);
		}else if (requestCode == 6631) {
			// The order info is stored both in MyApplication and in SpCache under
			// TAXI_ORDER_STATUS_KEY plus the form id, then the activity returns 106 to its caller.
			orderInfo = (TaxiOrderInfo) bean;
			LogUtil.logInfo(TAG, "获取信息成功");
			LogUtil.logInfo(TAG, "didiArriveOrderInfoBean="+orderInfo.getDetail());
			MyApplication.setUserInfo(orderInfo);
			SpCache.putObject(AppConstants.TAXI_ORDER_STATUS_KEY + bizFormId,mContext,orderInfo);
			finishWithResult(106);
		}else if (requestCode == 6606) {
			LogUtil.logInfo(TAG, "上传机型成功");
		}


	}

	@Override
	public void onFailure(Object object, int responseCode) {
		// Failures of the form, address and order-info requests (6623, 6625, 6631) only end the
		// loading dialog.
		dialogManager.dismissLoading();
		// A failed estimate zeroes both price labels but keeps estimationBean, so coupon picks
		// still price against the previous estimate.
		if (responseCode == 6629) {
			LogUtil.logInfo(TAG, "预估价格失败，请重试");
			countText.setText("￥0.00");
			couponCountText.setText("已优惠￥0.00");
		}
		// The failure object is cast to JsonErrorResult, and its message is both logged and shown
		// to the user.
		if (responseCode == 6630) {
			askForCarText.setClickable(true);
			JsonErrorResult result = (JsonErrorResult) object;
			LogUtil.logInfo(TAG, result.getMessage());
			ToastUtil.showShortToast(mContext, result.getMessage());
		}
		if (responseCode == 6606) {
			LogUtil.logInfo(TAG, "上传机型失败");
		}
	}
	

	@Override
	public void onBackPressed() {
		LogUtil.logInfo(TAG, "按下了back键");
		// finishWithResult sets result 105 and calls finish, and the default back handling then
		// runs as well.
		finishWithResult(105);
		super.onBackPressed();
	}

	/**
	 * 逆向传值给调用界面
	 * @param result
	 */
	public void finishWithResult(int result) {

		// Each result carries the business form id under BIZ_FORM_ID, so the caller can tell which
		// form ended.
		Bundle extra = new Bundle();

		extra.putString(AppConstants.BIZ_FORM_ID, bizFormId);// 装入业务表单ID
		// Both branches build the same intent and finish; only the result code differs (106 after
		// a placed order, 105 when closed or backed out).
		if (result == 106) {
			Intent intent = new Intent();
			intent.putExtras(extra);
			setResult(result, intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.putExtras(extra);
			setResult(result, intent);
			finish();
		}

	}


}
