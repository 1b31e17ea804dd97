/*
 * Plain holder pairing a form id with its status string; both are stored as given, with no check
 * or default value.
 */
package com.obvovik.dabai.bean;

public class OrderStatusBean {
    private String bizFormId;
    private String status;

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

}
