/*
 * Adds one prepared marker to the map of the TrackAty reached through a TrackBuilder and keeps it
 * in that screen's markers list; the options are fixed at construction.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.map.JMarker;
import com.norrano.yiyuanwatch.map.JMarkerOptions;

class TrackMarkerRunnable implements Runnable {
    final TrackAty.TrackBuilder holder;
    final JMarkerOptions options;

    TrackMarkerRunnable(TrackAty.TrackBuilder holder, JMarkerOptions options) {
        this.holder = holder;
        this.options = options;
    }

    @Override
    public void run() {
        JMarker marker = holder.trackAty.map.addMarker(this.options);
        this.holder.trackAty.markers.add(marker);
    }
}
