/*
 * Gives map geometry helpers. bearing derives a direction angle between two points from their
 * latitude and longitude deltas. reverseGeocode starts an asynchronous AMap address lookup whose
 * answer comes back through ReverseGeocodeListener to an AddressCallback.
 */
package com.norrano.yiyuanwatch.util;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.norrano.yiyuanwatch.map.JLatLng;

public class GeoUtils {

    //计算两个点之间的角度
    public static double bearing(JLatLng p1, JLatLng p2) {

        // The angle is in degrees from the slope's arctangent, treating latitude and longitude as
        // flat coordinates. Tracing it: due north gives 0, due south 180, due east -90 and due
        // west 90. A point north-east with equal deltas gives k=1, so 45 - 90 = -45.
        double k = slope(p1, p2);

        //是否是垂直
        if (k == Double.MAX_VALUE) {
            // If both points are identical, latitude is not greater, so the result is 180.
            if (p2.getLatLng().latitude > p1.getLatLng().latitude) {
                return 0;
            } else {
                return 180;
            }
        }

        // A step to the west (due west too) turns the other way.
        if (p2.getLatLng().longitude - p1.getLatLng().longitude < 0) {
            return Math.atan(k) / Math.PI * 180 + 180 - 90;
        } else {
            return Math.atan(k) / Math.PI * 180 + 0 - 90;
        }
    }

    //两个点计算斜率
    private static double slope(JLatLng p1, JLatLng p2) {
        // Equal longitudes would divide by zero, so MAX_VALUE flags a vertical line for bearing to
        // test.
        if (p2.getLatLng().longitude == p1.getLatLng().longitude) {
            return Double.MAX_VALUE;
        }
        return (p2.getLatLng().latitude - p1.getLatLng().latitude) / (p2.getLatLng().longitude - p1.getLatLng().longitude);
    }

    /**
     * Returns at once, and the address arrives later through the callback. Each call creates its
     * own GeocodeSearch and listener, so concurrent lookups do not share state.
     */
    public static void reverseGeocode(Context context, double latitude, double longitude, AddressCallback callback) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        ReverseGeocodeListener listener = new ReverseGeocodeListener(callback);
        geocodeSearch.setOnGeocodeSearchListener(listener);
        // 第一个参数表示一个Latlng(经纬度)，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是gps原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200f, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * onAddress gets the formatted address of the point; onError fires when the lookup yields no
     * address.
     */
    public interface AddressCallback {
        void onError();

        void onAddress(String address);
    }

}
