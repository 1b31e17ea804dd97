package com.obvovik.dabai.coupon;

import java.util.List;

/**
 * A merchant task (game/task.json): shop = name, updateTime = task_id, bfsCoupons = progress,
 * detail = coupon_template.
 */
public class Coupon {

    private String code;
    private String type;
    private String startTime;
    private String endTime;
    private String createTime;
    private String updateTime;
    private String id;
    private String status;
    private String remark;
    private String brand;
    private String shop;
    private String title;
    private List<CouponCondition> bfsCoupons;
    private CouponInfo detail;

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CouponCondition> getBfsCoupons() {
        return bfsCoupons;
    }

    public void setBfsCoupons(List<CouponCondition> bfsCoupons) {
        this.bfsCoupons = bfsCoupons;
    }

    public CouponInfo getDetail() {
        return detail;
    }

    public void setDetail(CouponInfo detail) {
        this.detail = detail;
    }

    /** The task id (task_id, kept in updateTime); sent when the reward is taken. */
    public String getUnit() {
        return updateTime;
    }
}
