/*
 * Holds the parsed order data: the card order bean, its coupon list, the chosen payment type and
 * the offered payment types. Each is a plain property with no logic between them.
 */
package com.obvovik.dabai.order;

import com.obvovik.dabai.bean.TaxiCouponBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraCommonCardOrderBean;
import java.util.ArrayList;
import java.util.List;

/**
 * order/info.json: the common-card order, its coupons and payment types.
 */
public class CommonOrderInfo {

    private LeanCloudChatDataExtraCommonCardOrderBean commonCardOrder;
    private List<TaxiCouponBean> bfsCoupons;
    /**
     * The single chosen type is independent of paymentTypes; nothing here checks that it is one of
     * them.
     */
    private String paymentType;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that class or its
     * subclasses.
     */
    private ArrayList<String> paymentTypes;

    public LeanCloudChatDataExtraCommonCardOrderBean getCommonCardOrder() {
        return commonCardOrder;
    }

    public void setCommonCardOrder(LeanCloudChatDataExtraCommonCardOrderBean commonCardOrder) {
        this.commonCardOrder = commonCardOrder;
    }

    public List<TaxiCouponBean> getBfsCoupons() {
        return bfsCoupons;
    }

    public void setBfsCoupons(List<TaxiCouponBean> bfsCoupons) {
        this.bfsCoupons = bfsCoupons;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public ArrayList<String> getPaymentTypes() {
        return paymentTypes;
    }

    public void setPaymentTypes(ArrayList<String> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    /** ChatActivity reads the card order under this name. */
    public LeanCloudChatDataExtraCommonCardOrderBean getOrder() {
        // Returns the same object as getCommonCardOrder, so a call to setCommonCardOrder changes
        // what both getters return.
        return commonCardOrder;
    }
}
