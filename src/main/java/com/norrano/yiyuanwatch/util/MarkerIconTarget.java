/*
 * Glide target that turns a loaded bitmap into a circular marker icon through
 * MarkerIcons.createMarkerIcon and sets it on the marker. When a load fails, it does the same with
 * the error drawable if that is a BitmapDrawable; any other drawable leaves the marker unchanged.
 */
package com.norrano.yiyuanwatch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.norrano.yiyuanwatch.map.JBitmapDescriptorFactory;
import com.norrano.yiyuanwatch.map.JMarker;

final class MarkerIconTarget extends SimpleTarget<Bitmap> {
    final JMarker marker;
    final Context context;

    MarkerIconTarget(JMarker marker, Context context) {
        this.marker = marker;
        this.context = context;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (resource != null) {
            // The load can finish after the marker was removed from the map, so a removed marker
            // is skipped.
            if (!marker.isRemoved() && marker != null) {
                try {
                    marker.setIcon(JBitmapDescriptorFactory.fromBitmap(MarkerIcons.createMarkerIcon(this.context, resource)));
                } catch (Exception e) {
                    // a failed icon update leaves the marker's current icon
                }
            }
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);

        // loadMarkerIcon sets no error drawable, so Glide passes its placeholder here, and that
        // placeholder becomes the icon when it is a BitmapDrawable.
        if (errorDrawable != null){
            if (errorDrawable instanceof BitmapDrawable){
                if (!marker.isRemoved() && marker != null) {
                    Bitmap icon = ((BitmapDrawable) errorDrawable).getBitmap();
                    marker.setIcon(JBitmapDescriptorFactory.fromBitmap(MarkerIcons.createMarkerIcon(this.context, icon)));
                }
            }
        }
    }
}
