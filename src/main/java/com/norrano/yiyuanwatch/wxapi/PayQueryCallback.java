/*
 * Reads one pay-server reply and feeds the next step back into the activity's result handler. A
 * body of "1" posts code 0 for success. A body of "0" either schedules another query with one
 * fewer attempt three seconds later, or posts -1 for error once no attempts remain.
 */
package com.norrano.yiyuanwatch.wxapi;

import android.os.Handler;
import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PayQueryCallback implements Callback<String>
{

	final int			retryCount;
	final PayResultHandler	handler;

	PayQueryCallback(PayResultHandler handler, int retryCount)
	{
		this.handler = handler;
		this.retryCount = retryCount;
	}

	@Override
	public void onResponse(Call<String> call, Response<String> response)
	{
		String s = response.body().toString();
		
		// Example: a callback created with 3 that gets "0" computes 2, so message 2 arrives three
		// seconds later and the next query runs with 2 attempts left.
		int retry = retryCount - 1;

		if (TextUtils.equals(s, "1"))
		{
			handler.activity.resultHandler.sendEmptyMessage(0);

		}
		else if (TextUtils.equals(s,"0"))
		{
			// Still unpaid: query again in three seconds until the retries run out
			if (retry != 0)
			{
				handler.activity.resultHandler.sendEmptyMessageDelayed(retry, 3 * 1000);
			}
			else
			{
				handler.activity.resultHandler.sendEmptyMessage(-1);
			}
		}
	}
	@Override
	public void onFailure(Call<String> call, Throwable t)
	{
		// A failed request posts nothing, so no further query or dialog comes from it.
		t.printStackTrace();
	}
}
