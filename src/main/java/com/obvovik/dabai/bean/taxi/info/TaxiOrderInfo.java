/*
 * Holds one taxi order's details: car type, route text and address objects, distance, prices, biz
 * form id, status, a driver record, the coupons offered and the payment types. Nested BizFormItem,
 * CouponUsage and PaymentTypeInfo group the driver, coupon and payment parts; the create methods
 * return blank ones for a caller to fill and pass back through the setters. Most getters are
 * second or third names for one field. getPriceInfo and getDetail return this same object, so
 * every name a screen reads leads back to the fields set here.
 */
package com.obvovik.dabai.bean.taxi.info;

import com.obvovik.dabai.bean.Addresses;
import com.obvovik.dabai.bean.DidiInfoBean;
import com.obvovik.dabai.bean.TaxiCouponBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A taxi order as the server reports it (6631): car type, route, driver, coupons, payment types, price and didi state.
 */
public class TaxiOrderInfo implements Serializable {
    /**
     * Read back through both getCarType and getServiceType, which return this one field.
     */
    private String carTypeName;
    private String fromAddress;
    private String toAddress;
    private String distance;
    /**
     * Also returned by getCouponAmount and getDiscountAmount. It is a string, so a caller that
     * subtracts it from price must parse both values and handle null.
     */
    private String couponPrice;
    private String price;
    private String estimatedPrice;
    /**
     * getOrderId returns this value, so the order id here is the biz form id, not TaxiOrderBean's
     * separate orderId.
     */
    private String bizFormId;
    private String status;
    private DidiInfoBean didiInfo;
    private Addresses fromAddressDetail;
    private Addresses toAddressDetail;
    /**
     * Unlike couponUsage and paymentTypeInfo, this starts as an empty BizFormItem. getDriver
     * therefore returns an object with null fields, not null, until setBizFormItem replaces it.
     */
    private BizFormItem bizFormItem = new BizFormItem();
    /**
     * Has no default, like paymentTypeInfo, so getCoupon and getPaymentType return null until the
     * matching setter runs.
     */
    private CouponUsage couponUsage;
    private PaymentTypeInfo paymentTypeInfo;

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEstimatedPrice() {
        return estimatedPrice;
    }

    public void setEstimatedPrice(String estimatedPrice) {
        this.estimatedPrice = estimatedPrice;
    }

    public String getBizFormId() {
        return bizFormId;
    }

    public void setBizFormId(String bizFormId) {
        this.bizFormId = bizFormId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DidiInfoBean getDidiInfo() {
        return didiInfo;
    }

    public void setDidiInfo(DidiInfoBean didiInfo) {
        this.didiInfo = didiInfo;
    }

    public void setFromAddressDetail(Addresses fromAddressDetail) {
        this.fromAddressDetail = fromAddressDetail;
    }

    public void setToAddressDetail(Addresses toAddressDetail) {
        this.toAddressDetail = toAddressDetail;
    }

    public BizFormItem getBizFormItem() {
        return bizFormItem;
    }

    public void setBizFormItem(BizFormItem bizFormItem) {
        this.bizFormItem = bizFormItem;
    }

    public void setCouponUsage(CouponUsage couponUsage) {
        this.couponUsage = couponUsage;
    }

    public void setPaymentTypeInfo(PaymentTypeInfo paymentTypeInfo) {
        this.paymentTypeInfo = paymentTypeInfo;
    }

    public BizFormItem createBizFormItem() {
        return new BizFormItem();
    }

    public CouponUsage createCouponUsage() {
        return new CouponUsage();
    }

    public PaymentTypeInfo createPaymentTypeInfo() {
        return new PaymentTypeInfo();
    }

    public String getOrderId() {
        return bizFormId;
    }

    public String getCarType() {
        return carTypeName;
    }

    public String getServiceType() {
        return carTypeName;
    }

    public String getOrigin() {
        return fromAddress;
    }

    public String getDestination() {
        return toAddress;
    }

    public String getCouponAmount() {
        return couponPrice;
    }

    public String getDiscountAmount() {
        return couponPrice;
    }

    public Addresses getStartAddress() {
        return fromAddressDetail;
    }

    public Addresses getEndAddress() {
        return toAddressDetail;
    }

    public BizFormItem getDriver() {
        return bizFormItem;
    }

    public CouponUsage getCoupon() {
        return couponUsage;
    }

    public PaymentTypeInfo getPaymentType() {
        return paymentTypeInfo;
    }

    /**
     * Returns this object, not a copy, so price fields read through it are the ones read directly,
     * and changes through either path show in both.
     */
    public TaxiOrderInfo getPriceInfo() {
        return this;
    }

    public TaxiOrderInfo getDetail() {
        return this;
    }

    /**
     * The driver part of the order. Values have two setter names that write the same field, such
     * as setDriverCarType and setCarModel, so whichever runs last wins.
     */
    public static class BizFormItem implements Serializable {
        private String driverName;
        private String driverPhone;
        private String driverCarType;
        private String driverCard;

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public void setDriverPhone(String driverPhone) {
            this.driverPhone = driverPhone;
        }

        public void setDriverCarType(String driverCarType) {
            this.driverCarType = driverCarType;
        }

        public void setDriverCard(String driverCard) {
            this.driverCard = driverCard;
        }

        public String getName() {
            return driverName;
        }

        public String getPhone() {
            return driverPhone;
        }

        public String getCarType() {
            return driverCarType;
        }

        public void setCarModel(String carModel) {
            this.driverCarType = carModel;
        }

        public String getCard() {
            return driverCard;
        }

        /**
         * Same field as getCard; both setDriverCard and setCarLicense write it.
         */
        public String getCarCard() {
            return driverCard;
        }

        public void setCarLicense(String carLicense) {
            this.driverCard = carLicense;
        }
    }

    /**
     * The coupons offered with the order and the id of the default one. The list starts empty, and
     * getCouponTemplates, getCouponList and getCoupons all return that same list, so an element
     * added through one name shows in all.
     */
    public static class CouponUsage implements Serializable {
        private String defaultId;
        private List<TaxiCouponBean> couponTemplates = new ArrayList<TaxiCouponBean>();

        public String getDefaultId() {
            return defaultId;
        }

        public void setDefaultId(String defaultId) {
            this.defaultId = defaultId;
        }

        public List<TaxiCouponBean> getCouponTemplates() {
            return couponTemplates;
        }

        public void setCouponTemplates(List<TaxiCouponBean> couponTemplates) {
            this.couponTemplates = couponTemplates;
        }

        public List<TaxiCouponBean> getCouponList() {
            return couponTemplates;
        }

        public List<TaxiCouponBean> getCoupons() {
            return couponTemplates;
        }
    }

    /**
     * The payment types and the default id. getTypeList and getTypes return null until
     * setPaymentTypes runs, and after that both return the caller's own list.
     */
    public static class PaymentTypeInfo implements Serializable {
        private String defaultId;
        /**
         * Declared as ArrayList rather than List, so setPaymentTypes accepts only an ArrayList.
         */
        private ArrayList<String> paymentTypes;

        public String getDefaultId() {
            return defaultId;
        }

        public void setDefaultId(String defaultId) {
            this.defaultId = defaultId;
        }

        public void setPaymentTypes(ArrayList<String> paymentTypes) {
            this.paymentTypes = paymentTypes;
        }

        public ArrayList<String> getTypeList() {
            return paymentTypes;
        }

        public ArrayList<String> getTypes() {
            return paymentTypes;
        }
    }
}
