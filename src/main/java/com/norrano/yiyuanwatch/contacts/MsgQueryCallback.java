/*
 * Applies a message query reply to MessageFragment. queryDate is the start time the query was sent
 * with. Empty means a first or load-more page, appended at the end with the has-more flag updated.
 * Non-empty means a refresh, whose messages go at the front. Both list spinners stop on every
 * reply, and a result other than "0" shows the mapped error.
 */
package com.norrano.yiyuanwatch.contacts;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.MsgEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import java.util.List;

class MsgQueryCallback implements AppCallback<MsgEntity>
{
	final MessageFragment fragment;
	final String queryDate;

	MsgQueryCallback(MessageFragment fragment, String queryDate)
	{
		this.fragment = fragment;
		this.queryDate = queryDate;
	}

	@Override
	public void onSuccess(MsgEntity entity)
	{
		// Both completion calls run whichever gesture started the query, so neither spinner is
		// left running.
		fragment.recyclerView.refreshComplete();
		fragment.recyclerView.loadMoreComplete();
		if (entity == null)
			return;
		String result = entity.getResult();
		if (TextUtils.equals(result, "0"))
		{
			List<MsgEntity.Msg> msgs = entity.getMsglist();
			int startIndex = 0;

			if (TextUtils.isEmpty(queryDate))
			{
				// An empty page for an empty start turns paging off; a load-more that returns 0
				// messages ends further loading.
				if (msgs.size() == 0)
				{
					if (fragment.recyclerView != null)
						fragment.recyclerView.setHasMore(false);
					return;
				}
				else
					fragment.recyclerView.setHasMore(true);

				// The new rows start where the list ended before they were added.
				startIndex = fragment.messages.size();
				fragment.messages.addAll(msgs);
				if (fragment.adapter == null)
					return;
				fragment.recyclerView.notifyItemRangeInserted(startIndex, msgs.size());
			}
			else
			{
				// An empty refresh reply leaves the list and the has-more flag unchanged.
				if (msgs.size() == 0)
					return;
				// Refreshed rows go in front, so the inserted range always starts at 0.
				fragment.messages.addAll(0, msgs);
				startIndex = 0;
				if (fragment.adapter == null)
					return;
				fragment.recyclerView.notifyItemRangeInserted(startIndex, msgs.size());
			}
		}
		else
		{
			// The screen may be gone by the time the answer comes.
			if (fragment.getActivity() == null)
				return;
			String reason = entity.getReason();
			String msg = ErrorMessages.getErrorMessage(fragment.getActivity(), reason);
			Toast.makeText(fragment.getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable t)
	{
		t.printStackTrace();
		fragment.recyclerView.refreshComplete();
		fragment.recyclerView.loadMoreComplete();
	}
}
