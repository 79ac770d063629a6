/*
 * Runs the payment-status poll on the main thread, keyed on the message code. A positive code
 * posts the static order id to the pay server with that many attempts left. Code 0 shows the
 * success dialog and code -1 shows the error dialog. Both dialogs first dismiss the activity's
 * progress dialog.
 */
package com.norrano.yiyuanwatch.wxapi;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.norrano.yiyuansdk.server.app.net.Http;

class PayResultHandler extends Handler
{
	final WXPayEntryActivity	activity;

	PayResultHandler(WXPayEntryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Log.d("dddd", "msg what:" + msg.what);
		// Positive values are the remaining query attempts
		if (msg.what > 0)
		{
			// PayQueryCallback answers by sending the next code back to this same handler, which
			// closes the loop.
			Http.postFormOrderIdData("http://pay.watchvendor.example/payquery.php", WXPayEntryActivity.orderId, new PayQueryCallback(this, msg.what));
		}
		else if (msg.what == 0)
		{
			activity.progressDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("支付状态提示");
			builder.setMessage("支付成功");
			builder.setPositiveButton(2131689643, new FinishClickListener(this));
			Dialog dialog = builder.create();
			// Outside taps and the back key are both blocked, so the activity ends only through
			// the dialog's button.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}
		else if (msg.what == -1)
		{
			activity.progressDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("支付状态提示");
			builder.setMessage("支付出错");
			builder.setPositiveButton(2131689643, new ErrorFinishClickListener(this));
			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}
	}
}
