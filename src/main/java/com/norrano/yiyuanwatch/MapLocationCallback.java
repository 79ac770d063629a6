package com.norrano.yiyuanwatch;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.location.LocationResult;

/**
 * Logs the batch size and then each fix as latitude, longitude, marks each fix on the map and
 * moves the camera to it.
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
            LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
            activity.mMap.addMarker(new MarkerOptions().position(here));
            activity.mMap.moveCamera(CameraUpdateFactory.newLatLng(here));
        }
    }
}
