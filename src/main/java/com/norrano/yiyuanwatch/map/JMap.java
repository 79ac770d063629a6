/*
 * Wraps the SDK AMap so the app draws and listens through its own types. Each add method unwraps
 * an options object, lets the SDK draw the shape, and wraps the shape it returns. Each listener
 * setter installs an adapter that converts the SDK callbacks. Creating a JMap also changes the SDK
 * logo's bottom margin.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.AMap;

/**
 * 地图操作封装
 */
public class JMap {

    private AMap aMap;

    public JMap(AMap aMap) {
        this.aMap = aMap;
        //设置LOGO位置
        aMap.getUiSettings().setLogoBottomMargin(-200);
    }

    /**
     * add circle
     */
    public JCircle addCircle(JCircleOptions options) {
        return new JCircle(aMap.addCircle(options.getCircleOptions()));
    }

    public JPolyline addPolyline(JPolylineOptions options) {
        return new JPolyline(aMap.addPolyline(options.getPolylineOptions()));
    }

    public JMarker addMarker(JMarkerOptions options) {
        return new JMarker(aMap.addMarker(options.getOptions()));
    }

    public void animateCamera(JCameraUpdate update) {
        aMap.animateCamera(update.getCameraUpdate());
    }

    public void clear() {
        // Removes what the SDK has drawn; existing JCircle, JMarker and JPolyline handles still
        // point at the old SDK objects.
        aMap.clear();
    }

    public JUiSetting getUiSetting(){
        return new JUiSetting(aMap.getUiSettings());
    }

    public void setInfoWindowAdapter(JInfoWindowAdapter adapter) {
        aMap.setInfoWindowAdapter(adapter);
    }

    /**
     * Each call wraps the listener in a new adapter; a null camera listener still installs an
     * adapter, which then ignores the events.
     */
    public void setOnCameraChangeListener(JOnCameraChangeListener listener) {
        aMap.setOnCameraChangeListener(new CameraChangeAdapter(this, listener));
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        aMap.setOnMapClickListener(new MapClickAdapter(this, listener));
    }

    public void setOnMarkerClickListener(JOnMarkerClickListener listener) {
        aMap.setOnMarkerClickListener(new MarkerClickAdapter(this, listener));
    }
}
