/*
 * Logger implementation that echoes each entry to logcat, prints the throwable's stack trace, and
 * passes level, message and exception text with the current time to LogWriter.
 */
package com.norrano.yiyuansdk.push.log;

import android.util.Log;

import app.debug.log.file.LogWriter;
import client.connect.socket.log.Logger;

public class MyLogger implements Logger {
    private static final String TAG = "MyLogger";

    @Override
    public void log(int level, String info, Throwable e) {
        Log.i(TAG, "log: "+level+","+info);
        // When e is null, printStackTrace throws NullPointerException; the empty catch absorbs it
        // so the LogWriter call below still runs.
        try {
            e.printStackTrace();
        }catch (Exception ex){}
        long timeMillis = System.currentTimeMillis();
        // A null throwable adds an empty string after the newline, so the written text is always
        // at least "level, info\n".
        LogWriter.write(timeMillis,level + ", " + info + "\n" + (e == null ? "" : e.getMessage()));
    }
}
