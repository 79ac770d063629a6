/*
 * Adds one polyline to TrackAty's map and records it in the activity's polylines list.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.map.JPolylineOptions;

/**
 * Adds one track line to the map on the UI thread and keeps it so the next track can remove it.
 */
class TrackPolylineTask implements Runnable {
    final TrackAty.TrackBuilder scope;
    final JPolylineOptions options;

    TrackPolylineTask(TrackAty.TrackBuilder scope, JPolylineOptions options) {
        this.scope = scope;
        this.options = options;
    }

    @Override
    public void run() {
        // addPolyline's return value is what gets stored, not the options.
        scope.trackAty.polylines.add(scope.trackAty.map.addPolyline(options));
    }
}
