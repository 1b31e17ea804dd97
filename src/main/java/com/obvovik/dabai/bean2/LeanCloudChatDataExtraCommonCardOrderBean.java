/*
 * Holds one card order from a chat message as strings: ids, type, status, title, comment, the
 * original amount, the charged amount, the coupon amount and id, and date, time and display time.
 * No amount or time is parsed or checked here, so any relation between the original, charged and
 * coupon amounts is left to whoever sets them. It is Serializable, so a whole order can be written
 * out with standard Java serialization.
 */
package com.obvovik.dabai.bean2;

import java.io.Serializable;

public class LeanCloudChatDataExtraCommonCardOrderBean implements Serializable {

    /**
     * Fixed at 1; changing it makes orders serialized earlier fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String originAmount;
    private String amount;
    private String couponAmount;
    private String couponId;
    private String date;
    private String time;
    private String displayTime;
    private String title;
    private String subOrderId;
    private String comment;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOriginAmount() {
        return originAmount;
    }

    public void setOriginAmount(String originAmount) {
        this.originAmount = originAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns id, the same value as getId; there is no separate order id field, whereas subOrderId
     * is stored on its own.
     */
    public String getOrderId() {
        return id;
    }
}
