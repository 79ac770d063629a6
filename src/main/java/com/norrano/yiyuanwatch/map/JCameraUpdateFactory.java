/*
 * Creates camera moves. It unwraps JLatLng or JLatLngBounds to SDK types, calls the SDK
 * CameraUpdateFactory, and wraps the result in a JCameraUpdate for JMap.animateCamera.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.CameraUpdateFactory;

/**
 * 操作地图视角状态的工厂类
 */
public class JCameraUpdateFactory {
    public static JCameraUpdate newLatLng(JLatLng latLng) {
        return new JCameraUpdate(CameraUpdateFactory.newLatLng(latLng.getLatLng()));
    }

    /**
     * Padding is the margin in pixels kept between the bounds and the map's edges.
     */
    public static JCameraUpdate newLatLngBounds(JLatLngBounds bounds, int padding) {
        return new JCameraUpdate(CameraUpdateFactory.newLatLngBounds(bounds.getLatLngBounds(), padding));
    }

    public static JCameraUpdate newLatLngZoom(JLatLng latLng, int zoom) {
        return new JCameraUpdate(CameraUpdateFactory.newLatLngZoom(latLng.getLatLng(), zoom));
    }
}
