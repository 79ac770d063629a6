/*
 * Draws an analog clock face: a stroked dial circle, an hour hand, a minute hand and a filled dot
 * over the center. Sizes, colors and the shown time come from XML attributes in the constructor
 * and can be changed later by the setters. Each setter updates the matching Paint where one exists
 * and then calls invalidate. onMeasure records the size and padding that onDraw reads, so drawing
 * relies on a measure pass having run first. The clock never advances by itself; the shown time
 * changes only through setHour and setMinute.
 */
package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.norrano.yiyuanwatch.R;

public class ClockView extends View {
    private Paint centerPaint;
    private Paint dialPaint;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private Paint hourPaint;
    private Paint minutePaint;
    private int height;
    private int width;

    private int hour = 0;
    private int minute = 0;

    private float cStrokeWidth = 3.0f;
    private float hStrokeWidth = 4.0f;
    private float mStrokeWidth = 2.0f;
    private int cColor = Color.BLACK;
    private int hColor = Color.BLACK;
    private int mColor = Color.BLACK;
    /**
     * The gap is the space between the dial and a hand's tip, so each hand is radius minus its gap
     * long.
     */
    private float hCGap = 15.0f;
    private float mCGap = 10.0f;

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The numeric indexes point into the generated R.styleable.ClockView array and must stay
        // in step with its attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClockView);
        hour = typedArray.getInteger(4, 0);
        minute = typedArray.getInteger(8, 0);

        // These defaults are raw pixels, not dp, so a missing attribute gives exactly 3, 4 or 2
        // pixels.
        cStrokeWidth = typedArray.getDimensionPixelSize(1, 3);
        hStrokeWidth = typedArray.getDimensionPixelSize(5, 4);
        mStrokeWidth = typedArray.getDimensionPixelSize(9, 2);

        cColor = typedArray.getColor(0, Color.BLACK);
        hColor = typedArray.getColor(3, Color.BLACK);
        mColor = typedArray.getColor(7, Color.BLACK);

        hCGap = typedArray.getDimensionPixelSize(2, 15);
        mCGap = typedArray.getDimensionPixelSize(6, 10);
        typedArray.recycle();

        //init
        dialPaint = new Paint();
        dialPaint.setAntiAlias(true);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(cStrokeWidth);
        dialPaint.setColor(cColor);

        // cColor is only this dot's starting color; onDraw recolors the dot with the thicker
        // hand's color on every draw.
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(cColor);

        hourPaint = new Paint();
        hourPaint.setAntiAlias(true);
        hourPaint.setStyle(Paint.Style.FILL);
        hourPaint.setStrokeWidth(hStrokeWidth);
        hourPaint.setColor(hColor);

        minutePaint = new Paint();
        minutePaint.setAntiAlias(true);
        minutePaint.setStyle(Paint.Style.FILL);
        minutePaint.setStrokeWidth(mStrokeWidth);
        minutePaint.setColor(mColor);
    }

    public int getCColor() {
        return cColor;
    }

    public float getCStrokeWidth() {
        return cStrokeWidth;
    }

    public float getHCGap() {
        return hCGap;
    }

    public int getHColor() {
        return hColor;
    }

    public float getHStrokeWidth() {
        return hStrokeWidth;
    }

    public int getHour() {
        return hour;
    }

    public float getMCGap() {
        return mCGap;
    }

    public int getMColor() {
        return mColor;
    }

    public float getMStrokeWidth() {
        return mStrokeWidth;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Point center = new Point();
        int radius;
        int w = width - paddingLeft - paddingRight;
        int h = height - paddingTop - paddingBottom;
        // The face fits the smaller side of the content area. For example, 200 by 160 with no
        // padding gives radius 80.
        if (w > h) {
            radius = h / 2;
        } else {
            radius = w / 2;
        }
        // The values are radians, whatever the names say. The hour hand moves 2π/720 per minute,
        // so it covers a full turn in 12 hours.
        double degreePerHour = 2 * Math.PI / 12;
        double degreePerHourMinute = degreePerHour / 60;
        double degreePerMinute = 2 * Math.PI / 60;

        // The center is offset by radius from the top-left padding, so a view wider than tall
        // keeps its face at the left edge instead of centered.
        center.set(paddingLeft + radius, paddingTop + radius);
        // Subtracting π/2 puts zero at twelve o'clock. At 3:30 the hour angle is 210 × 2π/720 −
        // π/2 = π/12, just past three, and the minute angle is π − π/2 = π/2, straight down.
        double angleHour = (hour * 60 + minute) * degreePerHourMinute - Math.PI / 2;
        double angleMinute = minute * degreePerMinute - Math.PI / 2;
        // Canvas y grows downward, so a positive sine points down and rising angles turn the hands
        // clockwise.
        float startXH = (float) (Math.cos(angleHour) * (radius - hCGap)) + center.x;
        float startYH = (float) (Math.sin(angleHour) * (radius - hCGap)) + center.y;
        float startXM = (float) (Math.cos(angleMinute) * (radius - mCGap)) + center.x;
        float startYM = (float) (Math.sin(angleMinute) * (radius - mCGap)) + center.y;
        // - - -
        float maxC = hStrokeWidth > mStrokeWidth ? hStrokeWidth / 2.0f : mStrokeWidth / 2.0f;
        centerPaint.setColor(hStrokeWidth > mStrokeWidth ? hColor : mColor);
        // Later draws cover earlier ones: first the dial, then the hour hand, then the minute
        // hand, with the dot on top.
        canvas.drawCircle(center.x, center.y, radius, dialPaint);
        canvas.drawLine(center.x, center.y, startXH, startYH, hourPaint);
        canvas.drawLine(center.x, center.y, startXM, startYM, minutePaint);
        canvas.drawCircle(center.x, center.y, maxC, centerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only the dial changes here, because the center dot's color is picked again in onDraw.
     */
    public void setCColor(int cColor) {
        this.cColor = cColor;
        dialPaint.setColor(cColor);
        invalidate();
    }

    public void setCStrokeWidth(float cStrokeWidth) {
        this.cStrokeWidth = cStrokeWidth;
        dialPaint.setStrokeWidth(cStrokeWidth);
        invalidate();
    }

    /**
     * The gaps have no Paint to update; onDraw reads them directly.
     */
    public void setHCGap(float hCGap) {
        this.hCGap = hCGap;
        invalidate();
    }

    public void setHColor(int hColor) {
        this.hColor = hColor;
        hourPaint.setColor(hColor);
        invalidate();
    }

    public void setHStrokeWidth(float hStrokeWidth) {
        this.hStrokeWidth = hStrokeWidth;
        hourPaint.setStrokeWidth(hStrokeWidth);
        invalidate();
    }

    /**
     * Hours are not range-checked. Angles repeat every 12 hours, so 15 draws the same as 3: 900 ×
     * 2π/720 − π/2 = 2π.
     */
    public void setHour(int hour) {
        this.hour = hour;
        invalidate();
    }

    public void setMCGap(float mCGap) {
        this.mCGap = mCGap;
        invalidate();
    }

    public void setMColor(int mColor) {
        this.mColor = mColor;
        minutePaint.setColor(mColor);
        invalidate();
    }

    public void setMStrokeWidth(float mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
        minutePaint.setStrokeWidth(mStrokeWidth);
        invalidate();
    }

    /**
     * Minutes are not range-checked either. A value of 90 puts the minute hand where 30 would, but
     * moves the hour hand 1.5 hours ahead.
     */
    public void setMinute(int minute) {
        this.minute = minute;
        invalidate();
    }
}
