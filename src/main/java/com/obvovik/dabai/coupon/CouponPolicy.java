package com.obvovik.dabai.coupon;

import java.util.List;

/**
 * A system task (game/task.json): description = name, validFrom = exp, validTo = status,
 * extra = next_change_at, note = description, items = progress.
 */
public class CouponPolicy {

    private String id;
    private String title;
    private String code;
    private String scope;
    private String description;
    private String validFrom;
    private String validTo;
    private String priority;
    private String weight;
    private String extra;
    private String note;
    private List<CouponItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<CouponItem> getItems() {
        return items;
    }

    public void setItems(List<CouponItem> items) {
        this.items = items;
    }
}
