/*
 * Marker-click listener tied to a TrackAty; it answers true for every marker and does nothing else
 * with the click or the activity.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.map.JMarker;
import com.norrano.yiyuanwatch.map.JOnMarkerClickListener;

class TrackMarkerListener implements JOnMarkerClickListener {
    final TrackAty trackAty;

    TrackMarkerListener(TrackAty trackAty) {
        this.trackAty = trackAty;
    }

    @Override
    public boolean onMarkerClick(JMarker marker) {
        return true;
    }
}
