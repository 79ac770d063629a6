/*
 * Passes connection events from the proxy client on to the app's listener. It records the connect
 * info on PushClient first, so the info is stored even when no listener is set. The listener is
 * fixed at construction, which is why PushClient builds a new instance whenever the listener
 * changes.
 */
package com.norrano.yiyuansdk.push.client;

import com.yy.httpproxy.callback.ConnectCallback;

import com.norrano.yiyuansdk.push.listener.OnConnectCallbackListener;

public class PushConnectCallback implements ConnectCallback{

    private OnConnectCallbackListener onConnectCallbackListener;

    public PushConnectCallback(OnConnectCallbackListener onConnectCallbackListener) {
        this.onConnectCallbackListener = onConnectCallbackListener;
    }

    @Override
    public void onConnect(String connectInfo) {
        PushClient.setConnectInfo(connectInfo);
        if (onConnectCallbackListener != null) {
            onConnectCallbackListener.onConnect(connectInfo);
        }
    }

    @Override
    public void onDisconnect() {
        if (onConnectCallbackListener != null) {
            onConnectCallbackListener.onDisconnect();
        }
    }
}
