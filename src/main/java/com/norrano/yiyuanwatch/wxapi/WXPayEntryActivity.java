/*
 * Receives the WeChat pay result intent and reacts to the response code. For success or error it
 * shows a wait dialog and hands over to PayResultHandler, which confirms the outcome with the pay
 * server. For a user cancellation it shows a non-cancelable notice whose button finishes the
 * activity. The dialog and handler fields are package-visible so the handler and its callbacks can
 * reach them.
 */
package com.norrano.yiyuanwatch.wxapi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norrano.yiyuanwatch.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norrano.yiyuanwatch.util.DialogFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler
{
	private IWXAPI	wxApi;
	AlertDialog	progressDialog;
	/**
	 * Static and shared by all instances; each query sends whatever value this field holds at that
	 * moment.
	 */
	public static String	orderId;
	@SuppressLint("HandlerLeak")
	Handler	resultHandler	= new PayResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(2131427455);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("支付结果");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// progressDialog must be set before any onResp call, because onResp shows it.
		progressDialog = DialogFactory.createWaitDialog(this);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onReq(BaseReq req)
	{
	}
	@Override
	public void onResp(BaseResp resp)
	{
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
		{
			// Codes other than 0, -1 and -2 match no case, so no dialog appears and the activity
			// stays open.
			switch (resp.errCode)
			{
			case 0:
			case -1:
				// Ask the pay server for the real result
				progressDialog.show();
				// 10 is the number of server queries allowed. With three-second gaps, up to ten
				// queries span about 27 seconds before the error dialog.
				resultHandler.sendEmptyMessage(10);

				break;
			case -2:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("支付状态提示");
				builder.setMessage("已经取消支付");
				builder.setPositiveButton(2131689643, new ActivityFinishListener(this));
				Dialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);

				dialog.show();
				break;
			}
		}

	}

}
