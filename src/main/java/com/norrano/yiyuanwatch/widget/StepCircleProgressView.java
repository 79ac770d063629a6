/*
 * Draws a ring of radial tick marks that shows progress, with a small tip label above the center
 * and a larger content label at the center. The ring has max ticks; the first progress of them,
 * counted clockwise from the top, use progressColor and the rest use defaultColor. onMeasure fixes
 * the center and outer radius, and onDraw derives the inner radius from lineHeight on every draw,
 * so each setter only stores its value and invalidates. Values come from the CircleProgressView
 * styleable when the view is inflated with attributes, and otherwise from the field defaults.
 */
package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.norrano.yiyuanwatch.R;

/*自定义圆形刻度步数控件（圆心的中部文字不要刻度）*/
public class StepCircleProgressView extends View {
    private int viewWidth;
    private int viewHeight;
    /**
     * These are placeholders until the first measure; onMeasure replaces radius and onDraw
     * recomputes progressRadius.
     */
    private float radius = 200.0f;
    private float progressRadius = 180.0f;
    private Point center = new Point();

    private int progress = 0;
    /**
     * 180 applies only to views built without attributes; parseAttributes falls back to 100
     * instead.
     */
    private int max = 180;
    private int lineWidth = 2;
    private int lineHeight = 80;
    private int defaultColor = Color.GRAY;
    private int progressColor = Color.RED;

    private String tipText = "步数";
    private String contentText = "758";
    private int tipTextSize = 30;
    private int contentTextSize = 70;
    private int tipTextColor = Color.BLACK;
    private int contentTextColor = Color.BLACK;

    private Paint textPaint = new Paint();
    private Paint linePaint = new Paint();
    private Point startPoint = new Point();
    private Point endPoint = new Point();

    public StepCircleProgressView(Context context) {
        this(context, null);
    }

    public StepCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        // Without attributes the field defaults stay, including the sample texts.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        if (typedArray != null && typedArray.length() > 0) {
            // The numeric indexes point into the generated R.styleable.CircleProgressView array
            // and must stay in step with its attribute order.
            progress = typedArray.getInt(7, 0);
            max = typedArray.getInt(6, 100);
            lineWidth = typedArray.getDimensionPixelSize(5, 2);
            lineHeight = typedArray.getDimensionPixelSize(4, 80);
            defaultColor = typedArray.getColor(3, Color.GRAY);
            progressColor = typedArray.getColor(8, Color.RED);

            // getString returns null for an unset attribute, which replaces the sample text;
            // onDraw then skips that label because TextUtils.isEmpty treats null as empty.
            tipText = typedArray.getString(9);
            contentText = typedArray.getString(0);
            tipTextSize = typedArray.getDimensionPixelSize(11, 30);
            contentTextSize = typedArray.getDimensionPixelSize(2, 70);
            tipTextColor = typedArray.getColor(10, Color.BLACK);
            contentTextColor = typedArray.getColor(1, Color.BLACK);
            typedArray.recycle();
        }
    }

    public String getContentText() {
        return contentText;
    }

    //content文字颜色
    public int getContentTextColor() {
        return contentTextColor;
    }

    //content文字大小
    public int getContentTextSize() {
        return contentTextSize;
    }

    //默认进度条颜色
    public int getDefaultColor() {
        return defaultColor;
    }

    //刻度长
    public int getLineHeight() {
        return lineHeight;
    }

    //刻度宽
    public int getLineWidth() {
        return lineWidth;
    }

    //最大进度
    public int getMax() {
        return max;
    }

    //当前进度
    public int getProgress() {
        return progress;
    }

    //进度颜色
    public int getProgressColor() {
        return progressColor;
    }

    //tip文字内容
    public String getTipText() {
        return tipText;
    }

    //tip文字颜色
    public int getTipTextColor() {
        return tipTextColor;
    }

    //tip文字大小
    public int getTipTextSize() {
        return tipTextSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(defaultColor);
        linePaint.setAntiAlias(true);
        // The ticks run from this inner radius out to radius. For example, radius 200 and
        // lineHeight 80 give 120.
        progressRadius = radius - lineHeight;

        //画进度数据
        textPaint.setAntiAlias(true);
        if (!TextUtils.isEmpty(tipText)) {
            textPaint.setColor(tipTextColor);
            textPaint.setTextSize(tipTextSize);
            float textLength = textPaint.measureText(tipText);
            // The tip baseline sits a quarter of the inner radius above center, 30 pixels when
            // that radius is 120.
            canvas.drawText(tipText, center.x - textLength / 2, center.y - progressRadius / 4, textPaint);
        }
        if (!TextUtils.isEmpty(contentText)) {
            textPaint.setColor(contentTextColor);
            textPaint.setTextSize(contentTextSize);
            float contentLength = textPaint.measureText(contentText);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Ascent is negative, so subtracting two thirds of it moves the baseline below center.
            // An ascent of −60 puts it 40 pixels down, which roughly centers the digits
            // vertically.
            canvas.drawText(contentText, center.x - contentLength / 2, center.y - fontMetrics.ascent * 2 / 3, textPaint);
        }
        //画刻度线条
        for (int i = 0; i < max; i++) {
            if (i < progress) {
                linePaint.setColor(progressColor);
            } else {
                linePaint.setColor(defaultColor);
            }
            // Tick i sits at angle iπ/(max/2), shifted back by π/2 so that tick 0 points straight
            // up. With max 180, tick 45 gives 45π/90 = π/2, which becomes 0 and points right; tick
            // 90 points down.
            double a = i * Math.PI;
            double b = a / (max / 2);
            double sin = Math.sin(b - Math.PI / 2);
            double cos = Math.cos(b - Math.PI / 2);

            // The offsets are relative to the center and truncated to whole pixels.
            startPoint.x = (int) (radius * cos);
            startPoint.y = (int) (radius * sin);
            endPoint.x = (int) (progressRadius * cos);
            endPoint.y = (int) (progressRadius * sin);
            canvas.drawLine(endPoint.x + center.x, endPoint.y + center.y,
                    startPoint.x + center.x, startPoint.y + center.y,
                    linePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The center and radius use the full view size and ignore padding.
        center.x = viewWidth / 2;
        center.y = viewHeight / 2;

        // The radius is half the shorter side, so a 400 by 500 view gets 200.
        radius = viewWidth > viewHeight ? viewHeight / 2 : viewWidth / 2;

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
        invalidate();
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        invalidate();
    }

    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    public void setTipTextColor(int tipTextColor) {
        this.tipTextColor = tipTextColor;
        invalidate();
    }

    public void setTipTextSize(int tipTextSize) {
        this.tipTextSize = tipTextSize;
        invalidate();
    }
}
