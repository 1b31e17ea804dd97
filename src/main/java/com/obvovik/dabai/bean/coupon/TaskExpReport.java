package com.obvovik.dabai.bean.coupon;

import com.obvovik.dabai.coupon.CouponPolicy;

/**
 * game/task/finish.json: code = current_exp, orderId = gain_exp, status = level_exp,
 * usedTime = next_level_exp, policy = the next task.
 */
public class TaskExpReport {

    private String code;
    private String orderId;
    private String status;
    private String usedTime;
    private CouponPolicy policy;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public void setPolicy(CouponPolicy policy) {
        this.policy = policy;
    }
}
