/* Stand-in for AMap's com.amap.api.maps.AMapOptions (only named in a MapView constructor). */
package com.amap.api.maps;

public final class AMapOptions {
    public static final int ZOOM_POSITION_RIGHT_CENTER = 1;
    public static final int ZOOM_POSITION_RIGHT_BUTTOM = 2;
}
