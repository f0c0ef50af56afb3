// Stand-in for Baidu's map SDK (a renderer no registry here serves): a point.
package com.baidu.mapapi.model;

import lombok.Value;

@Value
public class LatLng {
    double latitude;
    double longitude;
}
