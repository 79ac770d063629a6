/*
 * Adds two markers at the track's end to TrackAty's map and records them in the activity's shared
 * fields.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.map.JMarker;
import com.norrano.yiyuanwatch.map.JMarkerOptions;

/**
 * Adds the track's last point and the hidden selection marker at the same spot.
 */
class TrackMarkerTask implements Runnable {
    final TrackAty.TrackBuilder scope;
    final JMarkerOptions lastOptions;
    final JMarkerOptions selectedOptions;

    TrackMarkerTask(TrackAty.TrackBuilder scope, JMarkerOptions lastOptions, JMarkerOptions selectedOptions) {
        this.scope = scope;
        this.lastOptions = lastOptions;
        this.selectedOptions = selectedOptions;
    }

    @Override
    public void run() {
        // Only this marker goes into markers, so clearing that list does not cover the selection
        // marker.
        JMarker marker = scope.trackAty.map.addMarker(lastOptions);
        scope.trackAty.markers.add(marker);
        // The selection marker is stored in its own field, and it replaces the earlier reference.
        scope.trackAty.selectedMarker = scope.trackAty.map.addMarker(selectedOptions);
    }
}
