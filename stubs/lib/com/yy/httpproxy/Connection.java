// Stand-in for the push library's connection (part of com.yy.httpproxy, not served by Maven
// Central). Instead of the library's socket it long-polls the push host over HTTP; the push side
// of stubs/server answers:
//   GET <pushHost>/push/connect           -> {"pushId":"<id>"}
//   GET <pushHost>/push/poll?id=<pushId>  -> within ~10 s a JSON array of strings (maybe empty),
//                                            each one push envelope {"pushtype","content","msgid"}
// A failed poll reports onDisconnect and is retried after a short delay with the same id; a poll
// refused with an HTTP error status asks for a new id. Once stopped, start() connects again with
// the same id. Callbacks run on the main thread.
package com.yy.httpproxy;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yy.httpproxy.callback.ConnectCallback;
import com.yy.httpproxy.callback.MessageCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import client.connect.socket.log.Logger;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Connection implements Runnable {
    private static final long RETRY_DELAY_MS = 2000;

    private final String host;
    private final MessageCallback messageCallback;
    private final Logger logger;
    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile ConnectCallback connectCallback;
    private volatile String pushId;
    private volatile boolean running;
    private volatile Call current;
    private volatile Thread thread;
    private volatile boolean connected;

    Connection(String host, ConnectCallback connectCallback, MessageCallback messageCallback, Logger logger) {
        this.host = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        this.connectCallback = connectCallback;
        this.messageCallback = messageCallback;
        this.logger = logger;
    }

    public void setConnectCallback(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    String getPushId() {
        return pushId;
    }

    synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this, "push-connection");
        thread.setDaemon(true);
        thread.start();
    }

    synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
        Call call = current;
        if (call != null) {
            call.cancel();
        }
        disconnected();
    }

    @Override
    public void run() {
        // a thread that was stopped ends, even when a new one has started since
        while (running && thread == Thread.currentThread()) {
            try {
                if (pushId == null) {
                    pushId = new JSONObject(get(HttpUrl.get(host + "/push/connect"))).getString("pushId");
                    connected();
                }
                HttpUrl poll = HttpUrl.get(host + "/push/poll").newBuilder().addQueryParameter("id", pushId).build();
                JSONArray messages = new JSONArray(get(poll));
                connected();
                for (int i = 0; i < messages.length(); i++) {
                    final String body = messages.getString(i);
                    if (messageCallback != null) {
                        main.post(() -> messageCallback.onMessage(body));
                    }
                }
            } catch (Exception e) {
                if (!running || thread != Thread.currentThread()) {
                    break;
                }
                if (e instanceof RefusedException) {
                    pushId = null;
                }
                log(Log.WARN, "push connection lost: " + host, e);
                disconnected();
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException stopped) {
                    break;
                }
            }
        }
        disconnected();
    }

    private String get(HttpUrl url) throws IOException {
        Call call = http.newCall(new Request.Builder().url(url).build());
        current = call;
        Response response = call.execute();
        try {
            if (!response.isSuccessful()) {
                throw new RefusedException(url + " answered " + response.code());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    private void connected() {
        if (!connected) {
            connected = true;
            final String id = pushId;
            log(Log.INFO, "push connected, id " + id, null);
            main.post(() -> {
                ConnectCallback callback = connectCallback;
                if (callback != null) {
                    callback.onConnect(id);
                }
            });
        }
    }

    private void disconnected() {
        if (connected) {
            connected = false;
            main.post(() -> {
                ConnectCallback callback = connectCallback;
                if (callback != null) {
                    callback.onDisconnect();
                }
            });
        }
    }

    private void log(int level, String info, Throwable e) {
        if (logger != null) {
            logger.log(level, info, e);
        }
    }

    private static class RefusedException extends IOException {
        RefusedException(String message) {
            super(message);
        }
    }
}
