package com.obvovik.dabai.coupon;

/**
 * The coupon template of a merchant task; status holds short_name.
 */
public class CouponInfo {

    private String name;
    private String code;
    private String desc;
    private String rule;
    private String startDate;
    private String endDate;
    private String minAmount;
    private String maxAmount;
    private String discount;
    private String applicableScope;
    private String status;
    private String ref;
    private String label;
    private String note;
    private String tag;
    private String extra;
    private String level;
    private String createdAt;
    private String updatedAt;
    private String source;
    private String exp;

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setApplicableScope(String applicableScope) {
        this.applicableScope = applicableScope;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getShortName() {
        return status;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }
}
