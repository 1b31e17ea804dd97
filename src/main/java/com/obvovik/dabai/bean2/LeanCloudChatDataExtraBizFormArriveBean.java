/*
 * Holds the arrival details of a biz form as strings: its id, the price, the distance, and a date
 * and time kept in separate fields. Every value is stored as given and never parsed, so price and
 * distance keep whatever units and format the sender used.
 */
package com.obvovik.dabai.bean2;

public class LeanCloudChatDataExtraBizFormArriveBean {

    private String bizFormId;
    private String price;
    private String distance;
    private String date;
    private String time;

    public String getBizFormId() {
        return bizFormId;
    }

    public void setBizFormId(String bizFormId) {
        this.bizFormId = bizFormId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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
}
