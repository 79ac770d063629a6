/* Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: a titled point on a GoogleMap. */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    /**
     * Copies the options once, whereas Google Maps' markers come from GoogleMap.addMarker and read
     * their state from the map.
     */
    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
