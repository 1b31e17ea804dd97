/*
 * Row of the coupon list that holds either a coupon (id, held count and template) or, when built
 * with a kind, a non-coupon row such as a header. Fields are plain strings and references with no
 * checks, and num is kept as text, not a number.
 */
package com.obvovik.dabai.coupon;

import com.obvovik.dabai.bean.coupon.CouponTemplate;

/**
 * A coupon of game/coupon.json: num is how many the user holds, coupon its template.
 */
public class OrderDetail {

    private String id;
    private String num;
    private String couponTemplateId;
    private String bizName;
    private CouponTemplate coupon;
    /**
     * Row kind taken from the adapter's enum; it stays null for rows made with the no-argument
     * constructor until setOrderKind is called.
     */
    private Enum<?> orderKind;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setCouponTemplateId(String couponTemplateId) {
        this.couponTemplateId = couponTemplateId;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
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
        // Only the kind is set, so id, num and coupon stay null for such rows.
        this.orderKind = orderKind;
    }

    /**
     * Returns a new empty template that is not attached to this row; setCoupon must be called to
     * link it.
     */
    public CouponTemplate createCouponTemplate() {
        return new CouponTemplate();
    }
}
