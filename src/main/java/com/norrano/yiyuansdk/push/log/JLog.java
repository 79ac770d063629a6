/*
 * Static wrapper over android.util.Log that writes every entry under one fixed tag, with the
 * sub-tag in brackets ahead of the message. Debug, info and verbose output depend on a static flag
 * set through setDebug, while error and warning output are always written.
 */
package com.norrano.yiyuansdk.push.log;

import android.util.Log;

/**
 * @Description: 日志监控
 */
public class JLog {
    private static final String TAG = "JiajiaLog";
    //是否输出日志
    private static boolean isDebug;

    public static int d(String subTag, String msg) {
        // Returns -1 instead of a Log result when the flag is off; the flag starts false, so
        // nothing is printed here until setDebug(true) is called.
        if (!isDebug) return -1;
        return Log.d(TAG, "[ " + subTag + " ] " + msg);
    }

    public static int e(String subTag, String msg) {
        return Log.e(TAG, "[ " + subTag + " ] " + msg);
    }

    public static int e(String subTag, String msg, Throwable tr) {
        return Log.e(TAG, "[ " + subTag + " ] " + msg, tr);
    }

    public static int i(String subTag, String msg) {
        if (!isDebug) return -1;
        return Log.i(TAG, "[ " + subTag + " ] " + msg);
    }

    public static void setDebug(boolean isDebug) {
        JLog.isDebug = isDebug;
    }

    public static int v(String subTag, String msg) {
        if (!isDebug) return -1;
        return Log.v(TAG, "[ " + subTag + " ] " + msg);
    }

    public static int w(String subTag, String msg) {
        return Log.w(TAG, "[ " + subTag + " ] " + msg);
    }
}
