/*
 * Shows the splash activity's progress dialog when a download starts, doing nothing if no dialog
 * was created.
 */
package com.norrano.yiyuanwatch.aty;

class DownloadStartRunnable implements Runnable {

    private final FileDownloadListener listener;

    DownloadStartRunnable(FileDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.progressDialog != null) {
            listener.activity.progressDialog.show();
        }
    }
}
