/*
 * Wraps an SDK CameraPosition given to camera listeners; getTarget builds a new JLatLng around the
 * camera's target coordinate on every call.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.model.CameraPosition;

/**
 * 地图相机的位置
 */
public class JCameraPosition {

    private CameraPosition cameraPosition;

    public JCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public JLatLng getTarget() {
        return new JLatLng(cameraPosition.target);
    }
}
