package com.obvovik.dabai.coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of game/task.json: open system tasks (rules), open merchant tasks (coupons) and the
 * finished ones of both kinds. A task is finished when each of its progress items has reached
 * its total (current_num >= total_num).
 */
public class CouponCategories {

    private List<CouponPolicy> generalRules = new ArrayList<CouponPolicy>();
    private List<Coupon> generalCoupons = new ArrayList<Coupon>();
    private List<CouponEntry> typedCoupons = new ArrayList<CouponEntry>();

    public void classifyRules(List<CouponPolicy> rules) {
        for (CouponPolicy rule : rules) {
            boolean finished = !rule.getItems().isEmpty();
            for (CouponItem item : rule.getItems()) {
                finished &= Integer.parseInt(item.getCurrentNum()) >= Integer.parseInt(item.getTotalNum());
            }
            if (finished) {
                typedCoupons.add(new CouponEntry(rule));
            } else {
                generalRules.add(rule);
            }
        }
    }

    public void classifyCoupons(List<Coupon> coupons) {
        for (Coupon coupon : coupons) {
            boolean finished = !coupon.getProgress().isEmpty();
            for (CouponCondition condition : coupon.getProgress()) {
                finished &= Integer.parseInt(condition.getCurrentNum()) >= Integer.parseInt(condition.getTotalNum());
            }
            if (finished) {
                typedCoupons.add(new CouponEntry(coupon));
            } else {
                generalCoupons.add(coupon);
            }
        }
    }

    public List<CouponPolicy> getGeneralRules() {
        return generalRules;
    }

    public List<Coupon> getGeneralCoupons() {
        return generalCoupons;
    }

    public List<CouponEntry> getTypedCoupons() {
        return typedCoupons;
    }
}
