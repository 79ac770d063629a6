package com.norrano.yiyuanwatch.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store (one SharedPreferences file), shared by all screens and services.
 */
public class PrefsHelper {
    private static PrefsHelper instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("yiyuanwatch", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, long value) {
        putLong(key, value);
    }
}
