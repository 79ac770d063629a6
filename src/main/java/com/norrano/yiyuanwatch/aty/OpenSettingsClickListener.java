/*
 * Opens system Settings via the android.settings.SETTINGS action on a dialog click, for a result,
 * so SplashAty's onActivityResult sees request code 1 on return.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;
import android.content.Intent;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final SplashAty activity;

    OpenSettingsClickListener(SplashAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.SETTINGS");
        activity.startActivityForResult(intent, 1);
    }
}
