/* Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor: a marker image, a bitmap or a drawable resource (none = the default pin). */
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /** The image, decoded from the resource on first use; null for the default pin. */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resId != 0 && context != null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return bitmap;
    }
}
