package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.model.LatLng;

/**
 * 经纬度
 */
public class JLatLng {

    private LatLng latLng;

    public JLatLng(double latitude, double longitude) {
        this.latLng = new LatLng(latitude, longitude);
    }

    public JLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
