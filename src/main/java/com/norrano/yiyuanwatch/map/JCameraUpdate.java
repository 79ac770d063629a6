/*
 * Holds an SDK CameraUpdate built by JCameraUpdateFactory until JMap.animateCamera unwraps and
 * applies it.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.CameraUpdate;

/**
 * 描述地图即将展示的状态
 */
public class JCameraUpdate {

    private CameraUpdate cameraUpdate;

    public JCameraUpdate(CameraUpdate cameraUpdate) {
        this.cameraUpdate = cameraUpdate;
    }

    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }
}
