/*
 * Runs on the UI thread after a failed download: closes the progress dialog if there is one, shows
 * a failure toast and deletes whatever file exists at the listener's path, so no partial file
 * stays behind.
 */
package com.norrano.yiyuanwatch.aty;

import android.widget.Toast;

import com.norrano.yiyuanwatch.R;

import java.io.File;

class DownloadFailRunnable implements Runnable {

    private final FileDownloadListener listener;

    DownloadFailRunnable(FileDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.progressDialog != null) {
            listener.activity.progressDialog.dismiss();
        }
        Toast.makeText(listener.activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
        File file = new File(listener.path);
        if (file.exists()) {
            file.delete();
        }
    }
}
