/*
 * Stand-in for AMap's com.amap.api.maps.MapView (AMap 3D map SDK, native rendering that can't run
 * here): a plain view that draws its AMap's polylines, circles and markers over a blank ground in a
 * Web Mercator projection, shows the open info window above its marker, pans on drag, zooms with
 * its +/- controls and reports taps on markers and on the map to the AMap listeners.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final double TILE = 256;

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private View infoWindow;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * The AMapOptions argument is ignored in this stub, unlike AMap's MapView, which applies those
     * options to the new map.
     */
    public MapView(Context context, AMapOptions options) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        density = context.getResources().getDisplayMetrics().density;
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap_camera")) {
            double[] camera = savedInstanceState.getDoubleArray("amap_camera");
            map.target = new LatLng(camera[0], camera[1]);
            map.zoom = (float) camera[2];
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDoubleArray("amap_camera",
                new double[]{map.target.latitude, map.target.longitude, map.zoom});
    }

    /**
     * onResume, onPause and onLowMemory are empty in this stub, whereas AMap's MapView uses them
     * to resume, pause and trim its map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    /**
     * Only the info window is removed here, while AMap's MapView releases the whole map in
     * onDestroy.
     */
    public void onDestroy() {
        showInfoWindow(null, null);
    }

    // ---- projection ----

    private static double worldX(double lng, double world) {
        return (lng + 180) / 360 * world;
    }

    private static double worldY(double lat, double world) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world;
    }

    private static double lngOf(double x, double world) {
        return x / world * 360 - 180;
    }

    private static double latOf(double y, double world) {
        double n = Math.PI - 2 * Math.PI * y / world;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    private double world() {
        return TILE * density * Math.pow(2, map.zoom);
    }

    PointF toScreen(LatLng p) {
        double w = world();
        double x = worldX(p.longitude, w) - worldX(map.target.longitude, w) + viewWidth() / 2.0;
        double y = worldY(p.latitude, w) - worldY(map.target.latitude, w) + viewHeight() / 2.0;
        return new PointF((float) x, (float) y);
    }

    LatLng fromScreen(float x, float y) {
        double w = world();
        double wx = worldX(map.target.longitude, w) + x - viewWidth() / 2.0;
        double wy = worldY(map.target.latitude, w) + y - viewHeight() / 2.0;
        return new LatLng(latOf(wy, w), lngOf(wx, w));
    }

    private int viewWidth() {
        return getWidth() > 0 ? getWidth() : (int) (360 * density);
    }

    private int viewHeight() {
        return getHeight() > 0 ? getHeight() : (int) (360 * density);
    }

    LatLng boundsCenter(LatLngBounds b) {
        double w = TILE;
        double y = (worldY(b.southwest.latitude, w) + worldY(b.northeast.latitude, w)) / 2;
        return new LatLng(latOf(y, w), (b.southwest.longitude + b.northeast.longitude) / 2);
    }

    float zoomToFit(LatLngBounds b, int padding) {
        double w = TILE * density;
        double dx = worldX(b.northeast.longitude, w) - worldX(b.southwest.longitude, w);
        double dy = worldY(b.southwest.latitude, w) - worldY(b.northeast.latitude, w);
        double availW = Math.max(1, viewWidth() - 2 * padding);
        double availH = Math.max(1, viewHeight() - 2 * padding);
        double zoom = AMap.MAX_ZOOM;
        if (dx > 0) {
            zoom = Math.min(zoom, Math.log(availW / dx) / Math.log(2));
        }
        if (dy > 0) {
            zoom = Math.min(zoom, Math.log(availH / dy) / Math.log(2));
        }
        return (float) Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, zoom));
    }

    private double pixelsPerMetre(double lat) {
        return world() / (40075016.686 * Math.cos(Math.toRadians(lat)));
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));

        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : new ArrayList<>(map.polylines)) {
            List<LatLng> points = line.getPoints();
            if (!line.isVisible() || points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            paint.setPathEffect(line.isDottedLine()
                    ? new DashPathEffect(new float[]{line.getWidth() * 2, line.getWidth() * 2}, 0) : null);
            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(null);

        for (Circle circle : new ArrayList<>(map.circles)) {
            if (!circle.isVisible() || circle.getCenter() == null) {
                continue;
            }
            PointF c = toScreen(circle.getCenter());
            float r = (float) (circle.getRadius() * pixelsPerMetre(circle.getCenter().latitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c.x, c.y, r, paint);
            if (circle.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle.getStrokeWidth());
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(c.x, c.y, r, paint);
            }
        }

        for (Marker marker : new ArrayList<>(map.markers)) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            RectF r = markerRect(marker);
            canvas.save();
            canvas.rotate(-marker.getRotateAngle(), r.left + r.width() * marker.getAnchorU(),
                    r.top + r.height() * marker.getAnchorV());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            if (icon != null) {
                canvas.drawBitmap(icon, null, r, null);
            } else {
                drawPin(canvas, r);
            }
            canvas.restore();
        }

        if (map.getUiSettings().zoomControlsEnabled) {
            paint.setStyle(Paint.Style.FILL);
            RectF in = zoomInRect();
            RectF out = zoomOutRect();
            paint.setColor(Color.WHITE);
            canvas.drawRect(in, paint);
            canvas.drawRect(out, paint);
            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(2 * density);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(in, paint);
            canvas.drawRect(out, paint);
            float m = 10 * density;
            canvas.drawLine(in.left + m, in.centerY(), in.right - m, in.centerY(), paint);
            canvas.drawLine(in.centerX(), in.top + m, in.centerX(), in.bottom - m, paint);
            canvas.drawLine(out.left + m, out.centerY(), out.right - m, out.centerY(), paint);
        }
    }

    private void drawPin(Canvas canvas, RectF r) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xe5, 0x39, 0x35));
        float cx = r.centerX();
        float radius = r.width() / 2;
        Path path = new Path();
        path.moveTo(cx, r.bottom);
        path.lineTo(r.left + radius * 0.3f, r.top + radius * 1.4f);
        path.lineTo(r.right - radius * 0.3f, r.top + radius * 1.4f);
        path.close();
        canvas.drawPath(path, paint);
        canvas.drawCircle(cx, r.top + radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, r.top + radius, radius / 3, paint);
    }

    private RectF markerRect(Marker marker) {
        float w, h;
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
        if (icon != null) {
            w = icon.getWidth();
            h = icon.getHeight();
        } else {
            w = 24 * density;
            h = 36 * density;
        }
        PointF p = toScreen(marker.getPosition());
        float left = p.x - w * marker.getAnchorU();
        float top = p.y - h * marker.getAnchorV();
        return new RectF(left, top, left + w, top + h);
    }

    private RectF zoomInRect() {
        float size = 40 * density;
        float right = viewWidth() - 8 * density;
        float bottom = map.getUiSettings().zoomPosition == AMapOptions.ZOOM_POSITION_RIGHT_CENTER
                ? viewHeight() / 2f : viewHeight() - 8 * density - size;
        return new RectF(right - size, bottom - size, right, bottom);
    }

    private RectF zoomOutRect() {
        RectF in = zoomInRect();
        return new RectF(in.left, in.bottom, in.right, in.bottom + in.height());
    }

    // ---- info window ----

    View defaultInfoWindow(Marker marker) {
        if (TextUtils.isEmpty(marker.getTitle()) && TextUtils.isEmpty(marker.getSnippet())) {
            return null;
        }
        TextView text = new TextView(getContext());
        text.setBackgroundColor(Color.WHITE);
        text.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
        text.setText(TextUtils.isEmpty(marker.getSnippet()) ? marker.getTitle()
                : marker.getTitle() + "\n" + marker.getSnippet());
        return text;
    }

    void showInfoWindow(Marker marker, View view) {
        if (infoWindow != null && infoWindow != view) {
            removeView(infoWindow);
        }
        infoWindow = null;
        if (marker == null || view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != this) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        infoWindow = view;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker marker = map.infoWindowMarker;
        if (infoWindow != null && marker != null && marker.getPosition() != null) {
            RectF r = markerRect(marker);
            int w = infoWindow.getMeasuredWidth();
            int h = infoWindow.getMeasuredHeight();
            int x = (int) (r.centerX() - w / 2f);
            int y = (int) (r.top - h);
            infoWindow.layout(x, y, x + w, y + h);
        }
    }

    // ---- gestures ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags and taps are handled in this stub; AMap's MapView also zooms on
        // pinch and double tap, which fall to the default branch here and do nothing.
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!map.getUiSettings().gesturesEnabled) {
                    return true;
                }
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(x - downX, y - downY) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    map.target = fromScreen(viewWidth() / 2f - (x - lastX), viewHeight() / 2f - (y - lastY));
                    lastX = x;
                    lastY = y;
                    map.cameraMoved(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.cameraMoved(true);
                } else {
                    performClick();
                    tap(x, y);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        if (map.getUiSettings().zoomControlsEnabled) {
            if (zoomInRect().contains(x, y)) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(map.target, map.zoom + 1));
                return;
            }
            if (zoomOutRect().contains(x, y)) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(map.target, map.zoom - 1));
                return;
            }
        }
        List<Marker> markers = map.markers;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && marker.getPosition() != null && markerRect(marker).contains(x, y)) {
                if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(fromScreen(x, y));
        }
    }
}
