/*
 * Runs when an update download fails. It closes the progress dialog of the activity held by the
 * FileDownloadListener, shows the download-failure toast and deletes the file at the listener's
 * path.
 */
package com.norrano.yiyuanwatch.aty;

import android.widget.Toast;

import com.norrano.yiyuanwatch.R;

import java.io.File;

class DeleteApkRunnable implements Runnable {

    private final FileDownloadListener task;

    DeleteApkRunnable(FileDownloadListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.progressDialog != null) {
            task.activity.progressDialog.dismiss();
        }
        Toast.makeText(task.activity, R.string.toast_download_failure,
                Toast.LENGTH_SHORT).show();
        File file = new File(task.path);
        // The exists check skips the delete when nothing was written to that path.
        if (file.exists()) {
            file.delete();
        }
    }

}
