package com.obvovik.dabai.coupon;

/**
 * A finished task: a system task (rule) or a merchant task (coupon).
 */
public class CouponEntry {

    private CouponSource source;
    private CouponPolicy rule;
    private Coupon coupon;

    public CouponSource getSource() {
        return source;
    }

    public void setSource(CouponSource source) {
        this.source = source;
    }

    public CouponPolicy getRule() {
        return rule;
    }

    public void setRule(CouponPolicy rule) {
        this.rule = rule;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public CouponEntry(CouponPolicy rule) {
        this.source = CouponSource.SYSTEM;
        this.rule = rule;
    }

    public CouponEntry(Coupon coupon) {
        this.source = CouponSource.BIZ;
        this.coupon = coupon;
    }

    public enum CouponSource {SYSTEM, BIZ}
}
