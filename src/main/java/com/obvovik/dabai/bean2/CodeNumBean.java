/*
 * Holds a coupon number and a pass code. Each is written with one setter name and read with
 * another, such as setPassCode and getPassCodeNum.
 */
package com.obvovik.dabai.bean2;

public class CodeNumBean {

    private String coupon;
    private String passCode;

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    public String getPassCodeNum() {
        return passCode;
    }

    public String getCouponNum() {
        return coupon;
    }
}
