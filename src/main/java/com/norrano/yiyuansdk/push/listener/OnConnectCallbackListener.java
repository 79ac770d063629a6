/*
 * Callback pair: onConnect is given a csid string, and onDisconnect takes no arguments.
 */
package com.norrano.yiyuansdk.push.listener;

/**
 * @Description: 设备上下线回调
 */
public interface OnConnectCallbackListener {
    void onConnect(String csid);
    void onDisconnect();
}
