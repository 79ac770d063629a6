/*
 * Dialog button listener that finishes the splash activity, whichever button was pressed.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {

    private final SplashAty activity;

    ExitOnClickListener(SplashAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
