package com.norrano.yiyuanwatch.aty;

/**
 * Repeat index 1 makes the pattern loop until the vibrator is cancelled, so run() starts a
 * vibration that does not stop by itself.
 */
class VibrateThread extends Thread {
    final BleConDevsAty activity;

    VibrateThread(BleConDevsAty aty) {
        super();
        activity = aty;
    }

    @Override
    public void run() {
        activity.vibrator.vibrate(new long[]{1000, 2000}, 1);
    }
}
