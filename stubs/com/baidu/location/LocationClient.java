// Stand-in for Baidu location's LocationClient (the Baidu location SDK can't be had here): the device's
// positioning. After start() or requestLocation() it delivers, on the main thread, a fix built from the
// device location set with setDeviceLocation (by the start or a test); with none set it delivers a
// failed fix (TypeCriteriaException, no city or address).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static Double deviceLatitude;
    private static Double deviceLongitude;
    private static String deviceCity;
    private static String deviceAddress;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Test/start hook: where the device is. */
    public static synchronized void setDeviceLocation(double latitude, double longitude, String city,
            String address) {
        deviceLatitude = latitude;
        deviceLongitude = longitude;
        deviceCity = city;
        deviceAddress = address;
    }

    private static synchronized BDLocation currentFix() {
        if (deviceLatitude == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, null, null);
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, deviceLatitude, deviceLongitude, deviceCity,
                deviceAddress);
    }

    /**
     * The option is ignored, so fixes come only from start() and requestLocation(). Baidu's
     * client, given a scan span of 1000 ms or more, keeps locating at that interval.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        deliver();
    }

    public void requestLocation() {
        if (started) {
            deliver();
        }
    }

    public void stop() {
        started = false;
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentFix();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
