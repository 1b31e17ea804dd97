package com.obvovik.dabai.coupon;

/**
 * A merchant task progress item: extra = name, conditionType = total_num, scope = current_num.
 */
public class CouponCondition {

    private String extra;
    private String conditionType;
    private String scope;
    private String conditionValue;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }
}
