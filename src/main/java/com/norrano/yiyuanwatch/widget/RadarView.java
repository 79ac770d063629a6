/*
 * Draws a radar face: three concentric rings at full, 70% and 40% of the radius, plus a disc
 * filled with a sweep gradient that fades from transparent to sweepColor around the center. The
 * disc is drawn through rotationMatrix, which onDraw concatenates after the rings, so only the
 * sweep moves while the rings stay fixed. Each constructor schedules refreshTask, which is given
 * this view, 500 ms later on a Handler. Detaching the view removes any pending post.
 */
package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class RadarView extends View {

    private float radius;
    private int width, height;
    Point center = new Point();

    private int sweepColor = Color.RED;

    private int ringColor = Color.RED;

    private Paint sweepPaint, ringPaint;
    private Shader sweepShader;
    Matrix rotationMatrix;
    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the view must be
     * built on a looper thread such as the main thread.
     */
    Handler handler = new Handler();
    private Runnable refreshTask = new RadarRotateTask(this);
    int sweepAngle;

    public RadarView(Context context) {
        super(context);
        initPaints();
        handler.postDelayed(refreshTask, 500);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        handler.postDelayed(refreshTask, 500);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        handler.postDelayed(refreshTask, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view leaves its window with its screen, so the sweep stops for good here.
        handler.removeCallbacks(refreshTask);
    }

    private void initPaints() {
        // This replaces the field's initial sweepColor; ringColor keeps its initial value.
        sweepColor = Color.parseColor("#aafea755");

        ringPaint = new Paint();
        ringPaint.setStrokeWidth(2);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);

        sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(center.x, center.y, radius, ringPaint);
        canvas.drawCircle(center.x, center.y, radius * 0.7f, ringPaint);
        canvas.drawCircle(center.x, center.y, radius * 0.4f, ringPaint);

        // The shader is built once, at the first draw, around the center as it stands then.
        if (sweepShader == null) {
            sweepShader = new SweepGradient(center.x, center.y,
                    Color.TRANSPARENT,
                    sweepColor);
        }

        sweepPaint.setShader(sweepShader);
        // The rings are already drawn, so the matrix turns only the sweep disc.
        canvas.concat(rotationMatrix);
        canvas.drawCircle(center.x, center.y, radius, sweepPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // The view is forced square on its shorter side. For example, 300 by 400 becomes 300 by
        // 300, with radius 140 (10 pixels of margin) and center (150,150).
        if (width > height) {
            width = height;
        } else {
            height = width;
        }
        setMeasuredDimension(width, height);

        radius = width * 1.0f / 2 - 10;
        center.x = width / 2;
        center.y = height / 2;
    }
}
