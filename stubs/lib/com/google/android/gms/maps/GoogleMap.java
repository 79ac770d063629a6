/*
 * Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (Google's renderer can't run
 * here): keeps its markers and camera; the SupportMapFragment's view draws them plainly.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    final List<Marker> markers = new ArrayList<>();
    LatLng target = new LatLng(0, 0);
    /**
     * Nothing here changes the zoom, and newLatLng moves only the target, so the camera stays at
     * zoom 2.
     */
    float zoom = 2f;
    private final View view;

    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        view.postInvalidate();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }
}
