package com.obvovik.dabai.coupon;

import com.obvovik.dabai.bean.coupon.CouponTemplate;

/**
 * A coupon of game/coupon.json: name = id, status = num, remark = coupon_template_id,
 * payTime = biz_name, coupon = template.
 */
public class OrderDetail {

    private String name;
    private String status;
    private String remark;
    private String payTime;
    private CouponTemplate coupon;
    private Enum<?> orderKind;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public CouponTemplate getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponTemplate coupon) {
        this.coupon = coupon;
    }

    public Enum<?> getOrderKind() {
        return orderKind;
    }

    public void setOrderKind(Enum<?> orderKind) {
        this.orderKind = orderKind;
    }

    public OrderDetail() {
    }

    /** A row of the given kind (CouponMultiTypeAdapter.ItemType), e.g. a section header. */
    public OrderDetail(Enum<?> orderKind) {
        this.orderKind = orderKind;
    }

    public CouponTemplate createCouponTemplate() {
        return new CouponTemplate();
    }
}
