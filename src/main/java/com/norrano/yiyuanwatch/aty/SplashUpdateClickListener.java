package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class SplashUpdateClickListener implements DialogInterface.OnClickListener {

    private final VersionCheckCallback owner;
    private final int index;
    private final String version;

    SplashUpdateClickListener(VersionCheckCallback owner, int index, String version) {
        this.owner = owner;
        this.index = index;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SplashAty activity = owner.activity;
        activity.startDownload(index, version, activity.apkPath);
    }

}
