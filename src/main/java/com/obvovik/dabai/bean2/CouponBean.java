/*
 * Holds one coupon summary, with id, name, content and count all stored as strings.
 */
package com.obvovik.dabai.bean2;

public class CouponBean {

    private String id;
    private String couponName;
    private String content;
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Leaves every field null, for filling through the setters.
     */
    public CouponBean() {
    }

    /**
     * Sets only content and count; id and couponName stay null until their setters run.
     */
    public CouponBean(String content, String count) {
        this.content = content;
        this.count = count;
    }
}
