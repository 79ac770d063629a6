/*
 * Shows where one event was reported: the position parcelable names a watch by IMEI, and the
 * matching contact is looked up in the object list cached as JSON under __objects. If either is
 * missing, the screen closes. Otherwise the map loads asynchronously, and onLoad places a marker
 * with the contact's head image at the point and zooms to it. The remaining lifecycle methods pass
 * each callback on to the MapView.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.norrano.yiyuanwatch.R;
import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.entity.MsgEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.map.JCameraUpdateFactory;
import com.norrano.yiyuanwatch.map.JLatLng;
import com.norrano.yiyuanwatch.map.JMap;
import com.norrano.yiyuanwatch.map.JMarker;
import com.norrano.yiyuanwatch.map.JMarkerOptions;
import com.norrano.yiyuanwatch.map.MapView;
import com.norrano.yiyuanwatch.map.OnLoadMapListener;
import com.norrano.yiyuanwatch.util.MarkerIcons;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import java.util.List;

public class EventPositionMapAty extends BaseAty implements OnLoadMapListener {

    private MapView mapView;
    private JMap map;
    private MsgEntity.Msg.Positon position;
    private ObjectEntity.Contact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_event_position_map);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_position_map);

        // Set up before the checks below, so the lifecycle forwards reach a created map after an
        // early finish.
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);

        position = getIntent().getParcelableExtra("position");
        // Without a position there is nothing to place, so the screen closes.
        if(position == null){
            finish();
            return;
        }
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
        // An empty cache string makes Gson return null, which the check below covers.
        String contactsStr = prefsHelper.getString("__objects", "");
        Gson gson = new Gson();
        ObjectEntity entity = gson.fromJson(contactsStr, ObjectEntity.class);
        if(entity != null && entity.getObjectlist() != null){
            List<ObjectEntity.Contact> list = entity.getObjectlist();
            // The loop has no break, so with duplicate IMEIs the last matching contact is kept.
            for(ObjectEntity.Contact contact : list){
                if(TextUtils.equals(contact.getImei(), position.getImei())){
                    this.contact = contact;
                }
            }
        }
        if(contact == null){
            finish();
            return;
        }

        // Requested only after both checks, so onLoad and showPosition can use position and
        // contact without null checks.
        mapView.getMapAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoad(JMap map) {
        // The map is stored before showPosition, which draws on this field.
        this.map = map;
        showPosition();
    }

    private void showPosition(){
        // x is the longitude and y the latitude, as the JLatLng(y, x) calls show; a value that
        // fails to parse stays 0.
        String xStr = position.getX();
        String yStr = position.getY();
        double x = 0, y = 0;
        try {
            y = Double.parseDouble(yStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            x = Double.parseDouble(xStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        final JMarkerOptions options = new JMarkerOptions();
        options.anchor(0.5f, 1.0f);
        // For example x "113.9" and y "22.5" put the marker at latitude 22.5, longitude 113.9.
        options.position(new JLatLng(y, x));
        final JMarker marker = map.addMarker(options);
        MarkerIcons.loadMarkerIcon(this, contact.getHeadimgurl(), R.drawable.default_head, marker);
        // Zoom level 16 centres the camera on the same point as the marker.
        map.animateCamera(JCameraUpdateFactory.newLatLngZoom(new JLatLng(y, x), 16));


    }

    /**
     * Each lifecycle callback is passed to the MapView right after the matching super call.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Low-memory notices reach the MapView too.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
