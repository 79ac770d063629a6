/*
 * Subclasses the SDK MapView so screens receive a JMap. getMapAsync wraps getMap() in a new JMap
 * and hands it to the listener straight away, on the calling thread. onStart and onStop do
 * nothing.
 */
package com.norrano.yiyuanwatch.map;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.AMapOptions;

/**
 * 地图
 */
public class MapView extends com.amap.api.maps.MapView {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AMapOptions options) {
        super(context, options);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call creates a new JMap, which sets the logo margin again; a null listener means no
     * JMap is created.
     */
    public void getMapAsync(OnLoadMapListener loadMapListener) {
        if (null != loadMapListener) {
            loadMapListener.onLoad(new JMap(getMap()));
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

}
