package com.norrano.yiyuanwatch.wxapi;

import android.content.DialogInterface;

class ErrorFinishClickListener implements DialogInterface.OnClickListener
{

	final PayResultHandler	handler;

	ErrorFinishClickListener(PayResultHandler activity)
	{
		handler = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		handler.activity.finish();
	}
}
