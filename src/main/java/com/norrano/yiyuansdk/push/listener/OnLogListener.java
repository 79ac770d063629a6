/*
 * Callback interface that receives one log message string per onLog call.
 */
package com.norrano.yiyuansdk.push.listener;

/**
 * @Description: 日志输出
 */
public interface OnLogListener {
    void onLog(String message);
}
