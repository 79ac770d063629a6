/*
 * Dialog button listener that calls FenceInfoAty.deleteFence() for whichever button it is attached
 * to, since which is never checked.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class FenceInfoClickListener implements DialogInterface.OnClickListener {
    final FenceInfoAty activity;

    FenceInfoClickListener(FenceInfoAty aty) {
        activity = aty;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteFence();
    }
}
