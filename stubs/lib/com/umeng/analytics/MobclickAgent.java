/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), which is not served here.
 * Only the member the app calls: reportError, which writes the error to the device log instead of
 * sending it to Umeng.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void reportError(Context context, Throwable e) {
        Log.e("MobclickAgent", "reportError", e);
    }
}
