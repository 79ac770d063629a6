/*
 * Finishes the activity through the result handler's field when the success dialog's button is
 * clicked, whichever button it is.
 */
package com.norrano.yiyuanwatch.wxapi;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener
{

	final PayResultHandler	handler;

	FinishClickListener(PayResultHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		handler.activity.finish();
	}
}
