package com.yy.httpproxy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver
{
	private static String logTag = "MyBootBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		c.e.a.f.c_2.c(logTag, "BOOT_COMPLETED start ConnectService");
		context.startService(new Intent(context, ConnectionService.class));
	}
}
