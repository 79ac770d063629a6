/*
 * Settings button of the install-permission dialog. It closes the dialog and opens the system
 * screen that allows installs from unknown sources.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class UnknownSourceSettingsListener implements DialogInterface.OnClickListener {

    private final InstallApkRunnable owner;

    UnknownSourceSettingsListener(InstallApkRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // Started for result, so the outcome comes back to that activity's onActivityResult with
        // request code 10086.
        owner.owner.activity.startActivityForResult(intent, 10086);
    }

}
