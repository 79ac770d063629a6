/*
 * Exit button of the install-permission dialog: it closes the dialog and finishes the activity of
 * the FileDownloadListener behind the InstallApkRunnable, so the install is abandoned.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class UnknownSourceCancelListener implements DialogInterface.OnClickListener {

    private final InstallApkRunnable owner;

    UnknownSourceCancelListener(InstallApkRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.activity.finish();
    }

}
