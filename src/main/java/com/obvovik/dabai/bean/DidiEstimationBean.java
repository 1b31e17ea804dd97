/*
 * Plain holder for an estimate's price and distance, both kept as strings with no parsing or unit
 * conversion.
 */
package com.obvovik.dabai.bean;

public class DidiEstimationBean {
    private String price;
    private String distance;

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

}
