/*
 * Holds two lists of coupon rows, both starting as empty ArrayLists, so the getters return an
 * empty list rather than null until a setter is given null. The setters swap in the given list
 * reference and do not copy its items.
 */
package com.obvovik.dabai.coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * game/coupon.json: primary = system coupons, secondary = merchant coupons (empty when absent).
 */
public class OrderGroup {

    private List<OrderDetail> primaryItems = new ArrayList<OrderDetail>();
    private List<OrderDetail> secondaryItems = new ArrayList<OrderDetail>();

    public List<OrderDetail> getPrimaryItems() {
        return primaryItems;
    }

    public void setPrimaryItems(List<OrderDetail> primaryItems) {
        this.primaryItems = primaryItems;
    }

    public List<OrderDetail> getSecondaryItems() {
        return secondaryItems;
    }

    public void setSecondaryItems(List<OrderDetail> secondaryItems) {
        this.secondaryItems = secondaryItems;
    }
}
