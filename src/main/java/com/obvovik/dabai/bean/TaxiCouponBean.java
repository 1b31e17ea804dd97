/*
 * Holds one taxi coupon: an id, name, description, tags and a nested template with the coupon's
 * value, type and spending threshold. getId and getDetail return couponId and the template under
 * other names. The nested CouponTemplate adds its own alias names over the fields of the shared
 * coupon template. Its display text is either the template's name or a string built from content,
 * coupon type and coupon name.
 */
package com.obvovik.dabai.bean;

import com.obvovik.dabai.util2.StringUtil;
import java.io.Serializable;
import java.util.List;

public class TaxiCouponBean implements Serializable {
    private String couponId;
    private String couponName;
    private String couponDesc;
    private List<String> tags;
    private CouponTemplate template;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public CouponTemplate getTemplate() {
        return template;
    }

    public void setTemplate(CouponTemplate template) {
        this.template = template;
    }

    public CouponTemplate createTemplate() {
        return new CouponTemplate();
    }

    /**
     * Returns couponId, so it always matches getCouponId.
     */
    public String getId() {
        return couponId;
    }

    /**
     * Returns the stored template object itself, so changes made through it also show through
     * getTemplate.
     */
    public CouponTemplate getDetail() {
        return template;
    }

    /** The coupon template; the parser names its id templateId. */
    public static class CouponTemplate extends com.obvovik.dabai.bean.coupon.CouponTemplate {

        /**
         * Stores the parsed templateId in the inherited id, so getId returns it.
         */
        public void setTemplateId(String templateId) {
            setId(templateId);
        }

        /** content is the coupon's value: an amount for type "1", tenths for a discount (type "2"). */
        public String getValue() {
            return getContent();
        }

        /** conditionAmount is the least order price (in cents) the coupon needs. */
        public String getThreshold() {
            return getConditionAmount();
        }

        /**
         * Returns the same field as getThreshold; both read conditionAmount.
         */
        public String getMinAmount() {
            return getConditionAmount();
        }

        /** The "no coupon" entry is written with setName, so the label is the name. */
        public String getLabel() {
            return getName();
        }

        public void setLabel(String label) {
            setName(label);
        }

        /** Amount or discount and the coupon name, e.g. "5元打车券" or "8折打车券". */
        public String formatDescription() {
            // Every type other than "2", including null, gets the 元 suffix. Because this is string
            // concatenation, a null content or coupon name appears as the text "null".
            return getContent() + ("2".equals(getCouponType()) ? "折" : "元") + getCouponName();
        }

        /** The text a coupon row shows: the name unless content and coupon name are both present. */
        public String getDisplayText() {
            // Uses StringUtil to judge emptiness and falls back to the name when either part is
            // missing. For example, content "10", type "1" and couponName "券" give "10元券".
            if (StringUtil.isEmpty(getContent()) || StringUtil.isEmpty(getCouponName())) {
                return getName();
            }
            return formatDescription();
        }

        public String getTitle() {
            return getDisplayText();
        }
    }
}
