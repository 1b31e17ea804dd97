/*
 * Describes a coupon template as plain string fields: id, value (content), coupon type and names,
 * description, validity window, conditionAmount and maxAmount limits, colour, timestamps and an
 * enabled flag. It is the base of TaxiCouponBean.CouponTemplate and MerchantCouponTemplate, which
 * read these same fields under other names. Amounts and times stay strings, so callers must parse
 * them and handle null or non-numeric text themselves. Being Serializable, an instance can be
 * written whole to a stream and read back.
 */
package com.obvovik.dabai.bean.coupon;

import java.io.Serializable;

public class CouponTemplate implements Serializable {

    /**
     * Fixed at 1, so serialized data keeps matching this class. If fields are changed without
     * changing this value, older streams can still load, with the missing fields left at their
     * defaults.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String creatorRoleId;
    private String content;
    private String couponType;
    private String couponName;
    private String shortName;
    private String description;
    private String validityStartTime;
    private String validityEndTime;
    private String totalTime;
    /**
     * Separate from couponType; the taxi subclass chooses its 元 or 折 suffix from couponType, not
     * from this field.
     */
    private String type;
    private String serviceId;
    private String brandId;
    private String bizId;
    private String conditionAmount;
    private String maxAmount;
    private String color;
    private String createAt;
    private String updateAt;
    /**
     * A plain name, separate from couponName and shortName. The taxi coupon subclass reads it as
     * the label and as the fallback display text.
     */
    private String name;
    /**
     * The only non-string field. As a primitive it is false until setEnabled(true) runs, and it
     * can never be null.
     */
    private boolean enabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreatorRoleId(String creatorRoleId) {
        this.creatorRoleId = creatorRoleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setValidityStartTime(String validityStartTime) {
        this.validityStartTime = validityStartTime;
    }

    public String getValidityEndTime() {
        return validityEndTime;
    }

    public void setValidityEndTime(String validityEndTime) {
        this.validityEndTime = validityEndTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getConditionAmount() {
        return conditionAmount;
    }

    public void setConditionAmount(String conditionAmount) {
        this.conditionAmount = conditionAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
