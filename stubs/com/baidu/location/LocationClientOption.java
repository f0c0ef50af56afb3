// Stand-in for Baidu's location SDK: the options; it always locates once and finds the address when asked.
package com.baidu.location;

import lombok.Setter;

@Setter
public class LocationClientOption {

    private LocationMode locationMode;
    private String coorType;
    private boolean onceLocation;
    Boolean isNeedAddress = false;
    private Boolean isNeedLocationDescribe;
    private boolean needDeviceDirect;
    private boolean locationNotify;
    private Boolean isNeedLocationPoiList;
    private boolean openGps;

    public enum LocationMode {
        Hight_Accuracy
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }
}
