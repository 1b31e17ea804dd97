/*
 * Gathers the parts a taxi home screen is built from: car types, city, service options, a start
 * address, a destination address list and coupons. Each part is written under one name and read
 * under another. For example, setCarTypeInfo fills what getCarType returns, and setAddressListInfo
 * fills getDestinations. Any part that was never set reads back as null.
 */
package com.obvovik.dabai.bean;

import java.util.List;

public class TaxiHomeBean {
    private TaxiCarTypeBean carTypeInfo;
    private TaxiBFSCityBean cityInfo;
    private TaxiServiceBean serviceInfo;
    private TaxiAddressBean addressInfo;
    private TaxiAddressListBean addressListInfo;
    /**
     * Has no default, so getCoupons returns null until setCoupons runs.
     */
    private List<TaxiCouponBean> coupons;

    public void setCarTypeInfo(TaxiCarTypeBean carTypeInfo) {
        this.carTypeInfo = carTypeInfo;
    }

    public void setCityInfo(TaxiBFSCityBean cityInfo) {
        this.cityInfo = cityInfo;
    }

    public void setServiceInfo(TaxiServiceBean serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setAddressInfo(TaxiAddressBean addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setAddressListInfo(TaxiAddressListBean addressListInfo) {
        this.addressListInfo = addressListInfo;
    }

    public List<TaxiCouponBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<TaxiCouponBean> coupons) {
        this.coupons = coupons;
    }

    public TaxiCarTypeBean getCarType() {
        return carTypeInfo;
    }

    public TaxiBFSCityBean getCity() {
        return cityInfo;
    }

    public TaxiServiceBean getService() {
        return serviceInfo;
    }

    public TaxiAddressBean getStartAddress() {
        return addressInfo;
    }

    public TaxiAddressListBean getDestinations() {
        return addressListInfo;
    }
}
