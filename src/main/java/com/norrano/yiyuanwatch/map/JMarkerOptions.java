/*
 * Chained builder for marker settings over one SDK MarkerOptions. Each method applies a value and
 * returns this, and JMap.addMarker reads the result through getOptions.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.model.MarkerOptions;

/**
 * 图标参数配置
 */
public class JMarkerOptions {

    private MarkerOptions  options;

    public JMarkerOptions(){
        options = new MarkerOptions();
        // Every marker built here starts flat against the map surface, and no method here turns
        // that off.
        options.setFlat(true);
    }

    public JMarkerOptions anchor(float anchorU, float anchorV) {
        options.anchor(anchorU, anchorV);
        return this;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public JMarkerOptions icon(JBitmapDescriptor descriptor) {
        options.icon(descriptor.getBitmapDescriptor());
        return this;
    }

    public JMarkerOptions position(JLatLng latLng) {
        options.position(latLng.getLatLng());
        return this;
    }

    public JMarkerOptions rotateAngle(float rotateAngle) {
        options.rotateAngle(rotateAngle);
        return this;
    }

    public JMarkerOptions visible(boolean visible) {
        options.visible(visible);
        return this;
    }
}
