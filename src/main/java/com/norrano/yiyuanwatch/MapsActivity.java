package com.norrano.yiyuanwatch;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends FragmentActivity
        implements OnMapReadyCallback {

    GoogleMap mMap;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private MapLocationCallback locationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, once the map is ready; the layout must hold a SupportMapFragment
        // with id map or the cast above fails.
        mapFragment.getMapAsync(this);
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Adds a marker near Sydney, moves the camera there and, if a location permission
     * is granted, requests location updates.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Add a marker in Sydney and move the camera
        LatLng sydney = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
        LocationRequest locationRequest = new LocationRequest();



        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The interval is in milliseconds: 5000 asks for an update about every 5 seconds.
        locationRequest.setInterval(5000);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        Log.i("MapsActivity","onMapReady: ");
        // Updates start if either fine or coarse location is granted; with neither, only a log
        // line is written and no permission is requested here.
        if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)) {
            Log.i("MapsActivity","onMapReady: PackageManager.PERMISSION_DENY");

        }else{
            Log.i("MapsActivity","onMapReady: PackageManager.PERMISSION_GRANTED");
            // A null Looper delivers results on the calling thread's looper, here the one running
            // onMapReady.
            locationCallback = new MapLocationCallback(this);
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback,
                    null /* Looper */);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the updates would keep reaching this closed screen
        if (locationCallback != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }
}
