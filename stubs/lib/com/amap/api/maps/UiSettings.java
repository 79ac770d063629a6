/* Stand-in for AMap's com.amap.api.maps.UiSettings (the members the app calls); MapView honours them. */
package com.amap.api.maps;

public final class UiSettings {
    boolean gesturesEnabled = true;
    boolean zoomGesturesEnabled = true;
    boolean zoomControlsEnabled = true;
    int zoomPosition = 2;
    int logoBottomMargin;
    private final MapView view;

    UiSettings(MapView view) {
        this.view = view;
    }

    /**
     * Sets only the two flags this stub keeps, while AMap's call also switches rotate and tilt
     * gestures, which this stub has no setting for.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
        zoomGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        view.invalidate();
    }

    /** 1: right centre, 2: right bottom (AMapOptions.ZOOM_POSITION_RIGHT_CENTER / _BUTTOM). */
    public void setZoomPosition(int position) {
        zoomPosition = position;
        view.invalidate();
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public boolean isScrollGesturesEnabled() {
        return gesturesEnabled;
    }
}
