/*
 * Receives the payment order for ToPayAty and hands it to the WeChat SDK. When the reply carries
 * no error text, it copies the order fields into a PayReq and stores the order id in the static
 * WXPayEntryActivity.orderId. It then sends the request through IWXAPI and closes the pay screen.
 * Otherwise it shows the error text as a toast. The dialog and toast are only touched while the
 * activity is not finishing.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.PayInfoEntity;
import com.norrano.yiyuanwatch.wxapi.WXPayEntryActivity;

class PayInfoCallback implements AppCallback<PayInfoEntity>
{
	final ToPayAty activity;

	PayInfoCallback(ToPayAty a)
	{
		activity = a;
	}

	@Override
	public void onSuccess(PayInfoEntity payInfoEntity)
	{
		// Skips the dismiss when the screen is already closing.
		if (!activity.isFinishing())
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
		if (payInfoEntity == null)
			return;

		String err = payInfoEntity.getErr();
		// A null or empty err marks success; any other err text goes straight into the toast.
		if (TextUtils.isEmpty(err))
		{
			String appid = payInfoEntity.getAppid();
			String partnerid = payInfoEntity.getPartnerid();
			String prepayid = payInfoEntity.getPrepayid();
			String noncestr = payInfoEntity.getNoncestr();
			String timestamp = payInfoEntity.getTimestamp();
			String pack = payInfoEntity.getmPackage();
			String sign = payInfoEntity.getSign();
			WXPayEntryActivity.orderId = payInfoEntity.getOrderid();

			IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
			PayReq request = new PayReq();
			request.appId = appid;
			request.partnerId = partnerid;
			request.prepayId = prepayid;
			request.nonceStr = noncestr;
			request.timeStamp = timestamp;
			request.packageValue = pack;
			request.sign = sign;

			api.sendReq(request);

			// The pay screen closes as soon as the request is sent; it does not wait for the
			// payment outcome.
			activity.finish();
		}
		else
			if (!activity.isFinishing())
				Toast.makeText(activity, "" + payInfoEntity
					.getErr(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(Throwable t)
	{
		t.printStackTrace();
		Log.e("to pay aty", "" + t.getMessage());
		if (!activity.isFinishing())
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
	}
}
