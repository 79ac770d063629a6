/*
 * Receives the history-position reply for TrackAty. It dismisses the progress dialog, rebuilds
 * track.positions without consecutive points that share a time, draws them and moves the seek bar
 * to the last point. A non-zero result shows the error text instead.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.HisposEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import java.util.List;

class TrackHisposCallback implements AppCallback<HisposEntity>
{
	final TrackAty track;

	TrackHisposCallback(TrackAty track)
	{
		this.track = track;
	}

	@Override
	public void onSuccess(HisposEntity object)
	{
		// The dialog is dismissed before the null check, so it closes on every reply, empty ones
		// included.
		if (track.progressDialog != null)
		{
			track.progressDialog.dismiss();
		}

		if (object == null)
		{
			return;
		}

		if (TextUtils.equals(object.getResult(), "0"))
		{
			List<HisposEntity.Position> postionlist = object.getPostionlist();
			String lastTime = "";
			// 剔除重复数据
			track.positions.clear();
			for (HisposEntity.Position position : postionlist)
			{
				String time = position.getTime();

				if (TextUtils.equals(lastTime, time))
				{
					continue;
				}

				track.positions.add(position);
				lastTime = time;
			}

			// 显示位置点
			track.drawTrack(track.positions);

			// The seek bar spans indexes into positions: with 5 points, max is 4 and progress
			// starts at 4, the newest point. An empty list sets max to 0.
			if(track.positions.size() > 0)
			{
				track.seekBar.setMax(track.positions.size() - 1);
				track.seekBar.setProgress(track.positions.size() - 1);
			}
			else
			{
				track.seekBar.setMax(0);
			}
		}
		else
		{
			String errorMessage = ErrorMessages.getErrorMessage(track, object.getReason());
			Toast.makeText(track,  "" + errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable e)
	{
		e.printStackTrace();
		// A failed request only closes the dialog; the existing positions and the seek bar stay as
		// they were.
		if (track.progressDialog != null)
		{
			track.progressDialog.dismiss();
		}
	}
}
