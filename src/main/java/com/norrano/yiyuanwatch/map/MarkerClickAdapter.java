/*
 * Forwards AMap marker clicks to a JOnMarkerClickListener, wrapping each Marker in a JMarker and
 * returning the listener's boolean to AMap.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class MarkerClickAdapter implements AMap.OnMarkerClickListener {

    final JOnMarkerClickListener listener;
    final JMap map;

    MarkerClickAdapter(JMap map, JOnMarkerClickListener listener) {
        this.map = map;
        this.listener = listener;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (listener != null)
            return listener.onMarkerClick(new JMarker(marker));

        // With no listener, false goes back to AMap.
        return false;
    }
}
