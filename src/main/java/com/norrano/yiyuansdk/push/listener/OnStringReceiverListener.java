/*
 * Callback interface that receives a plain string message through onReceive.
 */
package com.norrano.yiyuansdk.push.listener;

/**
 * @Description: 字符串消息监听
 */
public interface OnStringReceiverListener {
    void onReceive(String msg);
}
