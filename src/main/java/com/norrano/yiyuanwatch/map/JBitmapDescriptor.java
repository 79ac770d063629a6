/*
 * Holds an SDK BitmapDescriptor so callers can pass icons around as their own type;
 * getBitmapDescriptor hands it back when the SDK needs it.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.model.BitmapDescriptor;

/**
 * 图标
 */
public class JBitmapDescriptor {

    private BitmapDescriptor bitmapDescriptor;

    public JBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }
}
