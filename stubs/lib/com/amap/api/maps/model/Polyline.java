/* Stand-in for AMap's com.amap.api.maps.model.Polyline: a line through points, kept and drawn by its map. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final OverlayHost host;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final boolean dottedLine;
    private boolean visible;

    public Polyline(OverlayHost host, PolylineOptions options) {
        this.host = host;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        dottedLine = options.dottedLine;
        visible = options.visible;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.redraw();
    }

    public void remove() {
        host.remove(this);
    }
}
