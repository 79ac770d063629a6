/*
 * Relays FileDownloader callbacks to the splash activity: each callback wraps its event in a
 * runnable posted with runOnUiThread, because those runnables touch the dialog and views. The
 * activity and target path are package-visible fields the runnables read, as DownloadFailRunnable
 * does to delete the file at path.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.util.FileDownloader;

class FileDownloadListener implements FileDownloader.DownloadListener {

    final SplashAty activity;
    final String path;

    FileDownloadListener(SplashAty activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onError() {
        activity.runOnUiThread(new DownloadFailRunnable(this));
    }

    @Override
    public void onProgress(float progress) {
        activity.runOnUiThread(new DownloadProgressRunnable(this, progress));
    }

    @Override
    public void onCancel() {
        activity.runOnUiThread(new DeleteApkRunnable(this));
    }

    @Override
    public void onStart() {
        activity.runOnUiThread(new DownloadStartRunnable(this));
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new InstallApkRunnable(this));
    }
}
