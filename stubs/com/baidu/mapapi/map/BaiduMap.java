// Stand-in for Baidu's map (a renderer not served here): keeps the centre and the markers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
public class BaiduMap {

    private final List<LatLng> markers = new ArrayList<>();
    @Setter
    private LatLng center;

    public void addMarker(LatLng point) {
        markers.add(point);
    }
}
