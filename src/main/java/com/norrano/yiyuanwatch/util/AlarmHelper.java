/*
 * Schedules and cancels one-shot RTC_WAKEUP alarms; cancelAlarm only clears an alarm that was set
 * with the PendingIntent from getHeartbeatIntent.
 */
package com.norrano.yiyuanwatch.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norrano.yiyuanwatch.receiver.HeartbeatReceiver;

public class AlarmHelper {

    public static void cancelAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(getHeartbeatIntent(context));
    }

    /**
     * startTime is wall-clock milliseconds, as from System.currentTimeMillis; the alarm fires once
     * and wakes the device.
     */
    public static void setAlarm(Context context, long startTime, PendingIntent alarmIntent) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // set() is inexact from Android 4.4 on
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // This variant also fires while the device is in Doze idle mode.
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startTime, alarmIntent);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            manager.setExact(AlarmManager.RTC_WAKEUP, startTime , alarmIntent);
        }else {
            manager.set(AlarmManager.RTC_WAKEUP, startTime, alarmIntent);
        }

    }

    public static PendingIntent getHeartbeatIntent(Context context) {
        Intent intent = new Intent(context, HeartbeatReceiver.class);
        // The same Intent and request code 0 give a matching PendingIntent on each call, which is
        // how cancelAlarm finds the alarm set earlier.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
