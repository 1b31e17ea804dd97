/*
 * Serializable holder for a named place with its address and coordinates kept as strings.
 * getLatitude and getLongitude return the same fields as getLat and getLon, so either pair reads
 * the same values.
 */
package com.obvovik.dabai.bean;

import java.io.Serializable;

public class Addresses implements Serializable {
    private String name;
    private String address;
    private String lat;
    private String lon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLatitude() {
        return lat;
    }

    public String getLongitude() {
        return lon;
    }
}
