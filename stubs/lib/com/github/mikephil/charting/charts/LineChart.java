// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served here:
// only the members the app calls. A plain view that keeps the data it is given and draws it: the
// lines (smoothed in CUBIC_BEZIER mode), optional fill, point circles and values, the axes' lines,
// grid and labels as they are set, the description, and the no-data text when empty.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private LineData data;
    private String noDataText = "No chart data available.";
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private boolean drawBorders;
    private boolean scaleEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    /** Drops the data; the chart then shows its no-data text. */
    public void clear() {
        data = null;
        invalidate();
    }

    public boolean isEmpty() {
        return data == null || data.getEntryCount() <= 0;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** Pinch and double-tap zoom; this plain chart never zooms, so it is only kept. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(12));
        if (isEmpty()) {
            if (noDataText != null && noDataText.length() > 0) {
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, w / 2f, h / 2f, paint);
            }
            return;
        }
        float textH = dp(12);
        float left = getPaddingLeft() + dp(axisLeft.isDrawLabelsEnabled() ? 40 : 15);
        float right = w - getPaddingRight() - dp(axisRight.isDrawLabelsEnabled() ? 40 : 15);
        float top = getPaddingTop() + dp(15);
        float bottom = h - getPaddingBottom() - dp(10) - (xAxis.isDrawLabelsEnabled() ? textH + dp(5) : 0)
                - (hasDescription() ? textH : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        float xMin = data.getXMin(), xMax = data.getXMax();
        if (xMax == xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        float yMin = data.getYMin(), yMax = data.getYMax();
        float range = yMax == yMin ? Math.max(1f, Math.abs(yMax)) : yMax - yMin;
        yMin -= range * 0.1f;
        yMax += range * 0.1f;
        Scale s = new Scale(left, top, right, bottom, xMin, xMax, yMin, yMax);

        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // The x labels always fall at even steps from the first to the last x, as if forced,
        // unlike MPAndroidChart, which rounds the steps to tidy intervals unless force is set.
        for (int i = 0; i < xAxis.getLabelCount(); i++) {
            float v = xMin + (xMax - xMin) * i / (xAxis.getLabelCount() - 1);
            float px = s.x(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setColor(Color.BLACK);
                canvas.drawText(xAxis.getFormattedLabel(v), px, bottom + dp(5) + textH, paint);
                paint.setColor(Color.GRAY);
            }
        }
        drawYAxis(canvas, axisLeft, s, left, Paint.Align.RIGHT, left - dp(5));
        drawYAxis(canvas, axisRight, s, right, Paint.Align.LEFT, right + dp(5));
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i), s);
        }

        if (hasDescription()) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), w - getPaddingRight() - dp(5), h - getPaddingBottom() - dp(5), paint);
        }
        // A NONE form hides the whole legend here, unlike MPAndroidChart, where NONE drops only
        // the colored shape and the data sets' labels are still drawn.
        if (legend.getForm() != Legend.LegendForm.NONE) {
            float lx = left;
            paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < data.getDataSetCount(); i++) {
                LineDataSet set = data.getDataSetByIndex(i);
                if (set.getLabel() == null || set.getLabel().length() == 0) {
                    continue;
                }
                paint.setColor(set.getColor());
                canvas.drawRect(lx, h - dp(13), lx + dp(8), h - dp(5), paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(set.getLabel(), lx + dp(11), h - dp(5), paint);
                lx += dp(19) + paint.measureText(set.getLabel());
            }
        }
    }

    private boolean hasDescription() {
        return description.getText() != null && description.getText().length() > 0;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Scale s, float at, Paint.Align align, float textX) {
        paint.setColor(Color.GRAY);
        paint.setTextAlign(align);
        // Y labels likewise always fall at even steps over the padded range, whatever the force
        // flag, where MPAndroidChart picks rounded steps unless forced.
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float v = s.yMin + (s.yMax - s.yMin) * i / (axis.getLabelCount() - 1);
            float py = s.y(v);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(s.left, py, s.right, py, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getFormattedLabel(Math.round(v * 10) / 10f), textX, py, paint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && s.yMin <= 0 && s.yMax >= 0) {
            canvas.drawLine(s.left, s.y(0), s.right, s.y(0), paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(at, s.top, at, s.bottom, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, Scale s) {
        int n = set.getEntryCount();
        if (n == 0) {
            return;
        }
        path.reset();
        float k = set.getCubicIntensity();
        for (int i = 0; i < n; i++) {
            Entry cur = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(s.x(cur.getX()), s.y(cur.getY()));
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                Entry prev = set.getEntryForIndex(i - 1);
                Entry prevPrev = set.getEntryForIndex(Math.max(i - 2, 0));
                Entry next = set.getEntryForIndex(Math.min(i + 1, n - 1));
                float c1x = s.x(prev.getX()) + (s.x(cur.getX()) - s.x(prevPrev.getX())) * k;
                float c1y = s.y(prev.getY()) + (s.y(cur.getY()) - s.y(prevPrev.getY())) * k;
                float c2x = s.x(cur.getX()) - (s.x(next.getX()) - s.x(prev.getX())) * k;
                float c2y = s.y(cur.getY()) - (s.y(next.getY()) - s.y(prev.getY())) * k;
                path.cubicTo(c1x, c1y, c2x, c2y, s.x(cur.getX()), s.y(cur.getY()));
            } else {
                path.lineTo(s.x(cur.getX()), s.y(cur.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(s.x(set.getEntryForIndex(n - 1).getX()), s.bottom);
            fill.lineTo(s.x(set.getEntryForIndex(0).getX()), s.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            // The fill takes the line's color, unlike MPAndroidChart, where the fill has its own
            // color, set through setFillColor, and keeps its default unless that is called.
            paint.setColor(set.getColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(set.getValueTextSize()));
        float r = dp(set.getCircleRadius());
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float px = s.x(e.getX()), py = s.y(e.getY());
            paint.setColor(set.getCircleColor(i));
            canvas.drawCircle(px, py, r, paint);
            paint.setColor(set.getCircleHoleColor());
            canvas.drawCircle(px, py, r / 2, paint);
            paint.setColor(set.getValueTextColor());
            float y = e.getY();
            canvas.drawText(y == (int) y ? String.valueOf((int) y) : String.valueOf(y), px, py - r - dp(4), paint);
        }
    }

    /** Maps data values to pixels inside the plot area. */
    private static class Scale {
        final float left, top, right, bottom, xMin, xMax, yMin, yMax;

        Scale(float left, float top, float right, float bottom, float xMin, float xMax, float yMin, float yMax) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.xMin = xMin;
            this.xMax = xMax;
            this.yMin = yMin;
            this.yMax = yMax;
        }

        float x(float v) {
            return left + (v - xMin) / (xMax - xMin) * (right - left);
        }

        float y(float v) {
            return bottom - (v - yMin) / (yMax - yMin) * (bottom - top);
        }
    }
}
