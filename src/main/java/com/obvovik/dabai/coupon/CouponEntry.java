/*
 * Wraps either a rule or a coupon and records which one in source. The CouponPolicy constructor
 * sets SYSTEM and leaves coupon null, and the Coupon constructor sets BIZ and leaves rule null, so
 * readers should check getSource before calling getRule or getCoupon.
 */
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

    public CouponPolicy getRule() {
        return rule;
    }

    public Coupon getCoupon() {
        return coupon;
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
