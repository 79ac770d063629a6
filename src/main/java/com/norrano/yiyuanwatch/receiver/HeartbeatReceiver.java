package com.norrano.yiyuanwatch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuanwatch.util.AlarmHelper;

/**
 * The 240 s heartbeat set by MainAty: binds the push connection to the user again (which
 * reconnects it when it has dropped) and arms the next beat.
 */
public class HeartbeatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Interface.bindUid();
        AlarmHelper.setAlarm(context, System.currentTimeMillis() + 240000,
                AlarmHelper.getHeartbeatIntent(context));
    }
}
