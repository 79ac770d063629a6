/*
 * Keeps one process-wide wrapper over a private SharedPreferences file, giving string reads,
 * writes and a full clear.
 */
package com.norrano.yiyuansdk.server.app.net;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStore {
    /**
     * Static, and set only by the constructor, which runs once.
     */
    private static SharedPreferences prefs;
    private static PreferencesStore instance;

    private PreferencesStore(Context context) {
        // Only the context from the first getInstance call is used. Contexts given later are
        // ignored.
        prefs = context.getSharedPreferences("__sp_jiajia_sdk_", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesStore(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void clear() {
        // commit writes synchronously on the calling thread.
        prefs.edit().clear().commit();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
