/*
 * Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient
 * (no Play services here): requestLocationUpdates listens to Android's own LocationManager on every
 * enabled provider (GPS first for high accuracy) at the request's interval and hands each location
 * it reports to the callback as a LocationResult, on the given looper or the caller's.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Returns nothing, unlike Play services, which returns a Task for the request; without a
     * LocationManager the call silently sets up nothing.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                List<Location> one = Collections.singletonList(location);
                // Each fix is handed on alone, as a result of one, straight from whichever
                // provider reported it, so GPS and network fixes interleave rather than being
                // fused as Play services does.
                callback.onLocationResult(LocationResult.create(one));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        removeLocationUpdates(callback);
        listeners.put(callback, listener);
        List<String> providers = new ArrayList<>(manager.getProviders(true));
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                && providers.remove(LocationManager.GPS_PROVIDER)) {
            providers.add(0, LocationManager.GPS_PROVIDER);
        }
        for (String provider : providers) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
            }
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (listener != null && manager != null) {
            manager.removeUpdates(listener);
        }
    }
}
