package com.norrano.yiyuanwatch.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity.Contact;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.adapter.HomeContactAdapter;
import com.norrano.yiyuanwatch.aty.FunctionAty;
import com.norrano.yiyuanwatch.aty.ScanAty;
import com.norrano.yiyuanwatch.bean.Message;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home tab: the bound watches with avatar, name, last position time, place, steps and unread chat
 * count. A row opens the watch's menu; the toolbar's add item opens the scanner to bind a watch.
 */
public class ContactsFragment extends BaseFragment implements OnItemClickListener,
        Toolbar.OnMenuItemClickListener {

    private View rootView;
    private RecyclerView list;

    HomeContactAdapter adapter;
    /** The watches: "__objects" without its first entry, which is the user. */
    List<Contact> contacts = new ArrayList<>();
    /** Unread chat messages by IMEI. */
    Map<String, Integer> unreadCounts = new HashMap<>();

    private void setupViews(View root) {
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.home);
        toolbar.inflateMenu(R.menu.menu_home);
        toolbar.setOnMenuItemClickListener(this);

        list = (RecyclerView) root.findViewById(R.id.rv_list);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new HomeContactAdapter(contacts, unreadCounts);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);

        loadContacts();
    }

    private void loadContacts() {
        if (getActivity() == null) {
            return;
        }
        String objects = PrefsHelper.getInstance(getActivity()).getString("__objects", "");
        ObjectEntity resp = new Gson().fromJson(objects, ObjectEntity.class);
        if (resp == null || resp.getObjectlist() == null) {
            return;
        }
        contacts.clear();
        List<Contact> objectlist = resp.getObjectlist();
        if (objectlist.size() > 0) {
            objectlist.remove(0);
        }
        contacts.addAll(objectlist);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        countUnread();
    }

    private void countUnread() {
        for (int i = 0; i < contacts.size(); i++) {
            String imei = contacts.get(i).getImei();
            DataSupport.where("isread = ? and (sender = ? or receiver = ?)", "1", imei, imei)
                    .countAsync(Message.class).listen(new UnreadCountCallback(this, imei, i));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), FunctionAty.class);
        intent.putExtra("contact", contacts.get(position));
        // FunctionAty takes its watch from "__objects" again on its return while this is set
        PrefsHelper.getInstance(getActivity()).putInt("__position", position);
        startActivity(intent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_add) {
            startActivityForResult(new Intent(getActivity(), ScanAty.class), 1);
            return true;
        }
        return false;
    }

    /**
     * A watch was bound: offer to set its family numbers. The list is reloaded by then (MainAty
     * reloads on resume), so the listener finds the watch by its IMEI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String imei = data.getStringExtra("imei");
            if (TextUtils.isEmpty(imei)) {
                return;
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.watch_set_remind_middle)
                    .setMessage(R.string.watch_set_remind_tips)
                    .setPositiveButton(R.string.confirm, new FamilyNumberClickListener(this, imei))
                    .setNegativeButton(R.string.cancel, new NoOpClickListener(this))
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unread counts change while chat screens are open.
        countUnread();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
            setupViews(rootView);
        }
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(DataHolder dh) {
        if (dh.getCode() == 2) {
            loadContacts();
        }
    }
}
