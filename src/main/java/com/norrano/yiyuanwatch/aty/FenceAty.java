/*
 * Lets the user place a circular geofence for one watch: the circle stays at the map's camera
 * target while the map is dragged, and the seek bar sets its radius from 400 upward. onCreate
 * reads the contact and the optional fence extras. initData picks the starting centre and radius
 * and requests the map, and onLoad moves the camera there, which draws the circles through the
 * camera listener. Confirm copies the circle into the Fence and opens FenceInfoAty, and a
 * RESULT_OK on request 1 closes this screen too. An EventBus event with code 2 reloads the contact
 * from the cached object list and reruns initData.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.bean.Fence;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.map.JCameraPosition;
import com.norrano.yiyuanwatch.map.JCameraUpdateFactory;
import com.norrano.yiyuanwatch.map.JCircle;
import com.norrano.yiyuanwatch.map.JCircleOptions;
import com.norrano.yiyuanwatch.map.JLatLng;
import com.norrano.yiyuanwatch.map.JMap;
import com.norrano.yiyuanwatch.map.JOnCameraChangeListener;
import com.norrano.yiyuanwatch.map.OnLoadMapListener;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import java.util.List;

public class FenceAty extends BaseAty implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnLoadMapListener, JOnCameraChangeListener{

    private ObjectEntity.Contact contact;
    /**
     * Null when creating a new fence; when an existing one is edited, its centre and radius win
     * over the contact position.
     */
    private Fence fence;

    private TextView confirmButton;
    private TextView radiusText;
    private com.norrano.yiyuanwatch.map.MapView mapView;
    private JMap map;
    private AppCompatSeekBar radiusSeekBar;

    /**
     * Starting centre; stays at 0,0 when the contact has no position and no fence is given.
     */
    private JLatLng center = new JLatLng(0, 0);
    private JCircle fenceCircle;
    private JCircle centerCircle;
    /**
     * Also the seek bar's zero point: progress is radius minus 400.
     */
    private int radius = 400;

    public static void start(Context context, ObjectEntity.Contact contact, Fence fence){
        Intent intent = new Intent(context, FenceAty.class);
        intent.putExtra("contact", contact);
        intent.putExtra("fence", fence);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_fence);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_fence);

        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        radiusText = (TextView) findViewById(R.id.radius);
        mapView = (com.norrano.yiyuanwatch.map.MapView) findViewById(R.id.mapView);
        radiusSeekBar = (AppCompatSeekBar) findViewById(R.id.radius_seekBar);
        radiusSeekBar.setOnSeekBarChangeListener(this);

        // Forwarded before the contact check, so the lifecycle calls still reach a created MapView
        // when the screen finishes early.
        mapView.onCreate(savedInstanceState);
        confirmButton.setOnClickListener(this);

        contact = getIntent().getParcelableExtra("contact");
        fence = getIntent().getParcelableExtra("fence");
        if(contact == null)
        {
            finish();
            return;
        }
        initData();

        // Registered only once a contact is present, since onMessageEvent reads it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from request 1 ends the fence flow, so this screen finishes as well.
        if(requestCode == 1 && resultCode == RESULT_OK){
            finish();
            return;
        }
    }

    private void initData(){
        // The contact's last position sets the centre first; x is longitude and y latitude, and a
        // value that fails to parse stays 0.
        ObjectEntity.Contact.Position position = contact.getPosition();
        if(position != null) {
            String xStr = position.getX();
            String yStr = position.getY();
            String imei = position.getImei();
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

            center = new JLatLng(y, x);
        }

        if(fence != null){
            //编辑
            radius = fence.getRadius();
            center = new JLatLng(fence.getLatitude(), fence.getLongitude());
        }

        // The camera moves to center only in onLoad, so center must be settled before the map
        // arrives.
        mapView.getMapAsync(this);

        // Example: a radius of 1000 sets progress 600 and shows "1000". This setProgress reports
        // fromUser false, so onProgressChanged leaves radius alone.
        radiusSeekBar.setProgress(radius - 400);
        radiusText.setText("" + radius);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // This screen registers only the confirm button as a click listener. A tap before the
        // map has drawn the circle is ignored, as a drag is in onProgressChanged.
        if(fenceCircle == null){
            return;
        }
        // The first confirm of a new fence creates it here, so later confirms reuse the same
        // object.
        if(fence == null){
            fence = new Fence();
        }

        // Values come from the drawn circle, so the centre is wherever the camera target last was,
        // and the radius is cut to a whole number.
        fence.setRadius((int)fenceCircle.getCircle().getRadius());
        fence.setLatitude(fenceCircle.getCircle().getCenter().latitude);
        fence.setLongitude(fenceCircle.getCircle().getCenter().longitude);


        FenceInfoAty.launchForResult(this, contact, fence, 2, 1);
    }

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
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags count, and only once the circle exists; progress 600, say, gives radius 1000
        // on both circle and label.
        if(fromUser){
            if(fenceCircle != null) {
                radius = 400 + progress;
                fenceCircle.setRadius(radius);
                radiusText.setText("" + radius);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onLoad(JMap map) {
        this.map = map;
        // The listener is set before the camera moves, so the move's camera events reach
        // updateCircles, which draws the circles the first time.
        this.map.setOnCameraChangeListener(this);

        this.map.animateCamera(JCameraUpdateFactory.newLatLngZoom(center, 14));
    }

    private void updateCircles(JLatLng center){
        // The first call draws both circles at the current radius: a translucent fence with an
        // opaque outline of the same colour, and a small solid dot of radius 10 marking the
        // centre.
        if(fenceCircle == null){
            final JCircleOptions fenceOptions = new JCircleOptions();
            fenceOptions.center(center);
            fenceOptions.radius(radius);
            fenceOptions.fillColor(Color.parseColor("#55fea755"));
            fenceOptions.strokeColor(Color.parseColor("#fffea755"));
            fenceOptions.strokeWidth(2);
            fenceCircle = map.addCircle(fenceOptions);

            final JCircleOptions centerOptions = new JCircleOptions();
            centerOptions.center(center);
            centerOptions.radius(10);
            centerOptions.fillColor(Color.parseColor("#fffea755"));
            centerOptions.strokeColor(Color.TRANSPARENT);
            centerCircle = map.addCircle(centerOptions);
        }else{
            // Later calls only move the centres; the radius changes only in onProgressChanged.
            fenceCircle.setCenter(center);
            centerCircle.setCenter(center);
        }
    }

    /**
     * Updating during the move as well as at its end keeps the circle under the camera target
     * while dragging.
     */
    @Override
    public void onCameraChange(JCameraPosition cameraPosition) {
        JLatLng target = cameraPosition.getTarget();
        updateCircles(target);
    }

    @Override
    public void onCameraChangeFinish(JCameraPosition cameraPosition) {
        JLatLng target = cameraPosition.getTarget();
        updateCircles(target);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(DataHolder holder){
        // Only code 2 is handled: the contact with the same IMEI is reread from the cached
        // __objects JSON, and an empty cache is skipped.
        if(holder.getCode() == 2){
            String imei = contact.getImei();
            PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
            String contactsStr = prefsHelper.getString("__objects", "");
            if(!TextUtils.isEmpty(contactsStr)) {
                Gson gson = new Gson();
                ObjectEntity entity = gson.fromJson(contactsStr, ObjectEntity.class);
                if (entity != null) {
                    List<ObjectEntity.Contact> list = entity.getObjectlist();
                    for (ObjectEntity.Contact contact : list) {
                        // After a match, initData reruns: a fence passed at start still overrides
                        // the new position, and the map is requested again.
                        if (contact.getImei().equals(imei)) {
                            //更新数据
                            this.contact = contact;
                            //刷新UI
                            initData();
                            break;
                        }
                    }
                }
            }
        }
    }

}
