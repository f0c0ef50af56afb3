/*
 * Shows a single place on a map. The ReqOmnirangeDTO sent by buildIntent supplies the title and
 * address texts, and its latitude and longitude become the point that gets both a marker and the
 * map's center.
 */
package com.mivenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.mivenix.dto.ReqOmnirangeDTO;
import com.sujiang56.driver.R;

// 地图: 显示标题、地址, 以该点为中心并标记
public class ActOmnirange extends Activity {

    private static final String EXTRA_DTO = "dto";

    /**
     * Only entry point; the DTO travels as a Serializable extra under EXTRA_DTO.
     */
    public static Intent buildIntent(Context context, ReqOmnirangeDTO dto) {
        return new Intent(context, ActOmnirange.class).putExtra(EXTRA_DTO, dto);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_omnirange);
        // With no extra, dto is null and the next line throws, so the screen must be started
        // through buildIntent.
        ReqOmnirangeDTO dto = (ReqOmnirangeDTO) getIntent().getSerializableExtra(EXTRA_DTO);
        ((TextView) findViewById(R.id.tv_title)).setText(dto.getTitle());
        ((TextView) findViewById(R.id.tv_address)).setText(dto.getAddress());
        LatLng point = new LatLng(dto.getLatitude(), dto.getLongitude());
        BaiduMap map = ((MapView) findViewById(R.id.map_view)).getMap();
        map.addMarker(point);
        map.setCenter(point);
    }
}
