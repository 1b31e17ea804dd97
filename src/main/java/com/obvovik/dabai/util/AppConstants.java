package com.obvovik.dabai.util;

/**
 * Fields are static but not final, so they are not compile-time constants and cannot be used as
 * switch case labels.
 */
public class AppConstants {
	
	public static String NOT_FIRST = "notfirst";
	public static String WAITING_NUMBER = "waiting_number";
	
	public static String LONGITUDE = "longitude";
	public static String LATITUDE = "latitude";
	
	public static String NAME_KEY = "name";
	public static String ADDRESS_KEY = "address";
	public static String CUSTOMER_ID_KEY = "customerid";
	public static String MOBILE_KEY = "mobile";
	public static String NICKNAME_KEY = "nickname";
	public static String AA_ID_KEY = "aa_id_is_14";
	public static String COUPON_ID_KEY = "coupon_id";
	public static String PAYMENT_TYPE_KEY = "payment_type";
	public static String PAYMENT_TYPE_NAME_KEY = "payment_type_name";
	public static String COUPON_NAME_KEY = "coupon_name";
	public static String PING_HANDLE_KEY = "ping_handle";
	public static String COUNT_KEY = "count";
	public static String COUPON_COUNT_KEY = "coupon_count";
	public static String ERROR_TIME_OUT = "ERROR_TIME_OUT";
	// The code a disconnection is reported with (see ERROR_TIME_OUT).
	public static String TIMEOUT_CODE = ERROR_TIME_OUT;
	/**
	 * Case differs from BIZ_FORM_ID ("biz_form_id"), and string keys are case-sensitive, so these
	 * are two distinct keys.
	 */
	public static String BIZ_FORM_ID_KEY = "Biz_form_id";
	public static String BIZ_FORM_TEMPLATE_ID_KEY = "biz_form_template_id";
	public static String GAME_LEVEL_KEY = "game_Level";
	public static String TAXI_PAY_STATUS_KEY = "taxi_pay_status";
	/**
	 * NOT_PAY and NOT_PAY_STATUS hold the same string, so comparing by value cannot tell them
	 * apart.
	 */
	public static String PAY_OK = "pay_ok";
	public static String NOT_PAY = "not_pay";
	public static String ORDER_ID_KEY = "order_id";
	public static String TAXI_ORIGIN_KEY = "texi_origin";
	public static String TAXI_DESTINATION_KEY = "taxi_destination";
	public static String TAXI_CASH_KEY = "taxi_cash";
	public static String TAXI_DISCOUNT_KEY = "taxi_discount";
	public static String BIZ_FORM_ID = "biz_form_id";
	public static String GAME_LOGIN_INFO_KEY = "game_login_info";
	public static String WAVE_Y_KEY = "wave_y";
	public static String TAXI_ORDER_CONFIRM_BEAN_NAME = "TaxiOrderConfirmRequestBean";
	public static String PAY_OK_BIZ_FORM_ID_KEY = "pay_ok_biz_form_id";
	public static String CAR_TYPE_KEY = "car_type";
	public static String IS_IN_CAR_KEY = "isIncar";
	public static String UNPAID_TEXT = "未支付";
	public static String PAID_TEXT = "已支付";
	public static String ALIPAY_PAY_TEXT = "支付宝支付";
	public static String WECHAT_PAY_TEXT = "微信支付";
	public static String DIDI_CANCEL_KEY = "didi_cancel";
	public static String DIDI_CALL_KEY = "didi_call";
	public static String DIDI_AGAIN_KEY = "didi_again";
	public static String DIDI_RETRY_KEY = "didi_retry";
	public static String CANCELLED_TEXT = "已取消";
	public static String NOT_CANCELLED_TEXT = "未取消";
	public static String NEARBY_NO_CAR_TEXT = "附近无车";
	public static String RECALL_SUCCESS_TEXT = "重新叫车成功";
	public static String RECALL_FAILED_TEXT = "重新叫车未成功";
	public static String WEB_VIEW_URL_KEY = "web_view_url";
	public static String COFFEE_ITEM_CLICK_KEY = "key_is_coffee_item_click";
	/**
	 * Ends in an underscore, so appending an id gives for example "biz_form_id_42".
	 */
	public static String BIZ_FORM_ID_PREFIX = "biz_form_id_";
	public static String BIZ_FORM_TITLE_KEY = "key_biz_form_title";
	
	/**
	 * These match what Boolean.toString and String.valueOf produce for a boolean, so such text can
	 * be compared against them directly.
	 */
	public static String TRUE_TEXT = "true";
	public static String FALSE_TEXT = "false";
	
	public static String CREATE_STATUS = "create";
	public static String CALL_OK_STATUS = "call_ok";
	public static String CANCEL_OK_STATUS = "cancel_ok";
	public static String NOT_PAY_STATUS = "not_pay";
	public static String PAYED_STATUS = "payed";
	public static String TIME_OUT_STATUS = "time_out";
	public static String DRIVER_ACCEPT_STATUS = "driver_accept";
	public static String IS_IN_CAR_STATUS = "is_in_car";
	public static String ARRIVE_DESTINATION_STATUS = "arrive_destination";
	public static String HAS_PAYED_STATUS = "has_payed";
	
	/**
	 * ZERO_TEXT to SIX_TEXT hold the same strings as STATUS_CODE_0 to STATUS_CODE_6. All are
	 * strings, not numbers, so compare them with equals().
	 */
	public static String ZERO_TEXT = "0";
	public static String ONE_TEXT = "1";
	public static String TWO_TEXT = "2";
	public static String THREE_TEXT = "3";
	public static String FOUR_TEXT = "4";
	public static String FIVE_TEXT = "5";
	public static String SIX_TEXT = "6";
	
	public static String STATUS_CODE_0 = "0";
	public static String STATUS_CODE_1 = "1";
	public static String STATUS_CODE_2 = "2";
	public static String STATUS_CODE_3 = "3";
	public static String STATUS_CODE_4 = "4";
	public static String STATUS_CODE_5 = "5";
	public static String STATUS_CODE_6 = "6";
	public static String STATUS_CODE_7 = "7";
	public static String STATUS_CODE_8 = "8";
	public static String STATUS_CODE_9 = "9";
	public static String STATUS_CODE_10 = "10";
	public static String STATUS_CODE_11 = "11";
	public static String STATUS_CODE_12 = "12";
	public static String STATUS_CODE_13 = "13";
	
	
	
	public static String SERVER_TYPE = "server";
	
	/**
	 * Topic strings are matched exactly. The DIDI topics start with "BIZFORM." while the others
	 * start with "BIZ.FORM".
	 */
	public static String ORDER_SEND_TOPIC = "ORDER.SEND";
	public static String PAY_APPLY_TOPIC = "PAY.APPLY";
	public static String PAY_APPLY_NEW_TOPIC = "PAY.APPLY.NEW";
	public static String BIZ_FORM_TOPIC = "BIZ.FORM";
	public static String BIZ_FORM_DIDI_ACCEPTED_TOPIC = "BIZFORM.DIDI.ACCEPTED";
	public static String BIZ_FORM_DIDI_ABOARD_TOPIC = "BIZFORM.DIDI.ABOARD";
	public static String BIZ_FORM_DIDI_ARRIVE_TOPIC = "BIZFORM.DIDI.ARRIVE";
	public static String BIZ_FORM_DIDI_TIMEOUT_TOPIC = "BIZFORM.DIDI.TIMEOUT";
	public static String BIZ_FORM_UPDATE_TOPIC = "BIZ.FORM.UPDATE";
	public static String NOTICE_SYSTEM_TOPIC = "NOTICE.SYSTEM";
	public static String URL_OPEN_TOPIC = "URL.OPEN";
	
	public static String SECRET_KEY_1 = "YOUR_SECRET_KEY_1";
	public static String SECRET_KEY_2 = "YOUR_SECRET_KEY_2";
	public static String SECRET_KEY_3 = "YOUR_SECRET_KEY_3";
	
	/**
	 * Both base URLs end in a slash and the paths below have none at the start, so joining them
	 * gives exactly one slash. For example, BASE_URL + SMS_SEND_PATH ends in "/sms/send.json".
	 */
	public static String API_V2_BASE_URL = "http://api.example/apiv2/";
	
	public static String BASE_URL = "http://api.example/";
	public static String MAP_CHECK_PATH = "map/check.json";
	public static String SMS_SEND_PATH = "sms/send.json";
	public static String CUSTOMER_REGISTER_PATH = "customer/register.json";
	public static String WAITING_CHECK_CODE_PATH = "waiting/checkcode.json";
	/**
	 * This is a complete URL rather than a path, so it is used without a base URL in front.
	 */
	public static String LEANCLOUD_MESSAGE_LOGS_URL = "https://leancloud.cn/1.1/rtm/messages/logs";
	public static String CUSTOMER_MODIFY_PATH = "customer/modify.json";
	public static String CUSTOMER_INFO_PATH = "customer/info.json";
	public static String ADDRESS_ADD_PATH = "address/add.json";
	public static String ADDRESS_MODIFY_PATH = "address/modify.json";
	public static String ADDRESS_DELETE_PATH = "address/delete.json";
	public static String CODE_NUM_PATH = "code/codenum.json";
	public static String PASS_CODE_PATH = "code/passcode.json";
	public static String CODE_COUPON_PATH = "code/coupon.json";
	public static String ORDER_STATUS_PATH = "order/status.json";
	public static String ORDER_CHANGE_PATH = "order/change.json";
	public static String AA_ITEM_PATH = "aa/item.json";
	public static String CHAT_START_PATH = "chat/start.json";
	public static String APP_VERSION_PATH = "app/version.json";
	public static String BIZFORM_ITEM_PATH = "bizform/item.json";
	/**
	 * Holds the same value as BIZFORM_ITEM_PATH. Editing one does not change the other.
	 */
	public static String BIZFORM_ITEM_PATH_ALT = "bizform/item.json";
	public static String BIZFORM_DIDI_ADDRESS_PATH = "bizform/didi/address.json";
	public static String BIZFORM_DIDI_INFO_PATH = "bizform/didi/info.json";
	public static String BIZFORM_CONFIRM_PATH = "bizform/confirm.json";
	public static String GAME_TASK_PATH = "game/task.json";
	public static String GAME_TASK_SWAP_PATH = "game/task/swap.json";
	public static String GAME_TASK_FINISH_PATH = "game/task/finish.json";
	public static String BIZFORM_MERCHANTS_PATH = "bizform/merchants.json";
	public static String BIZFORM_STATUS_PATH = "bizform/status.json";
	/**
	 * Holds the same value as BIZFORM_CONFIRM_PATH. Editing one does not change the other.
	 */
	public static String BIZFORM_CONFIRM_PATH_ALT = "bizform/confirm.json";
	public static String BIZFORM_REFUND_PATH = "bizform/refund.json";
	public static String BIZFORM_DIDI_ESTIMATION_PATH = "bizform/didi/estimation.json";
	public static String BIZFORM_DIDI_CONFIRM_PATH = "bizform/didi/confirm.json";
	public static String BIZFORM_DIDI_PAY_PATH = "bizform/didi/pay.json";
	public static String BIZFORM_DIDI_CANCEL_PATH = "bizform/didi/cancel.json";
	public static String BIZFORM_DIDI_AGAIN_PATH = "bizform/didi/again.json";
	/**
	 * Holds the same value as BIZFORM_STATUS_PATH. Editing one does not change the other.
	 */
	public static String BIZFORM_STATUS_PATH_ALT = "bizform/status.json";
	public static String ORDER_INFO_PATH = "order/info.json";
	public static String ORDER_CONFIRM_PATH = "order/confirm.json";
	public static String GAME_LOGIN_PATH = "game/login.json";
	public static String GAME_COUPON_PATH = "game/coupon.json";
	public static String GAME_LEVEL_COUPON_PATH = "game/level/coupon.json";
	public static String GAME_LEVEL_CHOOSE_PATH = "game/level/choose.json";
	
	

}
