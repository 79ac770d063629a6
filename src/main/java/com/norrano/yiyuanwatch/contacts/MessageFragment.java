/*
 * Shows the server's messages in a pull-to-refresh, load-more list, with contact details read from
 * preferences. The messages list is kept newest first. A refresh asks for messages after the first
 * one shown, and MsgQueryCallback puts them at the front. Load-more asks for messages before the
 * last one shown, and the callback appends them. The root view is built once and reused, EventBus
 * registration follows the view's lifetime, and a DataHolder with code 2 reloads the contacts.
 */
package com.norrano.yiyuanwatch.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrano.yiyuanwatch.R;
import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.entity.MsgEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.adapter.MsgAdapter;
import com.norrano.yiyuanwatch.aty.EventPositionMapAty;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.util.NetworkUtils;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.wecare.refreshloadmore.recyclerview.LoadMoreRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment
	implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.RefreshLoadMoreListener, OnItemClickListener
{
	/**
	 * Kept across view recreation so initViews and the first query run only once per fragment
	 * instance.
	 */
	private View rootView;

	LoadMoreRecyclerView recyclerView;
	MsgAdapter adapter;

	/**
	 * Contacts keyed by IMEI, handed to MsgAdapter; a later contact with the same IMEI replaces an
	 * earlier one.
	 */
	private Map<String, ObjectEntity.Contact> contacts = new HashMap<>();
	/**
	 * Shared with MsgQueryCallback, which inserts into it before notifying the list.
	 */
	List<MsgEntity.Msg> messages = new ArrayList<>();

	private void initViews(View view)
	{
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		toolbar.setTitle(2131689679);

		recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		View empty = LayoutInflater.from(getActivity()).inflate(2131427508, null);
		View loadMore = LayoutInflater.from(getActivity()).inflate(2131427504, null);
		recyclerView.setNoMoreDataView(empty);
		recyclerView.setLoadMoreDataView(loadMore);

		adapter = new MsgAdapter(messages, contacts);
		recyclerView.setAdapter(adapter);
		recyclerView.setRefreshLoadMoreListener(this);
		adapter.setItemClickListener(this);

		// The first query has an empty start and the current time as its end, so its reply is
		// treated as a page to append.
		loadContacts();
		queryMessages("", NetworkUtils.formatTime(System.currentTimeMillis()));
	}

	private void queryMessages(String start, String end)
	{
		// The start is also handed to the callback, where an empty start means append and a
		// non-empty one means put in front.
		Http.queryMsg("", start, end, new MsgQueryCallback(this, start));
	}

	private void loadContacts()
	{
		// Without an attached activity there are no preferences to read, so nothing is loaded.
		if (getActivity() == null)
			return;
		PrefsHelper helper = PrefsHelper.getInstance(getActivity());
		String json = helper.getString("__objects", "");
		Gson gson = new Gson();
		// With the empty default, Gson returns null and the map is left as it was.
		ObjectEntity objectEntity = gson.fromJson(json, ObjectEntity.class);
		if (objectEntity != null)
		{
			List<ObjectEntity.Contact> list = objectEntity.getObjectlist();
			if (list != null)
			{
				for (ObjectEntity.Contact contact : list)
				{
					String imei = contact.getImei();
					// Entries are only added or replaced, never removed, so a contact missing from
					// the saved list stays in the map.
					contacts.put(imei, contact);
				}
			}
		}

		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(View view, int position)
	{
		MsgEntity.Msg msg = messages.get(position);
		// Only messages that carry a position open the map; taps on others do nothing.
		if (msg.getPositon() != null)
		{
			Intent intent = new Intent(getActivity(), EventPositionMapAty.class);
			intent.putExtra("position", msg.getPositon());
			startActivity(intent);
		}
	}

	// Refreshes with messages newer than the first one shown
	@Override
	public void onRefresh()
	{
		// With no messages, or a first date that parses to 0 or less, start stays empty and the
		// reply is appended like a load-more page.
		String start = "";
		if (messages.size() > 0)
		{
			String msgDate = messages.get(0).getMsgdate();
			long msgTime = NetworkUtils.parseTime(msgDate);
			if (msgTime > 0)
			{
				// One second is added so the first message is not fetched again; a first message
				// at 12:00:00 gives a start of 12:00:01.
				msgTime += 1000;
				msgDate = NetworkUtils.formatTime(msgTime);
				start = msgDate;
			}
		}

		String end = NetworkUtils.formatTime(System.currentTimeMillis());
		queryMessages(start, end);
	}

	@Override
	public void onLoadMore()
	{
		// With nothing shown there is no last date to page back from.
		if (messages.size() == 0)
			return;
		String msgDate = messages.get(messages.size() - 1).getMsgdate();
		try
		{
			// Asks for the messages up to one second before the last one shown; MsgQueryCallback
			// appends them. Parse failures are only logged.
			long time = NetworkUtils.parseTime(msgDate);
			// One second earlier so the last message shown is not returned again; 12:00:00 gives
			// an end of 11:59:59.
			time -= 1000;
			String end = NetworkUtils.formatTime(time);
			queryMessages("", end);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Only the first call inflates; later calls return the same view.
		if (rootView == null)
		{
			rootView = inflater.inflate(2131427477, container, false);
			initViews(rootView);
		}
		// Registering here and unregistering in onDestroyView keeps one registration per view;
		// EventBus throws if the same subscriber registers twice.
		EventBus.getDefault().register(this);
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
		// The reused root is detached so the next onCreateView can return it, since Android
		// refuses to add a view that still has a parent.
		if (rootView != null && rootView.getParent() != null)
			((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMessage(DataHolder event)
	{
		// Only code 2 is handled, on the main thread, and it reloads the contact map.
		if (event.getCode() != 2)
			return;
		loadContacts();
	}
}
