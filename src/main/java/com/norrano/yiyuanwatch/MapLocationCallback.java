package com.norrano.yiyuanwatch;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Only logs, first the batch size and then each fix as latitude, longitude; nothing is drawn on
 * the map.
 */
class MapLocationCallback extends LocationCallback {
    final MapsActivity activity;
    MapLocationCallback(MapsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLocationResult(LocationResult locationResult) {
        Log.i("MapsActivity","onLocationResult: "+locationResult.getLocations().size());
        for (Location location : locationResult.getLocations()) {
            Log.i("MapsActivity","onLocationResult: "+location.getLatitude()+", "+location.getLongitude());
        }
    }
}
