/*
 * Holds a city id and name as strings; both have setters only.
 */
package com.obvovik.dabai.bean;

public class TaxiBFSCityBean {
    private String cityId;
    private String cityName;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

}
