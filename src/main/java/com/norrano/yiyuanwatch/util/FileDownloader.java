/*
 * Downloads one URL into a local file on its own thread and reports each stage through an optional
 * listener. The caller builds it with a URL and a save path, sets the listener, and then calls
 * start(). Every listener callback runs on the download thread, not the caller's. The cancelled
 * flag is checked before each read, so setting it stops the transfer at the next buffer.
 */
package com.norrano.yiyuanwatch.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends Thread {
    private String url;
    private String savePath;
    private DownloadListener listener;
    /**
     * Checked once per loop pass. Setting it before start() ends the run with onCancel before the
     * first read.
     */
    private boolean cancelled;
    private boolean downloading = false;

    public FileDownloader(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isDownloading() {
        return downloading;
    }

    @Override
    public void run() {
        // With an empty URL or path the thread ends silently: no callback fires and downloading is
        // never set.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            return;
        }
        downloading = true;
        if (listener != null) {
            listener.onStart();
        }
        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            File file = new File(savePath);
            URL url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();
            // 连接
            conn.connect();
            // 获取长度
            int contentLength = conn.getContentLength();
            // 获取流
            is = conn.getInputStream();
            // fos关联中转站
            fos = new FileOutputStream(file);
            // 读取中转
            byte[] buffer = new byte[1024];
            int size;
            int total = 0;
            // Each pass reads up to 1024 bytes, reports total divided by contentLength, then
            // writes the bytes. For example, 512 bytes read of a 2048-byte body reports 0.25.
            while (true) {
                if (!cancelled) {
                    size = is.read(buffer);
                    total += size;
                    // 判断大小
                    if (size <= 0) {
                        // 下载完成
                        Log.i("dddd", "download complete");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        break;
                    } else {
                        if (listener != null) {
                            // 是一个当前进度浮点数
                            listener.onProgress((float) total / contentLength);
                        }
                    }
                    fos.write(buffer, 0, size);
                } else {
                    // 取消了
                    if (listener != null) {
                        listener.onCancel();
                    }
                    break;
                }

            }
        } catch (Exception e) {
            // A malformed URL, a connection failure or an I/O error while reading or writing all
            // end here with onError instead of onSuccess or onCancel.
            e.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
        } finally {
            // Runs on every exit path: success, cancel or exception. It clears the flag and
            // releases the connection and both streams.
            downloading = false;
            if (conn != null) {
                conn.disconnect();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * After onStart, one run ends with at most one of onSuccess, onCancel or onError, with
     * onProgress calls before it.
     */
    public interface DownloadListener {
        void onProgress(float progress);

        void onStart();

        void onSuccess();

        void onCancel();

        void onError();
    }
}
