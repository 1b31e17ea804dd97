/*
 * Holds one progress item of a system task as name, total and current count strings, without the
 * type field that CouponCondition has. CouponCategories.classifyRules parses both counts as ints.
 */
package com.obvovik.dabai.coupon;

/**
 * A task progress item: how far the user is (current_num) of the total (total_num).
 */
public class CouponItem {

    private String name;
    private String totalNum;
    private String currentNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(String currentNum) {
        this.currentNum = currentNum;
    }
}
