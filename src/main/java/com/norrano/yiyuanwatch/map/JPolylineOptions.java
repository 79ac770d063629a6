/*
 * Chained builder for a polyline over one SDK PolylineOptions. Points, color, width, dashing,
 * geodesic drawing and visibility are set by chained calls. JMap.addPolyline reads the result
 * through getPolylineOptions.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.model.PolylineOptions;

/**
 * 折线配置参数
 */
public class JPolylineOptions {

    private PolylineOptions polylineOptions;

    public JPolylineOptions() {
        polylineOptions = new PolylineOptions();
    }

    /**
     * Points are appended in argument order after any added earlier, so repeated calls extend the
     * same line. A call with no arguments adds nothing.
     */
    public JPolylineOptions add(JLatLng... latLng) {
        int len = latLng.length;
        for (int i = 0; i < len; i++) {
            polylineOptions.add(latLng[i].getLatLng());
        }
        return this;
    }

    public JPolylineOptions color(int color) {
        polylineOptions.color(color);
        return this;
    }

    public JPolylineOptions geodesic(boolean geodesic) {
        polylineOptions.geodesic(geodesic);
        return this;
    }

    public PolylineOptions getPolylineOptions() {
        return polylineOptions;
    }

    public JPolylineOptions setDottedLine(boolean dottedLine) {
        polylineOptions.setDottedLine(dottedLine);
        return this;
    }

    public JPolylineOptions visible(boolean visible) {
        polylineOptions.visible(visible);
        return this;
    }

    /* 宽度 */

    public JPolylineOptions width(float width) {
        polylineOptions.width(width);
        return this;
    }
}
