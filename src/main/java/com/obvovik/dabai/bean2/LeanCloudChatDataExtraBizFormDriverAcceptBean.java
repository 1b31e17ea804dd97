/*
 * Holds the driver details sent when a driver accepts a biz form: the form id, name, phone, card
 * and car type. The card and car type are written through setDriverCard and setDriverCarType but
 * read back through getCarLicense and getCarModel, so both pairs of names refer to the same two
 * fields.
 */
package com.obvovik.dabai.bean2;

public class LeanCloudChatDataExtraBizFormDriverAcceptBean {

    private String bizFormId;
    private String driverName;
    private String driverPhone;
    private String driverCard;
    private String driverCarType;

    public String getBizFormId() {
        return bizFormId;
    }

    public void setBizFormId(String bizFormId) {
        this.bizFormId = bizFormId;
    }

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

    public void setDriverCard(String driverCard) {
        this.driverCard = driverCard;
    }

    public void setDriverCarType(String driverCarType) {
        this.driverCarType = driverCarType;
    }

    public String getCarLicense() {
        return driverCard;
    }

    public String getCarModel() {
        return driverCarType;
    }
}
