/*
 * Builds JBitmapDescriptor icons by calling the SDK's BitmapDescriptorFactory and wrapping the
 * result. The source can be the SDK default marker, an in-memory Bitmap, or a drawable resource
 * id.
 */
package com.norrano.yiyuanwatch.map;

import android.graphics.Bitmap;

import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * 图标工厂，通过工厂构造图表
 */
public class JBitmapDescriptorFactory {

    public static JBitmapDescriptor defaultMarker() {
        return new JBitmapDescriptor(BitmapDescriptorFactory.defaultMarker());
    }

    public static JBitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new JBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    public static JBitmapDescriptor fromResource(int resId) {
        return new JBitmapDescriptor(BitmapDescriptorFactory.fromResource(resId));
    }
}
