/*
 * Dispatches SplashAty steps by message code: 1 calls autoLogin, 2 calls checkUpdate, others are
 * ignored; the no-argument Handler constructor ties handling to the creating thread's looper.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashAty activity;

    SplashHandler(SplashAty activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.autoLogin();
                return;
            case 2:
                activity.checkUpdate();
                return;
            default:
                return;
        }
    }
}
