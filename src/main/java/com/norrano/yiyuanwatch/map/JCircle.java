/*
 * Controls a circle already drawn through JMap.addCircle. Every setter forwards directly to the
 * SDK Circle, unwrapping a JLatLng for the center. Colors are packed ARGB ints, and remove takes
 * the circle off the map.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.model.Circle;

/**
 * 圆形
 */
public class JCircle {

    private Circle circle;

    public JCircle(Circle circle) {
        this.circle = circle;
    }

    public Circle getCircle() {
        return circle;
    }

    public void remove() {
        circle.remove();
    }

    public void setCenter(JLatLng latLng) {
        circle.setCenter(latLng.getLatLng());
    }

    public void setFillColor(int argb) {
        circle.setFillColor(argb);
    }

    public void setRadius(double radius){
        circle.setRadius(radius);
    }

    public void setStrokeColor(int argb) {
        circle.setStrokeColor(argb);
    }

    public void setStrokeWidth(int width) {
        circle.setStrokeWidth(width);
    }

    public void setVisible(boolean visible) {
        circle.setVisible(visible);
    }
}
