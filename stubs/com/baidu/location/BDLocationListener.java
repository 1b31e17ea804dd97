// Stand-in for Baidu location's BDLocationListener (the Baidu location SDK can't be had here).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
