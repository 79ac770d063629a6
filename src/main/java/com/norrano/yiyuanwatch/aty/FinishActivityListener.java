/*
 * Negative button of the update dialog that VersionCheckCallback builds; declining the update
 * finishes the SplashAty held by that callback.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    private final VersionCheckCallback owner;

    FinishActivityListener(VersionCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }

}
