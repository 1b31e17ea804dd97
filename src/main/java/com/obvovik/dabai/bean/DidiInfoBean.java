/*
 * Serializable trip record whose fields are all strings set from outside. Nothing here derives
 * date or time from getOffTime, so the caller must fill them in separately. The from address, the
 * to address and getOffTime have setters only and cannot be read back through this class.
 */
package com.obvovik.dabai.bean;

import java.io.Serializable;

/**
 * date and time are the MM-dd and HH:mm parts of getOffTime; the pay card shows them as pay state and method.
 */
public class DidiInfoBean implements Serializable {
    private String fromAddress;
    private String toAddress;
    private String getOffTime;
    private String date;
    private String time;
    private String status;
    /**
     * Price and distance are stored exactly as given, with no number parsing or formatting.
     */
    private String actualPrice;
    private String distance;

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public void setGetOffTime(String getOffTime) {
        this.getOffTime = getOffTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPayState() {
        return date;
    }

    public String getPayMethod() {
        return time;
    }
}
