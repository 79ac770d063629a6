/*
 * Bridges the map SDK's camera callbacks to a JOnCameraChangeListener. It wraps each raw
 * CameraPosition in a new JCameraPosition, both while the camera moves and when it stops. With a
 * null listener, both events are ignored.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

/**
 * 地图状态的监听器
 */

class CameraChangeAdapter implements AMap.OnCameraChangeListener {

    final JMap map;

    final JOnCameraChangeListener listener;

    CameraChangeAdapter(JMap map, JOnCameraChangeListener listener) {
        this.map = map;
        this.listener = listener;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (null != listener) {
            listener.onCameraChange(new JCameraPosition(cameraPosition));
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (null != listener) {
            listener.onCameraChangeFinish(new JCameraPosition(cameraPosition));
        }
    }
}
