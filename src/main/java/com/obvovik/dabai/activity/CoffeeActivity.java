/*
 * Runs an order form where the user picks a delivery address, a time slot, a merchant that serves
 * that slot, menu items, a coupon and a payment channel. The screen keeps a running total and then
 * submits, pays for or refunds the order. Picker dialogs report each choice through onSelect,
 * keyed by dialog type, and cart quantity changes arrive through onNumberChanged; both feed
 * recalcTotal. Server work goes out through RequestDispatcher under request codes 6624, 6626,
 * 6627, 6628 and 6636, and every reply comes back through onSuccess or onFailure by code.
 * saveAndExit stores the whole form in SpCache under a key built from orderId, and initData reads
 * that entry back when the launching intent asks for a saved order.
 */
package com.obvovik.dabai.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.dialogdizform.DialogBizformCoffee;
import com.obvovik.dabai.customview.item.CustomItemLayout;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.bean.merchant.MerchantCouponTemplate;
import com.obvovik.dabai.model.bean.AppointmentItem;
import com.obvovik.dabai.model.bean.BookingDetail;
import com.obvovik.dabai.model.bean.BookingResult;
import com.obvovik.dabai.model.bean.Category;
import com.obvovik.dabai.model.bean.Clinic;
import com.obvovik.dabai.model.bean.ClinicGroup;
import com.obvovik.dabai.model.bean.DateLabel;
import com.obvovik.dabai.model.bean.DaySchedule;
import com.obvovik.dabai.model.bean.DoctorProfile;
import com.obvovik.dabai.model.bean.NameValue;
import com.obvovik.dabai.model.bean.OrderItem;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util2.DateUtil;
import com.obvovik.dabai.util2.PhoneValidator;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoffeeActivity extends BaseActivity implements
		SelectedMenuAdapter.SelectedMenuListener,
		DialogBizformCoffee.SelectCallback,
		DialogBizformCoffee.DismissCallback, DataListener {
	private static final String TAG = CoffeeActivity.class.getSimpleName();

	/**
	 * Thirteen divider views that enterEditMode and exitEditMode recolour together; dividerViews
	 * is filled in this order by initViews. Dividers 9, 10 and 13 are also shown or hidden one by
	 * one elsewhere by their ids.
	 */
	private int[] dividerIds = { R.id.view_divider_1, R.id.view_divider_2,
			R.id.view_divider_3, R.id.view_divider_4, R.id.view_divider_5,
			R.id.view_divider_6, R.id.view_divider_7, R.id.view_divider_8,
			R.id.view_divider_9, R.id.view_divider_10, R.id.view_divider_11,
			R.id.view_divider_12, R.id.view_divider_13 };
	/**
	 * Order id from the launching intent; it is both the request parameter for loading, status,
	 * refund and submit calls and the suffix of the SpCache key. loadOrder skips the load only
	 * when it equals the empty string.
	 */
	private String orderId;

	/**
	 * Starts as "1" and is overwritten by the payment channel in the 6624 reply; saved as the
	 * order number field and checked for the empty string when a payment fails.
	 */
	private String payType = "1";
	/**
	 * Set once an address is picked from the list; saveAndExit stores it with setPaid.
	 */
	private boolean hasPickupTime = false;

	/**
	 * True once a time slot has been picked and false again after a new address. It is saved with
	 * setReady, and on restore only a true value brings back the slot, the merchant and the cart.
	 */
	private boolean isDelivery = false;
	/**
	 * Set after any 6626 reply, success or failure. From then on the time dialog and merchant
	 * matching read shopResponse instead of orderConfig.
	 */
	private boolean hasShopList = false;

	// 总价
	private float totalPrice = 0.0f;

	// 优惠
	private float couponAmount = 0.0f;
	// 商家最低起送价
	private float minOrderPrice = 0.0f;
	// 当前状态
	private String orderStatus = "0";
	/**
	 * These fields, down to deliveryFee, hold what collectAndSubmit gathers and hands to
	 * submitOrder in one call; several are first filled from the 6624 reply.
	 */
	private String orderRemark = "";
	private String bookingOrderId = "";
	private String doctorId = "";
	private String customerAddress = "";

	private String customerPhone = "";

	private String customerName = "";

	private String latitude = "";
	private String longitude = "";

	private String visitTime = "";

	private String shopCode = "";

	// 备注
	private String markText = "";

	// 优惠券id
	private String couponId = "";

	// 支付渠道
	private String payChannel = "";

	// 点餐内容
	private String itemsSummary = "";

	private String deliveryType = "";

	// 配送费用
	private String deliveryFee = "0";

	/**
	 * Coupon chosen in the picker; saveAndExit writes it when no restored coupon is active, and
	 * hideCoupon sets it to null.
	 */
	private AppointmentItem selectedCoupon = new AppointmentItem();

	private DoctorProfile selectedAddress;
	private DaySchedule selectedShopInfo;
	private Clinic selectedServiceInfo;
	private Category selectedCategory;
	/**
	 * Time slots of the current address or of the 6626 reply; saveAndExit stores them unless
	 * restored schedules are still active.
	 */
	private List<DaySchedule> schedules;
	/**
	 * Reply of the merchant request for an address; it is set to null when the reply lists no
	 * merchants, so later lookups fall back to empty lists or a toast.
	 */
	private ClinicGroup shopResponse;
	private DateLabel selectedTimeSlot;

	/**
	 * Cart rows shown by itemAdapter. Restoring a saved order replaces this list, and each change
	 * is followed by adjustListViewHeight and setItems so the list and its height stay in step.
	 */
	List<OrderItem> cartItems = new ArrayList<OrderItem>();
	private SelectedMenuAdapter itemAdapter;

	// 支付方式 1 alipay, 2 wechat pay
	private String payChannelCache = "1";

	/**
	 * Reply of the 6624 load. showSelector creates an empty instance when it is still null, so the
	 * picker callbacks that write to it never see null once a dialog has opened.
	 */
	private BookingResult orderConfig;
	/**
	 * Entry read from SpCache in initData; the saved* fields below are copied from it.
	 */
	BookingDetail savedOrder;
	private List<OrderItem> savedCartItems = new ArrayList<OrderItem>();
	private AppointmentItem savedCoupon;
	private String savedCouponId = "";
	private List<DaySchedule> savedSchedules;
	/**
	 * While true, the time dialog offers savedSchedules and saveAndExit writes them back;
	 * resetSelection clears it.
	 */
	private boolean hasSavedSchedules = false;
	private Clinic savedService;
	/**
	 * While true, the menu dialog reads savedService and saveAndExit writes it back; a new address
	 * or time slot clears it.
	 */
	private boolean hasSavedService = false;
	/**
	 * True while the restored coupon is the one to save; any coupon pick clears it, including the
	 * replay of the restored coupon in initData.
	 */
	private boolean hasSavedCoupon = false;
	/**
	 * Intent flag asking initData to restore the SpCache entry for this order.
	 */
	private boolean fromSavedOrder = false;
	// 是否满足起送
	boolean overMinPrice = false;

	/**
	 * Set when a saved order is being restored and cleared by resetSelection and clearCart.
	 */
	private boolean isRestoring = false;

	ListView menuList;
	private LinearLayout timeBelow;
	private LinearLayout markBelow;
	private LinearLayout scrollContent;
	private LinearLayout noServiceLayout;
	private RelativeLayout confirmLayout;
	private ImageView closeButton;
	private TextView titleText;
	private TextView confirmButton;
	private TextView couponCountText;
	private TextView totalText;
	private ScrollView orderScroll;

	// 整体容器
	private LinearLayout itemParent;
	CustomItemLayout addressItem;
	CustomItemLayout nameItem;
	CustomItemLayout phoneItem;
	private CustomItemLayout timeItem;
	private CustomItemLayout selectedItem;
	private CustomItemLayout menuAddItem;
	CustomItemLayout markItem;
	private CustomItemLayout serviceItem;
	// 配送费用
	private CustomItemLayout deliveryCostItem;
	private CustomItemLayout couponItem;
	private CustomItemLayout payItem;
	// 选项对应的容器集
	private List<CustomItemLayout> itemLayouts = new ArrayList<CustomItemLayout>();

	/**
	 * One dialog instance serves every picker; it reports choices to onSelect and closing to
	 * onDismiss.
	 */
	private DialogBizformCoffee bizDialog;
	/**
	 * Provides the loading indicator shown before each request; onSuccess and onFailure dismiss
	 * it.
	 */
	private DialogManager confirmDialog;
	private View[] dividerViews;

	// 编辑模式or浏览模式
	boolean editMode = false;

	// 点击选项回调
	@Override
	public void onSelect(int dialogType, Object data) {
		// Dispatches on the picker's dialog type. Type 0 puts the address row into free-text
		// editing with the same steps as showAddressInput.
		if (dialogType == 0) {
			addressItem.setLeftEdit(addressItem.getLeftText2().getText().toString());
			addressItem.getLeftEdit().requestFocus();
			addressItem.getLeftEdit().postDelayed(new Runnable() {
				public void run() {
					addressItem.getLeftEdit().selectAll();
				}
			}, 500);
			InputMethodManager inputManager = (InputMethodManager) addressItem
					.getLeftEdit().getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(addressItem.getLeftEdit(), 0);
		} else if (dialogType == 1) {
			// Type 1 is an address picked from the list. It records its schedules, asks for the
			// merchants around it (6626), fills address, name and phone from the profile, and then
			// drops the old time, cart and merchant, which belonged to the previous address.
			DoctorProfile address = (DoctorProfile) data;

			// With these two flags, a save made now records an address but no time slot, so a
			// restore will not rebuild the cart.
			hasPickupTime = true;
			isDelivery = false;
			doctorId = address.getId();
			selectAddress(address);
			requestCreateOrder(address.getName(),
					address.getTitle(),
					address.getDepartment());
			addressItem.setLeftText2(address.getName());
			addressItem.getLeftEdit().setText(address.getName());
			nameItem.getLeftEdit().setText(address.getIntroduction());
			phoneItem.getLeftNumEdit().setText(address.getHospital());
			// Runs after the fields are filled; it clears hasSavedSchedules, so the next time
			// dialog offers the new address's slots.
			resetSelection();
		} else if (dialogType == 10) {
			// 支付
			String payTypeData = (String) data;
			// Type 10 is the payment channel. Only "1" and "2" change the label, and the channel
			// is also written into orderConfig so it matches the server value that payType is
			// later read from.
			payChannel = payTypeData;
			payChannelCache = payTypeData;
			if (payTypeData.equals("1")) {
				payItem.getLeftText2().setText("支付宝支付");
				orderConfig.setDoctorName("1");
			} else if (payTypeData.equals("2")) {
				payItem.getLeftText2().setText("微信支付");
				orderConfig.setDoctorName("2");
			}
		} else if (dialogType == 7) {
			// 联系商家
			final String phoneNum = (String) data;
			// Type 7 asks whether to call the merchant's number; the confirm action belongs to
			// CoffeeCallDialogListener.
			DialogManager dialogManager = new DialogManager(this);
			dialogManager.showConfirm(mContext, R.style.mystyle,
					R.layout.dialog_custom_confirm, phoneNum, "是否拨打");
			dialogManager.setConfirmCallback(new CoffeeCallDialogListener(this, phoneNum));
		} else if (dialogType == 4) {
			// Type 4 is a time slot. The cart is cleared first because the menu depends on which
			// merchant serves the slot, and that merchant is chosen again below.
			clearCart();
			isDelivery = true;
			DateLabel timeSlotData = (DateLabel) data;
			selectedTimeSlot = timeSlotData;

			// Drops the first five characters of the slot's date and appends the slot text after a
			// space; the same format is rebuilt when a saved order is restored.
			visitTime = timeSlotData.getDate().substring(5) + " "
					+ timeSlotData.getText();
			setTimeVisible(false);
			// After a 6626 reply the merchants come from shopResponse, or an empty list if it was
			// cleared; otherwise they come from the clinics of the 6624 reply.
			if (hasShopList) {
				timeItem.setLeftText2(timeSlotData.getDisplayText());
				List<Clinic> clinics = shopResponse == null ? new ArrayList<Clinic>()
						: shopResponse.getClinicList().getClinics();
				// 找出送达时间在有效天数内且落在营业时段内的商家
				for (int i = 0; i < clinics.size(); i++) {
					// Cleared on each pass, so if no merchant matches, the loop ends with no
					// merchant selected and showSelector(5) reports that the slot has no service.
					selectedServiceInfo = null;
					// 适用的天数
					int useDay;
					// The merchant's value is parsed as a day count, and the slot date must not
					// sort after today plus that many days. The two dates are compared as strings,
					// so they must share one fixed-width format. A non-numeric count throws
					// NumberFormatException out of onSelect.
					useDay = Integer.parseInt(clinics.get(i).getPhone());
					// 有效日期
					String effectData = DateUtil.getDateByOffset(useDay);
					String timeSlotDataDate = timeSlotData.getDate();
					boolean effect = (timeSlotDataDate.compareTo(effectData) <= 0);
					if (effect) {
						List<NameValue> properties = clinics.get(i)
								.getProperties();
						// The two seeds make the loop condition true at the start. Example: slot
						// "10:00"–"11:00" against property "09:00"/"12:00" gives compStartTime > 0
						// and compEndTime < 0, a match; against "10:00"/"12:00" the start compares
						// equal, so it does not match.
						int compStartTime = -1;
						int compEndTime = 1;
						for (int j = 0; j < properties.size()
								&& !(compStartTime > 0 && compEndTime < 0); j++) {
							// Logs the merchant index i, not the property index.
							LogUtil.logError("XYZ", "时间：" + i);
							// Both comparisons are made against the same property, and the loop
							// stops at the first one that holds the slot. A shop matches only if
							// one property name sorts strictly before the slot's start time and
							// its value strictly after the slot's end time. An empty property
							// list never matches.
							compStartTime = timeSlotData.getStartTime()
									.compareTo(
											properties.get(j).getName());
							compEndTime = timeSlotData.getEndTime().compareTo(
									properties.get(j).getValue());
						}
						LogUtil.logError("XYZ", "compStartTime=" + compStartTime
								+ ",compEndTime=" + compEndTime);
						// Takes the first merchant that matches. Its display address, code and
						// minimum order value (parsed from getEmail) are stored, and the delivery
						// label shows the free-shipping threshold from getPostcode and the fee
						// from getFax.
						if (compStartTime > 0 && compEndTime < 0) {
							LogUtil.logError("XYZ", "选中第" + i + "个商家");
							selectedServiceInfo = clinics.get(i);
							serviceItem
									.setLeftText2(selectedServiceInfo.getAddress());
							// collectAndSubmit later overwrites shopCode with the merchant's
							// getName().
							shopCode = selectedServiceInfo.getLevel();
							minOrderPrice = Float
									.parseFloat(selectedServiceInfo.getEmail());
							deliveryCostItem.getLeftText2().setText(
									"(满￥"
											+ selectedServiceInfo.getPostcode()
											+ "免运费)       ￥"
											+ selectedServiceInfo.getFax());
							deliveryCostItem.getLeftText2().setTextColor(
									getResources().getColor(
											R.color.dabai_main_color_red));
							LogUtil.logError("XYZ", "跳出循环");
							break;
						}

					}
				}
			} else {
				// Same matching as the branch above, but over the clinics of the 6624 reply, so
				// orderConfig.getData() must be non-null here.
				timeItem.setLeftText2(timeSlotData.getDisplayText());

				List<Clinic> clinics = orderConfig.getData().getClinics();
				// 找出送达时间在有效天数内且落在营业时段内的商家
				for (int i = 0; i < clinics.size(); i++) {
					selectedServiceInfo = null;
					// 适用的天数
					int useDay;
					useDay = Integer.parseInt(clinics.get(i).getPhone());
					// 有效日期
					String effectData = DateUtil.getDateByOffset(useDay);
					String timeSlotDataDate = timeSlotData.getDate();
					boolean effect = (timeSlotDataDate.compareTo(effectData) <= 0);
					if (effect) {
						List<NameValue> properties = clinics.get(i)
								.getProperties();
						int compStartTime = -1;
						int compEndTime = 1;
						for (int j = 0; j < properties.size()
								&& !(compStartTime > 0 && compEndTime < 0); j++) {
							LogUtil.logError("XYZ", "时间：" + i);
							compStartTime = timeSlotData.getStartTime()
									.compareTo(
											properties.get(j).getName());
							compEndTime = timeSlotData.getEndTime().compareTo(
									properties.get(j).getValue());
						}
						LogUtil.logError("XYZ", "compStartTime=" + compStartTime
								+ ",compEndTime=" + compEndTime);
						if (compStartTime > 0 && compEndTime < 0) {
							LogUtil.logError("XYZ", "选中第" + i + "个商家");
							selectedServiceInfo = clinics.get(i);
							serviceItem
									.setLeftText2(selectedServiceInfo.getAddress());
							minOrderPrice = Float
									.parseFloat(selectedServiceInfo.getEmail());
							shopCode = selectedServiceInfo.getLevel();
							deliveryCostItem.getLeftText2().setText(
									"(满￥"
											+ selectedServiceInfo.getPostcode()
											+ "免运费)       ￥"
											+ selectedServiceInfo.getFax());
							deliveryCostItem.getLeftText2().setTextColor(
									getResources().getColor(
											R.color.dabai_main_color_red));

							LogUtil.logError("XYZ", "跳出循环");
							break;
						}

					}
				}
			}
			// The merchant's getCity() is its delivery type, and "1" removes the coupon and
			// payment rows through hideCoupon. When no merchant matched, deliveryType keeps its
			// old value.
			if (selectedServiceInfo != null) {
				if (selectedServiceInfo.getCity() != null) {
					deliveryType = selectedServiceInfo.getCity();
					hideCoupon(deliveryType);
				}
			}
		} else if (dialogType == 9) {
			// Type 9 is a coupon. Clearing hasSavedCoupon makes saveAndExit store this pick
			// instead of the restored one.
			hasSavedCoupon = false;
			AppointmentItem couponData = (AppointmentItem) data;
			MerchantCouponTemplate couponDetail = couponData.getDetail();
			// Type "0" is the "no coupon" entry: the discount and coupon id are cleared.
			if ("0".equals(couponDetail.getType())) {
				couponCountText.setText("");
				couponAmount = 0.0f;
				couponId = "";
				selectedCoupon = couponData;
				couponItem.setLeftText2("不使用优惠券");
			} else {
				// The minimum price and the discount cap are stored divided by 100. For a type "2"
				// coupon, getContent() is the discount level: "8" gives a rate of (10 − 8) / 10
				// = 0.2.
				float minPrice = Float.parseFloat(couponDetail.getConditionAmount()) / 100;
				// temp keeps the current discount so it can be put back if the coupon is refused.
				// The discount is zeroed and recalcTotal run, so totalPrice is the undiscounted
				// total, delivery fee included, before the checks. Any type other than "1" or "2"
				// leaves the discount at zero and couponId unchanged.
				float temp = couponAmount;
				float couponDepositCap = Float.parseFloat(couponDetail
						.getMaxAmount()) / 100;
				float couponDepositRate = (10 - Float
						.parseFloat(couponDetail.getContent())) / 10;
				couponAmount = 0.0f;
				recalcTotal();
				if ("1".equals(couponDetail.getType())) {
					// 总价超过才可以使用
					if (totalPrice > minPrice) {
						// Only type "1" checks minPrice. Example: condition "2000" gives 20.0; a
						// total of 25 passes and content "5" takes 5.0 off, while a total of 20 is
						// refused and the earlier discount comes back.
						couponId = couponData.getTitle();
						selectedCoupon = couponData;
						// Fixed-amount coupons use getContent() as the discount directly,
						// without dividing by 100.
						couponAmount = Float.parseFloat(couponDetail
								.getContent());
						// The new discount reaches totalPrice only at the next recalcTotal, which
						// onDismiss runs when the picker closes.
						couponCountText.setText("已优惠￥" + couponAmount);
						String temData = couponDetail.getContent() + "元"
								+ couponDetail.getName();
						couponItem.setLeftText2(temData);
					} else {
						ToastUtil.showShortToast(mContext, "未达到使用条件");
						couponAmount = temp;
					}
				} else if ("2".equals(couponDetail.getType())) {
					// Example: total 50 and content "8" give 50 × 0.2 = 10; with maxAmount "500"
					// the cap is 5, so the discount is 5. Type "2" is applied without checking
					// minPrice.
					float tempDeposite = totalPrice * couponDepositRate;
					// 超过优惠金额，按照上限
					if (tempDeposite > couponDepositCap) {
						couponAmount = couponDepositCap;
						couponCountText.setText("已优惠￥" + couponAmount);
						String temData = couponDetail.getContent() + "折"
								+ couponDetail.getName();
						couponItem.setLeftText2(temData);
					} else {
						couponAmount = tempDeposite;
						couponCountText.setText("已优惠￥" + couponAmount);
						String temData = couponDetail.getContent() + "折"
								+ couponDetail.getName();
						couponItem.setLeftText2(temData);
					}
					couponId = couponData.getTitle();
					selectedCoupon = couponData;
				}
			}
		} else if (dialogType == 5) {
			// Type 5 is a menu category; it opens the item picker (type 13) for that category.
			selectedCategory = (Category) data;

			showSelector(13);
		} else if (dialogType == 13) {
			setMarkVisible(false);
			OrderItem chosenItem = (OrderItem) data;

			// 同一项合并到一个item
			int size = cartItems.size();
			// Type 13 is a menu item. Name and description together identify a cart row.
			String name = chosenItem.getName();
			String description = chosenItem.getDescription();
			if (cartItems.size() == 0) {
				chosenItem.setQuantity(1);
				cartItems.add(chosenItem);
			} else {

				// An entry with the same name and description only gets its quantity raised. A new
				// entry is appended only after the last one has been compared. The dialog's own
				// OrderItem object is stored and mutated.
				for (int i = 0; i < size; i++) {
					// Matching uses the size taken before the loop, so an item appended at the
					// last index ends the loop through the break.
					OrderItem temChoose = cartItems.get(i);

					int quantity = temChoose.getQuantity();

					String temDescription = temChoose.getDescription();
					if (name.equals(temChoose.getName())
							&& description.equals(temDescription)) {
						quantity = quantity + 1;
						temChoose.setQuantity(quantity);
						break;
					} else if (i == cartItems.size() - 1) {
						chosenItem.setQuantity(1);
						cartItems.add(chosenItem);
						break;
					}
				}
			}
			// The list height is recomputed from its rows so every row shows, and the page then
			// scrolls to the bottom so the latest row is in view.
			adjustListViewHeight(menuList);
			itemAdapter.setItems(cartItems);
			orderScroll.fullScroll(ScrollView.FOCUS_DOWN);
		} else if (dialogType == 14) {
			((TextView) data).setTextColor(getResources().getColor(R.color.red));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initViews finds the views and builds itemLayouts, initData writes into
		// those views and may replace the adapter, and bindListeners then attaches to the final
		// adapter and rows.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coffee);
		initViews();
		initData();
		bindListeners();
		onInitExtra();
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
		// Leaving the screen always saves the form; only the close button and back key finish it,
		// so a payment screen or dialer started from here hands its result back. saveAndExit can
		// run more than once for one exit, each time writing the same entry.
		saveAndExit(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付页面返回处理
		if (requestCode == 101 && resultCode == RESULT_OK) {
			// Request code 101 is the payment screen started from the 6628 reply; it reports
			// pay_result, error_msg and extra_msg as extras.
			String result = data.getExtras().getString("pay_result");
			String errorMsg = data.getExtras().getString("error_msg");
			String extraMsg = data.getExtras().getString("extra_msg");

			ToastUtil.showShortToast(mContext, "result" + result + ",errorMsg="
					+ errorMsg + ",extraMsg=" + extraMsg);

			// Success moves the order to status 2, which turns the button into a refund request
			// and locks the inputs.
			if (result.equals("success")) {
				ToastUtil.showShortToast(mContext, "支付成功");
				orderStatus = AppConstants.STATUS_CODE_2;
				updateStatusButton(orderStatus);
				disableAll(orderStatus);
			} else if (result.equals("fail")) {
				// The failure message depends on whether payType is the empty string.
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

	// 初始化页面
	protected void initViews() {
		// Looks up every view. Rows are added to itemLayouts in display order, and that list
		// drives click binding, edit-mode colouring and disableAll.
		closeButton = (ImageView) findViewById(R.id.imv_close);
		confirmButton = (TextView) findViewById(R.id.tv_confirm_order);
		confirmLayout = (RelativeLayout) findViewById(R.id.rl_confirm);
		couponCountText = (TextView) findViewById(R.id.tv_coupon_count);
		totalText = (TextView) findViewById(R.id.tv_total_count);
		titleText = (TextView) findViewById(R.id.tv_title);
		menuList = (ListView) findViewById(R.id.lv_menu_list);
		itemAdapter = new SelectedMenuAdapter(this, cartItems);
		menuList.setAdapter(itemAdapter);
		orderScroll = (ScrollView) findViewById(R.id.sv_order);
		timeBelow = (LinearLayout) findViewById(R.id.ll_time_below);
		markBelow = (LinearLayout) findViewById(R.id.ll_mark_below);
		scrollContent = (LinearLayout) findViewById(R.id.ll_scroll);
		noServiceLayout = (LinearLayout) findViewById(R.id.ll_no_service);
		itemParent = (LinearLayout) findViewById(R.id.ll_item_parent);
		itemParent.setPadding(0, 0, 0, 0);

		// 生成控件容器
		itemLayouts.clear();
		// itemLayouts is cleared first so a second call does not register any row twice.
		addressItem = (CustomItemLayout) findViewById(R.id.ci_address);
		addressItem.switchToTextMode();
		addressItem.getRightImage().setBackgroundResource(
				R.drawable.icon_location);
		itemLayouts.add(addressItem);
		nameItem = (CustomItemLayout) findViewById(R.id.ci_name);
		itemLayouts.add(nameItem);
		phoneItem = (CustomItemLayout) findViewById(R.id.ci_phone);
		phoneItem.setLeftNumEdit("");
		itemLayouts.add(phoneItem);
		timeItem = (CustomItemLayout) findViewById(R.id.ci_time);
		timeItem.switchToTextMode();
		itemLayouts.add(timeItem);
		selectedItem = (CustomItemLayout) findViewById(R.id.ci_selected);
		selectedItem.switchToTextMode();
		itemLayouts.add(selectedItem);
		menuAddItem = (CustomItemLayout) findViewById(R.id.ci_menu_add);
		// 隐藏多余信息，显示右侧文字
		menuAddItem.getLeftEdit().setVisibility(View.GONE);
		menuAddItem.getRightImage().setVisibility(View.GONE);
		menuAddItem.getRightText().setVisibility(View.VISIBLE);
		itemLayouts.add(menuAddItem);
		markItem = (CustomItemLayout) findViewById(R.id.ci_mark);
		markItem.getLeftEdit().setHint("点击添加备注");
		itemLayouts.add(markItem);
		serviceItem = (CustomItemLayout) findViewById(R.id.ci_service);
		serviceItem.switchToTextMode();
		itemLayouts.add(serviceItem);

		deliveryCostItem = (CustomItemLayout) findViewById(R.id.ci_delivery_cost);
		deliveryCostItem.switchToTextMode();
		itemLayouts.add(deliveryCostItem);

		couponItem = (CustomItemLayout) findViewById(R.id.ci_coupon);
		couponItem.switchToTextMode();
		couponItem.setLeftText2("不使用优惠券");
		itemLayouts.add(couponItem);

		payItem = (CustomItemLayout) findViewById(R.id.ci_pay);
		payItem.switchToTextMode();
		itemLayouts.add(payItem);

		// 生成其他控件实体
		bizDialog = new DialogBizformCoffee(this);
		// dividerViews lines up index by index with dividerIds.
		dividerViews = new View[dividerIds.length];
		for (int i = 0; i < dividerIds.length; i++) {
			dividerViews[i] = findViewById(dividerIds[i]);
		}
		confirmDialog = new DialogManager(this);

		// Enters edit mode with the address row highlighted; initData ends with exitEditMode, so
		// the screen still opens in browse mode.
		highlightItem(addressItem);
		// Hides the rows below the time row until a time slot is chosen.
		setTimeVisible(true);
	}

	// 初始化数据
	protected void initData() {
		// 接收参数
		Intent extractor = getIntent();
		// Reads the launch extras: whether to restore, the order id, the merchant id and the title
		// shown in the header.
		fromSavedOrder = extractor.getBooleanExtra(
				AppConstants.COFFEE_ITEM_CLICK_KEY, false);
		orderId = extractor.getStringExtra(AppConstants.BIZ_FORM_ID_KEY);
		merchantId = extractor
				.getStringExtra(AppConstants.BIZ_FORM_TEMPLATE_ID_KEY);
		shopName = extractor.getStringExtra(AppConstants.BIZ_FORM_TITLE_KEY);
		titleText.setText(shopName);
		payChannel = "1";
		payItem.setLeftText2("支付宝支付");
		// 重新打开该订单
		if (fromSavedOrder) {
			// Same key that saveAndExit writes, so a save followed by a reopen with the same order
			// id finds this entry.
			String saveId = AppConstants.BIZ_FORM_ID_PREFIX + orderId;
			savedOrder = (BookingDetail) SpCache.getObject(saveId, mContext);
			if (savedOrder != null) {
				// saveAndExit always sets the checked flag to true, so every stored entry passes
				// this test.
				if (true == savedOrder.isChecked()) {
					isRestoring = true;
					hasSavedSchedules = true;
					// 恢复保存的订单状态
					orderStatus = savedOrder.getCreateTime();
					// The fields are reused to hold form values: delivery flag in ready, merchant
					// id in code, address text in idCard, name in gender, phone in age, orderTime
					// in remark and status in createTime, all matching saveAndExit.
					isDelivery = savedOrder.isReady();
					merchantId = savedOrder.getCode();
					addressItem.setLeftText2(savedOrder.getIdCard());
					nameItem.getLeftEdit().setText(savedOrder.getGender());
					phoneItem.setLeftNumEdit(savedOrder.getAge());
					savedSchedules = savedOrder.getSchedules();
					orderTime = savedOrder.getRemark();
					savedCoupon = savedOrder.getAppointment();
					if (savedCoupon != null) {
						hasSavedCoupon = true;
						savedCouponId = savedCoupon.getTitle();
					}
					// Only a save made after a time slot was picked carries a slot, a merchant and
					// a cart, so only then are they restored.
					if (true == savedOrder.isReady()) {
						merchantId = savedOrder.getCode();
						hasSavedService = true;
						setTimeVisible(false);
						visitTime = savedOrder.getDateLabel().getDate()
								.substring(5)
								+ " "
								+ savedOrder.getDateLabel().getText();
						timeItem.setLeftText2(savedOrder.getDateLabel()
								.getDisplayText());
						selectedTimeSlot = savedOrder.getDateLabel();
						savedService = savedOrder.getClinic();
						if (savedService != null) {
							serviceItem.setLeftText2(savedService.getAddress());
							selectedServiceInfo = savedService;
							if (savedService.getCity() != null) {
								// a cash-on-delivery merchant hides the coupon and payment rows again
								deliveryType = savedService.getCity();
							}
							// The minimum order value is restored so recalcTotal can set
							// overMinPrice again; a non-numeric value throws
							// NumberFormatException.
							minOrderPrice = Float
									.parseFloat(selectedServiceInfo.getEmail());
						}

						savedCartItems = savedOrder.getItems();
						if (null != savedCartItems
								&& savedCartItems.size() != 0) {
							// A saved cart replaces cartItems and gets a new adapter;
							// bindListeners runs after initData, so the quantity listener attaches
							// to this adapter.
							setMarkVisible(false);

							cartItems = savedCartItems;
							itemAdapter = new SelectedMenuAdapter(mContext,
									cartItems);
							menuList.setAdapter(itemAdapter);
							adjustListViewHeight(menuList);
							// 列表滚动到底部
							menuList.post(new Runnable() {

								@Override
								public void run() {
									// Posted so the selection is applied after the list has laid
									// out its rows.
									menuList.setSelection(menuList.getCount());
								}
							});
							recalcTotal();
							if (savedCoupon != null && savedCoupon.getDetail() != null) {
								// The discount is worked out again as a pick works it out.
								onSelect(9, savedCoupon);
								// Runs again because the replayed coupon pick only sets
								// couponAmount; this pass subtracts it.
								recalcTotal();
							}
						}

						// Asks again for the merchants around the saved address text; name and
						// hospital are empty, so the request goes out as long as merchantId is
						// set.
						requestCreateOrder(savedOrder.getIdCard(), "", "");
					}
				}
			}
		}
		// The order is always loaded. Its reply fills address, name and phone only when all three
		// are still blank, so restored values are kept.
		loadOrder();
		exitEditMode();
	}

	// 绑定监听器
	protected void bindListeners() {
		// Each row sends its clicks to onClick, which uses the view id to pick the dialog.
		for (int i = 0; i < itemLayouts.size(); i++) {
			itemLayouts.get(i).setOnClickListener(this);
		}
		bizDialog.setSelectCallback(this);
		bizDialog.setDismissCallback(this);
		confirmLayout.setOnClickListener(this);
		itemAdapter.setListener(this);

		closeButton.setOnClickListener(this);
		// Gaining focus slides the scroll view by 320 minus the field's y position in the window,
		// in pixels: a field at y = 500 moves the content up 180 px over 200 ms. Losing focus is
		// handled by CoffeeLeftEditFocusListener.
		addressItem.getLeftEdit().setOnFocusChangeListener(
				new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							int position[] = new int[2];
							v.getLocationInWindow(position);
							TranslateAnimation trlIn = new TranslateAnimation(
									Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
									0f, Animation.ABSOLUTE, 0f,
									Animation.ABSOLUTE, (320 - position[1]));
							trlIn.setInterpolator(new AccelerateInterpolator());
							trlIn.setDuration(200);
							orderScroll.startAnimation(trlIn);
						} else {
							new CoffeeLeftEditFocusListener(CoffeeActivity.this)
									.onFocusChange(v, hasFocus);
						}
					}
				});
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order, and the first one that fails shows a toast, opens the
				// matching picker and highlights its row. The merchant check is skipped once a
				// 6626 reply has arrived.
				if (!hasShopList) {
					if (!hasSavedService && selectedServiceInfo == null) {
						ToastUtil.showShortToast(mContext, "请选择开方数据列表");
						return;
					}
				}
				if (selectedTimeSlot == null) {
					ToastUtil.showShortToast(mContext, "需要填写送达时间");
					showSelector(4);
					highlightItem(timeItem);
				} else if (cartItems.size() == 0) {
					ToastUtil.showShortToast(mContext, "未选择数据选项");
					showSelector(5);
					highlightItem(selectedItem);
				} else if (TextUtils.isEmpty(addressItem.getLeftTextString2())) {
					ToastUtil.showShortToast(mContext, "需要填写配送地址");
					showSelector(0);
					highlightItem(addressItem);
				} else if (TextUtils.isEmpty(phoneItem.getLeftNumEdit()
						.getText().toString())) {
					ToastUtil.showShortToast(mContext, "需要填写电话号码");
					showSelector(0);
					highlightItem(phoneItem);
					phoneItem.getLeftNumEdit().setFocusable(true);
					phoneItem.getLeftNumEdit().setFocusableInTouchMode(true);
					phoneItem.getLeftNumEdit().requestFocus();
					InputMethodManager inputManager = (InputMethodManager) phoneItem
							.getLeftNumEdit().getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(phoneItem.getLeftNumEdit(), 0);
				} else {
					// 先查询订单状态，再根据状态下单或退款（须达到起送价）
					new CoffeeDeliveryClickListener(CoffeeActivity.this).onClick(v);
				}
			}

		});
		// Returning false lets the field handle the touch as usual. Blocking the parent's
		// interception between down and up keeps the surrounding scroll view from taking drags
		// that start inside the field.
		nameItem.getLeftEdit().setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 当在edittext中按住时，禁止父类拦截触摸事件
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					nameItem.getLeftEdit().getParent()
							.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					nameItem.getLeftEdit().getParent()
							.requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
		phoneItem.getLeftNumEdit().setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 当在edittext中按住时，禁止父类拦截触摸事件
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:

					phoneItem.getLeftNumEdit().getParent()
							.requestDisallowInterceptTouchEvent(true);

					break;
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					phoneItem.getLeftNumEdit().getParent()
							.requestDisallowInterceptTouchEvent(false);

				}
				return false;
			}
		});
		markItem.getLeftEdit().setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 当在edittext中按住时，禁止父类拦截触摸事件
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:

					markItem.getLeftEdit().getParent()
							.requestDisallowInterceptTouchEvent(true);

					break;
				}
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					markItem.getLeftEdit().getParent()
							.requestDisallowInterceptTouchEvent(false);

				}
				return false;
			}
		});

		// The location icon on the address row has its own click handler, separate from the row's
		// onClick.
		addressItem.getRightImage().setOnClickListener(
				new CoffeeLocateClickListener(this));
	}

	protected void onInitExtra() {

	}

	// 加载订单信息
	private void loadOrder() {
		// Request 6624 loads the order; its reply sets status, coupon, time, notes and payment
		// defaults in onSuccess.
		if (!"".equals(orderId)) {
			confirmDialog.showLoading(mContext, "");
			Map<String, String> map = RequestParamBuilder
					.buildBizFormIdParams(orderId);
			RequestDispatcher.registerCallback(this, 6624);
			RequestDispatcher.sendRequest(6624, map);
		}
	}

	private String merchantId;
	private String shopName;
	private String orderTime;

	/**
	 * The request is skipped when number is null and either other value is null, or when
	 * merchantId is null. ("Main St", "", "") is sent, and so is (null, "", "").
	 */
	final void requestCreateOrder(String number, String name, String hospital) {
		LogUtil.logError("XYZ", number);
		if ((number == null && (name == null || hospital == null))
				|| merchantId == null) {
			LogUtil.logInfo(TAG, "=========参数为空========");
		} else {
			confirmDialog.showLoading(mContext, "");
			Map<String, String> map = RequestParamBuilder
					.buildBizFormTemplateParams(number, name, hospital,
							merchantId);
			RequestDispatcher.registerCallback(this, 6626);
			RequestDispatcher.sendRequest(6626, map);
		}
	}

	// 收集并提交
	private void collectAndSubmit() {
		// Runs after the status check reports status 0 or 1. An empty or invalid phone number
		// stops the submit and focuses the phone field.
		if (""
				.equals(phoneItem.getLeftNumEdit().getText().toString())
				|| !PhoneValidator.isValidPhone(phoneItem.getLeftNumEdit()
						.getText().toString())) {
			ToastUtil.showShortToast(mContext, "请填写正确的电话号码");
			highlightItem(phoneItem);
			focusEditText(phoneItem.getLeftNumEdit());
			return;
		}

		bookingOrderId = orderId;
		doctorId = "";
		customerAddress = addressItem.getLeftTextString2();

		customerPhone = phoneItem.getLeftNumEdit().getText().toString();

		customerName = nameItem.getLeftEdit().getText().toString();

		// The merchant is taken from selectedServiceInfo, so a merchant must be selected before
		// this runs.
		shopCode = selectedServiceInfo.getName();

		// 备注
		markText = markItem.getLeftEdit().getText().toString();

		deliveryType = selectedServiceInfo.getCity();

		// Delivery type sent to the server: null becomes "0", "2" becomes "0", "1" stays "1", and
		// any other value is sent unchanged.
		if (deliveryType == null) {
			deliveryType = "0";
		} else if (deliveryType.equals("1")) {
			deliveryType = "1";
		} else if (deliveryType.equals("2")) {
			deliveryType = "0";
		}
		// 拼接点餐内容：名称-规格-数量[-(选项|选项)]，以逗号分隔
		itemsSummary = "";
		// Builds name-spec-quantity entries, with options in parentheses joined by "|". Example:
		// Latte/Large ×2 with Hot and Iced, then Mocha/Small ×1, gives
		// "Latte-Large-2-(Hot|Iced),Mocha-Small-1,", and the final comma is cut off below.
		for (int i = 0; i < cartItems.size(); i++) {
			OrderItem temItem = cartItems.get(i);
			itemsSummary = itemsSummary + temItem.getName() + "-"
					+ temItem.getService().getName() + "-"
					+ temItem.getQuantity();
			if (temItem.getOptions() == null || temItem.getOptions().size() == 0) {
				itemsSummary = itemsSummary + ",";
			} else {
				itemsSummary = itemsSummary + "-" + "(";
				for (int j = 0; j < temItem.getOptions().size(); j++) {
					itemsSummary = itemsSummary
							+ temItem.getOptions().get(j) + "|";
				}
				// Removes the trailing "|" before closing the parenthesis.
				itemsSummary = itemsSummary.substring(0,
						itemsSummary.length() - 1)
						+ "),";
			}
		}
		if (latitude == null) {
			latitude = "";
		}
		if (longitude == null) {
			longitude = "";
		}
		if (markText == null) {
			markText = "";
		}
		// Removes the trailing comma. With an empty cart the string is empty and substring(0, -1)
		// throws; the confirm button refuses an empty cart before this path can start.
		itemsSummary = itemsSummary.substring(0, itemsSummary.length() - 1);
		submitOrder(bookingOrderId, doctorId, customerName, customerPhone,
				customerAddress, latitude, longitude, visitTime, shopCode,
				itemsSummary, markText, couponId, payChannel, deliveryType,
				deliveryFee);
	}

	// 提交并获取支付凭证
	private void submitOrder(String bookingOrderId, String doctorId,
			String customerName, String customerPhone, String customerAddress,
			String latitude, String longitude, String visitTime,
			String shopCode, String items, String remark, String couponId,
			String payChannel, String deliveryType, String deliveryFee) {
		// Request 6628 returns either an empty string, taken to mean payment is already complete,
		// or a charge string that starts the payment screen.
		confirmDialog.showLoading(mContext, "");
		Map<String, String> map = RequestParamBuilder.buildOrderParams(
				bookingOrderId, doctorId, customerName, customerPhone,
				customerAddress, latitude, longitude, visitTime, shopCode,
				items, remark, couponId, payChannel, deliveryType, deliveryFee);
		RequestDispatcher.registerCallback(this, 6628);
		RequestDispatcher.sendRequest(6628, map);
	}

	// 查询订单状态
	final void queryPayStatus() {
		// No loading indicator is shown. The status in the reply decides in onSuccess whether to
		// submit, refund or only show a message.
		Map<String, String> map = RequestParamBuilder
				.buildBizFormStatusParams(orderId);
		RequestDispatcher.registerCallback(this, 6627);
		RequestDispatcher.sendRequest(6627, map);
	}

	// 申请退款
	private void applyRefund() {
		// Request 6636 asks for a refund; a reply of "1" moves the order to status 9.
		confirmDialog.showLoading(mContext, "");
		Map<String, String> map = RequestParamBuilder
				.buildBizFormCompleteParams(orderId);
		RequestDispatcher.registerCallback(this, 6636);
		RequestDispatcher.sendRequest(6636, map);
	}

	// 聚焦某个输入框
	private void focusEditText(EditText editText) {
		// Makes the field focusable, focuses it and opens the keyboard for it.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) editText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, 0);
	}

	// 隐藏键盘
	private void hideKeyboard() {
		// The name field's window token stands for the whole window, so the keyboard closes
		// whichever field opened it.
		InputMethodManager imm = (InputMethodManager) nameItem.getLeftEdit()
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameItem.getLeftEdit().getWindowToken(),
				0);
	}

	// 进入编辑模式，调整界面显示
	@SuppressLint("NewApi")
	private void enterEditMode() {
		// Makes every row transparent so that highlightItem, which calls this first, can paint
		// only the touched row white.
		editMode = true;
		itemParent.setBackgroundResource(R.drawable.bg_transparent_biz_form);
		itemParent.setPadding(0, 0, 0, 0);
		closeButton.setBackgroundResource(R.drawable.icon_card_back);
		for (int i = 0; i < itemLayouts.size(); i++) {
			itemLayouts.get(i).setBackgroundColor(
					getResources().getColor(R.color.transparent));
		}
		addressItem
				.setBackgroundResource(R.drawable.shape_biz_item_top_round_conner_bg_transparent);
		confirmLayout
				.setBackgroundResource(R.drawable.shape_item_bottom_round_conner_bg_light_transparent);

		for (int i = 0; i < dividerIds.length; i++) {
			dividerViews[i].setBackgroundColor(getResources().getColor(
					R.color.dabai_main_color_lighter_gray_alpha));
		}
	}

	// 离开编辑模式，回到浏览模式
	@SuppressLint("NewApi")
	final void exitEditMode() {
		// Also closes the keyboard, and restores the white card and the normal divider colour.
		hideKeyboard();
		editMode = false;
		closeButton.setBackgroundResource(R.drawable.icon_card_close);
		itemParent.setBackgroundResource(R.drawable.bg_white_biz_form);
		confirmLayout
				.setBackgroundResource(R.drawable.shape_item_bottom_round_conner_bg_light_gray);
		itemParent.setPadding(0, 0, 0, 0);

		for (int i = 0; i < dividerIds.length; i++) {
			dividerViews[i].setBackgroundColor(getResources().getColor(
					R.color.dabai_main_color_lighter_gray));
		}
	}

	// 调出弹出列表进行选择
	private void showSelector(int dialogType) {
		// Creates an empty reply when none has arrived, so the branches below only need to check
		// getData().
		if (orderConfig == null) {
			orderConfig = new BookingResult();
		}
		// Type 1 falls back to typing the address whenever the reply has no address list.
		if (dialogType == 1) {
			if (orderConfig != null) {
				if (orderConfig.getData() != null) {
					if (orderConfig.getData().getDoctors() == null
							|| orderConfig.getData().getDoctors().size() == 0) {
						showAddressInput();
					} else {
						bizDialog.showAddressDialog(dialogType, orderConfig
								.getData().getDoctors());
					}
				} else {
					showAddressInput();
				}
			} else {
				showAddressInput();
			}
		} else if (dialogType == 4) {
			// Time slots come, in order of priority, from restored schedules, the 6626 reply, or
			// the schedules of the address picked from the 6624 list.
			if (hasSavedSchedules) {
				if (savedSchedules != null) {
					bizDialog.showTimeDialog(dialogType, savedSchedules);
				} else {
					ToastUtil.showShortToast(mContext, "未获取商家服务，请选择正确地址");
				}
			} else
			if (hasShopList) {
				if (shopResponse != null
						&& shopResponse.getClinicList() != null
						&& shopResponse.getClinicList().getSchedules() != null) {
					bizDialog.showTimeDialog(dialogType, shopResponse
							.getClinicList().getSchedules());
				} else {
					ToastUtil.showShortToast(mContext, "未获取商家服务，请选择正确地址");
				}
			} else {
				if (orderConfig != null && orderConfig.getData() != null
						&& orderConfig.getData().getDoctors() != null) {
					List<DoctorProfile> data = orderConfig.getData().getDoctors();
					for (int i = 0; i < data.size(); i++) {
						if (selectedAddress != null
								&& data.get(i).getId()
										.equals(selectedAddress.getId())) {
							bizDialog.showTimeDialog(dialogType, data.get(i)
									.getSchedules());
							schedules = data.get(i).getSchedules();
						}
					}
				}
			}
		} else if (dialogType == 10) {
			// Payment options come from the reply's keywords, and an empty list opens no dialog.
			// Only a missing getData() falls back to the fixed "1" and "2".
			if (orderConfig != null && orderConfig.getData() != null) {
				List<String> temData = orderConfig.getData().getKeywords();
				if (temData != null && temData.size() != 0) {
					bizDialog.showPayTypeDialog(dialogType, temData);
				}
			} else {
				List<String> temData = new ArrayList<String>();
				temData.add("1");
				temData.add("2");
				bizDialog.showPayTypeDialog(dialogType, temData);
			}
		} else if (dialogType == 7) {
			// 联系商家
			if (selectedServiceInfo != null) {
				// The merchant's contact number comes from getWebsite().
				bizDialog.showContactDialog(dialogType,
						selectedServiceInfo.getWebsite());
			}
		} else if (dialogType == 9) {
			// With no coupons the screen leaves edit mode and shows a toast instead of a dialog.
			if (orderConfig != null && orderConfig.getData() != null) {
				if ((orderConfig.getData().getAppointments() == null || orderConfig
						.getData().getAppointments().size() == 0)) {
					exitEditMode();
					ToastUtil.showShortToast(mContext, "您没有优惠券");
				} else {
					highlightItem(couponItem);
					bizDialog.showCouponDialog(dialogType, orderConfig
							.getData().getAppointments());
				}
			} else {
				exitEditMode();
				ToastUtil.showShortToast(mContext, "您没有优惠券");
			}
		} else if (dialogType == 5) {
			// Until a new address or time is picked, the menu comes from the cached service.
			if (hasSavedService) {
				bizDialog.showMenuDialog(dialogType, savedService);
			} else if (selectedServiceInfo == null) {
				ToastUtil.showShortToast(mContext, "您选的时间没有商家服务");
			} else {
				if (hasShopList) {
					bizDialog.showMenuDialog(dialogType,
							selectedServiceInfo);
				} else {
					bizDialog.showMenuDialog(dialogType,
							selectedServiceInfo);
				}
			}
		} else if (dialogType == 13) {
			if (hasShopList) {
				bizDialog.showSubMenuDialog(dialogType, selectedCategory);
			} else {
				bizDialog.showSubMenuDialog(dialogType,
						selectedCategory);
			}

		}
	}

	// 点击页面对应项目框
	final void highlightItem(CustomItemLayout control) {
		// The address row gets a top-rounded white background. Any other row turns white, and the
		// typed address is copied into the address label, which is what the validation and saves
		// read.
		if (control.equals(addressItem)) {
			enterEditMode();

			addressItem
					.setBackgroundResource(R.drawable.shape_biz_item_top_round_conner_bg_white);
		} else {
			enterEditMode();
			control.setBackgroundColor(Color.WHITE);
			addressItem.setLeftText2(addressItem.getLeftEdit().getText()
					.toString());
		}
	}

	// 记录选中项并取出对应的时间列表
	private void selectAddress(DoctorProfile address) {
		// Finds the address by id in the 6624 list and keeps its schedules; if several entries
		// share the id, the last one wins.
		selectedAddress = address;
		List<DoctorProfile> data = orderConfig.getData().getDoctors();
		for (int i = 0; i < data.size(); i++) {
			if (selectedAddress != null
					&& data.get(i).getId().equals(selectedAddress.getId())) {
				schedules = data.get(i).getSchedules();
			}
		}
	}

	/**
	 * Switches the address row to an editable field holding the current label text, focuses it,
	 * opens the keyboard and selects all text after 500 ms.
	 */
	private void showAddressInput() {
		addressItem.setLeftEdit(addressItem.getLeftText2().getText().toString());
		addressItem.getLeftEdit().requestFocus();
		// 需要延时才能全选
		addressItem.getLeftEdit().postDelayed(new Runnable() {
			public void run() {
				addressItem.getLeftEdit().selectAll();
			}
		}, 500);
		InputMethodManager inputManager = (InputMethodManager) addressItem
				.getLeftEdit().getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(addressItem.getLeftEdit(), 0);
	}

	/**
	 * Runs whenever a picker closes. The total is recomputed here, which is when a new coupon or
	 * cart change reaches the total.
	 */
	@Override
	public void onDismiss() {
		exitEditMode();
		recalcTotal();
		orderScroll.fullScroll(ScrollView.FOCUS_DOWN);
	}

	// adapter数字变化回调
	@Override
	public void onNumberChanged(boolean flag, OrderItem itemData) {

		// The adapter reports a plus (true) or minus (false) on a row; rows are matched by name
		// and description.
		String name = itemData.getName();
		String description = itemData.getDescription();
		int size = cartItems.size();
		if (flag) {
			// With no break, every matching row is incremented.
			for (int i = 0; i < size; i++) {
				if (name.equals(cartItems.get(i).getName())
						&& description.equals(cartItems.get(i)
								.getDescription())) {
					int quantity = cartItems.get(i).getQuantity();
					cartItems.get(i).setQuantity(quantity + 1);
					itemAdapter.setItems(cartItems);
				}
			}
		} else {
			for (int i = 0; i < size; i++) {
				if (name.equals(cartItems.get(i).getName())
						&& description.equals(cartItems.get(i)
								.getDescription())) {
					int quantity = cartItems.get(i).getQuantity();
					// At quantity 1 a minus removes the row and stops the loop right away, so the
					// size taken before the loop is never used past the removal. An empty cart
					// hides the area below the time row again.
					if (quantity == 1) {
						cartItems.remove(cartItems.get(i));
						if (cartItems.size() == 0) {
							setMarkVisible(true);
						}
						adjustListViewHeight(menuList);
						itemAdapter.setItems(cartItems);
						break;
					} else {
						cartItems.get(i).setQuantity(quantity - 1);
						itemAdapter.setItems(cartItems);
					}
				}
			}

		}
		recalcTotal();
	}

	@Override
	public void onMarkClicked(OrderItem itemData) {
		// Opens the dialog of type 14 for this row; choosing there sends a TextView to onSelect,
		// which colours it red.
		bizDialog.showMarkDialog(14, itemData, selectedServiceInfo);
	}

	// 恢复的订单：按保存的状态更新按钮
	final void applyOrderInfo(BookingDetail order) {
		// Takes the status from createTime, where saveAndExit stores it, and relabels the button.
		orderStatus = order.getCreateTime();
		updateStatusButton(orderStatus);
	}

	// 恢复的订单：已支付等状态锁定输入（含已显示的行）
	final void applyOrderDetail(BookingDetail order) {
		// Locks the inputs for any status other than 0 or 1, using the status saved in createTime.
		disableAll(order.getCreateTime());
	}

	// 调整listview高度
	public void adjustListViewHeight(ListView listView) {

		// Sets the list's height to the total height of its rows so that all of them show at once.
		SelectedMenuAdapter listAdapter = (SelectedMenuAdapter) listView
				.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// Measuring with 0, 0 asks each row for its unconstrained size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// Divider 13 is shown only when the cart has rows.
		if (listAdapter.getCount() == 0) {
			findViewById(R.id.view_divider_13).setVisibility(View.GONE);
		} else {
			findViewById(R.id.view_divider_13).setVisibility(View.VISIBLE);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 获得listview每条item间的分割线的高度
		int dividerHeight = listView.getDividerHeight();
		// Example: three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364. With no rows
		// the result is minus the divider height.
		params.height = totalHeight
				+ (dividerHeight * (listAdapter.getCount() - 1));

		listView.setLayoutParams(params);
	}

	/**
	 * 根据选择的物品、优惠和配送费计算总价
	 */
	private void recalcTotal() {
		// Adds quantity × price for each cart row; a price that does not parse counts as 0.
		totalPrice = 0.0f;
		if (cartItems != null) {
			for (int i = 0; i < cartItems.size(); i++) {
				OrderItem temShopPack = cartItems.get(i);
				float temTotalPrice = 0.0f;
				try {
					temTotalPrice = Float.parseFloat(temShopPack.getService()
							.getPrice());
				} catch (Exception e) {
				}
				totalPrice = temShopPack.getQuantity() * temTotalPrice
						+ totalPrice;
			}
			// Uses a strict comparison: a subtotal equal to the minimum does not count as reaching
			// it.
			if (totalPrice > minOrderPrice) {
				overMinPrice = true;
			} else {
				overMinPrice = false;
			}

			// hideCoupon may set couponAmount to zero here, before it is subtracted.
			hideCoupon(deliveryType);
			// 扣除优惠
			totalPrice = totalPrice - couponAmount;

			// Delivery is free when the discounted total reaches the getPostcode threshold, unless
			// getIntroduction() is "1", which always charges getFax(). Example: threshold "20",
			// fee "4": 25 is free, 18 becomes 22 with deliveryFee "4".
			if (selectedServiceInfo != null) {
				try {
					// A value that does not parse stops this block, and the total keeps whatever
					// it had reached.
					if (totalPrice >= Float
							.parseFloat(selectedServiceInfo.getPostcode())
							&& !"1".equals(selectedServiceInfo.getIntroduction())) {
						deliveryFee = "0";
						deliveryCostItem.getLeftText2().setText(
								"(满￥" + selectedServiceInfo.getPostcode() + "免运费)");
						deliveryCostItem.getLeftText2().setTextColor(
								getResources().getColor(
										R.color.dabai_main_color_red));
					} else {
						totalPrice = totalPrice
								+ Float.parseFloat(selectedServiceInfo.getFax());
						deliveryFee = selectedServiceInfo.getFax();
						if ("1".equals(selectedServiceInfo.getIntroduction())) {
							deliveryCostItem.getLeftText2().setText(
									"运费￥" + selectedServiceInfo.getFax());
						} else {
							deliveryCostItem.getLeftText2().setText(
									"(满￥" + selectedServiceInfo.getPostcode()
											+ "免运费)       运费￥"
											+ selectedServiceInfo.getFax());
						}
						deliveryCostItem.getLeftText2().setTextColor(
								getResources().getColor(
										R.color.dabai_main_color_red));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 设置页面总价格
		String totalStr = new DecimalFormat("##0.00")
				.format(totalPrice);
		// The display uses two decimals (22 becomes "22.00"). A negative total shows "￥0" and is
		// stored as 0.
		if (totalPrice < 0.0f) {
			totalPrice = 0.0f;
			totalText.setText("￥0");
		} else {
			totalText.setText("￥" + totalStr);
		}
	}

	// 隐藏优惠
	private void hideCoupon(String subMenu) {
		// Delivery type "1" removes the discount and both coupon references and hides the payment
		// and coupon rows with their dividers; nothing in this class shows them again.
		if (subMenu.equals("1")) {
			couponAmount = 0.0f;
			selectedCoupon = null;
			savedCoupon = null;
			payItem.setVisibility(View.GONE);
			couponItem.setVisibility(View.GONE);
			findViewById(R.id.view_divider_9).setVisibility(View.GONE);
			findViewById(R.id.view_divider_10).setVisibility(View.GONE);
		}
	}

	/**
	 * true hides the no-service panel; false shows it and hides the area below the time row.
	 */
	private void setNoServiceVisible(boolean flag) {
		if (flag) {
			noServiceLayout.setVisibility(View.GONE);
		} else {
			timeBelow.setVisibility(View.GONE);
			noServiceLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * true hides the area below the time row; false shows it through setMarkVisible(true).
	 */
	private void setTimeVisible(boolean flag) {
		if (flag) {
			timeBelow.setVisibility(View.GONE);
		} else {
			setMarkVisible(true);
			timeBelow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both settings show the area below the time row; only false also shows the area below the
	 * notes row.
	 */
	private void setMarkVisible(boolean flag) {
		if (flag) {
			timeBelow.setVisibility(View.VISIBLE);
			markBelow.setVisibility(View.GONE);
		} else {
			timeBelow.setVisibility(View.VISIBLE);
			markBelow.setVisibility(View.VISIBLE);
		}
	}

	// 重新选择后清除之前的选项
	final void resetSelection() {
		// Used after a new address: it clears the time label, cart, merchant and restored flags,
		// and hides the rows below the time row.
		hasSavedService = false;
		hasSavedSchedules = false;
		isRestoring = false;
		timeItem.getLeftText2().setText("");
		cartItems.clear();
		adjustListViewHeight(menuList);
		itemAdapter.setItems(cartItems);
		selectedServiceInfo = null;
		selectedShopInfo = null;
		setTimeVisible(true);
	}

	/**
	 * Used after a new time slot: it keeps the slot and hasSavedSchedules, but clears the cart,
	 * the merchant and the restored service.
	 */
	private void clearCart() {
		isRestoring = false;
		hasSavedService = false;
		cartItems.clear();
		adjustListViewHeight(menuList);
		itemAdapter.setItems(cartItems);
		selectedServiceInfo = null;
		setMarkVisible(true);
	}

	// 直接保存并退出
	private void saveAndExit(boolean exit) {
		// Builds the saved entry with the same field reuse that initData reads back; pass true to
		// finish the screen afterwards.
		Bundle bundle = new Bundle();
		BookingDetail orderInfo = new BookingDetail();
		// Always true, which is what initData checks before restoring.
		orderInfo.setChecked(true);
		orderInfo.setIdCard(addressItem.getLeftTextString2());
		orderInfo.setGender(nameItem.getLeftEdit().getText()
				.toString());
		orderInfo.setAge(phoneItem.getLeftNumEdit().getText().toString());
		orderInfo.setRemark(orderTime);
		orderInfo.setDateLabel(selectedTimeSlot);
		orderInfo.setItems(cartItems);
		orderInfo.setStatus(markItem.getLeftEdit().getText()
				.toString());
		orderInfo.setName(shopName);
		// A restored merchant, schedule set or coupon is saved only while its flag is still set;
		// otherwise the current choice is saved.
		if (hasSavedService) {
			orderInfo.setClinic(savedService);
		} else {
			orderInfo.setClinic(selectedServiceInfo);
		}
		if (hasSavedSchedules) {
			orderInfo.setSchedules(savedSchedules);
		} else {
			orderInfo.setSchedules(schedules);
		}
		if (hasSavedCoupon) {
			orderInfo.setAppointment(savedCoupon);
		} else {
			orderInfo.setAppointment(selectedCoupon);
		}
		orderInfo.setOrderNo(payType);
		orderInfo.setCreateTime(orderStatus);
		orderInfo.setPayTime(orderId);
		orderInfo.setCode(merchantId);
		orderInfo.setPaid(hasPickupTime);
		orderInfo.setReady(isDelivery);
		String totalStr = new DecimalFormat("##0.00")
				.format(totalPrice);
		// The total is stored as a two-decimal string in the phone field.
		orderInfo.setPhone("" + totalStr);

		bundle.putSerializable("address", orderInfo);
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		// The entry is returned to the caller under "address" and also written to SpCache, so a
		// later launch with the same order id can restore it.
		setResult(RESULT_OK, mIntent);
		SpCache.putObject(AppConstants.BIZ_FORM_ID_PREFIX + orderId, mContext,
				orderInfo);
		if (exit) {
			finish();
		}
	}

	// 更新底部确认按钮状态
	private void updateStatusButton(String orderStatus) {
		// Status 0 also stamps orderTime with the current time, which saveAndExit stores. Statuses
		// 7 and 8, and any value not listed, leave the button as it is, and nothing in this class
		// turns a disabled button back on.
		if (orderStatus.equals(AppConstants.STATUS_CODE_0)) {
			confirmButton.setText("确认");
			orderTime = DateUtil.getCurrentTime();
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_1)) {
			confirmButton.setText("确认");
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_2)) {
			confirmButton.setText("申请退款");
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_3)) {
			confirmButton.setText("申请退款");
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_4)) {
			confirmButton.setText("已完成");
			confirmButton.setEnabled(false);
			setFinishedButton();
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_5)) {
			confirmButton.setText("已取消");
			confirmButton.setEnabled(false);
			setDisabledButton();
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_6)) {
			confirmButton.setText("超时关闭");
			confirmButton.setEnabled(false);
			setDisabledButton();
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_7)) {
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_8)) {
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_9)) {
			confirmButton.setText("等待退款");
			confirmButton.setEnabled(false);
			setFinishedButton();
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_10)) {
			confirmButton.setText("等待退款");
			confirmButton.setEnabled(false);
			setFinishedButton();
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_11)) {
			confirmButton.setText("退款中");
			confirmButton.setEnabled(false);
			setFinishedButton();
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_12)) {
			confirmButton.setText("已拒绝");
			confirmButton.setEnabled(false);
			setDisabledButton();
		} else if (orderStatus.equals(AppConstants.STATUS_CODE_13)) {
			confirmButton.setText("已退款");
			confirmButton.setEnabled(false);
			setDisabledButton();
		}
	}

	// 设置失效按钮样式
	@SuppressLint("NewApi")
	private void setDisabledButton() {
		confirmButton.setTextColor(getResources().getColor(
				R.color.coffee_confirm_color_gray));
		confirmButton
				.setBackgroundResource(R.drawable.shape_item_round_conner_bg_gray);
	}

	// 设置完成按钮样式
	@SuppressLint("NewApi")
	private void setFinishedButton() {
		confirmButton.setTextColor(getResources().getColor(
				R.color.coffee_confirm_color_gray_white));
		confirmButton
				.setBackgroundResource(R.drawable.shape_item_round_conner_bg_red_white);
	}

	// 锁定输入，除了确认按钮
	private void disableAll(String orderStatus) {
		// Statuses 0 and 1 keep the form editable. Any other status disables every row, its edit
		// field, the phone field and the cart list.
		if (orderStatus.equals(AppConstants.STATUS_CODE_0)
				|| orderStatus.equals(AppConstants.STATUS_CODE_1)) {
			// do nothing
		} else {
			for (int i = 0; i < itemLayouts.size(); i++) {
				itemLayouts.get(i).setEnabled(false);
				itemLayouts.get(i).getLeftEdit().setEnabled(false);
			}
			menuList.setEnabled(false);
			// Only list rows that currently exist as child views are disabled, and each row's root
			// must be a RelativeLayout for the cast to succeed.
			for (int i = 0; i < menuList.getChildCount(); i++) {
				menuList.getChildAt(i).setEnabled(false);
				RelativeLayout menuItem = (RelativeLayout) menuList
						.getChildAt(i);
				for (int j = 0; j < menuItem.getChildCount(); j++) {
					menuItem.getChildAt(j).setEnabled(false);
				}
			}
			phoneItem.getLeftNumEdit().setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// In edit mode any click only leaves edit mode, so a row needs a second tap to open its
		// picker. The coupon row does no highlight here, because showSelector(9) highlights it
		// only when coupons exist.
		if (editMode) {
			exitEditMode();
		} else {
			switch (v.getId()) {
			case R.id.imv_close:
				saveAndExit(true);
				break;
			case R.id.ci_address:
				highlightItem(addressItem);
				showSelector(1);
				break;
			case R.id.ci_time:
				highlightItem(timeItem);
				showSelector(4);
				break;
			case R.id.ci_selected:
				highlightItem(selectedItem);
				showSelector(5);
				break;
			case R.id.ci_menu_add:
				highlightItem(menuAddItem);
				showSelector(5);
				break;
			case R.id.ci_mark:
				highlightItem(markItem);
				break;
			case R.id.ci_service:
				highlightItem(serviceItem);
				showSelector(7);
				break;
			case R.id.ci_coupon:
				showSelector(9);
				break;
			case R.id.ci_pay:
				highlightItem(payItem);
				showSelector(10);
				break;
			default:
				break;
			}
		}
	}

	// 响应回调
	@Override
	public void onSuccess(Object data, int requestCode) {
		// Each branch handles the reply for one request code.
		confirmDialog.dismissLoading();
		LogUtil.logError("XYZ", "请求成功");
		if (6624 == requestCode) {
			// The 6624 reply carries the address id in subtitle, the status in title, the coupon
			// id in departmentName, the visit time in detailUrl, notes in hospitalName and the
			// payment channel in doctorName.
			orderConfig = (BookingResult) data;
			String addressId = orderConfig.getSubtitle();
			orderStatus = orderConfig.getTitle();
			updateStatusButton(orderStatus);
			disableAll(orderStatus);

			// A restored coupon id takes priority over the server's.
			if (null != savedCouponId && !savedCouponId.equals("")) {
				couponId = savedCouponId;
			} else {
				couponId = orderConfig.getDepartmentName();
			}

			// A visit time already rebuilt from a restored slot is kept.
			if (visitTime.equals("")) {
				visitTime = orderConfig.getDetailUrl();
			}
			doctorId = orderConfig.getSubtitle();
			markText = orderConfig.getHospitalName();
			payChannel = orderConfig.getDoctorName();
			List<DoctorProfile> temData = orderConfig.getData().getDoctors();
			for (int i = 0; i < temData.size(); i++) {
				DoctorProfile temObj = temData.get(i);
				// 基本信息都是空才读取
				if (addressItem.getLeftText2().getText().toString().trim()
						.equals("")
						&& nameItem.getLeftEdit().getText().toString().trim()
								.equals("")
						&& phoneItem.getLeftNumEdit().getText().toString()
								.trim().equals("")) {
					// Fields are filled from the profile whose id matches the order's address id;
					// once filled they are no longer blank, so later entries leave them alone.
					if (addressId.equals(temObj.getId())) {
						selectAddress(temObj);
						addressItem.setLeftText2(temObj.getName());
						nameItem.getLeftEdit().setText(
								temObj.getIntroduction());
						phoneItem.getLeftNumEdit().setText(
								temObj.getHospital());
					} else {
						addressItem.getLeftEdit().setText("");
						nameItem.getLeftEdit().setText("");
						phoneItem.getLeftNumEdit().setText("");
					}
				}
			}
			// payType and the payment label follow the server; only "1" and "2" change the label.
			payType = orderConfig.getDoctorName();
			if (payType.equals("1")) {
				payItem.getLeftText2().setText("支付宝支付");
			} else if (payType.equals("2")) {
				payItem.getLeftText2().setText("微信支付");
			}
			for (int i = 0; i < orderConfig.getData().getAppointments().size(); i++) {
				AppointmentItem temObj = orderConfig.getData().getAppointments().get(i);
				couponId.equals(temObj.getTitle());
			}

			// The no-service panel depends on whether the reply lists any merchant.
			if (null != orderConfig
					&& null != orderConfig.getData()
					&& orderConfig.getData().getClinics() != null
					&& orderConfig.getData().getClinics().size() != 0) {
				setNoServiceVisible(true);
			} else {
				setNoServiceVisible(false);
			}
		} else if (6626 == requestCode) {
			// A merchant reply replaces the time slots and switches later lookups to it. An empty
			// merchant list clears shopResponse, so the time dialog shows a toast and slot
			// matching finds nothing.
			shopResponse = (ClinicGroup) data;
			schedules = shopResponse.getClinicList().getSchedules();
			hasShopList = true;

			if (shopResponse.getClinicList().getClinics() != null
					&& shopResponse.getClinicList().getClinics().size() != 0) {
				noServiceLayout.setVisibility(View.GONE);
			} else {
				ToastUtil.showShortToast(mContext, "此处没有商家");
				noServiceLayout.setVisibility(View.VISIBLE);
				shopResponse = null;
			}
		} else if (6628 == requestCode) {
			String chargeJson = (String) data;
			// An empty charge string is taken to mean payment is already complete, with no payment
			// screen.
			if (chargeJson.equals("")) {
				orderStatus = AppConstants.STATUS_CODE_2;
				updateStatusButton(orderStatus);
				disableAll(orderStatus);
			} else {
				// 启动支付
				Intent intent = new Intent();
				// Starts the payment activity in this app's package with the charge string; its
				// result returns to onActivityResult with code 101.
				String packageName = getPackageName();
				ComponentName componentName = new ComponentName(packageName,
						packageName + ".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeJson);
				startActivityForResult(intent, 101);
			}

		} else if (6627 == requestCode) {
			// Statuses 0 and 1 go on to submit, 2 and 3 to a refund request, and 5, 9 and 10 only
			// show a message; the button is relabelled for every status.
			orderStatus = (String) data;
			if (orderStatus.equals(AppConstants.STATUS_CODE_0)
					|| orderStatus.equals(AppConstants.STATUS_CODE_1)) {
				collectAndSubmit();
			} else if (orderStatus.equals(AppConstants.STATUS_CODE_2)
					|| orderStatus.equals(AppConstants.STATUS_CODE_3)) {
				applyRefund();
			} else if (orderStatus.equals(AppConstants.STATUS_CODE_5)) {
				ToastUtil.showShortToast(mContext, "已取消");
			} else if (orderStatus.equals(AppConstants.STATUS_CODE_9)
					|| orderStatus.equals(AppConstants.STATUS_CODE_10)) {
				ToastUtil.showShortToast(mContext, "退款中");
			}
			// 更新按钮
			updateStatusButton(orderStatus);

		} else if (6636 == requestCode) {
			// Only "1" counts as an accepted refund, moving the order to status 9.
			String statusCode = (String) data;
			if (statusCode.equals("1")) {
				orderStatus = AppConstants.STATUS_CODE_9;
				updateStatusButton(orderStatus);
			}
		}
	}

	@Override
	public void onFailure(Object data, int requestCode) {
		// A failed load (6624) only dismisses the loading indicator.
		if (confirmDialog != null) {
			confirmDialog.dismissLoading();
		}
		// A failed merchant request still sets hasShopList with no reply, so the time dialog then
		// shows a toast instead of the address's slots.
		if (6626 == requestCode) {
			hasShopList = true;
			shopResponse = null;
			ToastUtil.showShortToast(mContext, "此处没有商家");
			noServiceLayout.setVisibility(View.VISIBLE);
		} else if (6628 == requestCode) {
			// The message depends on whether a payment channel was set.
			if (payChannel.equals("")) {
				ToastUtil.showShortToast(mContext, "支付失败，请选择支付方式!");
			} else {
				ToastUtil.showShortToast(mContext, "支付失败");
			}

		} else if (6627 == requestCode) {
			ToastUtil.showShortToast(mContext, "请求状态失败");
		} else if (6636 == requestCode) {
			ToastUtil.showShortToast(mContext, "申请退款失败-----");

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back saves and finishes the screen and returns false; onStop then saves the same entry
		// again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndExit(true);
			handled = false;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
