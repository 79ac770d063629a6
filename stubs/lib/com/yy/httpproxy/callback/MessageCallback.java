// Stand-in for the push library's message callback (com.yy.httpproxy.callback.MessageCallback,
// not served by Maven Central).
package com.yy.httpproxy.callback;

public interface MessageCallback {
    void onMessage(String body);
}
