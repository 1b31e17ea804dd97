/*
 * Holds one taxi biz form: its ids, customer, chat, order status, address, time, service, comment,
 * chosen coupon and payment type. It also carries nested home data, an extra status and the order
 * details. It has no logic, and several getters are second names for stored fields: id and
 * bizFormId are one value, and orderInfo and extraInfo are one object.
 */
package com.obvovik.dabai.bean;

import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;

/**
 * A taxi biz form: id is the biz form id, couponId the preset coupon.
 */
public class TaxiOrderBean {
    /**
     * getId, getBizFormId, setId and setBizFormId all read or write this single field, so setting
     * it under either name overwrites the other.
     */
    private String id;
    private String bizFormTemplateId;
    private String categoryId;
    private String serviceId;
    private String customerId;
    private String chatId;
    /**
     * Kept apart from id; nothing here copies one into the other. TaxiOrderInfo.getOrderId reads
     * that object's own bizFormId instead of this field.
     */
    private String orderId;
    private String status;
    private String addressId;
    private String taskAt;
    private String service;
    private String comment;
    /**
     * Holds only the coupon's id as a string, not a coupon object.
     */
    private String couponId;
    private String paymentType;
    private TaxiHomeBean homeInfo;
    private TaxiExtraBean extra;
    private TaxiOrderInfo orderInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBizFormTemplateId(String bizFormTemplateId) {
        this.bizFormTemplateId = bizFormTemplateId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getTaskAt() {
        return taskAt;
    }

    public void setTaskAt(String taskAt) {
        this.taskAt = taskAt;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public TaxiHomeBean getHomeInfo() {
        return homeInfo;
    }

    public void setHomeInfo(TaxiHomeBean homeInfo) {
        this.homeInfo = homeInfo;
    }

    public TaxiExtraBean getExtra() {
        return extra;
    }

    public void setExtra(TaxiExtraBean extra) {
        this.extra = extra;
    }

    public TaxiOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(TaxiOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * An ordinary instance field, written only through setTip.
     */
    private String tip;

    public String getBizFormId() {
        return id;
    }

    public void setBizFormId(String bizFormId) {
        this.id = bizFormId;
    }

    /**
     * Returns the same object as getOrderInfo, so callers using either name share its state.
     */
    public TaxiOrderInfo getExtraInfo() {
        return orderInfo;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
