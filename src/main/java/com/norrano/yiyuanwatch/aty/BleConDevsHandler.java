/*
 * On message 1, stops any earlier playback, then plays a sound resource for BleConDevsAty with a
 * DelayedRetryListener built on this handler.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Handler;
import android.os.Message;

import com.norrano.yiyuanwatch.util.AudioPlayer;

class BleConDevsHandler extends Handler
{
	final BleConDevsAty bleConDevsAty;

	BleConDevsHandler(BleConDevsAty bleConDevsAty)
	{
		this.bleConDevsAty = bleConDevsAty;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if(msg.what == 1)
		{
			// 播放提示音
			AudioPlayer.release();
			AudioPlayer.playResource(bleConDevsAty, 2131623938, new DelayedRetryListener(this));
		}
	}
}
