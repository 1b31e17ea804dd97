/*
 * Sorts parsed tasks into three lists that it owns and only ever appends to: open system tasks,
 * open merchant tasks, and finished tasks of both kinds wrapped as CouponEntry. A classify call
 * adds to the lists without clearing them, so calling it twice with the same input lists each task
 * twice.
 */
package com.obvovik.dabai.coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of game/task.json: open system tasks (rules), open merchant tasks (coupons) and the
 * finished ones of both kinds. A task is finished when each of its progress items has reached
 * its total (current_num >= total_num).
 */
public class CouponCategories {

    private List<CouponPolicy> systemTasks = new ArrayList<CouponPolicy>();
    private List<Coupon> bizTasks = new ArrayList<Coupon>();
    private List<CouponEntry> finishedTasks = new ArrayList<CouponEntry>();

    public void classifyRules(List<CouponPolicy> rules) {
        for (CouponPolicy rule : rules) {
            // A task with no progress items starts as not finished and stays open; a null items
            // list throws a NullPointerException.
            boolean finished = !rule.getItems().isEmpty();
            for (CouponItem item : rule.getItems()) {
                // Each count goes through Integer.parseInt, so a null or non-numeric value throws
                // NumberFormatException; for example, current 3 of total 5 clears the flag, while
                // 5 of 5 or 6 of 5 keeps it.
                finished &= Integer.parseInt(item.getCurrentNum()) >= Integer.parseInt(item.getTotalNum());
            }
            if (finished) {
                finishedTasks.add(new CouponEntry(rule));
            } else {
                systemTasks.add(rule);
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
                finishedTasks.add(new CouponEntry(coupon));
            } else {
                bizTasks.add(coupon);
            }
        }
    }

    public List<CouponPolicy> getSystemTasks() {
        return systemTasks;
    }

    public List<Coupon> getBizTasks() {
        return bizTasks;
    }

    public List<CouponEntry> getFinishedTasks() {
        return finishedTasks;
    }
}
