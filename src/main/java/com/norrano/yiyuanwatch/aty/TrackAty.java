/*
 * Shows one contact's position history for a single day on a map. onCreate reads the contact from
 * the intent, sets the date to today and requests the map; onLoad stores the map, installs the
 * info window adapter and marker listener, then queries the whole day with queryTrack. drawTrack
 * clears the previous markers and lines, stops any running TrackBuilder and starts a new one,
 * which computes markers, dotted lines and camera bounds on a worker thread and posts each map
 * change with runOnUiThread. The seek bar, stepped by the plus and minus buttons, picks a track
 * point by index, and onProgressChanged moves the selected marker and info window to it.
 */
package com.norrano.yiyuanwatch.aty;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.entity.HisposEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.map.JBitmapDescriptorFactory;
import com.norrano.yiyuanwatch.map.JCameraUpdateFactory;
import com.norrano.yiyuanwatch.map.JInfoWindowAdapter;
import com.norrano.yiyuanwatch.map.JLatLng;
import com.norrano.yiyuanwatch.map.JLatLngBounds;
import com.norrano.yiyuanwatch.map.JMap;
import com.norrano.yiyuanwatch.map.JMarker;
import com.norrano.yiyuanwatch.map.JMarkerOptions;
import com.norrano.yiyuanwatch.map.JPolyline;
import com.norrano.yiyuanwatch.map.JPolylineOptions;
import com.norrano.yiyuanwatch.map.MapView;
import com.norrano.yiyuanwatch.map.OnLoadMapListener;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.util.GeoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrackAty extends PlaceholderAty implements OnLoadMapListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    AppCompatSeekBar seekBar;

    ObjectEntity.Contact contact;
    JMap map;
    /**
     * Calendar's 0-based month; onLoad adds 1 when formatting.
     */
    int month;
    int year;
    int day;
    private ImageView plusButton;
    private ImageView minusButton;
    android.support.v7.app.AlertDialog progressDialog;
    /**
     * onProgressChanged reads markers and positions with the same seek-bar index, so both need one
     * entry per track point, in the same order.
     */
    List<JMarker> markers = new ArrayList<>();
    List<JPolyline> polylines = new ArrayList<>();
    JMarker selectedMarker;
    private TrackBuilder trackBuilder;
    private MapView mapView;
    JInfoWindowAdapter infoWindowAdapter;
    List<HisposEntity.Position> positions = new ArrayList<>();
    private Handler handler = new Handler();

    public static void start(Context context, ObjectEntity.Contact contact) {
        Intent intent = new Intent(context, TrackAty.class);
        intent.putExtra("contact", contact);
        context.startActivity(intent);
    }

    void queryTrack(String start, String end) {
        // The wait dialog is shown before the request; the reply goes to a TrackHisposCallback
        // holding this activity.
        progressDialog.show();
        Http.queryHispos(contact.getImei(), start, end, new TrackHisposCallback(this));
    }

    void drawTrack(List<HisposEntity.Position> positions) {
        // Each old marker is hidden, removed and destroyed, and each old line hidden and removed,
        // before the lists are cleared, so a new query never leaves the previous day's track on
        // the map.
        for (JMarker marker : markers) {
            marker.setVisible(false);
            marker.remove();
            marker.destroy();
        }
        markers.clear();

        for (JPolyline polyline : polylines) {
            polyline.setVisible(false);
            polyline.remove();
        }
        polylines.clear();

        if (selectedMarker != null) {
            selectedMarker.setVisible(false);
            selectedMarker.hideInfoWindow();
        }

        if (trackBuilder != null) {
            // The stopped flag makes the builder's run return at its next check instead of posting
            // more updates; pending handler callbacks are dropped as well.
            trackBuilder.setStopped(true);
            // Any exception from stop() is printed so clearing the old track can still finish.
            try {
                trackBuilder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackBuilder = null;
            handler.removeCallbacksAndMessages(null);
        }

        // An empty list leaves the map empty, since the old items are already removed, and shows a
        // toast.
        if (positions.size() == 0) {
            Toast.makeText(this, 2131689830, Toast.LENGTH_SHORT).show();
            return;
        }

        // The parameter, not the positions field, is what the builder draws.
        trackBuilder = new TrackBuilder(positions);
        trackBuilder.start();
    }

    @Override
    public void onClick(View view) {
        // Plus and minus step by one, clamped to 0..max; setProgress then calls onProgressChanged
        // when the value actually changes.
        int progress = seekBar.getProgress();
        if (view == minusButton) {
            progress--;
        } else if (view == plusButton) {
            progress++;
        }

        if (progress <= 0) {
            progress = 0;
        }
        if (progress > seekBar.getMax()) {
            progress = seekBar.getMax();
        }
        seekBar.setProgress(progress);
    }

    // Builds the track markers and lines off the UI thread and posts each map update to the UI thread.
    class TrackBuilder extends Thread {

        /**
         * stopped is volatile because drawTrack sets it on the UI thread while run reads it on
         * this thread.
         */
        final TrackAty trackAty = TrackAty.this;

        List<HisposEntity.Position> positions;

        private volatile boolean stopped = false;

        public TrackBuilder(List<HisposEntity.Position> positions) {
            this.positions = positions;
        }

        public void setStopped(boolean stopped) {
            this.stopped = stopped;
        }

        @Override
        public void run() {
            // Example with points A, B, C: i=0 posts a marker at A rotated toward B; i=1 posts a
            // line B to A and a marker at B rotated toward C; i=2 posts a line C to B, then C's
            // marker and a hidden selected marker, and breaks; last, a camera task with size 3
            // fits all three points.
            final int size = positions.size();
            JLatLngBounds.Builder builder = new JLatLngBounds.Builder();
            for (int i = 0; i < size; i++) {
                final JMarkerOptions markerOptions = new JMarkerOptions();
                markerOptions.anchor(0.5f, 0.5f);
                HisposEntity.Position pos = positions.get(i);
                double y, x;
                double previousY = 0, previousX = 0;
                try {
                    // A coordinate that fails to parse becomes 0, so the point is still drawn and
                    // counted instead of being skipped.
                    y = Double.parseDouble(pos.getY());
                } catch (NumberFormatException e) {
                    y = 0;
                }
                try {
                    x = Double.parseDouble(pos.getX());
                } catch (NumberFormatException e) {
                    x = 0;
                }
                markerOptions.position(new JLatLng(y, x));

                // A line joins each point to the one before it, so n points give n-1 segments and
                // a single point gives none.
                if (i >= 1) {
                    HisposEntity.Position previous = positions.get(i - 1);

                    try {
                        previousY = Double.parseDouble(previous.getY());
                    } catch (NumberFormatException e) {
                        previousY = 0;
                    }
                    try {
                        previousX = Double.parseDouble(previous.getX());
                    } catch (NumberFormatException e) {
                        previousX = 0;
                    }

                    final JPolylineOptions polylineOptions = new JPolylineOptions();
                    polylineOptions.visible(true);
                    polylineOptions.add(new JLatLng(y, x), new JLatLng(previousY, previousX));
                    polylineOptions.setDottedLine(true);
                    polylineOptions.geodesic(true);
                    polylineOptions.width(5).color(Color.parseColor("#009788"));
                    // stopped is checked just before each post, so after drawTrack stops this
                    // builder no further update reaches the map.
                    if (stopped) {
                        return;
                    }
                    runOnUiThread(new TrackPolylineTask(this, polylineOptions));
                }
                builder.include(new JLatLng(y, x));

                final String ptype = pos.getPtype();
                // Every point but the last gets an icon chosen by ptype "0", "1" or "2" and is
                // rotated by the bearing toward the next point; any other ptype keeps the default
                // icon.
                if (i != size - 1) {
                    if (TextUtils.equals(ptype, "0")) {
                        markerOptions.icon(JBitmapDescriptorFactory.fromResource(2131230979));
                    } else if (TextUtils.equals(ptype, "1")) {
                        markerOptions.icon(JBitmapDescriptorFactory.fromResource(2131230977));
                    } else if (TextUtils.equals(ptype, "2")) {
                        markerOptions.icon(JBitmapDescriptorFactory.fromResource(2131230981));
                    }
                    HisposEntity.Position next = positions.get(i + 1);
                    double nextY, nextX;
                    try {
                        nextY = Double.parseDouble(next.getY());
                    } catch (NumberFormatException e) {
                        nextY = 0;
                    }
                    try {
                        nextX = Double.parseDouble(next.getX());
                    } catch (NumberFormatException e) {
                        nextX = 0;
                    }
                    double bearing = GeoUtils.bearing(new JLatLng(y, x), new JLatLng(nextY, nextX));
                    markerOptions.rotateAngle((float) bearing);

                    if (stopped) {
                        return;
                    }
                    runOnUiThread(new TrackMarkerRunnable(this, markerOptions));
                } else {
                    if (TextUtils.equals(ptype, "0")) {
                        markerOptions.icon(JBitmapDescriptorFactory.fromResource(2131230980));
                    } else if (TextUtils.equals(ptype, "1")) {
                        markerOptions.icon(JBitmapDescriptorFactory.fromResource(2131230978));
                    } else if (TextUtils.equals(ptype, "2")) {
                        markerOptions.icon(JBitmapDescriptorFactory.fromResource(2131230982));
                    }

                    // The last point also gets a hidden marker, anchored at its bottom centre at
                    // the same spot, which TrackMarkerTask receives with the end marker.
                    JMarkerOptions selectedMarkerOptions = new JMarkerOptions();
                    selectedMarkerOptions.anchor(0.5f, 1.0f);
                    selectedMarkerOptions.visible(false);
                    selectedMarkerOptions.position(new JLatLng(y, x));

                    if (stopped) {
                        return;
                    }
                    runOnUiThread(new TrackMarkerTask(this, markerOptions, selectedMarkerOptions));
                    break;
                }
            }

            if (stopped) {
                return;
            }
            // The camera task gets the point count and the bounds builder, which holds every
            // point, including ones parsed as 0.
            runOnUiThread(new TrackCameraRunnable(this, size, builder));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427451);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(2131689917);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        minusButton = (ImageView) findViewById(R.id.iv_trackpage_minus);
        plusButton = (ImageView) findViewById(R.id.iv_trackpage_plus);
        seekBar = (AppCompatSeekBar) findViewById(R.id.seekbar_trackpage);

        mapView = (MapView) findViewById(R.id.map);
        // mapView is found and created before the contact check, so onDestroy's mapView.onDestroy
        // has a created view even when the activity finishes early.
        mapView.onCreate(savedInstanceState);

        seekBar.setOnSeekBarChangeListener(this);

        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }

        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // Today's date is the first day queried and the starting date of the date picker.
        day = calendar.get(Calendar.DATE);

        progressDialog = DialogFactory.createWaitDialog(this);

        infoWindowAdapter = new JInfoWindowAdapter(this);
        // The map loads asynchronously and calls onLoad, where the first query starts.
        mapView.getMapAsync(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler callbacks are dropped before the map view is destroyed.
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131492867, menu);
        return super.onCreateOptionsMenu(menu);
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
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Acts only while selectedMarker exists and is visible; it is created hidden at the last
        // point, and progress must stay below the sizes of both markers and positions.
        if (selectedMarker != null && selectedMarker.isVisible()) {
            selectedMarker.setPosition(markers.get(progress).getPosition());
            infoWindowAdapter.update(positions.get(progress));
            selectedMarker.setTitle("");
            selectedMarker.setSnippet("");
            selectedMarker.showInfoWindow();
            map.animateCamera(JCameraUpdateFactory.newLatLng(markers.get(progress).getPosition()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_item_date) {
            DatePickerDialog dialog = new TrackDatePickerDialog(this, this, new DateSetListener(this), year, month, day);
            // The picker's maximum is now, so a future day cannot be chosen.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            dialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoad(JMap map) {
        this.map = map;
        this.map.getUiSetting().setZoomControlsEnabled(false);
        this.map.setInfoWindowAdapter(infoWindowAdapter);
        this.map.setOnMarkerClickListener(new TrackMarkerListener(this));

        // month is 0-based, so month 0 and day 5 format as -01-05, and the range runs from
        // 00:00:00 to 23:59:59 of that day.
        queryTrack(String.format("%04d-%02d-%02d 00:00:00", year, month + 1, day),
                String.format("%04d-%02d-%02d 23:59:59", year, month + 1, day));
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
