// Stand-in for the push library's client settings (com.yy.httpproxy.ProxyBuilder, not served by
// Maven Central). ProxyClient reads them.
package com.yy.httpproxy;

import android.content.Context;

import com.yy.httpproxy.callback.ConnectCallback;
import com.yy.httpproxy.callback.MessageCallback;
import com.yy.httpproxy.service.ServiceStarter;

import client.connect.socket.log.Logger;

public class ProxyBuilder {
    final Context context;
    String pushHost;
    Class<? extends ServiceStarter> serviceStarter;
    ConnectCallback connectCallback;
    Class<? extends Logger> logger;
    MessageCallback messageCallback;

    public ProxyBuilder(Context context) {
        this.context = context;
    }

    public ProxyBuilder setPushHost(String pushHost) {
        this.pushHost = pushHost;
        return this;
    }

    public ProxyBuilder setServiceStarter(Class<? extends ServiceStarter> serviceStarter) {
        this.serviceStarter = serviceStarter;
        return this;
    }

    public ProxyBuilder setConnectCallback(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
        return this;
    }

    public ProxyBuilder setLogger(Class<? extends Logger> logger) {
        this.logger = logger;
        return this;
    }

    public ProxyBuilder setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
        return this;
    }
}
