/*
 * Runs after an update download succeeds. It dismisses the progress dialog, toasts success and
 * opens the APK at the FileDownloadListener's path with an ACTION_VIEW install intent. How the
 * file reaches the installer depends on the API level. On Android O and later it first checks the
 * install-packages permission and, if that is missing, shows a dialog wired to
 * UnknownSourceSettingsListener and UnknownSourceCancelListener instead of installing.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;

import java.io.File;
import java.util.List;

class InstallApkRunnable implements Runnable {

    /**
     * Not private, because the two dialog listeners reach the activity through owner.owner.
     */
    final FileDownloadListener owner;

    InstallApkRunnable(FileDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
        }
        Toast.makeText(owner.activity, R.string.toast_success,
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without the permission, run returns after showing the dialog; the install is not
            // attempted again in this method.
            if (!owner.activity.getPackageManager().canRequestPackageInstalls()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
                builder.setTitle(R.string.dialog_title);
                builder.setMessage(R.string.dialog_content);
                builder.setPositiveButton(R.string.dialog_settings, new UnknownSourceSettingsListener(this));
                builder.setNegativeButton(R.string.dialog_exit, new UnknownSourceCancelListener(this));
                builder.show();
                return;
            }
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared in the manifest, otherwise
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(owner.activity, "com.norrano.yiyuanwatch", new File(owner.path));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = owner.activity.getPackageManager().queryIntentActivities(intent, 0);
            // If no activity can handle the intent, run returns quietly instead of letting
            // startActivity throw ActivityNotFoundException.
            if (resInfoList.size() <= 0) {
                return;
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Covers Android N up to, but not including, O: the same content-URI path as above,
            // without the install-permission check, which only exists from O.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(owner.activity, "com.norrano.yiyuanwatch", new File(owner.path));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = owner.activity.getPackageManager().queryIntentActivities(intent, 0);
            if (resInfoList.size() <= 0) {
                return;
            }
        } else {
            // Below N a plain file URI is accepted. Here setFlags sets FLAG_ACTIVITY_NEW_TASK
            // instead of the read grant.
            intent.setDataAndType(Uri.fromFile(new File(owner.path)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> resInfoList = owner.activity.getPackageManager().queryIntentActivities(intent, 0);
            if (resInfoList.size() <= 0) {
                return;
            }
        }
        // Reached only when the branch above found at least one activity for the intent.
        owner.activity.startActivity(intent);
    }

}
