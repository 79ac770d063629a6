/*
 * Shows a download fraction as a percentage in the progress dialog's text and bar.
 */
package com.norrano.yiyuanwatch.aty;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;

class DownloadProgressRunnable implements Runnable {

    private final FileDownloadListener listener;
    private final float progress;

    DownloadProgressRunnable(FileDownloadListener listener, float progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The fraction is scaled and truncated: 0.456 becomes 45, shown as "45%".
        int percent = (int) (progress * 100.0f);
        // The dialog is used without a null check, so it must exist whenever progress is reported.
        TextView percentView = (TextView) listener.activity.progressDialog.findViewById(R.id.download_percent_view);
        percentView.setText(percent + "%");
        ProgressBar bar = (ProgressBar) listener.activity.progressDialog.findViewById(R.id.progressBar);
        bar.setProgress(percent);
    }
}
