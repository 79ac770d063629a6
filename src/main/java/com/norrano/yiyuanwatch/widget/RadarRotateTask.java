/*
 * Animates a RadarView's sweep: each run adds one degree, rebuilds the rotation matrix about the
 * view's center, asks for a redraw and reposts itself on the view's handler 10 ms later.
 */
package com.norrano.yiyuanwatch.widget;

import android.graphics.Matrix;

class RadarRotateTask implements Runnable {

    final RadarView radarView;

    RadarRotateTask(RadarView view) {
        this.radarView = view;
    }

    @Override
    public void run() {
        radarView.sweepAngle++;
        radarView.rotationMatrix = new Matrix();
        radarView.rotationMatrix.postRotate(radarView.sweepAngle, radarView.center.x, radarView.center.y);
        radarView.postInvalidate();

        // Wraps after the matrix is built: 359 becomes 360 for the rotation, then is reset to 0.
        radarView.sweepAngle = radarView.sweepAngle >= 360 ? radarView.sweepAngle - 360 : radarView.sweepAngle;
        radarView.handler.postDelayed(this, 10);
    }
}
