// Stand-in for Baidu's map: a point.
package com.baidu.mapapi.model;

import lombok.Value;

@Value
public class LatLng {
    double latitude;
    double longitude;
}
