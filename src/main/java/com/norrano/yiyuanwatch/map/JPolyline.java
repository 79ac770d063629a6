/*
 * Handle to a line drawn by JMap.addPolyline; it can hide, show or remove that SDK polyline.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.model.Polyline;

/**
 * 折线
 */
public class JPolyline {

    private Polyline polyline;

    public JPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    public void remove() {
        polyline.remove();
    }

    public void setVisible(boolean visible) {
        polyline.setVisible(visible);
    }

}
