/*
 * Starts ConnectionService for every broadcast it receives. The intent's action is never checked,
 * so the boot-completed log line is written whatever the broadcast was.
 */
package com.yy.httpproxy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootBroadcastReceiver extends BroadcastReceiver
{
	private static String logTag = "MyBootBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i(logTag, "BOOT_COMPLETED start ConnectService");
		context.startService(new Intent(context, ConnectionService.class));
	}
}
