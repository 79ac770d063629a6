/*
 * Presents a push message by posting a system notification and then broadcasting it inside the
 * app. Both intents use the package name plus ".YY_NOTIFICATION" as their action and are limited
 * to the app's own package. Each carries the message id, title, text and payload. cmd is 5 for the
 * immediate show broadcast and 3 for the broadcast fired when the notification is tapped.
 */
package com.yy.httpproxy.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper implements MessageNotifier
{
	public static String getNotificationAction(Context context)
	{
		return context.getApplicationInfo().packageName + ".YY_NOTIFICATION";
	}

	protected void broadcastShow(Context context, PushMessage message)
	{
		String action = getNotificationAction(context);
		Intent showIntent = new Intent(action);
		showIntent.setPackage(context.getApplicationInfo().packageName);
		showIntent.putExtra("cmd", 5);
		showIntent.putExtra("id", message.id);
		showIntent.putExtra("title", message.title);
		showIntent.putExtra("message", message.message);
		showIntent.putExtra("payload", message.payload);

		context.sendBroadcast(showIntent);
	}

	@Override
	public void notify(Context context, boolean isForeground, PushMessage message)
	{
		// The notification is posted before the show broadcast is sent.
		showNotification(context, message);
		broadcastShow(context, message);
	}

	protected void showNotification(Context context, PushMessage message)
	{
		String action = getNotificationAction(context);
		Intent clickIntent = new Intent(action);
		clickIntent.setPackage(context.getApplicationInfo().packageName);
		clickIntent.putExtra("cmd", 3);
		clickIntent.putExtra("id", message.id);
		clickIntent.putExtra("title", message.title);
		clickIntent.putExtra("message", message.message);
		clickIntent.putExtra("payload", message.payload);

		// The request code and the notification id are both message.id.hashCode(), so a later
		// message with the same id replaces the earlier notification and its click intent.
		// FLAG_ONE_SHOT lets that intent fire only once.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, message.id.hashCode(),
																clickIntent, PendingIntent.FLAG_ONE_SHOT);

		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
		nb.setAutoCancel(true);
		nb.setContentIntent(contentIntent);
		nb.setSmallIcon(context.getApplicationInfo().icon);
		nb.setContentTitle(message.title);
		nb.setContentText(message.message);
		nb.setPriority(Notification.PRIORITY_HIGH);
		Notification notification = nb.build();

		notiManager.notify(message.id.hashCode(), notification);
	}
}
