/*
 * Converts the text of a chat message into a LeanCloudChatDataBean and reports it through a
 * ResponseCallback, or reports a JsonErrorResult when the payload has an error key. The static
 * parse first checks for that error shape, then copies the base fields. When both extra and action
 * are present, it compares action against the topic constants in AppConstants and builds the
 * matching extra bean from either an array or an object. Most field reads go through
 * getStringValue, which turns absent keys and JSON nulls into empty text. parse keeps no state,
 * and the singleton accessor plays no part in it.
 */
package com.obvovik.dabai.parser;

import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.bean2.LeanCloudChatDataBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraBizFormArriveBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraBizFormBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraBizFormDriverAcceptBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraCommonCardOrderBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraOrderBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraPayBean;
import com.obvovik.dabai.bean2.TagBean;
import com.obvovik.dabai.callback.ResponseCallback;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	public static String TAG = JsonParser.class.getSimpleName();
	
	//类的单一实例
	private static JsonParser instance = null;
	
	/**
	 * 
	 * @return JsonParser
	 */
	public static JsonParser getInstance() {
		// Double-checked creation: the unlocked test skips locking once the instance exists, and
		// the second test under the lock stops two threads that both saw null from each building
		// an instance.
		if (instance == null) {
			synchronized (JsonParser.class) {
				if (instance == null) {
					instance = new JsonParser();
				}
			}
		}
		return instance;
	}

	/**
	 * 静态方法的使用方法是：JsonParser.parse(jsonStr,type,callback)，结果通过callback返回
	 * 
	 * @param jsonStr  
	 * @param requestType
	 * @param callback
	 * @throws JSONException
	 */
	public static void parse(String jsonStr, int requestType,
			ResponseCallback callback) throws JSONException {
		
		LogUtil.logInfo(TAG,jsonStr);		

		// 解析数据
		JSONObject json;
		// This first pass only looks for an error payload. Any exception here, including text that
		// is not JSON, is swallowed so that the second parse below decides what happens.
		try {
			json = new JSONObject(jsonStr);
			// A payload with an error key never reaches the message fields: its code and error
			// values go to onError and the method returns.
			if (json.has("error")) {
				JsonErrorResult jsonErrorResult = new JsonErrorResult();
				// The code is read through getStringValue, so a missing or null code gives an
				// empty error string.
				jsonErrorResult.setError(getStringValue("code", json));
				jsonErrorResult.setMessage(json.opt("error").toString());
				if (callback != null) {
					callback.onError(jsonErrorResult, requestType);
				} else {
					LogUtil.logInfo(TAG, "intjason == null");
				}
				return;
			} 
		} catch (Exception e) {			
		}
		
		// Parsed again because the first object is scoped to the try block; text that failed above
		// now throws JSONException to the caller.
		json = new JSONObject(jsonStr);

		LeanCloudChatDataBean messageBean = new LeanCloudChatDataBean();
		// clientId is read unconditionally; MessageResultListener later compares it with the
		// server type to decide on pushes.
		messageBean.setClientId(json.opt("clientId").toString());
		
		if(json.has("content"))
		{
			LogUtil.logInfo(TAG, "有Content");
			messageBean.setContent(json.opt("content").toString());			
		}
		
		else{
			LogUtil.logInfo(TAG, "没有Content");
		}
		
		if(json.has("aa_id"))
			messageBean.setAaId(json.opt("aa_id").toString());
		
		// action 传输标识
		if(json.has("action"))	
			messageBean.setAction(json.opt("action").toString());
		
		// Extra data is only read when an action is also present, and an action that matches no
		// topic leaves just the base fields set. The order, pay and new pay topics expect extra to
		// be an array, and the others expect an object; the wrong shape makes getJSONArray or
		// getJSONObject throw JSONException out of parse.
		if(json.has("extra") && json.has("action")){
			if(json.opt("action").toString().equals(AppConstants.ORDER_SEND_TOPIC))   // 下单
			{
				List<LeanCloudChatDataExtraOrderBean> orderList = new ArrayList<LeanCloudChatDataExtraOrderBean>();
				
				JSONArray jsonArray = json.getJSONArray("extra");
							
				
				// Each array element becomes one order bean, kept in array order; an empty array
				// gives an empty list.
				for (int k = 0; k < jsonArray.length(); k++) {
					JSONObject jo = jsonArray.getJSONObject(k); 				
					LeanCloudChatDataExtraOrderBean orderBean = new LeanCloudChatDataExtraOrderBean();			
					orderBean.setId(getStringValue("id", jo));
					orderBean.setOrderId(getStringValue("order_id", jo));
					orderBean.setPaySnId(getStringValue("pay_sn_id", jo));
					orderBean.setStatus(getStringValue("status", jo));
					orderBean.setTitle(getStringValue("title", jo));
					orderBean.setAmount(getStringValue("amount", jo));
					orderBean.setTaskAt(getStringValue("task_at", jo));
					orderBean.setComment(getStringValue("comment", jo));
					orderBean.setCreateAt(getStringValue("create_at", jo));
					orderBean.setUpdateAt(getStringValue("update_at", jo));
					orderBean.setUpdateIgnoreColumns(getStringValue("updateIgnoreColumns", jo));
					
					orderList.add(orderBean);
				}			
				messageBean.setOrderList(orderList);
			}					
			//处理支付请求
			else if(json.opt("action").toString().equals(AppConstants.PAY_APPLY_TOPIC))
			{
				List<LeanCloudChatDataExtraPayBean> payList = new ArrayList<LeanCloudChatDataExtraPayBean>();
				
				// extra is read again from its text form. Element 0 is taken as a string handle
				// and element 1 as the order object, so an array with fewer than two elements
				// throws JSONException.
				JSONArray jsonArrayPingPing = new JSONArray(json.opt("extra").toString()); // 有两个值，第一个是ping++ 后台给的参数，第二个是订单信息
				
				JSONArray jsonArrayPay = json.getJSONArray("extra");
				
				LogUtil.logInfo(TAG, "=====");
				LogUtil.logInfo(TAG, json.opt("extra").toString());
				LogUtil.logInfo(TAG, "=====");
				LogUtil.logInfo(TAG, jsonArrayPingPing.toString());							
				LogUtil.logInfo(TAG, "=====");
				LogUtil.logInfo(TAG, jsonArrayPay.toString());    // pay
				
				String  pingppHandle = jsonArrayPingPing.getString(0);
				
				LogUtil.logInfo(TAG,"pingppHandle=" + pingppHandle);							
				
				messageBean.setPingppHandle(pingppHandle);	
				
				LogUtil.logInfo(TAG,"jsonArrayPay.length()==" + jsonArrayPingPing.length());
				
				JSONObject jo = jsonArrayPingPing.getJSONObject(1);
				
				// Unlike the order topic, only one pay bean is built, so payList always holds
				// exactly one entry.
				LeanCloudChatDataExtraPayBean payBean = new LeanCloudChatDataExtraPayBean();			
				payBean.setId(getStringValue("id", jo));
				payBean.setOrderId(getStringValue("order_id", jo));
				payBean.setPaySnId(getStringValue("pay_sn_id", jo));
				payBean.setTitle(getStringValue("title", jo));
				payBean.setAmount(getStringValue("amount", jo));
				payBean.setCreateUserId(getStringValue("create_user_id", jo));
				payBean.setCustomerId(getStringValue("customer_id", jo));
				payBean.setChatId(getStringValue("chat_id", jo));
				payBean.setType(getStringValue("type", jo));
				payBean.setStatus(getStringValue("status", jo));
				payBean.setCreateAt(getStringValue("create_at", jo));
				payBean.setTaskAt(getStringValue("task_at", jo));
				payBean.setFinishAt(getStringValue("finish_at", jo));
				payBean.setComment(getStringValue("comment", jo));
				payBean.setPaymentType(getStringValue("payment_type", jo));	

				payList.add(payBean);
								
				messageBean.setPayList(payList);					
			}
			//处理Biz Form滴滴预约
			else if(json.opt("action").toString().equals(AppConstants.BIZ_FORM_TOPIC))
			{				
				JSONObject jsonObject = json.getJSONObject("extra");	
				
				LeanCloudChatDataExtraBizFormBean formBean = new LeanCloudChatDataExtraBizFormBean();
				// These fields use opt(...).toString() directly rather than getStringValue, so a
				// JSON null here becomes the text null instead of empty text.
				formBean.setBizFormTemplateId(jsonObject.opt("biz_form_template_id").toString());
				formBean.setBizFormId(jsonObject.opt("biz_form_id").toString());
				formBean.setBizFormTitle(jsonObject.opt("biz_form_title").toString());
				
				messageBean.setBizForm(formBean);
				
				LogUtil.logInfo(TAG, formBean.toString());
			}
			
			//处理司机已接单
			else if(json.opt("action").toString().equals(AppConstants.BIZ_FORM_DIDI_ACCEPTED_TOPIC))
			{						
				JSONObject jsonObject = json.getJSONObject("extra");
				
				// Driver acceptance and arrival each build one bean from the extra object, and any
				// field that is missing or null becomes empty text.
				LeanCloudChatDataExtraBizFormDriverAcceptBean acceptBean = new LeanCloudChatDataExtraBizFormDriverAcceptBean();
				
				acceptBean.setBizFormId(getStringValue("biz_form_id",jsonObject));
				acceptBean.setDriverName(getStringValue("driver_name",jsonObject));
				acceptBean.setDriverPhone(getStringValue("driver_phone",jsonObject));
				acceptBean.setDriverCard(getStringValue("driver_card",jsonObject));
				acceptBean.setDriverCarType(getStringValue("driver_car_type",jsonObject));
				
				messageBean.setDriverAccept(acceptBean);				
			}
			
			//用户已上车
			else if(json.opt("action").toString().equals(AppConstants.BIZ_FORM_DIDI_ABOARD_TOPIC))
			{
				// Boarding and timeout carry only a form id, which is stored directly on the
				// message bean.
				messageBean.setOnBoardBizFormId(getStringValue("biz_form_id",json.getJSONObject("extra")));				
			}
			
			//司机到站
			else if(json.opt("action").toString().equals(AppConstants.BIZ_FORM_DIDI_ARRIVE_TOPIC))
			{
				JSONObject jsonObject = json.getJSONObject("extra");
				
				LeanCloudChatDataExtraBizFormArriveBean arriveBean = new LeanCloudChatDataExtraBizFormArriveBean();
				
				arriveBean.setBizFormId(getStringValue("biz_form_id",jsonObject));
				arriveBean.setPrice(getStringValue("price",jsonObject));
				arriveBean.setDistance(getStringValue("distance",jsonObject));
				arriveBean.setDate(getStringValue("date",jsonObject));
				arriveBean.setTime(getStringValue("time",jsonObject));
				
				messageBean.setArriveBizForm(arriveBean);		
			}
			
			//订单超时
			else if(json.opt("action").toString().equals(AppConstants.BIZ_FORM_DIDI_TIMEOUT_TOPIC))
			{						
				messageBean.setTimeoutBizFormId(getStringValue("biz_form_id",json.getJSONObject("extra")));
			}
			
			//订单状态更新！！
			else if(json.opt("action").toString().equals(AppConstants.BIZ_FORM_UPDATE_TOPIC))
			{
				if(json.has("extra")){
					JSONObject jsonObject = json.getJSONObject("extra");
					
					// A status update keeps only the form id and status, stored in a TagBean.
					TagBean mTagBean = new TagBean();
					
					mTagBean.setBizFormId(getStringValue("biz_form_id", jsonObject));
					mTagBean.setStatus(getStringValue("status", jsonObject));
					
					messageBean.setBizFormUpdate(mTagBean);
				}				
			}
			//处理新定义的支付类型
			else if(json.opt("action").toString().equals(AppConstants.PAY_APPLY_NEW_TOPIC))
			{
				LogUtil.logInfo(TAG, "新定义的支付Action，适用通用卡片");
				if(json.has("extra")){
					List<LeanCloudChatDataExtraCommonCardOrderBean> payList = new ArrayList<LeanCloudChatDataExtraCommonCardOrderBean>();			
					JSONArray jsonArrayPay = json.getJSONArray("extra");				
					int length = jsonArrayPay.length();					
					// The length is read once, and each element becomes one common-card bean added
					// to the list that is set on the message bean.
					for (int k = 0; k < length; k++) {
						JSONObject jo = jsonArrayPay.getJSONObject(k);
						LeanCloudChatDataExtraCommonCardOrderBean payBean = new LeanCloudChatDataExtraCommonCardOrderBean();
	
						payBean.setId(getStringValue("id", jo));
						payBean.setType(getStringValue("type", jo));
						payBean.setOriginAmount(getStringValue("origin_amount", jo));
						payBean.setAmount(getStringValue("amount", jo));
						payBean.setCouponAmount(getStringValue("coupon_amount", jo));
						payBean.setCouponId(getStringValue("coupon_id", jo));
						payBean.setDate(getStringValue("date", jo));
						payBean.setTime(getStringValue("time", jo));
						payBean.setDisplayTime(getStringValue("display_time", jo));
						payBean.setTitle(getStringValue("title", jo));
						payBean.setSubOrderId(getStringValue("sub_order_id", jo));
						payBean.setComment(getStringValue("comment", jo));
						payBean.setStatus(getStringValue("status", jo));
						
						payList.add(payBean);
						
						messageBean.setCommonCardOrderList(payList);
					}			
				}				
			}
			
			//打开URL 
			else if(json.opt("action").toString().equals(AppConstants.URL_OPEN_TOPIC))
			{
				// The url topic reads only the url key from the extra object.
				messageBean.setUrl(getStringValue("url", json.getJSONObject("extra")));				
			}
		}		
		
		// With a null callback the built bean is only logged about and then discarded, as on the
		// error path.
		if (callback != null) {
			callback.onSuccess(messageBean, requestType);
		} else {
			LogUtil.logInfo(TAG, "intjason == null");
		}
	}
	/**
	 * Reads key as text, with empty text as the fallback. A missing key logs an error and gives
	 * empty text, and a JSON null, whose text is null, also gives empty text. For example, with
	 * {"amount":12,"status":null}, amount gives 12, status gives empty text, and title gives empty
	 * text plus an error log.
	 */
	private static String getStringValue(String key , JSONObject jsonObject){
		String value = "";
		if(jsonObject.has(key)){
			value = jsonObject.opt(key).toString();
			if("null".equals(value) || value == null){
				value = "";
			}
		} else{
			LogUtil.logError(TAG, "==================key=" + key + "不存在==============");
			value	= "";
		}
		return value;
	}
	
}
