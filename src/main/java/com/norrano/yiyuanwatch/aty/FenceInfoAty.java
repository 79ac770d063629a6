/*
 * Shows one geofence of a contact's device on a map and, depending on the launch flag, lets the
 * user view it, rename and save it, reopen it for editing, or delete it. launch and
 * launchForResult put the contact, fence and flag into the intent under fixed keys, and onCreate
 * reads them back and picks which buttons to show. The map view receives every lifecycle call, and
 * onLoad draws the fence once it is handed a map. Save and delete both show the shared wait dialog
 * before their Http request and pass this activity to the callback object that gets the result.
 */
package com.norrano.yiyuanwatch.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.bean.Fence;
import com.norrano.yiyuanwatch.map.JCameraUpdateFactory;
import com.norrano.yiyuanwatch.map.JCircleOptions;
import com.norrano.yiyuanwatch.map.JLatLng;
import com.norrano.yiyuanwatch.map.JMap;
import com.norrano.yiyuanwatch.map.MapView;
import com.norrano.yiyuanwatch.map.OnLoadMapListener;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.widget.MessageDialog;

public class FenceInfoAty extends BaseAty implements View.OnClickListener, OnLoadMapListener {

    private MapView mapView;
    private JMap map;
    private Fence fence;
    /**
     * Owner of the fence. Its IMEI goes into every server request here, and getMain() equal to "1"
     * decides whether edit and delete are offered in read-only mode.
     */
    private ObjectEntity.Contact contact;
    private EditText nameEdit;
    private Button saveButton;
    private Button editButton;
    private Button deleteButton;
    /**
     * Created in onCreate only after both extras are present, so deleteFence and the save path
     * depend on onCreate having got that far. Nothing in this class dismisses it.
     */
    android.support.v7.app.AlertDialog progressDialog;

    /**
     * The keys "contact", "fence" and "flag" must match the getParcelableExtra and getIntExtra
     * reads in onCreate. A flag of 0 makes the screen finish.
     */
    public static void launch(Context context, ObjectEntity.Contact contact, Fence fence, int flag) {
        Intent intent = new Intent(context, FenceInfoAty.class);
        intent.putExtra("contact", contact);
        intent.putExtra("fence", fence);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    public static void launchForResult(Context context, ObjectEntity.Contact contact, Fence fence, int flag, int requestCode) {
        Intent intent = new Intent(context, FenceInfoAty.class);
        intent.putExtra("contact", contact);
        intent.putExtra("fence", fence);
        intent.putExtra("flag", flag);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Needs contact, fence and progressDialog from onCreate. It sends the fence id under the
     * contact's IMEI, and FenceInfoCallback receives the outcome.
     */
    final void deleteFence() {
        progressDialog.show();
        Http.deleteCircle(contact.getImei(), fence.getId(), new FenceInfoCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427389);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(2131689685);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mapView = (MapView) findViewById(R.id.map_view);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        saveButton = (Button) findViewById(R.id.saveButton);
        editButton = (Button) findViewById(R.id.editButton);
        deleteButton = (Button) findViewById(R.id.deleteButton);
        editButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Runs before the extras check, so the map view has already received onCreate when the
        // activity finishes early and the later lifecycle forwards still reach it.
        mapView.onCreate(savedInstanceState);
        contact = getIntent().getParcelableExtra("contact");
        fence = getIntent().getParcelableExtra("fence");
        if (contact == null || fence == null) {
            finish();
            return;
        }
        // Map loading starts only after the fence is known, because onLoad reads the fence's
        // centre and radius.
        mapView.getMapAsync(this);
        progressDialog = DialogFactory.createWaitDialog(this);

        String name = fence.getName();
        // A null or empty name shows as "" with the cursor at 0. A name like "Home" puts the
        // cursor after its last character, at 4.
        nameEdit.setText(TextUtils.isEmpty(name) ? "" : name);
        nameEdit.setSelection(TextUtils.isEmpty(name) ? 0 : name.length());

        // flag 1 shows the fence read-only, flag 2 lets the name be edited and saved
        int flag = getIntent().getIntExtra("flag", 0);
        // A missing "flag" extra reads as 0 and closes the screen.
        if (flag == 0) {
            finish();
        } else if (flag == 1) {
            nameEdit.setEnabled(false);
            // In read-only mode only a main contact gets edit and delete. Every other contact sees
            // no action buttons at all.
            if (TextUtils.equals(contact.getMain(), "1")) {
                editButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
        } else if (flag == 2) {
            nameEdit.setEnabled(true);
            editButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each lifecycle override below hands the same call on to the map view after the superclass
     * call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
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
    public void onLoad(JMap loadedMap) {
        map = loadedMap;
        // Clearing first means a repeated onLoad replaces the overlays instead of stacking a
        // second set of circles.
        map.clear();
        int radius = fence.getRadius();
        double latitude = fence.getLatitude();
        double longitude = fence.getLongitude();
        JLatLng center = new JLatLng(latitude, longitude);
        // Fence area
        JCircleOptions circleOptions = new JCircleOptions();
        circleOptions.center(center);
        circleOptions.radius(radius);
        // Both colours are ARGB with the same RGB value. The fill has alpha 0x55 and the stroke
        // 0xff, so the area is translucent while its outline is opaque.
        circleOptions.fillColor(Color.parseColor("#55fea755"));
        circleOptions.strokeColor(Color.parseColor("#fffea755"));
        circleOptions.strokeWidth(2);
        map.addCircle(circleOptions);

        // Centre marker
        JCircleOptions options = new JCircleOptions();
        options.center(center);
        // This gives a small solid dot of radius 10 with no outline at the same centre as the
        // fence circle.
        options.radius(10);
        options.fillColor(Color.parseColor("#fffea755"));
        options.strokeColor(Color.TRANSPARENT);
        map.addCircle(options);
        // Gestures and zoom controls are turned off, so the camera stays on the fence at zoom
        // level 14, as set below.
        map.getUiSetting().setAllGesturesEnabled(false);
        map.getUiSetting().setZoomControlsEnabled(false);
        map.animateCamera(JCameraUpdateFactory.newLatLngZoom(center, 14));
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // A fence with no id is sent as id "0".
            String id = fence.getId();
            if (TextUtils.isEmpty(id)) {
                id = "0";
            }
            String name = nameEdit.getText().toString();
            // The coordinates and radius become strings by concatenation, so a radius of 500 is
            // sent as "500".
            String longitude = fence.getLongitude() + "";
            String latitude = fence.getLatitude() + "";
            String radius = fence.getRadius() + "";
            // An empty name stops the save with a toast, and no request is made and no dialog is
            // shown.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, 2131689687, Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog.show();
            // The fence's stored coordinates and radius are sent unchanged; only the name comes
            // from the edit field.
            Http.rangeEdit(contact.getImei(), id, name, latitude, longitude, radius, "", new FenceSaveCallback(this));
        } else if (v == editButton) {
            // Editing moves to FenceAty with this fence, and this screen closes so it is not left
            // under the editor.
            FenceAty.start(this, contact, fence);
            finish();
        } else if (v == deleteButton) {
            // Deletion waits for confirmation. Only the positive button passes on to
            // FenceInfoClickListener.
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setTitleText(getString(2131689913));
            dialog.setMessageText("是否删除安全区？");
            // A null listener means the negative button only closes the dialog.
            dialog.setNegativeButton(getString(2131689623), null);
            dialog.setPositiveButton(getString(2131689643), new FenceInfoClickListener(this));
            dialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
