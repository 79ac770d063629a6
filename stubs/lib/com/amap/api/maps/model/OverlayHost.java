/*
 * Part of the AMap map stand-in (no AMap counterpart): what a marker, circle or polyline tells the
 * map that holds it (redraw, info window, removal).
 */
package com.amap.api.maps.model;

public abstract class OverlayHost {
    public abstract void redraw();

    public abstract void remove(Object overlay);

    public abstract void showInfoWindow(Marker marker);

    public abstract void hideInfoWindow(Marker marker);

    public abstract boolean isInfoWindowShown(Marker marker);
}
