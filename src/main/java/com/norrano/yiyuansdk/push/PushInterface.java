/*
 * Static entry point for host apps: it starts the push client only in the app's main process and
 * forwards every other call to PushClient, which holds the connection and the listeners. init must
 * run before getToken, bindUid, unBindUid or exit do anything; until then they return null or do
 * nothing. The listener setters can be called at any time, because PushClient reads the message
 * listeners again each time a push arrives.
 */
package com.norrano.yiyuansdk.push;

import android.app.ActivityManager;
import android.content.Context;

import com.yy.httpproxy.ProxyClient;

import com.norrano.yiyuansdk.push.client.PushClient;
import com.norrano.yiyuansdk.push.listener.OnCommandReceiverListener;
import com.norrano.yiyuansdk.push.listener.OnConnectCallbackListener;
import com.norrano.yiyuansdk.push.listener.OnFeedbackReceiverListener;
import com.norrano.yiyuansdk.push.listener.OnMessageReceiverListener;
import com.norrano.yiyuansdk.push.listener.OnStringReceiverListener;

import java.util.List;

public class PushInterface {
    private static final String TAG = "PushInterface";
    private static String host = "http://push.service.example:10001";
    private static ProxyClient proxyClient;


    public static void setDebugMode(boolean flag) {
    }

    /**
     *
     * @param host 推送服务器地址
     * @param appSerUrl 上报token服务器地址
     */
    public static void init(Context context, String host, String appSerUrl) {
        if (context == null) {
            return;
        }
        // The application context is used both for the check and for PushClient, so an Activity
        // passed in is not kept. In any process other than the main one, init does nothing at all.
        if (isUiProcess(context.getApplicationContext())) {
            PushClient.init(context.getApplicationContext(),host,appSerUrl);
        }
    }
    /**
     * 判断程序处于UI进程中
     */
    private static boolean isUiProcess(Context context) {
        // Looks for this pid in the running-process list and needs its process name to equal the
        // package name exactly. For package com.example.app, a process named com.example.app:push
        // returns false.
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am
                .getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取Token
     *
     * @return Token,用于设备和消息推送通道建立通讯使用
     */
    public static String getToken() {
        // Returns null until init has created the client.
        return PushClient.getToken();
    }

    public static void exit() {
        // Only closes the connection; the listeners and the user binding stay as they were.
        PushClient.disconnect();
    }

    public static void bindUid(String buid) {
        PushClient.bindUid(buid);
    }

    public static void unBindUid() {
        PushClient.unbindUid();
    }

    public static void setOnConnectCallbackListener(OnConnectCallbackListener callbackListener) {
        PushClient.setConnectListener(callbackListener);
    }

    public static void setOnStringReceiverListener(OnStringReceiverListener receiverListener) {
        PushClient.setStringListener(receiverListener);
    }

    public static void setOnMessageReceiverListener(OnMessageReceiverListener receiverListener) {
        PushClient.setMessageListener(receiverListener);
    }

    public static void setOnCommandReceiverListener(OnCommandReceiverListener receiverListener) {
        PushClient.setCommandListener(receiverListener);
    }

    public static void setOnFeedbackReceiverListener(OnFeedbackReceiverListener receiverListener) {
        PushClient.setFeedbackListener(receiverListener);
    }
}
