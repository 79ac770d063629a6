/*
 * Positive button of the update dialog. It starts SplashAty's download of the APK at apkUrl for
 * versionCode, writing to the activity's apkPath. Both values are captured when
 * VersionCheckCallback builds the dialog.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class SplashUpdateClickListener implements DialogInterface.OnClickListener {

    private final VersionCheckCallback owner;
    private final int versionCode;
    private final String apkUrl;

    SplashUpdateClickListener(VersionCheckCallback owner, int versionCode, String apkUrl) {
        this.owner = owner;
        this.versionCode = versionCode;
        this.apkUrl = apkUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SplashAty activity = owner.activity;
        // apkPath is read at click time, not when the listener is created.
        activity.startDownload(versionCode, apkUrl, activity.apkPath);
    }

}
