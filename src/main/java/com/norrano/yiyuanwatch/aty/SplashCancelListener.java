/*
 * Flags SplashAty's download task as cancelled when the dialog is cancelled; if no task is set,
 * the cancel changes nothing here.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class SplashCancelListener implements DialogInterface.OnCancelListener {
    final SplashAty activity;

    SplashCancelListener(SplashAty activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.downloadTask != null) {
            // The running download stops before its next read.
            activity.downloadTask.setCancelled(true);
        }
    }
}
