/*
 * Called with the tapped map point as a JLatLng.
 */
package com.norrano.yiyuanwatch.map;

public interface OnMapClickListener {

    void onMapClick(JLatLng latLng);
}
