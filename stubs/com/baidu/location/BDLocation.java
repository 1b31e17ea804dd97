// Stand-in for Baidu location's BDLocation (the Baidu location SDK can't be had here): one fix, as the
// stand-in LocationClient builds it from the device location a start or a test sets.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;
    private final String time;

    BDLocation(int locType, double latitude, double longitude, String city, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * getRadius, getSpeed, getSatelliteNumber, getAltitude, getDirection and getOperators always
     * give zero here, while Baidu reports the fix's own values.
     */
    public float getRadius() {
        return 0f;
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return 0d;
    }

    public float getDirection() {
        return 0f;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public int getOperators() {
        return 0;
    }

    /**
     * The whole address string stands in for the street, unlike Baidu, whose getStreet gives the
     * street name only.
     */
    public String getStreet() {
        return addrStr;
    }

    public String getCountry() {
        return addrStr == null ? null : "中国";
    }

    public Address getAddress() {
        return new Address(addrStr, addrStr);
    }

    @Override
    public String toString() {
        return "BDLocation{type=" + locType + ", lat=" + latitude + ", lon=" + longitude
                + ", city=" + city + ", addr=" + addrStr + "}";
    }
}
