/*
 * Holds one merchant task as strings: ids for the record, task, coupon, business and customer, a
 * status, name, description, validity window, and create and update times. Its progress list and
 * detail template are nested objects, and CouponCategories reads the progress list to decide
 * whether the task is finished. Neither nested value has a default, so both are null until set.
 */
package com.obvovik.dabai.coupon;

import java.util.List;

/**
 * A merchant task (game/task.json); detail is its coupon_template.
 */
public class Coupon {

    private String updateAt;
    private String status;
    private String couponId;
    private String validityStartTime;
    private String createAt;
    private String taskId;
    private String id;
    private String validityEndTime;
    private String bizId;
    private String description;
    private String name;
    private String customerId;
    /**
     * Unlike the list fields of the chat beans, this starts null; CouponCategories.classifyCoupons
     * calls isEmpty on it, so a coupon whose progress was never set throws a NullPointerException
     * there.
     */
    private List<CouponCondition> progress;
    private CouponInfo detail;

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setValidityStartTime(String validityStartTime) {
        this.validityStartTime = validityStartTime;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValidityEndTime(String validityEndTime) {
        this.validityEndTime = validityEndTime;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public List<CouponCondition> getProgress() {
        return progress;
    }

    public void setProgress(List<CouponCondition> progress) {
        this.progress = progress;
    }

    public CouponInfo getDetail() {
        return detail;
    }

    public void setDetail(CouponInfo detail) {
        this.detail = detail;
    }

    /**
     * Returns taskId, which is separate from id; getId returns the record id.
     */
    public String getTaskId() {
        return taskId;
    }
}
