// Stand-in for Baidu's location SDK (device and servers not served here): gets each fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
