/*
 * Finishes SplashAty on a dialog button click; which is not checked, so any button wired to it
 * closes the screen.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class SplashFinishListener implements DialogInterface.OnClickListener {
    final SplashAty activity;

    SplashFinishListener(SplashAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
