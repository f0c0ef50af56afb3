// Stand-in for Baidu's location SDK (a device and Baidu's servers, served by no registry here): gets each fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
