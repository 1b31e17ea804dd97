/*
 * Turns the text of server responses into beans and passes them to a ResponseCallback, with the
 * request's integer tag choosing the parser. dispatch is the single entry point. Tag 6605 goes
 * straight to the chat parser as a JSON array. Every other tag is read as a JSON object, checked
 * for an "error" key, and then routed through a switch to one static parse method. Each parse
 * method builds its beans field by field, mostly through getStringOrEmpty, and ends by calling
 * onSuccess with a bean, a list or a string for that tag. The two customer parsers also store the
 * customer through MyApplication and UserPrefsUtil; apart from that and logging, the class keeps
 * no state between calls.
 */
package com.obvovik.dabai.parser;

import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.bean2.AaContent;
import com.obvovik.dabai.bean2.CodeNumBean;
import com.obvovik.dabai.bean2.CouponBean;
import com.obvovik.dabai.bean2.CustomerBean;
import com.obvovik.dabai.bean2.ItemStatusBean;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.bean2.LeanCloudChatBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraBizFormBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraCommonCardOrderBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraOrderBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraPayBean;
import com.obvovik.dabai.bean2.OtherAddressResponse;
import com.obvovik.dabai.bean2.PassCodeBean;
import com.obvovik.dabai.bean2.UpdateBean;
import com.obvovik.dabai.coupon.Coupon;
import com.obvovik.dabai.coupon.CouponCategories;
import com.obvovik.dabai.coupon.CouponCondition;
import com.obvovik.dabai.coupon.CouponInfo;
import com.obvovik.dabai.coupon.CouponItem;
import com.obvovik.dabai.coupon.CouponPolicy;
import com.obvovik.dabai.bean.coupon.CouponTemplate;
import com.obvovik.dabai.coupon.GameLevel;
import com.obvovik.dabai.coupon.OrderDetail;
import com.obvovik.dabai.coupon.OrderGroup;
import com.obvovik.dabai.bean.coupon.TaskExpReport;
import com.obvovik.dabai.model.bean.AppointmentItem;
import com.obvovik.dabai.model.bean.BookingResult;
import com.obvovik.dabai.model.bean.Category;
import com.obvovik.dabai.model.bean.Clinic;
import com.obvovik.dabai.model.bean.ClinicGroup;
import com.obvovik.dabai.model.bean.ClinicInfo;
import com.obvovik.dabai.model.bean.ClinicList;
import com.obvovik.dabai.model.bean.DaySchedule;
import com.obvovik.dabai.model.bean.DoctorProfile;
import com.obvovik.dabai.model.bean.HomeData;
import com.obvovik.dabai.bean.merchant.MerchantCouponTemplate;
import com.obvovik.dabai.model.bean.NameValue;
import com.obvovik.dabai.model.bean.Option;
import com.obvovik.dabai.model.bean.OrderItem;
import com.obvovik.dabai.model.bean.ServiceItem;
import com.obvovik.dabai.model.bean.SubmitRequest;
import com.obvovik.dabai.model.bean.TimeRange;
import com.obvovik.dabai.order.CommonOrderInfo;
import com.obvovik.dabai.bean.Addresses;
import com.obvovik.dabai.bean.DidiEstimationBean;
import com.obvovik.dabai.bean.DidiInfoBean;
import com.obvovik.dabai.bean.OrderStatusBean;
import com.obvovik.dabai.bean.TaxiAddressBean;
import com.obvovik.dabai.bean.TaxiAddressListBean;
import com.obvovik.dabai.bean.TaxiBFSCityBean;
import com.obvovik.dabai.bean.TaxiCarTypeBean;
import com.obvovik.dabai.bean.TaxiCouponBean;
import com.obvovik.dabai.bean.TaxiHomeBean;
import com.obvovik.dabai.bean.TaxiOrderBean;
import com.obvovik.dabai.bean.TaxiServiceBean;
import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.callback.ResponseCallback;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util2.StringUtil;
import com.obvovik.dabai.util2.UserPrefsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for json string data from web server
 * 
 */
public class ResponseParser {
	/**
	 * Log tag used by every log call in this class; it holds the simple class name.
	 */
	public static String TAG = ResponseParser.class.getSimpleName();
	/**
	 * Created lazily by getInstance. Every method in the class is static, so this instance carries
	 * no state of its own.
	 */
	private static ResponseParser instance = null;
	
	/**
	 * Creates the instance on the first call and returns the same object afterwards. The null test
	 * is repeated inside the lock so that two threads that both saw null still construct only one
	 * object.
	 */
	public static ResponseParser getInstance() {
		if(instance==null) {
		     synchronized(ResponseParser.class){
		       if(instance == null){
		    	   instance = new ResponseParser();
		       }
		    }		
	    }
		return instance;
	}
	
	/**
	 * Routes one response to its parser by tag. For tag 6605, exceptions from parsing leave this
	 * method, because that branch sits outside the try. For every other tag, any exception ends in
	 * the generic onError below, including one thrown by the callback itself.
	 */
	public static void dispatch(String response, int tag, ResponseCallback responseCallback) throws JSONException {
		LogUtil.logInfo(TAG, "tag="+tag);
		// Chat history arrives as a top-level JSON array rather than an object, so it cannot go
		// through the JSONObject parse below and is handed to parseChatMessages as raw text.
		if(tag == 6605){
			parseChatMessages(response, tag, responseCallback);
		}else{
			try {
				String jsonString = response;
				// A body that is not a JSON object throws here. The catch block then reports the
				// generic error for this tag.
				JSONObject intjason = new JSONObject(jsonString);
				// The error value is compared as text, so a numeric 1 and the string "1" both
				// match. Only "1" and "10" produce a callback. A response carrying any other error
				// value, such as 2, reaches neither onError nor onSuccess.
				if(intjason.has("error")){
					if("1".equals(intjason.opt("error").toString())){
						// For tag 6603, an error of "1" that also carries a "number" is treated as
						// a result. The customer is parsed and the number is reported through
						// onSuccess instead of onError.
						if(tag == 6603 && intjason.has("number")){
							parseCustomer(intjason, tag, responseCallback);
						}else{
							// The error bean takes the raw error value and the server's "msg"
							// text. optString gives an empty string when msg is absent.
							JsonErrorResult error = new JsonErrorResult();
							error.setError(intjason.optString("error"));
							error.setMessage(intjason.optString("msg"));
							if (responseCallback != null) {
								responseCallback.onError(error, tag);
							} else {
								LogUtil.logInfo(TAG, "intjason == null");
							}
						}
					}
					// This is a separate if, not an else-if. The two codes cannot both match one
					// value, so at most one of the two blocks runs for a given response.
					if("10".equals(intjason.opt("error").toString())){
						JsonErrorResult error = new JsonErrorResult();
						error.setError(intjason.optString("error"));
						error.setMessage(intjason.optString("msg"));
						if (responseCallback != null) {
							responseCallback.onError(error, tag);
							LogUtil.logInfo(TAG, "解析error回调");
						} else {
							LogUtil.logInfo(TAG, "intjason == null");
						}
					}
				}else{
					// Reached only when the response has no error key. Each case names one request
					// tag. A tag not listed here falls to default and gets no callback at all, not
					// even an error.
					switch (tag) {
					case 6601:
						// 6601 and every respondBlank tag report an empty string. For these
						// requests the tag alone tells the caller which call succeeded.
						respondEmpty(intjason, tag, responseCallback);
						break;
					case 6602:
						// The "code" value is passed on as text. A missing code makes opt return
						// null, and the toString call then throws, which ends in the generic error
						// of the catch block.
						respondWithCode(intjason, tag, responseCallback);
						break;
					case 6603:
						// the customer detail is parsed, then the blank result is reported as well
						parseCustomerDetail(intjason, tag, responseCallback);
						// So the callback sees onSuccess twice for tag 6603: first
						// AppConstants.NOT_FIRST from parseCustomerDetail, then an empty string.
						// If parseCustomerDetail throws, neither call happens and onError is sent
						// instead.
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6604:
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6606:
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6607:
						parseCustomerAddresses(intjason, tag, responseCallback);
						break;
					case 6608:
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6609:
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6610:
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6611:
						parseCouponInfo(intjason, tag, responseCallback);
						break;
					case 6612:
						parsePasscodeList(intjason, tag, responseCallback);
						break;
					case 6613:
						parseCouponList(intjason, tag, responseCallback);
						break;
					case 6614:
						// Tags 6614 and 6619 share this order parser, and both receive an
						// ItemStatusBean.
						parseOrder(intjason, tag, responseCallback);
						break;
					case 6615:
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6616:
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6618:
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6619:
						parseOrder(intjason, tag, responseCallback);
						break;
					case 6620:
						parseAaMessages(intjason, tag, responseCallback);
						break;
					case 6621:
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6622:
						parseVersion(intjason, tag, responseCallback);
						break;
					case 6623:
						parseBizFormDetail(intjason, tag, responseCallback);
						break;
					case 6624:
						parseBizForm(intjason, tag, responseCallback);
						break;
					case 6625:
						parseAddressList(intjason, tag, responseCallback);
						break;
					case 6626:
						parseMerchantList(intjason, tag, responseCallback);
						break;
					case 6627:
						parseOrderStatus(intjason, tag, responseCallback);
						break;
					case 6628:
						parsePingxxHandle(intjason, tag, responseCallback);
						break;
					case 6629:
						parsePriceEstimate(intjason, tag, responseCallback);
						break;
					case 6630:
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6631:
						parseTaxiInfo(intjason, tag, responseCallback);
						break;
					case 6632:
						// Unlike tag 6628, this handle is reported even when the response has no
						// "success" key. A missing pingxx_handle then arrives as an empty string.
						parsePingxxHandleResult(intjason, tag, responseCallback);
						break;
					case 6633:
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6634:
						respondBlank(intjason, tag, responseCallback);
						break;
					case 6635:
						parseOrderBizForm(intjason, tag, responseCallback);
						break;
					case 6636:
						parseSuccess(intjason, tag, responseCallback);
						break;
					case 6637:
						parseOrderCoupons(intjason, tag, responseCallback);
						break;
					case 6638:
						parseHandle(intjason, tag, responseCallback);
						break;
					case 6639:
						parseLevel(intjason, tag, responseCallback);
						break;
					case 6640:
						parseCouponGroups(intjason, tag, responseCallback);
						break;
					case 6641:
						parseTasks(intjason, tag, responseCallback);
						break;
					case 6642:
						parseTask(intjason, tag, responseCallback);
						break;
					case 6643:
						parseTaskWithExp(intjason, tag, responseCallback);
						break;
					case 6644:
						parseCouponArrays(intjason, tag, responseCallback);
						break;
					case 6645:
						respondBlank(intjason, tag, responseCallback);
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				// Catches every exception from the parsers and from the callback's own onSuccess.
				// A callback that throws while handling a result is therefore handed onError with
				// this generic error and the same tag.
				JsonErrorResult error = new JsonErrorResult();
				error.setError("接口错误");
				error.setMessage("程序猿们累得打瞌睡了，我们马上叫醒他们，请稍后再试");
				if (responseCallback != null) {
					responseCallback.onError(error, tag);
					LogUtil.logError(TAG, "程序猿们累得打瞌睡了，我们马上叫醒他们，请稍后再试=tag="+tag);
				} else {
					LogUtil.logInfo(TAG, "intjason == null");
				}
			}
		}
	}
	
	/**
	 * Reports an empty result on success
	 */
	public static void respondEmpty(JSONObject intjason, int tag, ResponseCallback responseCallback)
			throws JSONException {
		// The JSON body is ignored. With no callback the outcome is only logged.
		if (responseCallback != null) {
			responseCallback.onSuccess("", tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * Reports an empty result on success
	 */
	public static void respondBlank(JSONObject intjason, int tag, ResponseCallback responseCallback)
			throws JSONException {
		// Behaves the same as respondEmpty. dispatch uses this one for most tags whose response
		// carries nothing the caller needs.
		if (responseCallback != null) {
			responseCallback.onSuccess("", tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * Parser for json string response which contains a code
	 */
	public static void respondWithCode(JSONObject intjason, int tag, ResponseCallback responseCallback)
			throws JSONException {
		// opt keeps the JSON type, so a numeric code 42 arrives as the text "42".
		if (responseCallback != null) {
			responseCallback.onSuccess(intjason.opt("code").toString(), tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * Parser for json string response which contains an {"customer"={}} and a "number"
	 */
	public static void parseCustomer(JSONObject json, int tag, ResponseCallback responseCallback)
			throws JSONException {
		// getJSONObject throws when "customer" is missing or is not an object. dispatch then
		// reports its generic error instead of the number.
		JSONObject intjason = json.getJSONObject("customer");
		CustomerBean customerBean = new CustomerBean();
		// Through getStringOrEmpty, any customer field may be absent or JSON null. Each such field
		// is stored as an empty string, so this parser never fails on a missing field.
		customerBean.setCustomerId(getStringOrEmpty("customer_id", intjason));
		customerBean.setName(getStringOrEmpty("name", intjason));
		customerBean.setOrigin(getStringOrEmpty("origin", intjason));
		customerBean.setAddress(getStringOrEmpty("address", intjason));
		customerBean.setIndustry(getStringOrEmpty("industry", intjason));
		customerBean.setRating(getStringOrEmpty("rating", intjason));
		customerBean.setCreateAt(getStringOrEmpty("create_at", intjason));
		customerBean.setUpdateAt(getStringOrEmpty("update_at", intjason));
		customerBean.setIsDeleted(getStringOrEmpty("is_deleted", intjason));
		customerBean.setIsLocked(getStringOrEmpty("is_locked", intjason));
		customerBean.setDeleteRoleId(getStringOrEmpty("delete_role_id", intjason));
		customerBean.setDeleteAt(getStringOrEmpty("delete_at", intjason));
		customerBean.setMobile(getStringOrEmpty("mobile", intjason));
		customerBean.setPhone(getStringOrEmpty("phone", intjason));
		customerBean.setPassword(getStringOrEmpty("password", intjason));
		customerBean.setIdcard(getStringOrEmpty("idcard", intjason));
		customerBean.setRemarks(getStringOrEmpty("remarks", intjason));
		customerBean.setType(getStringOrEmpty("type", intjason));
		// The bean is handed to MyApplication first, and saveUserInfo runs after it. Keep that
		// order if these two calls are moved.
		MyApplication.setDataHelper(customerBean);
		UserPrefsUtil.saveUserInfo();
		
		// dispatch routes here only after checking has("number"), so opt returns a value. A JSON
		// null number is still sent as the text "null". The number reaches onSuccess even though
		// the server marked the response with error 1.
		String number = json.opt("number").toString();
		if (responseCallback != null) {
			responseCallback.onSuccess(number, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * Parser for json string response which contains an {"customer"={}}
	 */
	public static void parseCustomerDetail(JSONObject json, int tag, ResponseCallback responseCallback)
			throws JSONException {
		// Unlike parseCustomer, the fields below use opt(...).toString(), so every key must be
		// present. A missing key throws a NullPointerException, which dispatch turns into its
		// generic error. A JSON null is kept as the text "null" rather than an empty string.
		JSONObject intjason = json.getJSONObject("customer");
		CustomerBean customerBean = new CustomerBean();
		customerBean.setCustomerId(intjason.opt("customer_id").toString());
		customerBean.setName(intjason.opt("name").toString());
		customerBean.setOrigin(intjason.opt("origin").toString());
		customerBean.setAddress(intjason.opt("address").toString());
		customerBean.setIndustry(intjason.opt("industry").toString());
		customerBean.setRating(intjason.opt("rating").toString());
		customerBean.setCreateAt(intjason.opt("create_at").toString());
		customerBean.setUpdateAt(intjason.opt("update_at").toString());
		customerBean.setIsDeleted(intjason.opt("is_deleted").toString());
		customerBean.setIsLocked(intjason.opt("is_locked").toString());
		customerBean.setDeleteRoleId(intjason.opt("delete_role_id").toString());
		customerBean.setDeleteAt(intjason.opt("delete_at").toString());
		customerBean.setMobile(intjason.opt("mobile").toString());
		customerBean.setPhone(intjason.opt("phone").toString());
		customerBean.setPassword(intjason.opt("password").toString());
		customerBean.setIdcard(intjason.opt("idcard").toString());
		customerBean.setRemarks(intjason.opt("remarks").toString());
		customerBean.setType(intjason.opt("type").toString());
		// invitation_code is the one optional field in this method; it becomes an empty string
		// when absent.
		customerBean.setInvitationCode(getStringOrEmpty("invitation_code", intjason));
		
		// Stored and saved in the same order as in parseCustomer, so the saved user info includes
		// the invitation code.
		MyApplication.setDataHelper(customerBean);
		UserPrefsUtil.saveUserInfo();
		
		if (responseCallback != null) {
			// The payload is the constant AppConstants.NOT_FIRST, not the bean. The customer
			// itself is only reachable through what was stored just above.
			responseCallback.onSuccess(AppConstants.NOT_FIRST, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * 聊天消息解析
	 */
	public static void parseChatMessages(String json, int tag, ResponseCallback responseCallback)
			throws JSONException {
		
		// The whole response must be a JSON array of message objects. Any other shape throws
		// JSONException here, and dispatch does not catch it for this tag, so it reaches
		// dispatch's own caller.
		JSONArray jsonArray = new JSONArray(json);
		List<LeanCloudChatBean> list = new ArrayList<LeanCloudChatBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			LeanCloudChatBean chatMessage = new LeanCloudChatBean();
			// Each top-level message field is copied only when present. A missing one leaves
			// whatever value the new bean starts with.
			if(jsonObject.has("msg-id")){
				chatMessage.setMsgId(jsonObject.opt("msg-id").toString());
			}
			if(jsonObject.has("conv-id")){
				chatMessage.setConvId(jsonObject.opt("conv-id").toString());
			}
			if(jsonObject.has("from")){
				chatMessage.setFrom(jsonObject.opt("from").toString());
			}
			if(jsonObject.has("timestamp")){
				chatMessage.setTimestamp(jsonObject.opt("timestamp").toString());
			}
			if(jsonObject.has("is-room")){
				chatMessage.setIsRoom(jsonObject.opt("is-room").toString());
			}
			if(jsonObject.has("from-ip")){
				chatMessage.setFromIp(jsonObject.opt("from-ip").toString());
			}
			if(jsonObject.has("to")){
				chatMessage.setTo(jsonObject.opt("to").toString());
			}
			// "data" may be a nested object or a string holding JSON; either way its text is
			// parsed again here. Without data, the empty object makes every has() test below
			// false, and the data bean stays unfilled.
			JSONObject jsonData = new JSONObject();
			if(jsonObject.has("data")){
				jsonData = new JSONObject(jsonObject.opt("data").toString());
			}
			
			
			// The data bean comes from the message itself, is filled in place, and is written back
			// with setData once all extras are read.
			LeanCloudChatDataBean chatDataBean = chatMessage.getData();
			if(jsonData.has("clientId")){
				chatDataBean.setClientId(jsonData.opt("clientId").toString());
			}
			if(jsonData.has("content")){
				LogUtil.logInfo(TAG, "有Content");
				chatDataBean.setContent(jsonData.opt("content").toString());
			}else{
				LogUtil.logInfo(TAG, "没有Content");
			}
			if(jsonData.has("aa_id")){
				chatDataBean.setAaId(jsonData.opt("aa_id").toString());
			}
			if(jsonData.has("action")){
				chatDataBean.setAction(jsonData.opt("action").toString());
			}
			// The action is compared with one AppConstants topic in each of four separate if
			// blocks. An action that matches none of them leaves extra unread.
			if(jsonData.has("extra") && jsonData.has("action")){
				// "extra" without "action" is read as no extra, since "action" is read with
				// opt(...).toString() for each topic test.
				if(jsonData.opt("action").toString().equals(AppConstants.ORDER_SEND_TOPIC)){
					// For the order topic, extra must be an array of objects. getJSONArray throws
					// for any other shape. Each order field is copied only when present in its
					// object.
					List<LeanCloudChatDataExtraOrderBean> listDataExtra = new ArrayList<LeanCloudChatDataExtraOrderBean>();
					JSONArray jsonArrayExtra = jsonData.getJSONArray("extra");
					for (int j = 0; j < jsonArrayExtra.length(); j++) {
						JSONObject jsonObjectExtra = jsonArrayExtra.getJSONObject(j);
						LeanCloudChatDataExtraOrderBean chatDataExtraOrderBean = new LeanCloudChatDataExtraOrderBean();
						if(jsonObjectExtra.has("id")){
							chatDataExtraOrderBean.setId(jsonObjectExtra.opt("id").toString());
						}
						if(jsonObjectExtra.has("order_id")){
							chatDataExtraOrderBean.setOrderId(jsonObjectExtra.opt("order_id").toString());
						}
						if(jsonObjectExtra.has("pay_sn_id")){
							chatDataExtraOrderBean.setPaySnId(jsonObjectExtra.opt("pay_sn_id").toString());
						}
						if(jsonObjectExtra.has("status")){
							chatDataExtraOrderBean.setStatus(jsonObjectExtra.opt("status").toString());
						}
						if(jsonObjectExtra.has("title")){
							chatDataExtraOrderBean.setTitle(jsonObjectExtra.opt("title").toString());
						}
						if(jsonObjectExtra.has("amount")){
							chatDataExtraOrderBean.setAmount(jsonObjectExtra.opt("amount").toString());
						}
						if(jsonObjectExtra.has("task_at")){
							chatDataExtraOrderBean.setTaskAt(jsonObjectExtra.opt("task_at").toString());
						}
						if(jsonObjectExtra.has("comment")){
							chatDataExtraOrderBean.setComment(jsonObjectExtra.opt("comment").toString());
						}
						if(jsonObjectExtra.has("create_at")){
							chatDataExtraOrderBean.setCreateAt(jsonObjectExtra.opt("create_at").toString());
						}
						if(jsonObjectExtra.has("update_at")){
							chatDataExtraOrderBean.setUpdateAt(jsonObjectExtra.opt("update_at").toString());
						}
						if(jsonObjectExtra.has("updateIgnoreColumns")){
							chatDataExtraOrderBean.setUpdateIgnoreColumns(jsonObjectExtra.opt("updateIgnoreColumns").toString());
						}
						
						listDataExtra.add(chatDataExtraOrderBean);
					}
					chatDataBean.setOrderList(listDataExtra);
				}
				
				if(jsonData.opt("action").toString().equals(AppConstants.PAY_APPLY_TOPIC)){
					List<LeanCloudChatDataExtraPayBean> listDataExtra = new ArrayList<LeanCloudChatDataExtraPayBean>();
					// extra is read as text and parsed again, so it may be an array or a string
					// holding one. The raw and parsed forms are both logged, which helps when the
					// two differ.
					JSONArray jsonArrayPay = new JSONArray(jsonData.opt("extra").toString());
					LogUtil.logInfo(TAG, "=====");
					LogUtil.logInfo(TAG, jsonData.opt("extra").toString());
					LogUtil.logInfo(TAG, "=====");
					LogUtil.logInfo(TAG, jsonArrayPay.toString());
					LogUtil.logInfo(TAG, "=====");
					// Element 0 must be the payment handle string and element 1 the pay record
					// object. With fewer than two elements the call below throws, and the whole
					// chat list is lost.
					String pingppHandle = jsonArrayPay.getString(0);
					LogUtil.logInfo(TAG, "pingppHandle=" + pingppHandle);
					
					chatDataBean.setPingppHandle(pingppHandle);
					LogUtil.logInfo(TAG, "jsonArrayPay.length()=="+jsonArrayPay.length());
					JSONObject jsonObjectPay = jsonArrayPay.getJSONObject(1);
					LeanCloudChatDataExtraPayBean chatDataExtraPayBean = new LeanCloudChatDataExtraPayBean();
					// A missing pay record field, or a JSON null, is read as "".
					chatDataExtraPayBean.setId(getStringOrEmpty("id", jsonObjectPay));
					chatDataExtraPayBean.setOrderId(getStringOrEmpty("order_id", jsonObjectPay));
					chatDataExtraPayBean.setPaySnId(getStringOrEmpty("pay_sn_id", jsonObjectPay));
					chatDataExtraPayBean.setTitle(getStringOrEmpty("title", jsonObjectPay));
					chatDataExtraPayBean.setAmount(getStringOrEmpty("amount", jsonObjectPay));
					chatDataExtraPayBean.setCreateUserId(getStringOrEmpty("create_user_id", jsonObjectPay));
					chatDataExtraPayBean.setCustomerId(getStringOrEmpty("customer_id", jsonObjectPay));
					chatDataExtraPayBean.setChatId(getStringOrEmpty("chat_id", jsonObjectPay));
					chatDataExtraPayBean.setType(getStringOrEmpty("type", jsonObjectPay));
					chatDataExtraPayBean.setStatus(getStringOrEmpty("status", jsonObjectPay));
					chatDataExtraPayBean.setCreateAt(getStringOrEmpty("create_at", jsonObjectPay));
					chatDataExtraPayBean.setTaskAt(getStringOrEmpty("task_at", jsonObjectPay));
					chatDataExtraPayBean.setFinishAt(getStringOrEmpty("finish_at", jsonObjectPay));
					chatDataExtraPayBean.setComment(getStringOrEmpty("comment", jsonObjectPay));
					chatDataExtraPayBean.setPaymentType(getStringOrEmpty("payment_type", jsonObjectPay));
					
					// Only element 1 is read, so the pay list holds exactly one record, however
					// long the array is.
					listDataExtra.add(chatDataExtraPayBean);
					chatDataBean.setPayList(listDataExtra);
				}
				
				
				if(jsonData.opt("action").toString().equals(AppConstants.BIZ_FORM_TOPIC)){
					// The biz form extra is a single object, and both biz_form_template_id and
					// biz_form_id are required. opt(...).toString() throws when either is missing.
					JSONObject jsonObjectExtra = jsonData.getJSONObject("extra");
					LeanCloudChatDataExtraBizFormBean chatDataExtraBizFormBean = new LeanCloudChatDataExtraBizFormBean();
					chatDataExtraBizFormBean.setBizFormTemplateId(jsonObjectExtra.opt("biz_form_template_id").toString());
					chatDataExtraBizFormBean.setBizFormId(jsonObjectExtra.opt("biz_form_id").toString());
					
					chatDataBean.setBizForm(chatDataExtraBizFormBean);
					
					LogUtil.logInfo(TAG, chatDataExtraBizFormBean.toString());
				}
				
				if(jsonData.opt("action").toString().equals(AppConstants.PAY_APPLY_NEW_TOPIC)){
					// For the newer pay topic, extra is an array of order cards. Every card field
					// goes through getStringOrEmpty, so missing fields become empty strings.
					List<LeanCloudChatDataExtraCommonCardOrderBean> listDataExtra = new ArrayList<LeanCloudChatDataExtraCommonCardOrderBean>();
					JSONArray jsonArrayExtra = jsonData.getJSONArray("extra");
					for (int j = 0; j < jsonArrayExtra.length(); j++) {
						JSONObject jsonObjectExtra = jsonArrayExtra.getJSONObject(j);
						LeanCloudChatDataExtraCommonCardOrderBean chatDataOrderBean = new LeanCloudChatDataExtraCommonCardOrderBean();
						chatDataOrderBean.setId(getStringOrEmpty("id", jsonObjectExtra));
						chatDataOrderBean.setType(getStringOrEmpty("type", jsonObjectExtra));
						chatDataOrderBean.setOriginAmount(getStringOrEmpty("origin_amount", jsonObjectExtra));
						chatDataOrderBean.setAmount(getStringOrEmpty("amount", jsonObjectExtra));
						chatDataOrderBean.setCouponAmount(getStringOrEmpty("coupon_amount", jsonObjectExtra));
						chatDataOrderBean.setCouponId(getStringOrEmpty("coupon_id", jsonObjectExtra));
						chatDataOrderBean.setDate(getStringOrEmpty("date", jsonObjectExtra));
						chatDataOrderBean.setTime(getStringOrEmpty("time", jsonObjectExtra));
						chatDataOrderBean.setDisplayTime(getStringOrEmpty("display_time", jsonObjectExtra));
						chatDataOrderBean.setTitle(getStringOrEmpty("title", jsonObjectExtra));
						chatDataOrderBean.setSubOrderId(getStringOrEmpty("sub_order_id", jsonObjectExtra));
						chatDataOrderBean.setComment(getStringOrEmpty("comment", jsonObjectExtra));
						chatDataOrderBean.setStatus(getStringOrEmpty("status", jsonObjectExtra));
						listDataExtra.add(chatDataOrderBean);
						// The list is handed to the bean inside the loop, so the bean holds it
						// from the first card on. An empty extra array leaves the common card
						// order list unset on the bean.
						chatDataBean.setCommonCardOrderList(listDataExtra);
					}
				}
			}

			chatMessage.setData(chatDataBean);
			
			LogUtil.logInfo(TAG, chatMessage.toString());
			// Messages keep the order of the response array.
			list.add(chatMessage);
		}
		if (responseCallback != null) {
			// The whole list is reported once, after every message has been parsed. An empty
			// response array gives an empty list.
			responseCallback.onSuccess(list, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * Parser for json string response which contains an {"customer"={"other_address_list"=[]}}
	 */
	public static void parseCustomerAddresses(JSONObject json, int tag, ResponseCallback responseCallback)
			throws JSONException {
		// The customer fields, and each entry's id, name, address, phone and idcard, use
		// opt(...).toString(), so all must be present. other_address_list must be an array, though
		// it may be empty.
		JSONObject intjason = json.getJSONObject("customer");
		OtherAddressResponse otherAddressResponse = new OtherAddressResponse();
		otherAddressResponse.setCustomerId(intjason.opt("customer_id").toString());
		otherAddressResponse.setMobile(intjason.opt("mobile").toString());
		otherAddressResponse.setName(intjason.opt("name").toString());
		otherAddressResponse.setAddress(intjason.opt("address").toString());
		otherAddressResponse.setPhone(intjason.opt("phone").toString());
		otherAddressResponse.setIdcard(intjason.opt("idcard").toString());
		// The list is taken from the response bean itself. Entries made by createAddress are added
		// to it in response order, and then the list is set back on the bean.
		List<OtherAddressResponse.OtherAddress> list = otherAddressResponse.getAddressList();
		JSONArray jsonArray = intjason.getJSONArray("other_address_list");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			OtherAddressResponse.OtherAddress otherAddressBean = otherAddressResponse.createAddress();
			otherAddressBean.setId(jsonObject.opt("id").toString());
			otherAddressBean.setName(jsonObject.opt("name").toString());
			otherAddressBean.setAddress(jsonObject.opt("address").toString());
			otherAddressBean.setPhone(jsonObject.opt("phone").toString());
			otherAddressBean.setIdcard(jsonObject.opt("idcard").toString());
			list.add(otherAddressBean);
		}
		otherAddressResponse.setAddressList(list);
		if (responseCallback != null) {
			responseCallback.onSuccess(otherAddressResponse, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * Parser for json string response which contains an {"coupon"="",passcode=""}
	 */
	public static void parseCouponInfo(JSONObject json, int tag, ResponseCallback responseCallback)
			throws JSONException {
		// coupon and passcode are top-level keys, and both are required. They are stored as text,
		// so numbers arrive in decimal form.
		CodeNumBean codeNumBean = new CodeNumBean();
		codeNumBean.setCoupon(json.opt("coupon").toString());
		codeNumBean.setPassCode(json.opt("passcode").toString());
		if (responseCallback != null) {
			responseCallback.onSuccess(codeNumBean, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * Parser for json string response which contains an {"coupon"=[]}
	 */
	public static void parseCouponList(JSONObject json, int tag, ResponseCallback responseCallback)
			throws JSONException {
		// coupon must be an array of objects, each with id, coupon_name, content and count; a
		// missing key throws. The list keeps the array order, and an empty array gives an empty
		// list.
		JSONArray jsonObject = json.getJSONArray("coupon");
		List<CouponBean> list = new ArrayList<CouponBean>();
		for (int i = 0; i < jsonObject.length(); i++) {
			JSONObject jSonChild = jsonObject.getJSONObject(i);
			CouponBean coupon = new CouponBean();
			coupon.setId(jSonChild.opt("id").toString());
			coupon.setCouponName(jSonChild.opt("coupon_name").toString());
			coupon.setContent(jSonChild.opt("content").toString());
			coupon.setCount(jSonChild.opt("count").toString());
			list.add(coupon);
		}
		if (responseCallback != null) {
			responseCallback.onSuccess(list, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * Parser for json string response which contains an {"passcode"=[]}
	 */
	public static void parsePasscodeList(JSONObject json, int tag, ResponseCallback responseCallback)
			throws JSONException {
		// passcode must be an array of objects with id and code. The result list keeps the array
		// order and is empty for an empty array.
		JSONArray jsonObject = json.getJSONArray("passcode");
		List<PassCodeBean> list = new ArrayList<PassCodeBean>();
		for (int i = 0; i < jsonObject.length(); i++) {
			JSONObject jSonChild = jsonObject.getJSONObject(i);
			PassCodeBean passcode = new PassCodeBean();
			passcode.setId(jSonChild.opt("id").toString());
			passcode.setCode(jSonChild.opt("code").toString());
			list.add(passcode);
		}
		if (responseCallback != null) {
			responseCallback.onSuccess(list, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * Parser for json string response which contains an {"order"={"id"="",status=""}}
	 */
	public static void parseOrder(JSONObject json, int tag, ResponseCallback responseCallback)
			throws JSONException {
		// Needs an "order" object holding both id and status. Tags 6614 and 6619 both land here.
		ItemStatusBean bean = new ItemStatusBean();
		JSONObject response = json.getJSONObject("order");
		bean.setId(response.opt("id").toString());
		bean.setStatus(response.opt("status").toString());
		if (responseCallback != null) {
			responseCallback.onSuccess(bean, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * Parser for json string response which contains an {"version"="",download_url=""}
	 */
	public static void parseVersion(JSONObject json, int tag, ResponseCallback responseCallback)
			throws JSONException {
		// version and download_url are read from the top level, and both must be present. A
		// missing one throws, and dispatch reports the generic error.
		UpdateBean updateBean = new UpdateBean();
		updateBean.setVersion(json.opt("version").toString());
		updateBean.setDownloadUrl(json.opt("download_url").toString());
		if (responseCallback != null) {
			responseCallback.onSuccess(updateBean, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}

	/**
	 * Parser for json string which contains a {"aa_message"=[[]]}
	 */
	public static void parseAaMessages(JSONObject jsonObject, int tag, ResponseCallback responseCallback)
			throws JSONException {
		// aa_message is an array of rows, and each row is itself a list of strings.
		JSONArray rows = jsonObject.getJSONArray("aa_message");
		AaContent aaContent = new AaContent();
		List<AaContent.AaInnerContent> aaInnerContents = aaContent.getItems();
		AaContent.AaInnerContent aaInnerContent;
		List<String> aaStrs;

		for (int i = 0; i < rows.length(); i++) {
			// Each row is read as a string and parsed again, so a row may be a nested array or a
			// string holding one. For example, the row ["a","b"] followed by the string form of
			// ["c"] gives two inner contents: the first holds a and b, the second holds c.
			JSONArray row = new JSONArray(rows.getString(i));
			aaStrs = new ArrayList<String>();
			for (int j = 0; j < row.length(); j++) {
				aaStrs.add(row.getString(j));
			}
			// A new inner content is taken from the AaContent bean for each row and appended to
			// the list obtained from getItems. The rows keep their response order.
			aaInnerContent = aaContent.getInnerContent();
			aaInnerContent.setContents(aaStrs);
			aaInnerContents.add(aaInnerContent);
		}
		aaContent.setItems(aaInnerContents);
		if (responseCallback != null) {
			responseCallback.onSuccess(aaContent, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * 解析bizform及其suggestion
	 */
	public static void parseBizForm(JSONObject json, int tag, ResponseCallback responseCallback)
			throws JSONException {
		LogUtil.logInfo(TAG, json.toString());
		// Parses only when the response has both "success" and "bizform". In every other case the
		// method only logs and sends no callback. The bizform fields, the service order items and
		// the suggestion block are assembled into one BookingResult.
		if(json.has("success")){
			if(json.has("bizform")){
				JSONObject jsonObject = json.optJSONObject("bizform");
				BookingResult bookingResult = new BookingResult();
				// Each bizform key is stored in the BookingResult setter paired with it here: for
				// example id goes into code, biz_form_template_id into message, and create_at into
				// price. A missing key gives an empty string.
				bookingResult.setCode(getStringOrEmpty("id", jsonObject));
				bookingResult.setMessage(getStringOrEmpty("biz_form_template_id", jsonObject));
				bookingResult.setOrderNo(getStringOrEmpty("category_id", jsonObject));
				bookingResult.setCreateTime(getStringOrEmpty("service_id", jsonObject));
				bookingResult.setUpdateTime(getStringOrEmpty("customer_id", jsonObject));
				bookingResult.setPayUrl(getStringOrEmpty("chat_id", jsonObject));
				bookingResult.setQrCode(getStringOrEmpty("order_id", jsonObject));
				bookingResult.setTitle(getStringOrEmpty("status", jsonObject));
				bookingResult.setSubtitle(getStringOrEmpty("address_id", jsonObject));
				bookingResult.setDetailUrl(getStringOrEmpty("task_at", jsonObject));
				// service is also kept whole, as JSON text, in imageUrl. Its structure is parsed
				// again below into the SubmitRequest.
				bookingResult.setImageUrl(getStringOrEmpty("service", jsonObject));
				bookingResult.setHospitalName(getStringOrEmpty("comment", jsonObject));
				bookingResult.setDepartmentName(getStringOrEmpty("coupon_id", jsonObject));
				bookingResult.setDoctorName(getStringOrEmpty("payment_type", jsonObject));
				bookingResult.setDate(getStringOrEmpty("pay_record_id", jsonObject));
				bookingResult.setTimeSlot(getStringOrEmpty("amount", jsonObject));
				bookingResult.setPrice(getStringOrEmpty("create_at", jsonObject));
				bookingResult.setRemark(getStringOrEmpty("update_at", jsonObject));
				
				SubmitRequest submitRequest = new SubmitRequest();
				// The SubmitRequest is filled only when service is a non-null object. Otherwise it
				// stays as constructed, with only an error logged, and is still attached to the
				// result.
				if(jsonObject.has("service")){
					if(jsonObject.optJSONObject("service")!=null){
						JSONObject jObject = jsonObject.optJSONObject("service");
						submitRequest.setPatientName(getStringOrEmpty("address_id", jObject));
						submitRequest.setIdCard(getStringOrEmpty("task_at", jObject));
						submitRequest.setPhone(getStringOrEmpty("merchant_id", jObject));
						submitRequest.setVisitDate(getStringOrEmpty("coupon_id", jObject));
						submitRequest.setRemark(getStringOrEmpty("payment_type", jObject));
						
						List<OrderItem> orderItems = new ArrayList<OrderItem>();
						if(jObject.has("foods")){
							JSONArray jsonArray = jObject.getJSONArray("foods");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject childJOject = jsonArray.getJSONObject(i);
								OrderItem orderItem = new OrderItem();
								ServiceItem serviceItem = new ServiceItem();
								orderItem.setName(getStringOrEmpty("id", childJOject));
								orderItem.setCode(getStringOrEmpty("name", childJOject));
								// num must be an integer string. A missing num becomes "", and
								// Integer.parseInt then throws NumberFormatException, which
								// dispatch reports as its generic error. For num "2" the quantity
								// is 2.
								orderItem.setQuantity(Integer.parseInt(getStringOrEmpty("num", childJOject)));
								orderItem.setDescription(getStringOrEmpty("spec_info", childJOject));
								// The price sits on a separate ServiceItem that is attached to the
								// order item, not on the order item itself.
								serviceItem.setPrice(getStringOrEmpty("price", childJOject));
								orderItem.setService(serviceItem);
								orderItems.add(orderItem);
							}
						}else{
							LogUtil.logError(TAG, "=============没有service-->foods==============");
						}
						
						submitRequest.setItems(orderItems);
					}else{
						LogUtil.logError(TAG, "=============service为空的对象==============");
					}
				}else{
					LogUtil.logError(TAG, "=============没有service==============");
				}
				bookingResult.setRequest(submitRequest);
				
				HomeData homeData = new HomeData();
				// When present, suggestion must be an object. optJSONObject returns null for any
				// other value, and the getStringList call below then fails on that null.
				if(jsonObject.has("suggestion")){
					JSONObject jsonObjectSugKeys = jsonObject.optJSONObject("suggestion");
					// payment_types becomes the keyword list. It is empty when the key is missing.
					homeData.setKeywords(getStringList("payment_types", jsonObjectSugKeys));
					
					List<DoctorProfile> doctors = new ArrayList<DoctorProfile>();
					if(jsonObjectSugKeys.has("addresses")){
						// Each suggested address becomes a DoctorProfile. id, address, lat, lon,
						// phone and name fill id, name, title, department, hospital and
						// introduction, and the merchants array fills specialties.
						JSONArray jsonArraySugAddress = jsonObjectSugKeys.optJSONArray("addresses");
						for (int i = 0; i < jsonArraySugAddress.length(); i++) {
							DoctorProfile doctorProfile = new DoctorProfile();
							JSONObject addressJo = jsonArraySugAddress.getJSONObject(i);
							doctorProfile.setId(getStringOrEmpty("id", addressJo));
							doctorProfile.setName(getStringOrEmpty("address", addressJo));
							doctorProfile.setTitle(getStringOrEmpty("lat", addressJo));
							doctorProfile.setDepartment(getStringOrEmpty("lon", addressJo));
							
							doctorProfile.setHospital(getStringOrEmpty("phone", addressJo));
							doctorProfile.setIntroduction(getStringOrEmpty("name", addressJo));
							
							doctorProfile.setSpecialties(getStringList("merchants", addressJo));
							
							List<DaySchedule> daySchedules = new ArrayList<DaySchedule>();
							// timeinfo maps each key to an array of start and end times. For
							// {"k":[{"starttime":"s","endtime":"e"}]} this gives one DaySchedule
							// dated k, holding one TimeRange from s to e. Schedules follow the
							// order getKeys returns.
							if(addressJo.has("timeinfo")){
								JSONObject jsonTimeInfo = addressJo.optJSONObject("timeinfo");
								List<String> timeJsonKeys = getKeys(jsonTimeInfo);
								for (int j = 0; j < timeJsonKeys.size(); j++) {
									String timeJsonKey = timeJsonKeys.get(j);
									JSONArray jsonArrayKey = jsonTimeInfo.getJSONArray(timeJsonKey);
									DaySchedule daySchedule =new DaySchedule();
									List<TimeRange> timeRanges = new ArrayList<TimeRange>();
									for (int k = 0; k < jsonArrayKey.length(); k++) {
										JSONObject jsonObjectKey = jsonArrayKey.getJSONObject(k);
										TimeRange timeRange = new TimeRange();
										timeRange.setStart(getStringOrEmpty("starttime", jsonObjectKey));
										timeRange.setEnd(getStringOrEmpty("endtime", jsonObjectKey));
										timeRanges.add(timeRange);
									}
									daySchedule.setDate(timeJsonKey);
									daySchedule.setTimeRanges(timeRanges);
									daySchedules.add(daySchedule);
								}
								// Schedules are set only when timeinfo exists. An address without
								// it keeps whatever the new DoctorProfile holds.
								doctorProfile.setSchedules(daySchedules);
							}else{
								LogUtil.logError(TAG, "=============没有timeinfo==============");
							}
							
							doctors.add(doctorProfile);
						}
					}else{
						LogUtil.logError(TAG, "=============没有address==============");
					}
					
					homeData.setDoctors(doctors);
					
					List<Clinic> clinics = new ArrayList<Clinic>();
					if(jsonObjectSugKeys.has("merchants")){
						// merchants is an object keyed per merchant, not an array. getJSONObject
						// throws when it has any other type.
						JSONObject jsonObjectMerchant = jsonObjectSugKeys.getJSONObject("merchants");
						List<String> arrayKeysMerchants = getKeys(jsonObjectMerchant);
						for (int i = 0; i < arrayKeysMerchants.size(); i++) {
							String strKey = arrayKeysMerchants.get(i);
							Clinic clinic = new Clinic();
							if(jsonObjectMerchant.has(strKey)){
								JSONObject jo = jsonObjectMerchant.optJSONObject(strKey);
								// Merchant keys are paired with Clinic setters as written:
								// businessmanid into name, name into address, despeakday into
								// phone, and so on down to mustpay into introduction.
								clinic.setName(getStringOrEmpty("businessmanid", jo));
								clinic.setAddress(getStringOrEmpty("name", jo));
								clinic.setPhone(getStringOrEmpty("despeakday", jo));
								clinic.setLevel(getStringOrEmpty("bizaddressid", jo));
								clinic.setWebsite(getStringOrEmpty("phone", jo));
								clinic.setEmail(getStringOrEmpty("upamount", jo));
								clinic.setFax(getStringOrEmpty("freight", jo));
								clinic.setPostcode(getStringOrEmpty("reduction", jo));
								clinic.setCity(getStringOrEmpty("cod", jo));
								clinic.setDistrict(getStringOrEmpty("remarks", jo));
								clinic.setIntroduction(getStringOrEmpty("mustpay", jo));
								
								List<NameValue> properties = new ArrayList<NameValue>();
								// Each businesstime entry becomes a NameValue, with starttime as
								// the name and endtime as the value. Without businesstime the list
								// is empty.
								if(jo.has("businesstime")){
									JSONArray jsonArrayBusinessTime = jo.optJSONArray("businesstime");
									for (int j = 0; j < jsonArrayBusinessTime.length(); j++) {
										JSONObject jsonObjectbTime = jsonArrayBusinessTime.optJSONObject(j);
										NameValue nameValue = new NameValue();
										nameValue.setName(getStringOrEmpty("starttime", jsonObjectbTime));
										nameValue.setValue(getStringOrEmpty("endtime", jsonObjectbTime));
										properties.add(nameValue);
									}
								}else{
									LogUtil.logError(TAG, "=============没有businesstime==============");
								}
								clinic.setProperties(properties);
								
								ClinicInfo clinicInfo = new ClinicInfo();
								if(jo.has("foodlist")){
									JSONObject jsonObjectFoodList = jo.optJSONObject("foodlist");
									// foodlist's spec_menu array becomes the tags, and its title
									// becomes the notice.
									clinicInfo.setTags(getStringList("spec_menu", jsonObjectFoodList));
									clinicInfo.setNotice(getStringOrEmpty("title", jsonObjectFoodList));
									
									List<Category> categories = new ArrayList<Category>();
									if(jsonObjectFoodList.has("foods")){
										JSONArray jsonArrayFoods = jsonObjectFoodList.optJSONArray("foods");
										// Each food becomes a Category. Its spec entries give
										// Options (order, desc and price into id, code and label),
										// and its spec_info entries give ServiceItems (id, desc
										// and price into name, code and price).
										for (int j = 0; j < jsonArrayFoods.length(); j++) {
											JSONObject jsonObjectFoodItem = jsonArrayFoods.getJSONObject(j);
											Category category = new Category();
											category.setName(getStringOrEmpty("name", jsonObjectFoodItem));
											category.setCode(getStringOrEmpty("foodid", jsonObjectFoodItem));
											
											List<Option> options = new ArrayList<Option>();
											if(jsonObjectFoodItem.has("spec")){
												JSONArray jsonArraySpecs = jsonObjectFoodItem.optJSONArray("spec");
												for (int k = 0; k < jsonArraySpecs.length(); k++) {
													JSONObject jsonObjectSpecsItem = jsonArraySpecs.getJSONObject(k);
													Option option = new Option();
													option.setId(getStringOrEmpty("order", jsonObjectSpecsItem));
													option.setCode(getStringOrEmpty("desc", jsonObjectSpecsItem));
													option.setLabel(getStringOrEmpty("price", jsonObjectSpecsItem));
													options.add(option);
												}
											}else{
												LogUtil.logError(TAG, "=============没有spec==============");
											}
											category.setOptions(options);
											
											List<ServiceItem> services = new ArrayList<ServiceItem>();
											if(jsonObjectFoodItem.has("spec_info")){
												JSONArray jsonArraySpecInfo = jsonObjectFoodItem.optJSONArray("spec_info");
												for (int k = 0; k < jsonArraySpecInfo.length(); k++) {
													JSONObject jsonObjectSpecInfoItem = jsonArraySpecInfo.getJSONObject(k);
													ServiceItem serviceItem = new ServiceItem();
													serviceItem.setName(getStringOrEmpty("id", jsonObjectSpecInfoItem));
													serviceItem.setCode(getStringOrEmpty("desc", jsonObjectSpecInfoItem));
													serviceItem.setPrice(getStringOrEmpty("price", jsonObjectSpecInfoItem));
													services.add(serviceItem);
												}
											}else{
												LogUtil.logError(TAG, "=============没有spec_info==============");
											}
											category.setServices(services);
											
											categories.add(category);
										}
									}else{
										LogUtil.logError(TAG, "=============没有foods==============");
									}
									clinicInfo.setCategories(categories);
								}else{
									LogUtil.logError(TAG, "=============没有foodlist==============");
								}
								
								clinic.setInfo(clinicInfo);
							}
							
							clinics.add(clinic);
						}
					}else{
						LogUtil.logError(TAG, "=============没有merchants==============");
					}
					homeData.setClinics(clinics);
					
					List<AppointmentItem> appointments = new ArrayList<AppointmentItem>();
					// Each suggested coupon becomes an AppointmentItem, with id, num and
					// coupon_template_id in title, subtitle and time. Its template, when present,
					// is attached as a MerchantCouponTemplate.
					if(jsonObjectSugKeys.has("coupons")){
						JSONArray jsonArrayCoupons = jsonObjectSugKeys.getJSONArray("coupons");
						for (int i = 0; i < jsonArrayCoupons.length(); i++) {
							JSONObject jsonObjectCoupon = jsonArrayCoupons.getJSONObject(i);
							AppointmentItem appointmentItem = new AppointmentItem();
							appointmentItem.setTitle(getStringOrEmpty("id", jsonObjectCoupon));
							appointmentItem.setSubtitle(getStringOrEmpty("num", jsonObjectCoupon));
							appointmentItem.setTime(getStringOrEmpty("coupon_template_id", jsonObjectCoupon));
							
							if(jsonObjectCoupon.has("template")){
								JSONObject jsonObjectTemplate = jsonObjectCoupon.optJSONObject("template");
								MerchantCouponTemplate couponTemplate = new MerchantCouponTemplate();
								couponTemplate.setId(getStringOrEmpty("id", jsonObjectTemplate));
								couponTemplate.setCreatorRoleId(getStringOrEmpty("creator_role_id", jsonObjectTemplate));
								couponTemplate.setContent(getStringOrEmpty("content", jsonObjectTemplate));
								couponTemplate.setCouponType(getStringOrEmpty("coupon_type", jsonObjectTemplate));
								couponTemplate.setCouponName(getStringOrEmpty("coupon_name", jsonObjectTemplate));
								couponTemplate.setShortName(getStringOrEmpty("short_name", jsonObjectTemplate));
								couponTemplate.setDescription(getStringOrEmpty("description", jsonObjectTemplate));
								couponTemplate.setValidityStartTime(getStringOrEmpty("validity_start_time", jsonObjectTemplate));
								couponTemplate.setValidityEndTime(getStringOrEmpty("validity_end_time", jsonObjectTemplate));
								couponTemplate.setTotalTime(getStringOrEmpty("total_time", jsonObjectTemplate));
								couponTemplate.setType(getStringOrEmpty("type", jsonObjectTemplate));
								couponTemplate.setServiceId(getStringOrEmpty("service_id", jsonObjectTemplate));
								couponTemplate.setBrandId(getStringOrEmpty("brand_id", jsonObjectTemplate));
								couponTemplate.setBizId(getStringOrEmpty("biz_id", jsonObjectTemplate));
								couponTemplate.setConditionAmount(getStringOrEmpty("condition_amount", jsonObjectTemplate));
								couponTemplate.setMaxAmount(getStringOrEmpty("max_amount", jsonObjectTemplate));
								couponTemplate.setColor(getStringOrEmpty("color", jsonObjectTemplate));
								couponTemplate.setCreateAt(getStringOrEmpty("create_at", jsonObjectTemplate));
								couponTemplate.setUpdateAt(getStringOrEmpty("create_at", jsonObjectTemplate));
								couponTemplate.setName(getStringOrEmpty("name", jsonObjectTemplate));
								appointmentItem.setDetail(couponTemplate);
							}else{
								LogUtil.logError(TAG, "=============没有template==============");
							}
							
							appointments.add(appointmentItem);
						}
						
					}else{
						LogUtil.logError(TAG, "=============没有coupons==============");
					}
					homeData.setAppointments(appointments);
				}else{
					LogUtil.logError(TAG, "=============没有suggestion==============");
				}
				bookingResult.setData(homeData);
				
				// The result is reported only after the whole tree is built. Any exception earlier
				// skips this call, and dispatch's catch reports its generic error instead.
				responseCallback.onSuccess(bookingResult, tag);
			}else{
				LogUtil.logError(TAG, "没有bizform");
			}
		}else if(json.has("error")){
			LogUtil.logError(TAG, "=============请求失败==============");
		}
	}
	
	/**
	 * 获取taxi信息
	 */
	public static void parseBizFormDetail(JSONObject json, int tag, ResponseCallback responseCallback)
			throws JSONException {
		
		// bizform is required. Each of its fields below is copied only when present, so an absent
		// one keeps the TaxiOrderBean default.
		JSONObject bizForm = json.getJSONObject("bizform");
		TaxiOrderBean taxiBizformBean = new TaxiOrderBean();
		
		if(bizForm.has("id")){
			taxiBizformBean.setId(bizForm.opt("id").toString());
		}
		if(bizForm.has("biz_form_template_id")){
			taxiBizformBean.setBizFormTemplateId(bizForm.opt("biz_form_template_id").toString());
		}
		if(bizForm.has("category_id")){
			taxiBizformBean.setCategoryId(bizForm.opt("category_id").toString());
		}
		if(bizForm.has("service_id")){
			taxiBizformBean.setServiceId(bizForm.opt("service_id").toString());
		}
		if(bizForm.has("customer_id")){
			taxiBizformBean.setCustomerId(bizForm.opt("customer_id").toString());
		}
		if(bizForm.has("chat_id")){
			taxiBizformBean.setChatId(bizForm.opt("chat_id").toString());
		}
		if(bizForm.has("order_id")){
			taxiBizformBean.setOrderId(bizForm.opt("order_id").toString());
		}
		if(bizForm.has("status")){
			taxiBizformBean.setStatus(bizForm.opt("status").toString());
		}
		if(bizForm.has("address_id")){
			taxiBizformBean.setAddressId(bizForm.opt("address_id").toString());
		}
		if(bizForm.has("task_at")){
			taxiBizformBean.setTaskAt(bizForm.opt("task_at").toString());
		}
		if(bizForm.has("service")){
			// service is stored as its text, so a nested object is kept as a JSON string.
			taxiBizformBean.setService(bizForm.opt("service").toString());
		}
		if(bizForm.has("comment")){
			taxiBizformBean.setComment(bizForm.opt("comment").toString());
		}
		if(bizForm.has("coupon_id")){
			taxiBizformBean.setCouponId(bizForm.opt("coupon_id").toString());
		}
		if(bizForm.has("payment_type")){
			taxiBizformBean.setPaymentType(bizForm.opt("payment_type").toString());
		}
		
		LogUtil.logInfo(TAG, "taxiBizformBean="+taxiBizformBean.toString());
		
		// The suggestion block is optional. Without it, the order bean is still reported, just
		// without home info.
		if(bizForm.has("suggestion")){
			LogUtil.logInfo(TAG, "开始解析suggestion");
			JSONObject suggestionJo = bizForm.getJSONObject("suggestion");
			
			TaxiHomeBean taxiHomeBean = new TaxiHomeBean();
			
			if(suggestionJo.has("car_type")){//车型
				LogUtil.logInfo(TAG, "开始解析car_type");
				JSONObject car_type = suggestionJo.getJSONObject("car_type");
				TaxiCarTypeBean taxiCarTypeBean = new TaxiCarTypeBean();
				// Once car_type is present, default_id and the car_types array are both required.
				// Every car type entry needs id and name.
				taxiCarTypeBean.setDefaultId(car_type.opt("default_id").toString());				
				JSONArray car_types = car_type.getJSONArray("car_types");
				List<TaxiCarTypeBean.CarType> carTypes_sugg = taxiCarTypeBean.getCarTypes();
				for (int i = 0; i < car_types.length(); i++) {
					JSONObject carTypeJsonObject = car_types.getJSONObject(i);
					TaxiCarTypeBean.CarType carTypeBean = taxiCarTypeBean.createCarType();
					carTypeBean.setTypeId(carTypeJsonObject.opt("id").toString());
					carTypeBean.setTypeName(carTypeJsonObject.opt("name").toString());
					carTypes_sugg.add(carTypeBean);
				}
				taxiCarTypeBean.setCarTypes(carTypes_sugg);
				taxiHomeBean.setCarTypeInfo(taxiCarTypeBean);
			}else{
				LogUtil.logInfo(TAG, "没有car_type");
			}
			
			TaxiBFSCityBean taxiBFSCityBean = new TaxiBFSCityBean();	
			// city is required whenever suggestion is present. Without it, getJSONObject throws
			// and dispatch reports its generic error.
			JSONObject cities = suggestionJo.getJSONObject("city");
			taxiBFSCityBean.setCityId(getStringOrEmpty("id", cities));
			taxiBFSCityBean.setCityName(getStringOrEmpty("name", cities));				
			taxiHomeBean.setCityInfo(taxiBFSCityBean);
			LogUtil.logInfo(TAG, "解析city结束");
			
			LogUtil.logInfo(TAG, "解析car_time开始");
			if(suggestionJo.has("car_time")){
				LogUtil.logInfo(TAG, "有car_time");
				TaxiServiceBean taxiServiceBean = new TaxiServiceBean();				
				JSONObject car_timeJo = suggestionJo.getJSONObject("car_time");
				// The car_time "default" value is stored as the service bean's name.
				taxiServiceBean.setName(getStringOrEmpty("default", car_timeJo));
				if(car_timeJo.has("car_times")){
					JSONArray car_times = car_timeJo.getJSONArray("car_times");
					List<TaxiServiceBean.ServiceItem> serviceItems = taxiServiceBean.getItems();
					for (int i = 0; i < car_times.length(); i++) {
						TaxiServiceBean.ServiceItem serviceItem = taxiServiceBean.createItem();
						JSONObject car_timesJO = car_times.getJSONObject(i);
						// Each car_times entry needs date and name. Its times value is read as
						// text and parsed again, so it may be an array or a string holding one; a
						// missing times throws on toString.
						serviceItem.setCode(car_timesJO.opt("date").toString());
						serviceItem.setTitle(car_timesJO.opt("name").toString());
						//解析times数组
						JSONArray jsonArrayTags = new JSONArray(car_timesJO.opt("times").toString());
						List<String> tags = new ArrayList<String>();
						for (int j = 0; j < jsonArrayTags.length(); j++) {
							tags.add(jsonArrayTags.getString(j));
						}
						serviceItem.setTags(tags);
						serviceItems.add(serviceItem);
					}
					taxiServiceBean.setItems(serviceItems);
				}else{
					LogUtil.logInfo(TAG, "没有car_times数组");
				}
				taxiHomeBean.setServiceInfo(taxiServiceBean);
			}else{
				LogUtil.logInfo(TAG, "没有car_time");
			}
			

			LogUtil.logInfo(TAG, "解析from_address开始");
			if(suggestionJo.has("from_address")){
				LogUtil.logInfo(TAG, "有from_address");
				JSONObject from_address = suggestionJo.getJSONObject("from_address");
				TaxiAddressBean taxiAddressBean = new TaxiAddressBean();
				// from_address must contain a "default" object, which becomes the bean's main
				// address.
				JSONObject fromAddressJo = from_address.getJSONObject("default");
				Addresses addresses = taxiAddressBean.createAddress();				
				addresses.setName(getStringOrEmpty("name", fromAddressJo));				
				addresses.setAddress(getStringOrEmpty("address", fromAddressJo));
				addresses.setLat(getStringOrEmpty("lat", fromAddressJo));
				addresses.setLon(getStringOrEmpty("lon", fromAddressJo));
				taxiAddressBean.setAddress(addresses);
				
				if(from_address.has("addresses")){
					LogUtil.logInfo(TAG, "有addresses数组");
					JSONArray addressesJa = from_address.getJSONArray("addresses");
					List<Addresses> addressList = taxiAddressBean.getAddressList();
					for (int i = 0; i < addressesJa.length(); i++) {
						JSONObject addressJo = addressesJa.getJSONObject(i);
						Addresses address = taxiAddressBean.createAddress();	
						address.setName(getStringOrEmpty("name", addressJo));				
						address.setAddress(getStringOrEmpty("address", addressJo));
						address.setLat(getStringOrEmpty("lat", addressJo));
						address.setLon(getStringOrEmpty("lon", addressJo));
						addressList.add(address);
					}
					taxiAddressBean.setAddressList(addressList);
					// The address bean, together with its default address, is attached to the home
					// bean only inside this branch. A from_address without an addresses array
					// therefore never reaches the result.
					taxiHomeBean.setAddressInfo(taxiAddressBean);
				}else{
					LogUtil.logInfo(TAG, "没有addresses数组");
				}
			}else{
				LogUtil.logInfo(TAG, "没有from_address");
			}
			

			LogUtil.logInfo(TAG, "解析to_address开始");
			if(suggestionJo.has("to_address")){
				LogUtil.logInfo(TAG, "有to_address");
				JSONObject to_addressJa = suggestionJo.getJSONObject("to_address");
				// The to_address list is built from plain Addresses objects rather than from
				// createAddress. An empty addresses array gives an empty list.
				TaxiAddressListBean taxiAddressListBean = new TaxiAddressListBean();
				if(to_addressJa.has("addresses")){
					LogUtil.logInfo(TAG, "有addresses数组");
					JSONArray addressesJa = to_addressJa.getJSONArray("addresses");
					List<Addresses> addressList = new ArrayList<Addresses>();
					for (int i = 0; i < addressesJa.length(); i++) {
						JSONObject addressJo = addressesJa.getJSONObject(i);
						Addresses address = new Addresses();	
						address.setName(getStringOrEmpty("name", addressJo));				
						address.setAddress(getStringOrEmpty("address", addressJo));
						address.setLat(getStringOrEmpty("lat", addressJo));
						address.setLon(getStringOrEmpty("lon", addressJo));
						addressList.add(address);
					}
					taxiAddressListBean.setAddresses(addressList);
					taxiHomeBean.setAddressListInfo(taxiAddressListBean);
				}else{
					LogUtil.logInfo(TAG, "没有addresses数组");
				}			
			}else{
				LogUtil.logInfo(TAG, "没有to_address");
			}
			
			// Each coupon keeps its id and num, and its template is parsed into a
			// TaxiCouponBean.CouponTemplate when present. A coupon without a template is still
			// added.
			if(suggestionJo.has("coupons")){
				LogUtil.logInfo(TAG, "有coupons数组");
				JSONArray couponJa = suggestionJo.getJSONArray("coupons");
				List<TaxiCouponBean> taxiCouponBeans = new ArrayList<TaxiCouponBean>();
				for (int i = 0; i < couponJa.length(); i++) {					
					JSONObject couponJo = couponJa.getJSONObject(i);
					TaxiCouponBean taxiCouponBean = new TaxiCouponBean();
					taxiCouponBean.setCouponId(getStringOrEmpty("id", couponJo));
					taxiCouponBean.setCouponName(getStringOrEmpty("num", couponJo));
					// couponDesc receives the raw "template" value as JSON text. The same object
					// is parsed into a CouponTemplate below.
					taxiCouponBean.setCouponDesc(getStringOrEmpty("template", couponJo));
					TaxiCouponBean.CouponTemplate couponTemplate = taxiCouponBean.createTemplate();
					// Only has() is tested here, so the template value must be an object. A JSON
					// null template makes getJSONObject throw.
					if(couponJo.has("template")){
						LogUtil.logInfo(TAG, "有template");
						JSONObject templateJo = couponJo.getJSONObject("template");
						couponTemplate.setTemplateId(getStringOrEmpty("id", templateJo));
						couponTemplate.setCreatorRoleId(getStringOrEmpty("creator_role_id", templateJo));
						couponTemplate.setContent(getStringOrEmpty("content", templateJo));
						couponTemplate.setCouponType(getStringOrEmpty("coupon_type", templateJo));
						couponTemplate.setCouponName(getStringOrEmpty("coupon_name", templateJo));
						couponTemplate.setShortName(getStringOrEmpty("short_name", templateJo));
						couponTemplate.setDescription(getStringOrEmpty("description", templateJo));
						couponTemplate.setValidityStartTime(getStringOrEmpty("validity_start_time", templateJo));
						couponTemplate.setValidityEndTime(getStringOrEmpty("validity_end_time", templateJo));
						couponTemplate.setTotalTime(getStringOrEmpty("total_time", templateJo));
						couponTemplate.setType(getStringOrEmpty("type", templateJo));
						couponTemplate.setServiceId(getStringOrEmpty("service_id", templateJo));
						couponTemplate.setBrandId(getStringOrEmpty("brand_id", templateJo));
						couponTemplate.setBizId(getStringOrEmpty("biz_id", templateJo));
						couponTemplate.setConditionAmount(getStringOrEmpty("condition_amount", templateJo));
						couponTemplate.setMaxAmount(getStringOrEmpty("max_amount", templateJo));
						couponTemplate.setColor(getStringOrEmpty("color", templateJo));
						couponTemplate.setCreateAt(getStringOrEmpty("create_at", templateJo));
						couponTemplate.setUpdateAt(getStringOrEmpty("update_at", templateJo));
						couponTemplate.setName(getStringOrEmpty("name", templateJo));
						taxiCouponBean.setTemplate(couponTemplate);
					}else{
						LogUtil.logInfo(TAG, "没有template");
					}
						
					taxiCouponBeans.add(taxiCouponBean);
				}
				taxiHomeBean.setCoupons(taxiCouponBeans);
			}else{
				LogUtil.logInfo(TAG, "没有coupons数组");
			}
			
			// Home info is set only when suggestion existed.
			taxiBizformBean.setHomeInfo(taxiHomeBean);
		}else{
			LogUtil.logInfo(TAG, "没有sugesstion");
		}
		
		if (responseCallback != null) {
			// Reported in every case that reaches this point, with or without suggestion.
			responseCallback.onSuccess(taxiBizformBean, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	

	/**
	 * 获取地址列表
	 */
	public static void parseAddressList(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		// A response without addresses still succeeds, with an empty list. The TaxiAddressBean is
		// only used to create the entries and is not reported.
		List<Addresses> addressList = new ArrayList<Addresses>();
		if(json.has("addresses")){
			JSONArray jsonArray = json.getJSONArray("addresses");
			TaxiAddressBean taxiAddressBean = new TaxiAddressBean();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject addressJo = jsonArray.getJSONObject(i);
				Addresses address = taxiAddressBean.createAddress();	
				address.setName(getStringOrEmpty("name", addressJo));				
				address.setAddress(getStringOrEmpty("address", addressJo));
				address.setLat(getStringOrEmpty("lat", addressJo));
				address.setLon(getStringOrEmpty("lon", addressJo));
				addressList.add(address);
			}			
		}else{
			LogUtil.logInfo(TAG, "没有addresses");
		}		
		if (responseCallback != null) {
			responseCallback.onSuccess(addressList, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * 获取滴滴价格估算
	 */
	public static void parsePriceEstimate(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		// price and distance are read from the top level as text. Missing ones become empty
		// strings, so the bean is always reported.
		DidiEstimationBean didiEstimationBean = new DidiEstimationBean();
		didiEstimationBean.setPrice(getStringOrEmpty("price", json));
		didiEstimationBean.setDistance(getStringOrEmpty("distance", json));
		if (responseCallback != null) {
			responseCallback.onSuccess(didiEstimationBean, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * 获取商家列表
	 */
	public static void parseMerchantList(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		LogUtil.logInfo(TAG, json.toString());
		
		ClinicGroup clinicGroup = new ClinicGroup();
		
		// Only a response with "success" is parsed and reported. Otherwise the method logs and
		// returns without any callback.
		if(json.has("success")){
			// The group title is the top-level "address" value.
			clinicGroup.setTitle(getStringOrEmpty("address", json));
			
			ClinicList clinicList = new ClinicList();
			if(json.has("merchants")){
				// optJSONObject gives null when merchants is not an object. Both blocks below test
				// for that null and then fall back to empty lists.
				JSONObject jMerchants = json.optJSONObject("merchants");
				List<Clinic> clinics = new ArrayList<Clinic>();
				if((jMerchants!=null)&&jMerchants.has("businessman")){
					// businessman is an object keyed per merchant. Each value is mapped into a
					// Clinic in key order.
					JSONObject jBusinessman = jMerchants.optJSONObject("businessman");
					List<String> jsonKeys = getKeys(jBusinessman);
					for (int i = 0; i < jsonKeys.size(); i++) {
						String strKey = jsonKeys.get(i);
						Clinic clinic = new Clinic();
						if(jBusinessman.has(strKey)){
							JSONObject jo = jBusinessman.optJSONObject(strKey);
							// Same merchant mapping as in parseBizForm.
							clinic.setName(getStringOrEmpty("businessmanid", jo));
							clinic.setAddress(getStringOrEmpty("name", jo));
							clinic.setPhone(getStringOrEmpty("despeakday", jo));
							clinic.setLevel(getStringOrEmpty("bizaddressid", jo));
							clinic.setWebsite(getStringOrEmpty("phone", jo));
							clinic.setEmail(getStringOrEmpty("upamount", jo));
							clinic.setFax(getStringOrEmpty("freight", jo));
							clinic.setPostcode(getStringOrEmpty("reduction", jo));
							clinic.setCity(getStringOrEmpty("cod", jo));
							clinic.setDistrict(getStringOrEmpty("remarks", jo));
							clinic.setIntroduction(getStringOrEmpty("mustpay", jo));
							
							List<NameValue> properties = new ArrayList<NameValue>();
							if(jo.has("businesstime")){
								JSONArray jsonArrayBusinessTime = jo.optJSONArray("businesstime");
								for (int j = 0; j < jsonArrayBusinessTime.length(); j++) {
									JSONObject jsonObjectbTime = jsonArrayBusinessTime.optJSONObject(j);
									NameValue nameValue = new NameValue();
									nameValue.setName(getStringOrEmpty("starttime", jsonObjectbTime));
									nameValue.setValue(getStringOrEmpty("endtime", jsonObjectbTime));
									properties.add(nameValue);
								}
							}else{
								LogUtil.logError(TAG, "=============没有businesstime==============");
							}
							clinic.setProperties(properties);
							
							ClinicInfo clinicInfo = new ClinicInfo();
							if(jo.has("foodlist")){
								JSONObject jsonObjectFoodList = jo.optJSONObject("foodlist");
								clinicInfo.setTags(getStringList("spec_menu", jsonObjectFoodList));
								clinicInfo.setNotice(getStringOrEmpty("title", jsonObjectFoodList));
								
								List<Category> categories = new ArrayList<Category>();
								if(jsonObjectFoodList.has("foods")){
									JSONArray jsonArrayFoods = jsonObjectFoodList.optJSONArray("foods");
									for (int j = 0; j < jsonArrayFoods.length(); j++) {
										JSONObject jsonObjectFoodItem = jsonArrayFoods.getJSONObject(j);
										Category category = new Category();
										category.setName(getStringOrEmpty("name", jsonObjectFoodItem));
										category.setCode(getStringOrEmpty("foodid", jsonObjectFoodItem));
										
										List<Option> options = new ArrayList<Option>();
										if(jsonObjectFoodItem.has("spec")){
											JSONArray jsonArraySpecs = jsonObjectFoodItem.optJSONArray("spec");
											for (int k = 0; k < jsonArraySpecs.length(); k++) {
												JSONObject jsonObjectSpecsItem = jsonArraySpecs.getJSONObject(k);
												Option option = new Option();
												option.setId(getStringOrEmpty("order", jsonObjectSpecsItem));
												option.setCode(getStringOrEmpty("desc", jsonObjectSpecsItem));
												option.setLabel(getStringOrEmpty("price", jsonObjectSpecsItem));
												options.add(option);
											}
										}else{
											LogUtil.logError(TAG, "=============没有spec==============");
										}
										category.setOptions(options);
										
										List<ServiceItem> services = new ArrayList<ServiceItem>();
										if(jsonObjectFoodItem.has("spec_info")){
											JSONArray jsonArraySpecInfo = jsonObjectFoodItem.optJSONArray("spec_info");
											for (int k = 0; k < jsonArraySpecInfo.length(); k++) {
												JSONObject jsonObjectSpecInfoItem = jsonArraySpecInfo.getJSONObject(k);
												ServiceItem serviceItem = new ServiceItem();
												serviceItem.setName(getStringOrEmpty("id", jsonObjectSpecInfoItem));
												serviceItem.setCode(getStringOrEmpty("desc", jsonObjectSpecInfoItem));
												serviceItem.setPrice(getStringOrEmpty("price", jsonObjectSpecInfoItem));
												services.add(serviceItem);
											}
										}else{
											LogUtil.logError(TAG, "=============没有spec_info==============");
										}
										category.setServices(services);
										
										categories.add(category);
									}
								}else{
									LogUtil.logError(TAG, "=============没有foods==============");
								}
								clinicInfo.setCategories(categories);
							}else{
								LogUtil.logError(TAG, "=============没有foodlist==============");
							}
							
							clinic.setInfo(clinicInfo);
						}
						
						clinics.add(clinic);
					}
				}else{
					LogUtil.logInfo(TAG, "===================没有businessman======================");
				}
				clinicList.setClinics(clinics);
				
				List<DaySchedule> schedules = new ArrayList<DaySchedule>();
				// timeinfo sits beside businessman inside merchants. Each key becomes one
				// DaySchedule, as in parseBizForm.
				if((jMerchants!=null)&&jMerchants.has("timeinfo")){
					JSONObject jsonTimeInfo = jMerchants.optJSONObject("timeinfo");
					List<String> timeJsonKeys = getKeys(jsonTimeInfo);
					for (int j = 0; j < timeJsonKeys.size(); j++) {
						String timeJsonKey = timeJsonKeys.get(j);
						JSONArray jsonArrayKey = jsonTimeInfo.getJSONArray(timeJsonKey);
						DaySchedule daySchedule =new DaySchedule();
						List<TimeRange> timeRanges = new ArrayList<TimeRange>();
						for (int k = 0; k < jsonArrayKey.length(); k++) {
							JSONObject jsonObjectKey = jsonArrayKey.getJSONObject(k);
							TimeRange timeRange = new TimeRange();
							timeRange.setStart(getStringOrEmpty("starttime", jsonObjectKey));
							timeRange.setEnd(getStringOrEmpty("endtime", jsonObjectKey));
							timeRanges.add(timeRange);
						}
						daySchedule.setDate(timeJsonKey);
						daySchedule.setTimeRanges(timeRanges);
						schedules.add(daySchedule);
					}
				}else{
					LogUtil.logInfo(TAG, "===================没有timeinfo======================");
				}
				// Schedules are set even when empty, so the ClinicList never lacks a list here
				// once merchants exists.
				clinicList.setSchedules(schedules);
			}else{
				LogUtil.logInfo(TAG, "===================没有merchants======================");
			}	
			clinicGroup.setClinicList(clinicList);
			
			// Reported only after the whole group is built. A response without merchants still
			// gives a group with its title and an empty ClinicList.
			responseCallback.onSuccess(clinicGroup, tag);
		}else{
			LogUtil.logInfo(TAG, "===================请求失败======================");
		}
	}

	/**
	 * 获取ping++支付Handle
	 */
	public static void parsePingxxHandle(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		LogUtil.logError(TAG, json.toString());
		// Reports the handle only when success is present; otherwise no callback is made. A
		// missing pingxx_handle gives an empty string.
		if(json.has("success")){
			responseCallback.onSuccess(getStringOrEmpty("pingxx_handle", json), tag);
		}
	}
	
	/**
	 * 获取订单状态
	 */
	public static void parseOrderStatus(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		LogUtil.logError(TAG, json.toString());
		// Reports only the order's status text, and only when both success and order are present.
		// order must then be an object.
		if(json.has("success")&&json.has("order")){
			responseCallback.onSuccess(getStringOrEmpty("status", json.getJSONObject("order")), tag);
		}
	}
	
	/**
	 * 获取taxi信息，其中包括滴滴
	 */
	public static void parseTaxiInfo(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		// Builds a TaxiOrderInfo from the info object. Each optional part is read only when
		// hasNonEmptyValue finds it. The bean is reported even when info is absent, in which case
		// it stays as constructed.
		TaxiOrderInfo taxiOrderInfo = new TaxiOrderInfo();
		if(hasNonEmptyValue("info", json)){
			LogUtil.logInfo(TAG, "有info");
			JSONObject jsonObject = json.getJSONObject("info");
			taxiOrderInfo.setCarTypeName(getStringOrEmpty("car_type_name", jsonObject));
			LogUtil.logInfo(TAG, taxiOrderInfo.getDistance());
			// driver must be an object once present. Its four fields fill one BizFormItem.
			if(hasNonEmptyValue("driver", jsonObject)){
				LogUtil.logInfo(TAG, "有driver");
				JSONObject jsonObjectDriver = jsonObject.getJSONObject("driver");
				TaxiOrderInfo.BizFormItem bizFormItem = taxiOrderInfo.createBizFormItem();
				bizFormItem.setDriverName(getStringOrEmpty("driver_name", jsonObjectDriver));
				bizFormItem.setDriverPhone(getStringOrEmpty("driver_phone", jsonObjectDriver));
				bizFormItem.setDriverCarType(getStringOrEmpty("driver_car_type", jsonObjectDriver));
				bizFormItem.setDriverCard(getStringOrEmpty("driver_card", jsonObjectDriver));
				taxiOrderInfo.setBizFormItem(bizFormItem);
			}else{
				LogUtil.logInfo(TAG, "没有driver");
			}
			// from_address and to_address are kept as plain text here. Their structured forms come
			// from the *_detail objects further down.
			taxiOrderInfo.setFromAddress(getStringOrEmpty("from_address", jsonObject));
			taxiOrderInfo.setToAddress(getStringOrEmpty("to_address", jsonObject));
			taxiOrderInfo.setDistance(getStringOrEmpty("distance", jsonObject));
			
			// The coupon block holds a default coupon and a list of coupons. Either part may be
			// absent.
			if(hasNonEmptyValue("coupon", jsonObject)){
				LogUtil.logInfo(TAG, "有coupon");
				JSONObject couponJson = jsonObject.getJSONObject("coupon");
				
				TaxiOrderInfo.CouponUsage couponUsage = taxiOrderInfo.createCouponUsage();
				couponUsage.setDefaultId(getStringOrEmpty("default_id", couponJson));
				
				// Coupons collected here go into the list owned by couponUsage. couponUsage itself
				// is attached to the order info only in the coupons branch further down, so a
				// default coupon alone reaches the result only through couponPrice.
				List<TaxiCouponBean> couponBeans = couponUsage.getCouponTemplates();
				if(hasNonEmptyValue("default_id_coupon", couponJson)){
					LogUtil.logInfo(TAG, "有default_id_coupon");
					JSONObject defaultCouponJson = couponJson.getJSONObject("default_id_coupon");
					TaxiCouponBean couponBean = new TaxiCouponBean();
					couponBean.setCouponId(getStringOrEmpty("id", defaultCouponJson));
					couponBean.setCouponName(getStringOrEmpty("num", defaultCouponJson));
					couponBean.setCouponDesc(getStringOrEmpty("coupon_template_id", defaultCouponJson));
					// Only has() is tested here, so a template that is JSON null passes this test,
					// and getJSONObject then throws.
					if(defaultCouponJson.has("template")){//COUPON模板
						LogUtil.logInfo(TAG, "有template");
						TaxiCouponBean.CouponTemplate couponTemplate = couponBean.createTemplate();
						LogUtil.logInfo(TAG, "有template");
						JSONObject templateJson = defaultCouponJson.getJSONObject("template");
						couponTemplate.setTemplateId(getStringOrEmpty("id", templateJson));
						couponTemplate.setCreatorRoleId(getStringOrEmpty("creator_role_id", templateJson));
						couponTemplate.setContent(getStringOrEmpty("content", templateJson));
						couponTemplate.setCouponType(getStringOrEmpty("coupon_type", templateJson));
						couponTemplate.setCouponName(getStringOrEmpty("coupon_name", templateJson));
						couponTemplate.setShortName(getStringOrEmpty("short_name", templateJson));
						couponTemplate.setDescription(getStringOrEmpty("description", templateJson));
						couponTemplate.setValidityStartTime(getStringOrEmpty("validity_start_time", templateJson));
						couponTemplate.setValidityEndTime(getStringOrEmpty("validity_end_time", templateJson));
						couponTemplate.setTotalTime(getStringOrEmpty("total_time", templateJson));
						couponTemplate.setType(getStringOrEmpty("type", templateJson));
						couponTemplate.setServiceId(getStringOrEmpty("service_id", templateJson));
						couponTemplate.setBrandId(getStringOrEmpty("brand_id", templateJson));
						couponTemplate.setBizId(getStringOrEmpty("biz_id", templateJson));
						couponTemplate.setConditionAmount(getStringOrEmpty("condition_amount", templateJson));
						couponTemplate.setMaxAmount(getStringOrEmpty("max_amount", templateJson));
						couponTemplate.setColor(getStringOrEmpty("color", templateJson));
						couponTemplate.setCreateAt(getStringOrEmpty("create_at", templateJson));
						couponTemplate.setUpdateAt(getStringOrEmpty("update_at", templateJson));
						couponTemplate.setName(getStringOrEmpty("name", templateJson));
						couponBean.setTemplate(couponTemplate);
						// The default coupon is added to the list only when it has a template.
						couponBeans.add(couponBean);
						
						// Coupon type "1" is a fixed amount: content is parsed as a float and
						// stored, so content "5" gives couponPrice "5.0". An empty or non-numeric
						// content throws NumberFormatException, which dispatch reports as its
						// generic error.
						if(couponTemplate.getCouponType().equals("1")){//代金券,金额
							float couponContentPrice = Float.parseFloat(couponTemplate.getContent());
							taxiOrderInfo.setCouponPrice(couponContentPrice+"");
						}else if(couponTemplate.getCouponType().equals("2")){//折扣
							// For type "2", couponPrice is (1 - content/10) times the order price.
							// For content "5" and price "20" this is (1 - 0.5) * 20, stored as
							// "10.0". Float arithmetic can leave long fractions for other inputs.
							// Any other type leaves couponPrice for the fallback below.
							float couponContentPrice = Float.parseFloat(couponTemplate.getContent());
							// price is set early here because the discount needs it. It is set
							// again, to the same value, further down.
							taxiOrderInfo.setPrice(getStringOrEmpty("price", jsonObject));
							float price = Float.parseFloat(taxiOrderInfo.getPrice());
							taxiOrderInfo.setCouponPrice((1-couponContentPrice/10)*price+"");
						}
						
					}else{
						LogUtil.logInfo(TAG, "没有template");
					}
				}else{
					LogUtil.logInfo(TAG, "没有default_id_coupon");
				}
				
				if(hasNonEmptyValue("coupons", couponJson)){
					LogUtil.logInfo(TAG, "有coupons");
					JSONArray defaultCouponArray = couponJson.getJSONArray("coupons");
					// Each listed coupon is added only when it has a non-empty template. Entries
					// without one are skipped.
					for (int i = 0; i < defaultCouponArray.length(); i++) {
						JSONObject defaultCouponJson = defaultCouponArray.getJSONObject(i);
						TaxiCouponBean couponBean = new TaxiCouponBean();
						couponBean.setCouponId(getStringOrEmpty("id", defaultCouponJson));
						couponBean.setCouponName(getStringOrEmpty("num", defaultCouponJson));
						couponBean.setCouponDesc(getStringOrEmpty("coupon_template_id", defaultCouponJson));
						if(hasNonEmptyValue("template", defaultCouponJson)){//COUPON模板
							LogUtil.logInfo(TAG, "有template");
							TaxiCouponBean.CouponTemplate couponTemplate = couponBean.createTemplate();
							LogUtil.logInfo(TAG, "有template");
							JSONObject templateJson = defaultCouponJson.getJSONObject("template");
							couponTemplate.setTemplateId(getStringOrEmpty("id", templateJson));
							couponTemplate.setCreatorRoleId(getStringOrEmpty("creator_role_id", templateJson));
							couponTemplate.setContent(getStringOrEmpty("content", templateJson));
							couponTemplate.setCouponType(getStringOrEmpty("coupon_type", templateJson));
							couponTemplate.setCouponName(getStringOrEmpty("coupon_name", templateJson));
							couponTemplate.setShortName(getStringOrEmpty("short_name", templateJson));
							couponTemplate.setDescription(getStringOrEmpty("description", templateJson));
							couponTemplate.setValidityStartTime(getStringOrEmpty("validity_start_time", templateJson));
							couponTemplate.setValidityEndTime(getStringOrEmpty("validity_end_time", templateJson));
							couponTemplate.setTotalTime(getStringOrEmpty("total_time", templateJson));
							couponTemplate.setType(getStringOrEmpty("type", templateJson));
							couponTemplate.setServiceId(getStringOrEmpty("service_id", templateJson));
							couponTemplate.setBrandId(getStringOrEmpty("brand_id", templateJson));
							couponTemplate.setBizId(getStringOrEmpty("biz_id", templateJson));
							couponTemplate.setConditionAmount(getStringOrEmpty("condition_amount", templateJson));
							couponTemplate.setMaxAmount(getStringOrEmpty("max_amount", templateJson));
							couponTemplate.setColor(getStringOrEmpty("color", templateJson));
							couponTemplate.setCreateAt(getStringOrEmpty("create_at", templateJson));
							couponTemplate.setUpdateAt(getStringOrEmpty("update_at", templateJson));
							couponTemplate.setName(getStringOrEmpty("name", templateJson));
							couponBean.setTemplate(couponTemplate);
							couponBeans.add(couponBean);
						}else{
							LogUtil.logInfo(TAG, "没有template");
						}
					}
					// couponUsage is attached only here, so without a coupons array the usage
					// object, and any default coupon in it, stays off the result.
					couponUsage.setCouponTemplates(couponBeans);
					taxiOrderInfo.setCouponUsage(couponUsage);
				}else{
					LogUtil.logInfo(TAG, "没有coupons");
				}
			}else{
				LogUtil.logInfo(TAG, "没有coupon");
			}
			
			if(hasNonEmptyValue("payment_type", jsonObject)){
				LogUtil.logInfo(TAG, "有payment_type");
				JSONObject jsonObjectPaymentType = jsonObject.getJSONObject("payment_type");
				TaxiOrderInfo.PaymentTypeInfo paymentTypeInfo = taxiOrderInfo.createPaymentTypeInfo();
				paymentTypeInfo.setDefaultId(getStringOrEmpty("default_id", jsonObjectPaymentType));
				
				// payment_types is read as text and parsed again, so it must be present. A missing
				// value makes toString throw.
				JSONArray jsonArrayPaymentTypes = new JSONArray(jsonObjectPaymentType.opt("payment_types").toString());
				
				ArrayList<String> paymentTypes = new ArrayList<String>();
				for (int j = 0; j < jsonArrayPaymentTypes.length(); j++) {
					paymentTypes.add(jsonArrayPaymentTypes.opt(j).toString());
				}
				paymentTypeInfo.setPaymentTypes(paymentTypes);
				taxiOrderInfo.setPaymentTypeInfo(paymentTypeInfo);
			}else{
				LogUtil.logInfo(TAG, "没有payment_type");
			}
			
			// price is always set, even when no discount was computed. A missing key becomes an
			// empty string.
			taxiOrderInfo.setPrice(getStringOrEmpty("price", jsonObject));
			taxiOrderInfo.setEstimatedPrice(getStringOrEmpty("estimation_after_coupon_price", jsonObject));//估计打折后价格
			
			// The server's coupon_price is used only when no template computed a value above. A
			// computed amount or discount therefore takes priority over it.
			if(StringUtil.isEmpty(taxiOrderInfo.getCouponPrice())){
				taxiOrderInfo.setCouponPrice(getStringOrEmpty("coupon_price", jsonObject));
			}
			
			taxiOrderInfo.setBizFormId(getStringOrEmpty("biz_form_id", jsonObject));
			
			if(hasNonEmptyValue("didi", jsonObject)){
				LogUtil.logInfo(TAG, "有didi");
				JSONObject jsonObjectDidi = jsonObject.getJSONObject("didi");
				
				DidiInfoBean didiInfoBean = new DidiInfoBean();
				didiInfoBean.setFromAddress(getStringOrEmpty("faddress", jsonObjectDidi));
				didiInfoBean.setToAddress(getStringOrEmpty("taddress", jsonObjectDidi));
				didiInfoBean.setGetOffTime(getStringOrEmpty("getofftime", jsonObjectDidi));
				if(!StringUtil.isEmpty(getStringOrEmpty("getofftime", jsonObjectDidi))){
					// getofftime is cut at fixed positions: characters 5 to 9 become the date and
					// 11 to 15 the time. For text laid out as year-month-day hour:minute:second,
					// that picks month-day and hour:minute. Text shorter than 16 characters throws
					// StringIndexOutOfBoundsException, which dispatch reports as its generic
					// error.
					String strDateDidi = getStringOrEmpty("getofftime", jsonObjectDidi).substring(5, 10);
					String strTimeDidi = getStringOrEmpty("getofftime", jsonObjectDidi).substring(11, 16);
					didiInfoBean.setDate(strDateDidi);
					didiInfoBean.setTime(strTimeDidi);
				}
				didiInfoBean.setStatus(getStringOrEmpty("status", jsonObjectDidi));
				didiInfoBean.setActualPrice(getStringOrEmpty("actualprice", jsonObjectDidi));
				didiInfoBean.setDistance(getStringOrEmpty("distance", jsonObjectDidi));
				
				// The order status is taken from the didi block, so it is set only when that block
				// exists.
				taxiOrderInfo.setStatus(getStringOrEmpty("status", jsonObjectDidi));
				
				taxiOrderInfo.setDidiInfo(didiInfoBean);
			}else{
				LogUtil.logInfo(TAG, "没有didi");
			}
			
			// Both detail objects are copied field by field into new Addresses. Each must be an
			// object when non-empty.
			if(hasNonEmptyValue("from_address_detail", jsonObject)){
				LogUtil.logInfo(TAG, "有from_address_detail");
				JSONObject from_addressJsonObject = jsonObject.getJSONObject("from_address_detail");
				Addresses addresses = new Addresses();
				addresses.setLat(getStringOrEmpty("lat", from_addressJsonObject));
				addresses.setLon(getStringOrEmpty("lon", from_addressJsonObject));
				addresses.setName(getStringOrEmpty("name", from_addressJsonObject));
				addresses.setAddress(getStringOrEmpty("address", from_addressJsonObject));
				taxiOrderInfo.setFromAddressDetail(addresses);
			}else{
				LogUtil.logInfo(TAG, "没有from_address_detail");
			}
			
			if(hasNonEmptyValue("to_address_detail", jsonObject)){
				LogUtil.logInfo(TAG, "有to_address_detail");
				JSONObject from_addressJsonObject = jsonObject.getJSONObject("to_address_detail");
				Addresses addresses = new Addresses();
				addresses.setLat(getStringOrEmpty("lat", from_addressJsonObject));
				addresses.setLon(getStringOrEmpty("lon", from_addressJsonObject));
				addresses.setName(getStringOrEmpty("name", from_addressJsonObject));
				addresses.setAddress(getStringOrEmpty("address", from_addressJsonObject));
				taxiOrderInfo.setToAddressDetail(addresses);
			}else{
				LogUtil.logInfo(TAG, "没有to_address_detail");
			}
		}else{
			LogUtil.logInfo(TAG, "没有info");
		}
		if (responseCallback != null) {
			// Reported in every case that reaches this point, whether or not info was present.
			responseCallback.onSuccess(taxiOrderInfo, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * 获取ping++支付Handle
	 */
	public static void parsePingxxHandleResult(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		// Always reports, even without a "success" key. A missing handle becomes an empty string.
		String handle = getStringOrEmpty("pingxx_handle", json);
		if (responseCallback != null) {
			responseCallback.onSuccess(handle, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * 获取订单状态
	 */
	public static void parseOrderBizForm(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		// No callback is made when order is missing, JSON null or empty text; only a log line is
		// written.
		if(hasNonEmptyValue("order", json)){
			LogUtil.logInfo(TAG, "有Oder");
			JSONObject jsonObjectOder = json.getJSONObject("order");
			OrderStatusBean orderStatusBean = new OrderStatusBean();
			String resStrStatus = getStringOrEmpty("status", jsonObjectOder);
			orderStatusBean.setBizFormId(getStringOrEmpty("biz_form_id", jsonObjectOder));
			orderStatusBean.setStatus(resStrStatus);
			if (responseCallback != null) {
				responseCallback.onSuccess(orderStatusBean, tag);
			} else {
				LogUtil.logInfo(TAG, "intjason == null");
			}
		}else{
			LogUtil.logInfo(TAG, "没有Oder");
		}
	}
	
	/**
	 * 返回success字段
	 */
	public static void parseSuccess(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		LogUtil.logError(TAG, json.toString());
		// Reports the success value as text, for example a numeric 1 as "1", or an empty string
		// when the key is missing.
		responseCallback.onSuccess(getStringOrEmpty("success", json), tag);
	}
	
	/**
	 * 解析订单、优惠券及支付方式
	 */
	public static void parseOrderCoupons(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		// Builds one CommonOrderInfo from up to four optional parts: the order card, the coupons,
		// the default payment type and the list of payment types. The result is reported whether
		// or not any part was present.
		CommonOrderInfo commonOrderInfo = new CommonOrderInfo();
		if(hasNonEmptyValue("order", json)){
			LogUtil.logInfo(TAG, "有Oder");
			JSONObject jsonObjectOder = json.getJSONObject("order");
			
			LeanCloudChatDataExtraCommonCardOrderBean commonCardOrderInfo = new LeanCloudChatDataExtraCommonCardOrderBean();
			// The order is mapped field for field the same way as a card from the chat's new pay
			// topic.
			commonCardOrderInfo.setId(getStringOrEmpty("id", jsonObjectOder));
			commonCardOrderInfo.setType(getStringOrEmpty("type", jsonObjectOder));
			commonCardOrderInfo.setOriginAmount(getStringOrEmpty("origin_amount", jsonObjectOder));
			commonCardOrderInfo.setAmount(getStringOrEmpty("amount", jsonObjectOder));
			commonCardOrderInfo.setCouponAmount(getStringOrEmpty("coupon_amount", jsonObjectOder));
			commonCardOrderInfo.setCouponId(getStringOrEmpty("coupon_id", jsonObjectOder));
			commonCardOrderInfo.setDate(getStringOrEmpty("date", jsonObjectOder));
			commonCardOrderInfo.setTime(getStringOrEmpty("time", jsonObjectOder));
			commonCardOrderInfo.setDisplayTime(getStringOrEmpty("display_time", jsonObjectOder));
			commonCardOrderInfo.setTitle(getStringOrEmpty("title", jsonObjectOder));
			commonCardOrderInfo.setSubOrderId(getStringOrEmpty("sub_order_id", jsonObjectOder));
			commonCardOrderInfo.setComment(getStringOrEmpty("comment", jsonObjectOder));
			commonCardOrderInfo.setStatus(getStringOrEmpty("status", jsonObjectOder));
			
			commonOrderInfo.setCommonCardOrder(commonCardOrderInfo);
		}else{
			LogUtil.logInfo(TAG, "没有Oder");
		}
		
		if(hasNonEmptyValue("coupons", json)){
			LogUtil.logInfo(TAG, "有coupons");
			List<TaxiCouponBean> couponBeans = new ArrayList<TaxiCouponBean>();
			
			JSONArray jsonArray = json.getJSONArray("coupons");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TaxiCouponBean couponBean = new TaxiCouponBean();
				couponBean.setCouponId(getStringOrEmpty("id", jsonObject));
				couponBean.setCouponName(getStringOrEmpty("num", jsonObject));
				couponBean.setCouponDesc(getStringOrEmpty("coupon_template_id", jsonObject));
				
				// ids is read as text and parsed again, and each element is kept as its text. The
				// value 7 becomes "7".
				if(hasNonEmptyValue("ids", jsonObject)){
					LogUtil.logInfo(TAG, "有ids");
					JSONArray jsonArrayTags = new JSONArray(jsonObject.opt("ids").toString());
					List<String> tags = new ArrayList<String>();
					for (int j = 0; j < jsonArrayTags.length(); j++) {
						tags.add(jsonArrayTags.opt(j).toString());
					}
					couponBean.setTags(tags);
				}else{
					LogUtil.logInfo(TAG, "没有ids");
				}
				
				// A coupon without a non-empty template is left out of the list, even though its
				// id, num and ids were already read.
				if(hasNonEmptyValue("template", jsonObject)){
					LogUtil.logInfo(TAG, "有template");
					TaxiCouponBean.CouponTemplate template = couponBean.createTemplate();
					LogUtil.logInfo(TAG, "有template");
					JSONObject templateJo = jsonObject.getJSONObject("template");
					template.setTemplateId(getStringOrEmpty("id", templateJo));
					template.setCreatorRoleId(getStringOrEmpty("creator_role_id", templateJo));
					template.setContent(getStringOrEmpty("content", templateJo));
					template.setCouponType(getStringOrEmpty("coupon_type", templateJo));
					template.setCouponName(getStringOrEmpty("coupon_name", templateJo));
					template.setShortName(getStringOrEmpty("short_name", templateJo));
					template.setDescription(getStringOrEmpty("description", templateJo));
					template.setValidityStartTime(getStringOrEmpty("validity_start_time", templateJo));
					template.setValidityEndTime(getStringOrEmpty("validity_end_time", templateJo));
					template.setTotalTime(getStringOrEmpty("total_time", templateJo));
					template.setType(getStringOrEmpty("type", templateJo));
					template.setServiceId(getStringOrEmpty("service_id", templateJo));
					template.setBrandId(getStringOrEmpty("brand_id", templateJo));
					template.setBizId(getStringOrEmpty("biz_id", templateJo));
					template.setConditionAmount(getStringOrEmpty("condition_amount", templateJo));
					template.setMaxAmount(getStringOrEmpty("max_amount", templateJo));
					template.setColor(getStringOrEmpty("color", templateJo));
					template.setCreateAt(getStringOrEmpty("create_at", templateJo));
					template.setUpdateAt(getStringOrEmpty("update_at", templateJo));
					template.setName(getStringOrEmpty("name", templateJo));
					couponBean.setTemplate(template);
					couponBeans.add(couponBean);
				}else{
					LogUtil.logInfo(TAG, "没有template");
				}
			}
			commonOrderInfo.setBfsCoupons(couponBeans);
		}else{
			LogUtil.logInfo(TAG, "没有coupons");
		}
		
		// payment_type is always set; it is an empty string when missing.
		commonOrderInfo.setPaymentType(getStringOrEmpty("payment_type", json));
		if(hasNonEmptyValue("payment_types", json)){
			LogUtil.logInfo(TAG, "有payment_types");
			// Parsed again from its text, so payment_types may be an array or a string holding
			// one. Elements keep their order.
			JSONArray jsonArrayPaymentTypes = new JSONArray(json.opt("payment_types").toString());
			
			ArrayList<String> paymentTypes = new ArrayList<String>();
			for (int j = 0; j < jsonArrayPaymentTypes.length(); j++) {
				paymentTypes.add(jsonArrayPaymentTypes.opt(j).toString());
			}
			commonOrderInfo.setPaymentTypes(paymentTypes);
		}else{
			LogUtil.logInfo(TAG, "没有payment_types");
		}
		if (responseCallback != null) {
			responseCallback.onSuccess(commonOrderInfo, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * 获取支付handle
	 */
	public static void parseHandle(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		// Always reports. A missing handle becomes an empty string.
		String resStr = getStringOrEmpty("handle", json);
		if (responseCallback != null) {
			responseCallback.onSuccess(resStr, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * 获取给优惠券赚取分类
	 */
	public static void parseTasks(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		// success must read as the text "1": a numeric 1 passes, but true does not. When it fails,
		// nothing is reported and only the raw response is logged.
		if("1".equals(getStringOrEmpty("success", json))){
			if(json.has("tasks")){
				CouponCategories couponCategories = new CouponCategories();
				// tasks has two parts, system and biz, each an object keyed per entry. Both parts
				// are optional, and an absent one gives an empty list.
				JSONObject jsonObjectTasks = json.optJSONObject("tasks");
				List<CouponPolicy> couponPolicies = new ArrayList<CouponPolicy>();
				if(jsonObjectTasks.has("system")){
					JSONObject jObject = jsonObjectTasks.optJSONObject("system");
					if(jObject!=null){
						List<String> arrayKeys = getKeys(jObject);					
						for (int i = 0; i < arrayKeys.size(); i++) {
							String strKey = arrayKeys.get(i);
							// Each system value is read as an object and becomes one CouponPolicy.
							JSONObject jSystem = jObject.optJSONObject(strKey);
							
							CouponPolicy couponPolicy = new CouponPolicy();
							couponPolicy.setId(getStringOrEmpty("id", jSystem));
							couponPolicy.setCustomerId(getStringOrEmpty("customer_id", jSystem));
							couponPolicy.setLevelId(getStringOrEmpty("level_id", jSystem));
							couponPolicy.setTaskId(getStringOrEmpty("task_id", jSystem));
							couponPolicy.setName(getStringOrEmpty("name", jSystem));
							couponPolicy.setExp(getStringOrEmpty("exp", jSystem));
							couponPolicy.setStatus(getStringOrEmpty("status", jSystem));
							couponPolicy.setCreateAt(getStringOrEmpty("create_at", jSystem));
							couponPolicy.setUpdateAt(getStringOrEmpty("update_at", jSystem));
							couponPolicy.setNextChangeAt(getStringOrEmpty("next_change_at", jSystem));
							couponPolicy.setDescription(getStringOrEmpty("description", jSystem));
							
							List<CouponItem> couponItems = new ArrayList<CouponItem>();
							// progress is used only when it is an array. A non-array value gives
							// null from optJSONArray, and the policy keeps an empty item list.
							if(jSystem.has("progress")&&(jSystem.opt("progress")!=null)){
								JSONArray jsonArrayProgress = jSystem.optJSONArray("progress");
								if(jsonArrayProgress!=null){
									for (int j = 0; j < jsonArrayProgress.length(); j++) {
										JSONObject jsonObject = jsonArrayProgress.optJSONObject(j);
										CouponItem couponItem = new CouponItem();
										couponItem.setName(getStringOrEmpty("name", jsonObject));
										couponItem.setTotalNum(getStringOrEmpty("total_num", jsonObject));
										couponItem.setCurrentNum(getStringOrEmpty("current_num", jsonObject));
										couponItems.add(couponItem);
									}
								}
								
							}else{
								LogUtil.logInfo(TAG, "=====================没有progress=====================");
							}
							couponPolicy.setItems(couponItems);
							couponPolicies.add(couponPolicy);
						}
					}
				}else{
					LogUtil.logInfo(TAG, "=====================没有system=====================");
				}
				// classifyRules runs before the biz part is parsed, even when the list is empty.
				couponCategories.classifyRules(couponPolicies);
				
				List<Coupon> bfsCoupons = new ArrayList<Coupon>();
				if(jsonObjectTasks.has("biz")){
					JSONObject jsonObjectBiz = jsonObjectTasks.optJSONObject("biz");
					if(jsonObjectBiz!=null){
						List<String> arryKeysBiz = getKeys(jsonObjectBiz);
						for (int i = 0; i < arryKeysBiz.size(); i++) {
							// Each biz value becomes one Coupon, in the order getKeys returns.
							JSONObject jsonObjcetBiz = jsonObjectBiz.optJSONObject(arryKeysBiz.get(i));
							Coupon coupon = new Coupon();
							coupon.setUpdateAt(getStringOrEmpty("update_at", jsonObjcetBiz));
							coupon.setStatus(getStringOrEmpty("status", jsonObjcetBiz));
							coupon.setCouponId(getStringOrEmpty("coupon_id", jsonObjcetBiz));
							coupon.setValidityStartTime(getStringOrEmpty("validity_start_time", jsonObjcetBiz));
							coupon.setCreateAt(getStringOrEmpty("create_at", jsonObjcetBiz));
							coupon.setTaskId(getStringOrEmpty("task_id", jsonObjcetBiz));
							coupon.setId(getStringOrEmpty("id", jsonObjcetBiz));
							coupon.setValidityEndTime(getStringOrEmpty("validity_end_time", jsonObjcetBiz));
							coupon.setBizId(getStringOrEmpty("biz_id", jsonObjcetBiz));
							coupon.setDescription(getStringOrEmpty("description", jsonObjcetBiz));
							coupon.setName(getStringOrEmpty("name", jsonObjcetBiz));
							coupon.setCustomerId(getStringOrEmpty("customer_id", jsonObjcetBiz));
							coupon.setBizId(getStringOrEmpty("biz_id", jsonObjcetBiz));
							
							List<CouponCondition> couponConditions = new ArrayList<CouponCondition>();
							// Progress entries here also carry a type, which becomes part of each
							// CouponCondition.
							if(jsonObjcetBiz.has("progress")){
								JSONArray jsonArrayProgress = jsonObjcetBiz.optJSONArray("progress");
								for (int j = 0; j < jsonArrayProgress.length(); j++) {
									JSONObject jsonObjcetPorgress = jsonArrayProgress.optJSONObject(j);
									CouponCondition couponCondition = new CouponCondition();
									couponCondition.setName(getStringOrEmpty("name", jsonObjcetPorgress));
									couponCondition.setTotalNum(getStringOrEmpty("total_num", jsonObjcetPorgress));
									couponCondition.setCurrentNum(getStringOrEmpty("current_num", jsonObjcetPorgress));
									couponCondition.setType(getStringOrEmpty("type", jsonObjcetPorgress));
									couponConditions.add(couponCondition);
								}
							}else{
								LogUtil.logInfo(TAG, "=====================没有progress=====================");
							}
							coupon.setProgress(couponConditions);
							
							CouponInfo couponInfo = new CouponInfo();
							// coupon_template is optional. Without it, the CouponInfo keeps only
							// the exp set below.
							if(jsonObjcetBiz.has("coupon_template")){
								JSONObject jsonObjcetCoupon = jsonObjcetBiz.optJSONObject("coupon_template");
								couponInfo.setServiceId(getStringOrEmpty("service_id", jsonObjcetCoupon));
								couponInfo.setTotalTime(getStringOrEmpty("total_time", jsonObjcetCoupon));
								couponInfo.setUpdateAt(getStringOrEmpty("update_at", jsonObjcetCoupon));
								couponInfo.setValidityStartTime(getStringOrEmpty("validity_start_time", jsonObjcetCoupon));
								couponInfo.setCreateAt(getStringOrEmpty("create_at", jsonObjcetCoupon));
								couponInfo.setBrandId(getStringOrEmpty("brand_id", jsonObjcetCoupon));
								couponInfo.setCouponType(getStringOrEmpty("coupon_type", jsonObjcetCoupon));
								couponInfo.setCreatorRoleId(getStringOrEmpty("creator_role_id", jsonObjcetCoupon));
								couponInfo.setCouponName(getStringOrEmpty("coupon_name", jsonObjcetCoupon));
								couponInfo.setType(getStringOrEmpty("type", jsonObjcetCoupon));
								couponInfo.setShortName(getStringOrEmpty("short_name", jsonObjcetCoupon));
								couponInfo.setContent(getStringOrEmpty("content", jsonObjcetCoupon));
								couponInfo.setId(getStringOrEmpty("id", jsonObjcetCoupon));
								couponInfo.setBizId(getStringOrEmpty("biz_id", jsonObjcetCoupon));
								couponInfo.setValidityEndTime(getStringOrEmpty("validity_end_time", jsonObjcetCoupon));
								couponInfo.setColor(getStringOrEmpty("color", jsonObjcetCoupon));
								couponInfo.setDescription(getStringOrEmpty("description", jsonObjcetCoupon));
								couponInfo.setName(getStringOrEmpty("name", jsonObjcetCoupon));
								couponInfo.setMaxAmount(getStringOrEmpty("max_amount", jsonObjcetCoupon));
								couponInfo.setConditionAmount(getStringOrEmpty("condition_amount", jsonObjcetCoupon));
							}
							// exp comes from the biz entry itself, not from coupon_template, and
							// is set even when there is no template.
							couponInfo.setExp(getStringOrEmpty("exp", jsonObjcetBiz));
							coupon.setDetail(couponInfo);
							
							bfsCoupons.add(coupon);
						}
					}
				}else{
					LogUtil.logInfo(TAG, "=====================没有biz=====================");
				}
				// classifyCoupons runs after classifyRules, on all biz coupons, before the single
				// callback.
				couponCategories.classifyCoupons(bfsCoupons);
				
				if (responseCallback != null) {
					responseCallback.onSuccess(couponCategories, tag);
				} else {
					LogUtil.logInfo(TAG, "intjason == null");
				}
			}else{
				LogUtil.logInfo(TAG, "=====================没有task=====================");
			}
		}else{
			LogUtil.logInfo(TAG, "=====================解析失败=====================");
		}
		// The raw response is logged at the end in every case, after any callback.
		LogUtil.logInfo(TAG, json.toString());
	}
	
	/**
	 * 获取单个策略
	 */
	public static void parseTask(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		// Uses the same "1" success test as parseTasks. The policy is reported only when a task is
		// present; otherwise only a log line is written.
		if("1".equals(getStringOrEmpty("success", json))){
			if(json.has("task")){
				JSONObject jsonObjectTask = json.optJSONObject("task");
				CouponPolicy couponPolicy = new CouponPolicy();
				couponPolicy.setId(getStringOrEmpty("id", jsonObjectTask));
				couponPolicy.setCustomerId(getStringOrEmpty("customer_id", jsonObjectTask));
				couponPolicy.setLevelId(getStringOrEmpty("level_id", jsonObjectTask));
				couponPolicy.setTaskId(getStringOrEmpty("task_id", jsonObjectTask));
				couponPolicy.setName(getStringOrEmpty("name", jsonObjectTask));
				couponPolicy.setExp(getStringOrEmpty("exp", jsonObjectTask));
				couponPolicy.setStatus(getStringOrEmpty("status", jsonObjectTask));
				couponPolicy.setCreateAt(getStringOrEmpty("create_at", jsonObjectTask));
				couponPolicy.setUpdateAt(getStringOrEmpty("update_at", jsonObjectTask));
				couponPolicy.setNextChangeAt(getStringOrEmpty("next_change_at", jsonObjectTask));
				couponPolicy.setDescription(getStringOrEmpty("description", jsonObjectTask));
				
				List<CouponItem> couponItems = new ArrayList<CouponItem>();
				// Each progress entry becomes a CouponItem holding name, total_num and
				// current_num. Without progress the list is empty.
				if(jsonObjectTask.has("progress")){
					JSONArray jsonArrayProgress = jsonObjectTask.optJSONArray("progress");
					for (int j = 0; j < jsonArrayProgress.length(); j++) {
						JSONObject jsonObject = jsonArrayProgress.optJSONObject(j);
						CouponItem couponItem = new CouponItem();
						couponItem.setName(getStringOrEmpty("name", jsonObject));
						couponItem.setTotalNum(getStringOrEmpty("total_num", jsonObject));
						couponItem.setCurrentNum(getStringOrEmpty("current_num", jsonObject));
						couponItems.add(couponItem);
					}
				}else{
					LogUtil.logInfo(TAG, "=====================没有progress=====================");
				}
				couponPolicy.setItems(couponItems);
				
				responseCallback.onSuccess(couponPolicy, tag);
			}else{
				LogUtil.logInfo(TAG, "=====================没有task=====================");
			}
		}else{
			LogUtil.logInfo(TAG, "=====================解析失败=====================");
		}
	}
	
	/**
	 * 获取单个策略及经验值
	 */
	public static void parseTaskWithExp(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		LogUtil.logError(TAG, getStringOrEmpty("success", json));
		// The experience values are read whenever success is "1". The task is optional, so the
		// report is sent even without one.
		if("1".equals(getStringOrEmpty("success", json))){
			// The four experience values come from the top level of the response, not from the
			// task object.
			TaskExpReport couponUsage = new TaskExpReport();
			couponUsage.setCurrentExp(getStringOrEmpty("current_exp", json));
			couponUsage.setGainExp(getStringOrEmpty("gain_exp", json));
			couponUsage.setLevelExp(getStringOrEmpty("level_exp", json));
			couponUsage.setNextLevelExp(getStringOrEmpty("next_level_exp", json));
			if(json.has("task")){
				JSONObject jsonObjectTask = json.optJSONObject("task");
				CouponPolicy couponPolicy = new CouponPolicy();
				couponPolicy.setId(getStringOrEmpty("id", jsonObjectTask));
				couponPolicy.setCustomerId(getStringOrEmpty("customer_id", jsonObjectTask));
				couponPolicy.setLevelId(getStringOrEmpty("level_id", jsonObjectTask));
				couponPolicy.setTaskId(getStringOrEmpty("task_id", jsonObjectTask));
				couponPolicy.setName(getStringOrEmpty("name", jsonObjectTask));
				couponPolicy.setExp(getStringOrEmpty("exp", jsonObjectTask));
				couponPolicy.setStatus(getStringOrEmpty("status", jsonObjectTask));
				couponPolicy.setCreateAt(getStringOrEmpty("create_at", jsonObjectTask));
				couponPolicy.setUpdateAt(getStringOrEmpty("update_at", jsonObjectTask));
				couponPolicy.setNextChangeAt(getStringOrEmpty("next_change_at", jsonObjectTask));
				couponPolicy.setDescription(getStringOrEmpty("description", jsonObjectTask));
				
				List<CouponItem> couponItems = new ArrayList<CouponItem>();
				if(jsonObjectTask.has("progress")){
					JSONArray jsonArrayProgress = jsonObjectTask.optJSONArray("progress");
					for (int j = 0; j < jsonArrayProgress.length(); j++) {
						JSONObject jsonObject = jsonArrayProgress.optJSONObject(j);
						CouponItem couponItem = new CouponItem();
						couponItem.setName(getStringOrEmpty("name", jsonObject));
						couponItem.setTotalNum(getStringOrEmpty("total_num", jsonObject));
						couponItem.setCurrentNum(getStringOrEmpty("current_num", jsonObject));
						couponItems.add(couponItem);
					}
				}else{
					LogUtil.logInfo(TAG, "=====================没有progress=====================");
				}
				couponPolicy.setItems(couponItems);
				couponUsage.setTask(couponPolicy);
			}else{
				LogUtil.logInfo(TAG, "=====================没有task=====================");
			}
			
			responseCallback.onSuccess(couponUsage, tag);
		}
	}
	
	/**
	 * 获取等级信息
	 */
	public static void parseLevel(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		// Every level field is read from the top level. A missing one becomes an empty string, so
		// the bean is always reported.
		GameLevel gameLevel = new GameLevel();
		gameLevel.setLevel(getStringOrEmpty("level", json));
		gameLevel.setCurrentExp(getStringOrEmpty("current_exp", json));
		gameLevel.setGainExp(getStringOrEmpty("gain_exp", json));
		gameLevel.setLevelExp(getStringOrEmpty("level_exp", json));
		gameLevel.setNextLevelExp(getStringOrEmpty("next_level_exp", json));
		
		if (responseCallback != null) {
			responseCallback.onSuccess(gameLevel, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * 获取system和biz优惠券
	 */
	public static void parseCouponGroups(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		// coupons is an object with optional system and biz arrays. System entries become
		// primaryItems and biz entries become secondaryItems of the OrderGroup.
		OrderGroup orderGroup = new OrderGroup();
		
		if(hasNonEmptyValue("coupons", json)){
			LogUtil.logInfo(TAG, "有coupons");
			JSONObject jsonObjectCoupons = json.getJSONObject("coupons");
			
			if(hasNonEmptyValue("system", jsonObjectCoupons)){
				LogUtil.logInfo(TAG, "有system");
				JSONArray jsonArraySystem = jsonObjectCoupons.getJSONArray("system");
				List<OrderDetail> primaryItems = new ArrayList<OrderDetail>();
				for (int i = 0; i < jsonArraySystem.length(); i++) {
					JSONObject jsonObjectItem = jsonArraySystem.getJSONObject(i);
					OrderDetail orderDetail = new OrderDetail();
					orderDetail.setId(getStringOrEmpty("id", jsonObjectItem));
					orderDetail.setNum(getStringOrEmpty("num", jsonObjectItem));
					orderDetail.setCouponTemplateId(getStringOrEmpty("coupon_template_id", jsonObjectItem));
					
					// An entry without a template is still added, only without its coupon.
					if(jsonObjectItem.has("template")){
						JSONObject jsonObjectACouponTemplate = jsonObjectItem.optJSONObject("template");
						CouponTemplate couponTemplate = orderDetail.createCouponTemplate();
						couponTemplate.setId(getStringOrEmpty("id", jsonObjectACouponTemplate));
						couponTemplate.setCreatorRoleId(getStringOrEmpty("creator_role_id", jsonObjectACouponTemplate));
						couponTemplate.setContent(getStringOrEmpty("content", jsonObjectACouponTemplate));
						couponTemplate.setCouponType(getStringOrEmpty("coupon_type", jsonObjectACouponTemplate));
						couponTemplate.setCouponName(getStringOrEmpty("coupon_name", jsonObjectACouponTemplate));
						couponTemplate.setShortName(getStringOrEmpty("short_name", jsonObjectACouponTemplate));
						couponTemplate.setDescription(getStringOrEmpty("description", jsonObjectACouponTemplate));
						couponTemplate.setValidityStartTime(getStringOrEmpty("validity_start_time", jsonObjectACouponTemplate));
						couponTemplate.setValidityEndTime(getStringOrEmpty("validity_end_time", jsonObjectACouponTemplate));
						couponTemplate.setTotalTime(getStringOrEmpty("total_time", jsonObjectACouponTemplate));
						couponTemplate.setType(getStringOrEmpty("type", jsonObjectACouponTemplate));
						couponTemplate.setServiceId(getStringOrEmpty("service_id", jsonObjectACouponTemplate));
						couponTemplate.setBrandId(getStringOrEmpty("brand_id", jsonObjectACouponTemplate));
						couponTemplate.setBizId(getStringOrEmpty("biz_id", jsonObjectACouponTemplate));
						couponTemplate.setConditionAmount(getStringOrEmpty("condition_amount", jsonObjectACouponTemplate));
						couponTemplate.setMaxAmount(getStringOrEmpty("max_amount", jsonObjectACouponTemplate));
						couponTemplate.setColor(getStringOrEmpty("color", jsonObjectACouponTemplate));
						couponTemplate.setCreateAt(getStringOrEmpty("create_at", jsonObjectACouponTemplate));
						couponTemplate.setUpdateAt(getStringOrEmpty("create_at", jsonObjectACouponTemplate));
						couponTemplate.setName(getStringOrEmpty("name", jsonObjectACouponTemplate));
						orderDetail.setCoupon(couponTemplate);
					}else{
						LogUtil.logError(TAG, "=============没有template==============");
					}
					primaryItems.add(orderDetail);
					// The list is set inside the loop, so an empty system array leaves
					// primaryItems unset. The same holds for secondaryItems below.
					orderGroup.setPrimaryItems(primaryItems);
				}
			}else{
				LogUtil.logInfo(TAG, "没有system");
			}
			
			if(hasNonEmptyValue("biz", jsonObjectCoupons)){
				LogUtil.logInfo(TAG, "有biz");
				JSONArray jsonArraySystem = jsonObjectCoupons.getJSONArray("biz");
				List<OrderDetail> secondaryItems = new ArrayList<OrderDetail>();
				for (int i = 0; i < jsonArraySystem.length(); i++) {
					JSONObject jsonObjectItem = jsonArraySystem.getJSONObject(i);
					OrderDetail orderDetail = new OrderDetail();
					orderDetail.setId(getStringOrEmpty("id", jsonObjectItem));
					orderDetail.setNum(getStringOrEmpty("num", jsonObjectItem));
					orderDetail.setCouponTemplateId(getStringOrEmpty("coupon_template_id", jsonObjectItem));
					// System coupons do not set bizName.
					orderDetail.setBizName(getStringOrEmpty("biz_name", jsonObjectItem));
					
					if(jsonObjectItem.has("template")){
						JSONObject jsonObjectACouponTemplate = jsonObjectItem.optJSONObject("template");
						CouponTemplate couponTemplate = orderDetail.createCouponTemplate();
						couponTemplate.setId(getStringOrEmpty("id", jsonObjectACouponTemplate));
						couponTemplate.setCreatorRoleId(getStringOrEmpty("creator_role_id", jsonObjectACouponTemplate));
						couponTemplate.setContent(getStringOrEmpty("content", jsonObjectACouponTemplate));
						couponTemplate.setCouponType(getStringOrEmpty("coupon_type", jsonObjectACouponTemplate));
						couponTemplate.setCouponName(getStringOrEmpty("coupon_name", jsonObjectACouponTemplate));
						couponTemplate.setShortName(getStringOrEmpty("short_name", jsonObjectACouponTemplate));
						couponTemplate.setDescription(getStringOrEmpty("description", jsonObjectACouponTemplate));
						couponTemplate.setValidityStartTime(getStringOrEmpty("validity_start_time", jsonObjectACouponTemplate));
						couponTemplate.setValidityEndTime(getStringOrEmpty("validity_end_time", jsonObjectACouponTemplate));
						couponTemplate.setTotalTime(getStringOrEmpty("total_time", jsonObjectACouponTemplate));
						couponTemplate.setType(getStringOrEmpty("type", jsonObjectACouponTemplate));
						couponTemplate.setServiceId(getStringOrEmpty("service_id", jsonObjectACouponTemplate));
						couponTemplate.setBrandId(getStringOrEmpty("brand_id", jsonObjectACouponTemplate));
						couponTemplate.setBizId(getStringOrEmpty("biz_id", jsonObjectACouponTemplate));
						couponTemplate.setConditionAmount(getStringOrEmpty("condition_amount", jsonObjectACouponTemplate));
						couponTemplate.setMaxAmount(getStringOrEmpty("max_amount", jsonObjectACouponTemplate));
						couponTemplate.setColor(getStringOrEmpty("color", jsonObjectACouponTemplate));
						couponTemplate.setCreateAt(getStringOrEmpty("create_at", jsonObjectACouponTemplate));
						couponTemplate.setUpdateAt(getStringOrEmpty("create_at", jsonObjectACouponTemplate));
						couponTemplate.setName(getStringOrEmpty("name", jsonObjectACouponTemplate));
						orderDetail.setCoupon(couponTemplate);
					}else{
						LogUtil.logError(TAG, "=============没有template==============");
					}
					secondaryItems.add(orderDetail);
					orderGroup.setSecondaryItems(secondaryItems);
				}
			}else{
				LogUtil.logInfo(TAG, "没有biz");
			}
			
		}else{
			LogUtil.logInfo(TAG, "没有coupons");
		}
		
		// The group is reported even when coupons is missing, with neither list set.
		if (responseCallback != null) {
			responseCallback.onSuccess(orderGroup, tag);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	
	/**
	 * 解析优惠券分组，coupons=[[coupon,coupon],[coupon,coupon],...]
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void parseCouponArrays(JSONObject json, int tag, ResponseCallback responseCallback) throws JSONException {
		
		// coupons must be an array of arrays of template objects. For [[a,b],[c]] the callback
		// gets a list of two lists, holding two and one CouponTemplate. Without coupons nothing is
		// reported.
		if(hasNonEmptyValue("coupons", json)){
			LogUtil.logInfo(TAG, "有coupons");
			JSONArray jsonArrayCouponGroups = json.getJSONArray("coupons");
			// A raw List holds the inner typed lists, so the callback receives a List of
			// List<CouponTemplate>.
			List couponGroups = new ArrayList();
			for (int i = 0; i < jsonArrayCouponGroups.length(); i++) {
				JSONArray jsonArrayCouponGroup = jsonArrayCouponGroups.getJSONArray(i);
				List<CouponTemplate> couponGroup = new ArrayList<CouponTemplate>();
				for (int j = 0; j < jsonArrayCouponGroup.length(); j++) {
					CouponTemplate couponTemplate = new CouponTemplate();
					JSONObject jsonObjectACoupon = jsonArrayCouponGroup.getJSONObject(j);
					couponTemplate.setId(getStringOrEmpty("id", jsonObjectACoupon));
					couponTemplate.setCreatorRoleId(getStringOrEmpty("creator_role_id", jsonObjectACoupon));
					couponTemplate.setContent(getStringOrEmpty("content", jsonObjectACoupon));
					couponTemplate.setCouponType(getStringOrEmpty("coupon_type", jsonObjectACoupon));
					couponTemplate.setCouponName(getStringOrEmpty("coupon_name", jsonObjectACoupon));
					couponTemplate.setShortName(getStringOrEmpty("short_name", jsonObjectACoupon));
					couponTemplate.setDescription(getStringOrEmpty("description", jsonObjectACoupon));
					couponTemplate.setValidityStartTime(getStringOrEmpty("validity_start_time", jsonObjectACoupon));
					couponTemplate.setValidityEndTime(getStringOrEmpty("validity_end_time", jsonObjectACoupon));
					couponTemplate.setTotalTime(getStringOrEmpty("total_time", jsonObjectACoupon));
					couponTemplate.setType(getStringOrEmpty("type", jsonObjectACoupon));
					couponTemplate.setServiceId(getStringOrEmpty("service_id", jsonObjectACoupon));
					couponTemplate.setBrandId(getStringOrEmpty("brand_id", jsonObjectACoupon));
					couponTemplate.setBizId(getStringOrEmpty("biz_id", jsonObjectACoupon));
					couponTemplate.setConditionAmount(getStringOrEmpty("condition_amount", jsonObjectACoupon));
					couponTemplate.setMaxAmount(getStringOrEmpty("max_amount", jsonObjectACoupon));
					couponTemplate.setColor(getStringOrEmpty("color", jsonObjectACoupon));
					couponTemplate.setCreateAt(getStringOrEmpty("create_at", jsonObjectACoupon));
					couponTemplate.setUpdateAt(getStringOrEmpty("create_at", jsonObjectACoupon));
					couponTemplate.setName(getStringOrEmpty("name", jsonObjectACoupon));
					couponGroup.add(couponTemplate);
				}
				couponGroups.add(couponGroup);
			}
			if (responseCallback != null) {
				responseCallback.onSuccess(couponGroups, tag);
			} else {
				LogUtil.logInfo(TAG, "intjason == null");
			}
		}else{
			LogUtil.logInfo(TAG, "没有coupons");
		}
	}
	
	/**
	 * Dedicated method to set string values to empty if 1) there are no keys in
	 * the json obj 2) the value of the key is set to "null"
	 */
	private static String getStringOrEmpty(String key, JSONObject jObj) {
		// Never returns null. opt keeps the JSON type, so numbers come back in decimal form and
		// nested objects and arrays as their JSON text. JSON null becomes "null" and is then
		// replaced by "". A missing key also logs an error.
		String str = "";
		
		if (jObj.has(key)) {
			str = jObj.opt(key).toString();

			if ("null".equals(str) || str == null)
				str = "";
		}else{
			LogUtil.logError(TAG, "==================key="+key+"不存在==============");
		}
		
		return str;
	}
	
	/**
	 * Dedicated method to set boolean values to false if 1) there are no keys
	 * in the json obj 2) the value of the key is set empty or "null"
	 */
	private static boolean hasNonEmptyValue(String key, JSONObject jObj) {
		// True only when the key exists and its text from getStringOrEmpty is non-empty under
		// StringUtil.isEmpty, so a JSON null counts as absent. The second branch only adds a log
		// line for a present but empty value, and returns false like the missing case.
		if (jObj.has(key) && (!StringUtil.isEmpty(getStringOrEmpty(key, jObj)))) {
			return true;
		}else if((jObj.has(key) && (StringUtil.isEmpty(getStringOrEmpty(key, jObj))))){
			LogUtil.logError(TAG, "==================key="+key+"的对象存在，但是为空==============");
		}

		return false;
	}
	
	/**
	 * A missing key gives an empty list. A present key whose value is not an array makes
	 * getJSONArray throw JSONException.
	 */
	private static List<String> getStringList(String key, JSONObject jObj) throws JSONException{
		List<String> jsons = new ArrayList<String>();
		if(jObj.has(key)){
			JSONArray keyArray = jObj.getJSONArray(key);
			for (int i = 0; i < keyArray.length(); i++) {
				jsons.add(keyArray.getString(i));
			}
		}
		
		return jsons;
	}
	
	/**
	 * Get the keys list from json
	 */
	private static List<String> getKeys(JSONObject jsonObject) {
		// Copies the key names in the order JSONObject.keys() yields them, and the parsers above
		// build their lists in that order. An empty object gives an empty list.
		Iterator<String> iterator = jsonObject.keys();
		List<String> arrayKeys = new ArrayList<String>();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			arrayKeys.add(key.toString());
		}
		return arrayKeys;
	}
}
