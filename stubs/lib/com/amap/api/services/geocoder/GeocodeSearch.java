/*
 * Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeSearch (reverse geocoding only).
 * getFromLocationAsyn asks Android's own Geocoder for the point on a worker thread and reports on
 * the main thread: the address lines it finds, or, when the platform has no geocoder or no
 * address for the point, the coordinates themselves written as text. rCode 1000 is AMap's success.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the query's point is used here; its radius and coordinate type are ignored,
                // while AMap's service searches within that radius and reads the point in the
                // named coordinate system.
                final String text = lookUp(query.getPoint());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // This stub always reports 1000, even when only the coordinates came
                            // back, while AMap's service reports an error code when a lookup
                            // fails.
                            listener.onRegeocodeSearched(
                                    new RegeocodeResult(query, new RegeocodeAddress(text)), 1000);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    private String lookUp(LatLonPoint point) {
        double lat = point.getLatitude();
        double lng = point.getLongitude();
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        if (a.getAddressLine(i) != null) {
                            sb.append(sb.length() > 0 ? ", " : "").append(a.getAddressLine(i));
                        }
                    }
                    if (sb.length() > 0) {
                        return sb.toString();
                    }
                }
            } catch (Exception e) {
                // no address from the platform: fall back to the coordinates
            }
        }
        return String.format(Locale.US, "%.5f°%s, %.5f°%s", Math.abs(lat), lat >= 0 ? "N" : "S",
                Math.abs(lng), lng >= 0 ? "E" : "W");
    }
}
