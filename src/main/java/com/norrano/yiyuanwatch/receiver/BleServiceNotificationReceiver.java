/*
 * Brings the BleConDevsAty screen forward on any broadcast it gets. It looks through
 * App.getActivities() for the first BleConDevsAty and leaves it alone if it reports being in the
 * foreground. Otherwise it finishes that instance and starts a fresh one. BleService sets this
 * receiver as the target of its notifications.
 */
package com.norrano.yiyuanwatch.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrano.yiyuanwatch.app.App;
import com.norrano.yiyuanwatch.aty.BleConDevsAty;

public class BleServiceNotificationReceiver extends BroadcastReceiver {
    public BleServiceNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean inForeground = false;
        for (Activity activity : App.getActivities()) {
            if (activity instanceof BleConDevsAty) {
                if (((BleConDevsAty) activity).isForeground()) {
                    inForeground = true;
                } else {
                    activity.finish();
                }
                break;
            }
        }

        if (!inForeground) {
            Intent screenIntent = new Intent(context, BleConDevsAty.class);
            // NEW_TASK is needed because the start comes from a receiver's Context rather than
            // from an Activity.
            screenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(screenIntent);
        }
    }
}
