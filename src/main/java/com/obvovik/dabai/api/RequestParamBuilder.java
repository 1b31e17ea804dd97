/*
 * Static factories turn caller strings into form-parameter maps for API calls. Each method fills a
 * fresh HashMap under fixed key names. Every method except buildConversationParams then adds a
 * sign entry computed by MessageUtil.sign from the map as it stands at that moment. Because sign
 * is computed after the other puts, a key added to the returned map later is not among its inputs.
 * Some builders leave out empty-string arguments so their keys are absent rather than blank, while
 * the rest store every argument as given.
 */
package com.obvovik.dabai.api;

import com.obvovik.dabai.util2.MessageUtil;
import com.obvovik.dabai.util2.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestParamBuilder {

    public static Map<String, String> buildLocationParams(String longitude, String latitude) {
        HashMap<String, String> params = new HashMap();

        // HashMap keeps no insertion order, so the order of these two puts has no effect on the
        // map handed to MessageUtil.sign.
        params.put("longitude", longitude);
        params.put("latitude", latitude);

        // The call happens before the sign key exists, so the map it receives holds only longitude
        // and latitude.
        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildMobileParams(String mobile) {
        HashMap<String, String> params = new HashMap();

        // A null mobile is stored as a null value, which HashMap allows; nothing here checks for
        // it.
        params.put("mobile", mobile);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildLoginParams(String mobile, String code, String deviceType, String machineCode) {
        HashMap<String, String> params = new HashMap();

        // All four arguments are stored without an empty check, so an empty code still yields a
        // code key with an empty value.
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("device_type", deviceType);
        params.put("machine_code", machineCode);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildVerifyCodeParams(String customerId, String machineCode, String code) {
        HashMap<String, String> params = new HashMap();

        // Same unchecked pattern as the login builder, keyed by customer_id instead of mobile.
        params.put("customer_id", customerId);
        params.put("machine_code", machineCode);
        params.put("code", code);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildConversationParams(String convId, String maxTs) {
        HashMap<String, String> params = new HashMap();

        // These three keys are the whole result; limit is always the string 25 whatever the caller
        // passes.
        params.put("convid", convId);
        params.put("max_ts", maxTs);
        params.put("limit", "25");

        // These parameters are sent without a sign
        return params;
    }

    public static Map<String, String> buildUpdateNameParams(String userId, String name) {
        HashMap<String, String> params = new HashMap();

        // Only the constant under field differs from buildUpdateModelParams, which puts model
        // there; the new text travels under value.
        params.put("field", "name");
        params.put("customer_id", userId);
        params.put("value", name);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildUpdateModelParams(String userId, String model) {
        HashMap<String, String> params = new HashMap();

        // The customer is identified by customer_id, the same key the name update uses.
        params.put("field", "model");
        params.put("customer_id", userId);
        params.put("value", model);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildCustomerInfoParams(String customerId, String name, String phone, String address) {
        HashMap<String, String> params = new HashMap();

        params.put("customer_id", customerId);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        // idcard is always put as an empty string, so that key is present in the map passed to
        // sign on every call.
        params.put("idcard", "");

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildUpdateAddressParams(String addressId, String name, String phone, String address) {
        HashMap<String, String> params = new HashMap<>();

        // Keyed by address_id rather than customer_id; it has the same name, phone and address
        // keys as buildCustomerInfoParams but no idcard.
        params.put("address_id", addressId);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    /**
     * @param addressId 地址id
     */
    public static Map<String, String> buildDeleteAddressParams(String addressId) {
        HashMap<String, String> params = new HashMap();

        // The result holds exactly two keys, address_id and sign.
        params.put("address_id", addressId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    /**
     * buildCustomerParams, buildCustomerIdParams, buildCustomerDetailParams and
     * buildCustomerStatusParams each yield exactly customer_id and sign for the same input.
     */
    public static Map<String, String> buildCustomerParams(String customerId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("customer_id", customerId);
        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildCustomerIdParams(String customerId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("customer_id", customerId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildDeviceTypeParams(String deviceType) {
        HashMap<String, String> params = new HashMap<>();

        // A single device_type entry, stored as given, plus its sign.
        params.put("device_type", deviceType);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    /**
     * @param customerId     客户id
     * @param conversationId 会话id
     * @param latitude       纬度
     * @param longitude      经度
     * @return 参数
     */
    public static Map<String, String> buildConversationLocationParams(String customerId, String conversationId, String latitude, String longitude) {
        HashMap<String, String> params = new HashMap<>();

        // Unlike buildLocationParams, this puts customer_id and conversation_id beside the
        // coordinates, all four unchecked.
        params.put("customer_id", customerId);
        params.put("conversation_id", conversationId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildIdTypeParams(String id, String type) {
        HashMap<String, String> params = new HashMap<>();

        // buildIdTypeStatusParams adds status to this same id and type pair.
        params.put("id", id);
        params.put("type", type);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildIdTypeStatusParams(String id, String type, String status) {
        HashMap<String, String> params = new HashMap<>();

        params.put("id", id);
        params.put("type", type);
        params.put("status", status);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildAaIdParams(String aaId) {
        HashMap<String, String> params = new HashMap<>();

        // The result holds exactly two keys, aa_id and sign.
        params.put("aa_id", aaId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildBizFormParams(String bizFormId) {
        HashMap<String, String> params = new HashMap<>();

        // buildBizFormParams and buildBizFormIdParams, like the status, cancel, refund, complete
        // and detail builders below, each yield biz_form_id plus sign and nothing else.
        params.put("biz_form_id", bizFormId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildBizFormIdParams(String bizFormId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("biz_form_id", bizFormId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildBizFormTemplateParams(String address, String lat, String lon, String bizFormTemplateId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("address", address);
        // "".equals(lat) handles null: an empty lat leaves the key out, while a null lat is not
        // equal to the empty string and is put as a null value.
        if (!"".equals(lat)) {
            params.put("lat", lat);
        }
        if (!"".equals(lon)) {
            params.put("lon", lon);
        }
        // address and biz_form_template_id are put even when empty, so only the coordinates are
        // optional.
        params.put("biz_form_template_id", bizFormTemplateId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildCustomerAddressParams(String customerId, String address) {
        HashMap<String, String> params = new HashMap<>();

        params.put("customer_id", customerId);
        params.put("address", address);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildOrderParams(String bizFormId, String extra, String name, String phone, String address, String lat, String lon, String taskAt, String merchantId, String foods, String comment, String couponId, String paymentType, String isCod, String shipFee) {
        HashMap<String, String> params = new HashMap<>();

        // biz_form_id and ship_fee are always put. Each other stored argument is put only when it
        // is not the empty string, so for name "" and phone "123" the map gets phone but no name
        // key.
        params.put("biz_form_id", bizFormId);

        // These checks call equals on the argument itself, so callers must pass an empty string
        // rather than null for any optional value, or a NullPointerException is thrown before
        // signing.
        if (!name.equals("")) {
            params.put("name", name);
        }

        if (!phone.equals("")) {
            params.put("phone", phone);
        }

        if (!address.equals("")) {
            params.put("address", address);
        }

        if (!lat.equals("")) {
            params.put("lat", lat);
        }
        if (!lon.equals("")) {
            params.put("lon", lon);
        }

        if (!taskAt.equals("")) {
            params.put("task_at", taskAt);
        }

        if (!merchantId.equals("")) {
            params.put("merchant_id", merchantId);
        }

        if (!foods.equals("")) {
            params.put("foods", foods);
        }

        if (!comment.equals("")) {
            params.put("comment", comment);
        }

        if (!couponId.equals("")) {
            params.put("coupon_id", couponId);
        }
        if (!paymentType.equals("")) {
            params.put("payment_type", paymentType);
        }

        if (!isCod.equals("")) {
            params.put("is_cod", isCod);
        }

        // Put with no check, so an empty shipFee still appears as an empty value and a null one is
        // stored as null.
        params.put("ship_fee", shipFee);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    /**
     * @param bizFormId   订单号
     * @param carType     车辆类型
     * @param couponId    优惠券ID
     * @param fromAddress 起点具体地址
     * @param fromName    起点名称
     * @param fromLat     起点纬度
     * @param fromLon     起点经度
     * @param toAddress   终点具体地址
     * @param toName      终点名称
     * @param toLat       终点纬度
     * @param toLon       终点经度
     */
    public static Map<String, String> buildRideOrderParams(String bizFormId, String carType,
                                                           String couponId, String fromAddress,
                                                           String fromName, String fromLat,
                                                           String fromLon, String toAddress,
                                                           String toName, String toLat,
                                                           String toLon) {
        HashMap<String, String> params = new HashMap<>();

        // Every argument is put as given, including an empty couponId or blank coordinates, with
        // no fallback between address and name.
        params.put("biz_form_id", bizFormId);
        params.put("car_type", carType);
        params.put("coupon_id", couponId);
        params.put("from_address", fromAddress);
        params.put("from_name", fromName);
        params.put("from_lat", fromLat);
        params.put("from_lon", fromLon);
        params.put("to_address", toAddress);
        params.put("to_name", toName);
        params.put("to_lat", toLat);
        params.put("to_lon", toLon);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    /**
     * An empty address is replaced by the name and an empty name by the address.
     *
     * @param bizFormId     订单号
     * @param carType       车辆类型
     * @param carTime       用车时间
     * @param couponId      优惠券ID
     * @param fromAddress   起点具体地址
     * @param fromName      起点名称
     * @param fromLat       起点纬度
     * @param fromLon       起点经度
     * @param toAddress     终点具体地址
     * @param toName        终点名称
     * @param toLat         终点纬度
     * @param toLon         终点经度
     * @return  表单参数
     */
    public static Map<String, String> buildRideOrderDetailParams(String bizFormId, String carType, String carTime,
                                                                 String couponId, String fromAddress,
                                                                 String fromName, String fromLat,
                                                                 String fromLon, String toAddress,
                                                                 String toName, String toLat,
                                                                 String toLon) {
        HashMap<String, String> params = new HashMap<>();

        params.put("biz_form_id", bizFormId);
        params.put("car_type", carType);
        params.put("car_time", carTime);
        params.put("coupon_id", couponId);
        // Example: fromAddress "" and fromName "Station" give from_address "Station" and from_name
        // "Station"; if both are empty, each key gets the other's empty value.
        if (StringUtil.isEmpty(fromAddress)) {
            params.put("from_address", fromName);
        } else {
            params.put("from_address", fromAddress);
        }
        // This check reads the original fromAddress argument, not the value just stored, so the
        // two fallbacks do not chain into each other.
        if (StringUtil.isEmpty(fromName)) {
            params.put("from_name", fromAddress);
        } else {
            params.put("from_name", fromName);
        }
        params.put("from_lat", fromLat);
        params.put("from_lon", fromLon);
        // The destination pair follows the same rule as the origin pair and does not depend on it.
        if (StringUtil.isEmpty(toAddress)) {
            params.put("to_address", toName);
        } else {
            params.put("to_address", toAddress);
        }
        if (StringUtil.isEmpty(toName)) {
            params.put("to_name", toAddress);
        } else {
            params.put("to_name", toName);
        }
        params.put("to_lat", toLat);
        params.put("to_lon", toLon);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildBizFormStatusParams(String bizFormId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("biz_form_id", bizFormId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildPaymentParams(String bizFormId, String couponId, String paymentType) {
        HashMap<String, String> params = new HashMap<>();

        // couponId and paymentType are stored even when empty; buildOrderOperationParams sends the
        // same two keys plus order_id and operation.
        params.put("biz_form_id", bizFormId);
        params.put("coupon_id", couponId);
        params.put("payment_type", paymentType);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildBizFormCancelParams(String bizFormId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("biz_form_id", bizFormId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildBizFormRefundParams(String bizFormId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("biz_form_id", bizFormId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildBizFormCompleteParams(String bizFormId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("biz_form_id", bizFormId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildBizFormDetailParams(String bizFormId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("biz_form_id", bizFormId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildOrderIdParams(String orderId) {
        HashMap<String, String> params = new HashMap<>();

        // The result holds exactly two keys, order_id and sign.
        params.put("order_id", orderId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildOrderOperationParams(String orderId, String operation, String couponId, String paymentType) {
        HashMap<String, String> params = new HashMap<>();

        // All four values are stored as given, with no empty checks, before signing.
        params.put("order_id", orderId);
        params.put("operation", operation);
        params.put("coupon_id", couponId);
        params.put("payment_type", paymentType);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildCustomerDetailParams(String customerId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("customer_id", customerId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildCustomerStatusParams(String customerId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("customer_id", customerId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildTaskIdParams(String taskId) {
        HashMap<String, String> params = new HashMap<>();

        // The result holds exactly two keys, task_id and sign.
        params.put("task_id", taskId);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildLevelParams(String level) {
        HashMap<String, String> params = new HashMap<>();

        // level is stored as the caller's string, with no range check.
        params.put("level", level);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }

    public static Map<String, String> buildCouponTemplateParams(String customerId, String couponTemplateIds) {
        HashMap<String, String> params = new HashMap<>();

        params.put("customer_id", customerId);
        // couponTemplateIds arrives as one string and is stored unchanged under a single key; this
        // builder neither splits nor joins it.
        params.put("coupon_template_ids", couponTemplateIds);

        params.put("sign", MessageUtil.sign(params));

        return params;
    }
}
