/*
 * Holds one progress item of a merchant task, with name, total, current count and type, all as
 * strings. CouponCategories parses totalNum and currentNum with Integer.parseInt, so both must
 * hold decimal integers by the time the task is classified.
 */
package com.obvovik.dabai.coupon;

/**
 * A merchant task progress item: how far the user is (current_num) of the total (total_num).
 */
public class CouponCondition {

    private String name;
    private String totalNum;
    private String currentNum;
    private String type;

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

    public void setType(String type) {
        this.type = type;
    }
}
