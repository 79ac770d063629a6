/*
 * Stand-in for QRCodeView of BGAQRCode-Android (cn.bingoogolapple.qrcode.core, before 1.3), which
 * is not served here. There is no camera: the picture handed to decodeQRCode stands in for a camera
 * frame. Like a frame, it is drawn under the scan box and decoded only while the camera is open and
 * spotting; a decoded code goes to the delegate once and spotting stops until startSpot is called
 * again; a picture without a code gives no callback. Only the members the app calls.
 */
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean showScanRect;
    private Bitmap frame;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the camera; without the camera permission it can't open and the delegate is told. */
    public void startCamera() {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraOpen = true;
        invalidate();
    }

    public void stopCamera() {
        stopSpot();
        cameraOpen = false;
        frame = null;
        invalidate();
    }

    public void startSpot() {
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void showScanRect() {
        showScanRect = true;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** The picture in front of the camera: shown, and decoded off the main thread while spotting. */
    public void decodeQRCode(final Bitmap picture) {
        if (!cameraOpen) {
            return;
        }
        frame = picture;
        invalidate();
        if (!spotting) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = processData(picture);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (spotting && !TextUtils.isEmpty(result) && delegate != null) {
                            spotting = false;
                            delegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** The text of the code in the picture, or null if there is none. */
    protected abstract String processData(Bitmap picture);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (!cameraOpen) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        if (frame != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, w, h), null);
        }
        if (showScanRect) {
            int side = Math.min(w, h) * 2 / 3;
            Rect box = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x66000000);
            canvas.drawRect(0, 0, w, box.top, paint);
            canvas.drawRect(0, box.bottom, w, h, paint);
            canvas.drawRect(0, box.top, box.left, box.bottom, paint);
            canvas.drawRect(box.right, box.top, w, box.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.WHITE);
            canvas.drawRect(box, paint);
        }
    }
}
