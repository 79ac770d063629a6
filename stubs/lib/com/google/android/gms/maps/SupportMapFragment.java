/*
 * Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment: a support Fragment
 * whose view draws its GoogleMap's markers (a pin and the title) in an equirectangular view around
 * the camera. getMapAsync answers on the main thread once the view exists, as the real one does.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapDrawing view = new MapDrawing(inflater.getContext());
        map = new GoogleMap(view);
        view.map = map;
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            pending.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /**
     * The view has no touch handling, so the camera moves only through moveCamera, unlike Google
     * Maps, where pan and zoom gestures are on by default.
     */
    static final class MapDrawing extends View {
        GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapDrawing(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xe8, 0xea, 0xed));
            if (map == null) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            double pxPerDegree = 256 * density * Math.pow(2, map.zoom) / 360;
            paint.setTextSize(14 * density);
            for (Marker marker : map.markers) {
                float x = (float) ((marker.getPosition().longitude - map.target.longitude) * pxPerDegree + getWidth() / 2.0);
                float y = (float) ((map.target.latitude - marker.getPosition().latitude) * pxPerDegree + getHeight() / 2.0);
                paint.setColor(Color.rgb(0xea, 0x43, 0x35));
                canvas.drawCircle(x, y - 12 * density, 8 * density, paint);
                canvas.drawLine(x, y - 12 * density, x, y, paint);
                if (marker.getTitle() != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(marker.getTitle(), x + 10 * density, y - 8 * density, paint);
                }
            }
        }
    }
}
