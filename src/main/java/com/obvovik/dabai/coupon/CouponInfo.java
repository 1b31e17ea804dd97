/*
 * Holds one coupon template as strings: ids for the template, service, brand and business, the
 * coupon type and names, content, colour, description, validity window, create and update times,
 * total time, the maximum and condition amounts, and exp. None of the values are parsed here, so
 * amounts and times keep the text form the sender gave. Only the creator role id, short name and
 * exp can be read back from this class; every other field has a setter and no getter.
 */
package com.obvovik.dabai.coupon;

/**
 * The coupon template of a merchant task, and the exp the task gives.
 */
public class CouponInfo {

    private String serviceId;
    private String totalTime;
    private String updateAt;
    private String validityStartTime;
    private String createAt;
    private String brandId;
    private String couponType;
    private String creatorRoleId;
    private String couponName;
    private String type;
    /**
     * One of only three fields with a getter; name and couponName, set alongside it, cannot be
     * read back here.
     */
    private String shortName;
    private String content;
    private String id;
    private String bizId;
    private String validityEndTime;
    private String color;
    private String description;
    private String name;
    private String maxAmount;
    private String conditionAmount;
    /**
     * A string like the rest; a reader that wants a number must parse it, and a null or
     * non-numeric value makes Integer.parseInt throw.
     */
    private String exp;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setValidityStartTime(String validityStartTime) {
        this.validityStartTime = validityStartTime;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCreatorRoleId() {
        return creatorRoleId;
    }

    public void setCreatorRoleId(String creatorRoleId) {
        this.creatorRoleId = creatorRoleId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setValidityEndTime(String validityEndTime) {
        this.validityEndTime = validityEndTime;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setConditionAmount(String conditionAmount) {
        this.conditionAmount = conditionAmount;
    }

    public String getShortName() {
        return shortName;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }
}
