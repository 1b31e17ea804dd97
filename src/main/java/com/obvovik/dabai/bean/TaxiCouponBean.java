package com.obvovik.dabai.bean;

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

    public String getId() {
        return couponId;
    }

    public CouponTemplate getDetail() {
        return template;
    }

    public static class CouponTemplate implements Serializable {
        private String templateId;
        private String creatorRoleId;
        private String content;
        private String couponType;
        private String couponName;
        private String shortName;
        private String description;
        private String validityStartTime;
        private String validityEndTime;
        private String totalTime;
        private String type;
        private String serviceId;
        private String brandId;
        private String bizId;
        private String conditionAmount;
        private String maxAmount;
        private String color;
        private String createAt;
        private String updateAt;
        private String name;

        public String getTemplateId() {
            return templateId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public String getCreatorRoleId() {
            return creatorRoleId;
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

        public String getValidityStartTime() {
            return validityStartTime;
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

        public String getTotalTime() {
            return totalTime;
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

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBizId() {
            return bizId;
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

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public String getUpdateAt() {
            return updateAt;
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

        /** content is the coupon's value: an amount for type "1", tenths for a discount (type "2"). */
        public String getValue() {
            return content;
        }

        /** conditionAmount is the least order price (in cents) the coupon needs. */
        public String getThreshold() {
            return conditionAmount;
        }

        public String getMinAmount() {
            return conditionAmount;
        }

        /** The "no coupon" entry is written with setName, so the label is the name. */
        public String getLabel() {
            return name;
        }

        public void setLabel(String label) {
            this.name = label;
        }

        /** Amount or discount and the coupon name, e.g. "5元打车券" or "8折打车券". */
        public String formatDescription() {
            return content + ("2".equals(couponType) ? "折" : "元") + couponName;
        }

        /** The text a coupon row shows: the name unless content and coupon name are both present. */
        public String getDisplayText() {
            if (content == null || content.length() == 0 || couponName == null || couponName.length() == 0) {
                return name;
            }
            return formatDescription();
        }

        public String getTitle() {
            return getDisplayText();
        }
    }
}
