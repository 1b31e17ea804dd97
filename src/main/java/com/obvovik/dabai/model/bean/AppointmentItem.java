/*
 * Serializable holder of three string slots and a MerchantCouponTemplate. getId returns the title
 * slot, so setTitle also sets the id. Serializing an instance also writes detail, which must then
 * be serializable itself.
 */
package com.obvovik.dabai.model.bean;

import com.obvovik.dabai.bean.merchant.MerchantCouponTemplate;
import java.io.Serializable;

/**
 * A coupon: title = id, subtitle = num, time = coupon_template_id.
 */
public class AppointmentItem implements Serializable {
    private String title;
    private String subtitle;
    private String time;
    private MerchantCouponTemplate detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public MerchantCouponTemplate getDetail() {
        return detail;
    }

    public void setDetail(MerchantCouponTemplate detail) {
        this.detail = detail;
    }

    /**
     * Alias of getTitle; there is no separate id field.
     */
    public String getId() {
        return title;
    }
}
