// Stand-in for the push library's connect callback (com.yy.httpproxy.callback.ConnectCallback,
// not served by Maven Central).
package com.yy.httpproxy.callback;

public interface ConnectCallback {
    void onConnect(String connectInfo);

    void onDisconnect();
}
