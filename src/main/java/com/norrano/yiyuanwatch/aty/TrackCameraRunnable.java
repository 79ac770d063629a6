package com.norrano.yiyuanwatch.aty;

import android.widget.Toast;

import com.norrano.yiyuanwatch.map.JCameraUpdateFactory;
import com.norrano.yiyuanwatch.map.JLatLngBounds;

/**
 * Runs the camera once markers are placed. Several markers frame all bounds with 50 px padding.
 * One marker zooms to level 16 on it. None shows a toast.
 */
class TrackCameraRunnable implements Runnable {
    final TrackAty.TrackBuilder owner;
    final int size;
    final JLatLngBounds.Builder builder;

    TrackCameraRunnable(TrackAty.TrackBuilder scope, int size, JLatLngBounds.Builder boundsBuilder) {
        owner = scope;
        this.size = size;
        builder = boundsBuilder;
    }

    @Override
    public void run() {
        if (owner.trackAty.markers.size() > 1){
            owner.trackAty.selectedMarker.setVisible(true);
            owner.trackAty.selectedMarker.showInfoWindow();
            // size is at least 1 here; the info window shows the last position.
            owner.trackAty.infoWindowAdapter.update(owner.positions.get(size - 1));
            owner.trackAty.selectedMarker.showInfoWindow();
            owner.trackAty.map.animateCamera(JCameraUpdateFactory.newLatLngBounds(builder.build(), 50));
        }else if (owner.trackAty.markers.size() > 0){
            owner.trackAty.selectedMarker.setVisible(true);
            owner.trackAty.selectedMarker.showInfoWindow();
            owner.trackAty.infoWindowAdapter.update(owner.positions.get(0));
            owner.trackAty.selectedMarker.showInfoWindow();
            owner.trackAty.map.animateCamera(JCameraUpdateFactory.newLatLngZoom(owner.trackAty.markers.get(0).getPosition(), 16));
        }else if (owner.trackAty.markers.size() == 0){
            Toast.makeText(owner.trackAty, 2131689830, Toast.LENGTH_SHORT).show();
        }
    }
}
