/*
 * Starts the call screen's looping vibration from a separate thread through the activity's
 * vibrator field. The thread ends as soon as vibrate returns, while the vibration keeps running
 * until it is cancelled elsewhere.
 */
package com.norrano.yiyuanwatch.aty;

/**
 * Runs the ringing vibration off the UI thread.
 */
class RingingVibrateThread extends Thread {
    final SingleCallAty activity;

    RingingVibrateThread(SingleCallAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The pattern is in milliseconds: 300 off, then 2000 on, repeated three times.
        long[] pattern = {300L, 2000L, 300L, 2000L, 300L, 2000L};
        // Repeat index 0 loops the whole pattern until the vibrator is cancelled.
        activity.vibrator.vibrate(pattern, 0);
    }
}
