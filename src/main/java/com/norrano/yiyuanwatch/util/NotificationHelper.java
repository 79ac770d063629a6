/*
 * Posts one app notification that counts messages and opens MainAty when tapped. Every post uses
 * the same id, 10001, so each call replaces the previous notification instead of stacking. The
 * count is a static field that is only incremented here, so it grows for the life of the process.
 */
package com.norrano.yiyuanwatch.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norrano.yiyuanwatch.aty.MainAty;

import com.norrano.yiyuanwatch.R;

public class NotificationHelper {
    private static int messageCount = 0;

    public static void showNotification(Context context) {
        if (context == null) {
            return;
        }
        // The count rises before formatting, so the first notification shows 1, the next 2, and so
        // on.
        messageCount++;
        Notification.Builder builder = new Notification.Builder(context);
        // With auto-cancel off, tapping leaves the notification in place until it is cancelled.
        builder.setAutoCancel(false);
        builder.setSmallIcon(2131558400);
        builder.setTicker(String.format(context.getString(2131689832), messageCount));
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(String.format(context.getString(2131689831), messageCount));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(buildContentIntent(context));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id makes each call update the one existing notification.
        nm.notify(10001, builder.build());
    }


    /**
     * Passing 10001 removes the notification posted by showNotification. messageCount is left
     * unchanged, so the next post continues the count.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }

    private static PendingIntent buildContentIntent(Context context) {
        Intent intent = new Intent(context, MainAty.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK lets the activity start from a non-activity context. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for every post.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
