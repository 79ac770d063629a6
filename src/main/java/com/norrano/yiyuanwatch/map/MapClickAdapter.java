/*
 * Forwards AMap map clicks to an OnMapClickListener, wrapping each AMap LatLng in a JLatLng before
 * passing it on.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapClickAdapter implements AMap.OnMapClickListener {
    final OnMapClickListener listener;

    final JMap map;

    MapClickAdapter(JMap map, OnMapClickListener listener) {
        this.map = map;
        this.listener = listener;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // With a null listener a click does nothing.
        if (listener != null)
            listener.onMapClick(new JLatLng(latLng));
    }
}
