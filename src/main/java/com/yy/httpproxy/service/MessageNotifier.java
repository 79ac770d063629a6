/*
 * Contract for presenting a PushMessage, given a Context and a foreground flag.
 */
package com.yy.httpproxy.service;

import android.content.Context;

public interface MessageNotifier
{
	public void notify(Context context, boolean isForeground, PushMessage pushMessage);
}
