// Stand-in for the push library's client (com.yy.httpproxy.ProxyClient, not served by Maven
// Central). Instead of the library's socket it long-polls the push host over HTTP (see
// Connection).
package com.yy.httpproxy;

import android.util.Log;

import client.connect.socket.log.Logger;

public class ProxyClient {
    private final Connection connection;

    public ProxyClient(ProxyBuilder builder) {
        Logger logger = null;
        try {
            if (builder.serviceStarter != null) {
                builder.serviceStarter.newInstance().onStart(builder.context);
            }
            if (builder.logger != null) {
                logger = builder.logger.newInstance();
            }
        } catch (Exception e) {
            Log.w("ProxyClient", "cannot create " + e.getMessage());
        }
        connection = new Connection(builder.pushHost, builder.connectCallback, builder.messageCallback, logger);
        connection.start();
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * The id this client got from the push host, or null before the first connect. A client that
     * was disconnected connects again when it is asked for its id, as the library's client does
     * when it is used after a disconnect.
     */
    public String getPushId() {
        connection.start();
        return connection.getPushId();
    }

    public void disconnect() {
        connection.stop();
    }
}
