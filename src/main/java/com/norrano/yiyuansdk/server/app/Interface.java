/*
 * Static entry point that keeps the application context, a key and a base URL, and forwards
 * listener, debug and bind calls to PushInterface and Http. init must run before getClientSid or
 * getModel, because both read the shared PreferencesStore through the stored context. The key
 * comes from the YIYUAN_KEY meta-data entry of the app's own package. logout first unbinds through
 * the push layer, then has Http clear its data.
 */
package com.norrano.yiyuansdk.server.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.norrano.yiyuansdk.push.PushInterface;
import com.norrano.yiyuansdk.push.listener.OnCommandReceiverListener;
import com.norrano.yiyuansdk.push.listener.OnFeedbackReceiverListener;
import com.norrano.yiyuansdk.push.listener.OnMessageReceiverListener;
import com.norrano.yiyuansdk.push.listener.OnStringReceiverListener;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuansdk.server.app.net.PreferencesStore;

public class Interface {
    /**
     * Assigned only by the two-argument init; init(Context) leaves whatever value it already had.
     */
    public static String BaseUrl;
    private static Context context;
    /**
     * Empty string when the package meta-data has no YIYUAN_KEY entry, because of the default
     * passed to getString.
     */
    private static String KEY;

    public static void bindUid() {
        // Binding is done through Http, while unBindUid goes through PushInterface instead.
        Http.bindUid();
    }

    public static String getClientSid() {
        // Returns an empty string when nothing has been stored under clientsid.
        return PreferencesStore.getInstance(getContext()).getString("clientsid", "");
    }

    public static Context getContext() {
        return context;
    }

    public static String getKey() {
        return KEY;
    }

    public static String getModel() {
        // Same store as getClientSid, read under the model key, with an empty default.
        return PreferencesStore.getInstance(getContext()).getString("model", "");
    }

    /**
     * GET_META_DATA asks for the app's meta-data, which is where YIYUAN_KEY is read from. If the
     * package lookup fails, KEY keeps its previous value, but the context is still stored.
     */
    public static void init(Context context) {
        try {
            KEY = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("YIYUAN_KEY", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Interface.context = context;
    }

    public static void init(Context context, String baseUrl) {
        // Same key lookup as init(Context); a NameNotFoundException leaves KEY unchanged and still
        // stores the context.
        try {
            KEY = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("YIYUAN_KEY", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Interface.context = context;
        // The base URL is the only extra state this overload sets.
        BaseUrl = baseUrl;
    }

    public static void logout() {
        // The push-layer unbind is issued before Http.clearData runs.
        unBindUid();
        Http.clearData();
    }

    public static void setDebugMode(boolean debugMode) {
        // Only the push layer receives the debug flag; nothing in this class changes.
        PushInterface.setDebugMode(debugMode);
    }

    public static void setOnCommandReceiverListener(OnCommandReceiverListener onCommandReceiverListener) {
        // The listener is held by PushInterface, not here; each of these setters only forwards its
        // argument.
        PushInterface.setOnCommandReceiverListener(onCommandReceiverListener);
    }

    public static void setOnFeedbackReceiverListener(OnFeedbackReceiverListener onFeedbackReceiverListener) {
        PushInterface.setOnFeedbackReceiverListener(onFeedbackReceiverListener);
    }

    public static void setOnMessageReceiverListener(OnMessageReceiverListener onMessageReceiverListener) {
        PushInterface.setOnMessageReceiverListener(onMessageReceiverListener);
    }

    public static void setOnStringReceiverListener(OnStringReceiverListener onStringReceiverListener) {
        PushInterface.setOnStringReceiverListener(onStringReceiverListener);
    }

    public static void unBindUid() {
        PushInterface.unBindUid();
    }
}
