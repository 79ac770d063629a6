/*
 * Chained builder for circle settings. Each setter updates the one SDK CircleOptions created in
 * the constructor and returns this, so calls can be chained. getCircleOptions exposes that same
 * object, which JMap.addCircle passes to the SDK.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.model.CircleOptions;

/**
 * 圆形配置类
 */
public class JCircleOptions {

    private CircleOptions circleOptions;

    public JCircleOptions() {
        circleOptions = new CircleOptions();
    }

    public JCircleOptions center(JLatLng center){
        circleOptions.center(center.getLatLng());
        return this;
    }

    public JCircleOptions fillColor(int fillColor) {
        circleOptions.fillColor(fillColor);
        return this;
    }

    public CircleOptions getCircleOptions() {
        return circleOptions;
    }

    public JCircleOptions radius(double radius) {
        circleOptions.radius(radius);
        return this;
    }

    public JCircleOptions strokeColor(int color) {
        circleOptions.strokeColor(color);
        return this;
    }

    public JCircleOptions strokeWidth(float width) {
        circleOptions.strokeWidth(width);
        return this;
    }
}
