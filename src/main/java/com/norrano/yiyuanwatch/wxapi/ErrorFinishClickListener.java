/*
 * Finishes the activity held by the given result handler when the error dialog's button is
 * clicked, whichever button it is.
 */
package com.norrano.yiyuanwatch.wxapi;

import android.content.DialogInterface;

class ErrorFinishClickListener implements DialogInterface.OnClickListener
{

	final PayResultHandler	handler;

	ErrorFinishClickListener(PayResultHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		handler.activity.finish();
	}
}
