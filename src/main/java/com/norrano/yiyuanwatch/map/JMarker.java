/*
 * Handle for a marker placed through JMap.addMarker. Each method forwards to the SDK Marker,
 * unwrapping JLatLng and JBitmapDescriptor arguments and wrapping the position it returns. remove
 * and destroy act on the SDK marker, and isRemoved reports that state.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.model.Marker;

/**
 * 点坐标标示
 */
public class JMarker {

    private Marker marker;

    public JMarker(Marker marker) {
        this.marker = marker;
    }

    public void destroy() {
        marker.destroy();
    }

    public String getId() {
        return marker.getId();
    }

    /**
     * Returns a new JLatLng on each call, wrapping the SDK's current position.
     */
    public JLatLng getPosition() {
       return new JLatLng(marker.getPosition());
    }

    public void hideInfoWindow() {
        marker.hideInfoWindow();
    }

    public boolean isRemoved() {
        return marker.isRemoved();
    }

    public boolean isVisible() {
        return marker.isVisible();
    }

    public void remove() {
        marker.remove();
    }

    public void setIcon(JBitmapDescriptor descriptor) {
        marker.setIcon(descriptor.getBitmapDescriptor());
    }

    public void setPosition(JLatLng latLng) {
        marker.setPosition(latLng.getLatLng());
    }

    public void setRotateAngle(float rotateAngle){
        marker.setRotateAngle(rotateAngle);
    }

    /**
     * When a JInfoWindowAdapter is set, its shared view does not show the title or snippet.
     */
    public void setSnippet(String snippet){
        marker.setSnippet(snippet);
    }

    public void setTitle(String title){
        marker.setTitle(title);
    }

    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    public void showInfoWindow() {
        marker.showInfoWindow();
    }
}
