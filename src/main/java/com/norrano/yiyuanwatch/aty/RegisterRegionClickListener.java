/*
 * A dialog button handler that takes RegisterAty to the region picker.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens region selection with request code 1, which RegisterAty's result handling must match.
 */
class RegisterRegionClickListener implements DialogInterface.OnClickListener {
    final RegisterAty activity;

    RegisterRegionClickListener(RegisterAty aty) {
        activity = aty;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button this listener is attached to opens the
        // picker.
        activity.startActivityForResult(new Intent(activity, RegionSelectAty.class), 1);
    }
}
