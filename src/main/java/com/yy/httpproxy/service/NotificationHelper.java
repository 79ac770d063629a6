package com.yy.httpproxy.service;

import a.b.d.a.ba;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper implements MessageNotifier
{
	public static String getNotificationAction(Context context)
	{
		return context.getApplicationInfo().packageName + ".YY_NOTIFICATION";
	}

	protected void broadcastShow(Context context, PushMessage message)
	{
		String action = getNotificationAction(context);
		Intent clickIntent = new Intent(action);
		clickIntent.setPackage(context.getApplicationInfo().packageName);
		clickIntent.putExtra("cmd", 5);
		clickIntent.putExtra("id", message.id);
		clickIntent.putExtra("title", message.title);
		clickIntent.putExtra("message", message.message);
		clickIntent.putExtra("payload", message.payload);

		context.sendBroadcast(clickIntent);
	}

	@Override
	public void notify(Context context, boolean bforeground, PushMessage message)
	{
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

		PendingIntent contentIntent = PendingIntent.getBroadcast(context, message.id.hashCode(),
																clickIntent, PendingIntent.FLAG_ONE_SHOT);

		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		ba.c_2 nb = new ba.c_2(context);
		nb.a(true);
		nb.a(contentIntent);
		nb.b(context.getApplicationInfo().icon);
		nb.c(message.title);
		nb.b(message.message);
		nb.a(Notification.PRIORITY_HIGH);
		Notification notification = nb.a();

		notiManager.notify(message.id.hashCode(), notification);
	}
}
