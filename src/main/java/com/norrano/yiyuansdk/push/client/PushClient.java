/*
 * Holds the single ProxyClient and every listener as static state, shared with MessageDispatcher
 * and PushConnectCallback. init builds the client from the current host and callbacks. bindUid and
 * unbindUid post the client's push id to the app service as JSON through HttpPoster. Until init
 * has run, client is null and every operation returns early or gives null.
 */
package com.norrano.yiyuansdk.push.client;

import android.content.Context;
import android.text.TextUtils;

import com.yy.httpproxy.ProxyBuilder;
import com.yy.httpproxy.ProxyClient;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.push.http.HttpPoster;
import com.norrano.yiyuansdk.push.listener.OnCommandReceiverListener;
import com.norrano.yiyuansdk.push.listener.OnConnectCallbackListener;
import com.norrano.yiyuansdk.push.listener.OnFeedbackReceiverListener;
import com.norrano.yiyuansdk.push.listener.OnMessageReceiverListener;
import com.norrano.yiyuansdk.push.listener.OnStringReceiverListener;
import com.norrano.yiyuansdk.push.log.MyLogger;
import com.yy.httpproxy.service.NoOpServiceStarter;

import java.util.HashMap;
import java.util.Map;

public final class PushClient {
    private static ProxyClient client;
    private static String pushHost = "http://hkpush.service.example:10001";
    private static String appServiceUrl = "http://hk.service.example:18081/appservice";
    /**
     * Last value reported by PushConnectCallback.onConnect; it stays null until a connection
     * succeeds.
     */
    private static String connectInfo;
    /**
     * MessageDispatcher reads these at each push, so a change takes effect with the next message.
     */
    protected static OnCommandReceiverListener commandListener;
    protected static OnFeedbackReceiverListener feedbackListener;
    protected static OnMessageReceiverListener messageListener;
    protected static OnStringReceiverListener stringListener;
    protected static OnConnectCallbackListener connectListener;


    static void setConnectInfo(String connectInfo) {
        PushClient.connectInfo = connectInfo;
    }

    public static void disconnect() {
        if (client != null) {
            try {
                // Errors while disconnecting are printed and swallowed, and the client reference
                // is kept.
                client.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void init(Context context, String host, String appSerUrl) {
        if (context == null) {
            return;
        }
        // An empty or null argument keeps the previous value, so a second init with nulls reuses
        // the hosts of the first.
        if (!TextUtils.isEmpty(host)) {
            PushClient.pushHost = host;
        }
        if (!TextUtils.isEmpty(appSerUrl)) {
            PushClient.appServiceUrl = appSerUrl;
        }
        ProxyBuilder builder = new ProxyBuilder(context);
        builder.setPushHost(pushHost);
        builder.setServiceStarter(NoOpServiceStarter.class);
        // The connect listener is captured at this point. A listener set later reaches the
        // connection only through setConnectListener.
        builder.setConnectCallback(new PushConnectCallback(connectListener));
        builder.setLogger(MyLogger.class);
        builder.setMessageCallback(new MessageDispatcher());
        // Each call builds a new ProxyClient and replaces the reference held in client.
        client = new ProxyClient(builder);
    }


    public static void setCommandListener(OnCommandReceiverListener listener) {
        commandListener = listener;
    }

    public static void setConnectListener(OnConnectCallbackListener listener) {
        connectListener = listener;
        if (client != null) {
            // If the client exists but has no connection yet, only the field changes, and the
            // callback built in init keeps the earlier listener.
            if (client.getConnection()!=null) {
                client.getConnection().setConnectCallback(new PushConnectCallback(connectListener));
            }

        }
    }

    public static void setFeedbackListener(OnFeedbackReceiverListener listener) {
        feedbackListener = listener;
    }

    public static void setMessageListener(OnMessageReceiverListener listener) {
        messageListener = listener;
    }

    public static void setStringListener(OnStringReceiverListener listener) {
        stringListener = listener;
    }

    public static void bindUid(String buid) {
        if (TextUtils.isEmpty(buid) || client == null) {
            return;
        }
        // For push id P and user U, the JSON body has m=pushbinduser, pushid=P, user=U and an
        // empty oldpushid. The post is asynchronous and its result is not reported back.
        String pushid = client.getPushId();
        Map<String, String> params = new HashMap<>();
        params.put("m", "pushbinduser");
        params.put("pushid", pushid);
        params.put("user", buid);
        params.put("oldpushid", "");

        String paramsJsonStr = new Gson().toJson(params);
        HttpPoster.post(appServiceUrl, paramsJsonStr);
    }

    public static String getToken() {
        return client != null ? client.getPushId() : null;
    }

    public static void unbindUid() {
        // Unbinding sends the current push id as oldpushid, with empty pushid and user. Nothing is
        // sent when there is no client or no push id.
        String pushid = client != null ? client.getPushId() : null;
        if (TextUtils.isEmpty(pushid)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("m", "pushbinduser");
        params.put("pushid", "");
        params.put("user", "");
        params.put("oldpushid", pushid);
        String paramsJsonStr = new Gson().toJson(params);
        HttpPoster.post(appServiceUrl, paramsJsonStr);
    }
}
