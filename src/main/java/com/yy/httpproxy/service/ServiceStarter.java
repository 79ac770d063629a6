/*
 * Declares one onStart hook that receives a Context.
 */
package com.yy.httpproxy.service;

import android.content.Context;

public interface ServiceStarter
{
	public void onStart(Context ctx);
}
