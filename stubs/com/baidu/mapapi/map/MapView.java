// Stand-in for Baidu's MapView: a plain View that holds its map and draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import lombok.Getter;

public class MapView extends View {

    @Getter
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
