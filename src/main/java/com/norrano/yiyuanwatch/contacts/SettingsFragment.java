/*
 * Shows a settings list whose rows, chosen by position, open an avatar popup, an about screen or a
 * password screen, or log out. The first row shows the avatar of ownContact, the first entry of
 * the contact list stored as JSON under "__objects". loadHeader reads that entry when the views
 * are set up and again on each event with code 2. The avatar row opens a ListPopupWindow, created
 * lazily, whose item clicks go to PopupItemClickListener; that listener reads popupMenu and
 * ownContact from this fragment. The root view is inflated once and kept, and EventBus
 * registration is paired between onCreateView and onDestroyView.
 */
package com.norrano.yiyuanwatch.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity.Contact;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.adapter.MenuAdapter;
import com.norrano.yiyuanwatch.app.App;
import com.norrano.yiyuanwatch.aty.AboutAty;
import com.norrano.yiyuanwatch.aty.ChangePwdAty;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends BaseFragment implements
        OnItemClickListener {

    /**
     * Kept across view recreation; onDestroyView detaches it from its parent so it can be reused.
     */
    private View rootView;

    private MenuAdapter adapter;
    private RecyclerView list;

    /**
     * Created on the first avatar tap and reused afterwards; PopupItemClickListener dismisses it.
     */
    ListPopupWindow popupMenu;

    /**
     * Package-visible so PopupItemClickListener can pass it on. It stays null until loadHeader
     * finds a stored, non-empty list.
     */
    Contact ownContact;

    private void setupViews(View root) {
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings);

        list = (RecyclerView) root.findViewById(R.id.rv_list);
        list.setItemAnimator(null);
        list.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity());
        list.setLayoutManager(layoutManager);

        adapter = new MenuAdapter();

        list.setAdapter(adapter);
        adapter.setItemClickListener(this);

        // Runs after the adapter is set, so the header row can be updated right away.
        loadHeader();
    }

    /**
     * Only the popup's adapter and listener are built once; anchor, size and offsets are
     * recomputed from the tapped row on each show. For example, a row 1000 px wide and 200 px tall
     * gives width 600, horizontal offset 200 (leaving 200 on each side) and vertical offset -100.
     */
    private void showPopupMenu(View v) {
        if (popupMenu == null) {
            popupMenu = new ListPopupWindow(getActivity());

            // The item order fixes the "type" value that PopupItemClickListener sends: 0 for the
            // picture entry and 1 for the camera entry.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_list_item_1,
                    android.R.id.text1, new String[]{getString(R.string.picture),
                    getString(R.string.camera)});

            popupMenu.setAdapter(adapter);

            // The on click listener
            popupMenu.setOnItemClickListener(new PopupItemClickListener(this));
        }
        popupMenu.setAnchorView(v);
        popupMenu.setWidth(v.getMeasuredWidth() * 3 / 5);
        popupMenu.setVerticalOffset(-v.getHeight() / 2);
        popupMenu.setHorizontalOffset(v.getMeasuredWidth() / 5);
        popupMenu.show();
    }

    /**
     * Reloads ownContact from storage and refreshes only the first row. Does nothing without an
     * activity or a stored, non-empty list.
     */
    private void loadHeader() {
        if (getActivity() == null) {
            return;
        }

        PrefsHelper helper = PrefsHelper.getInstance(getActivity());
        String objects = helper.getString("__objects", "");
        Gson gson = new Gson();
        ObjectEntity resp = gson.fromJson(objects, ObjectEntity.class);

        if (resp == null || resp.getObjectlist() == null || resp.getObjectlist().isEmpty()) {
            return;
        }

        ownContact = resp.getObjectlist().get(0);

        String headimgurl = ownContact.getHeadimgurl();

        if (adapter != null && !isDetached()) {

            adapter.setImageUrl(headimgurl);
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // position
        // 0 头像
        // 1 关于
        // 2 修改密码
        // 3 退出登录

        switch (position) {
            case 0: {
                showPopupMenu(view);
            }
            break;
            case 1: {
                startActivity(new Intent(getActivity(), AboutAty.class));
            }
            break;
            case 2: {
                startActivity(new Intent(getActivity(), ChangePwdAty.class));
            }
            break;
            case 3: {
                App.logout();
            }
            break;
        }
    }

    /**
     * Views are built only on the first call. Every call registers with EventBus, matched by the
     * unregister in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater
                    .inflate(R.layout.fragment_settings, container, false);

            setupViews(rootView);
        }

        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (rootView != null) {
            final ViewGroup parentView = (ViewGroup) rootView.getParent();
            if (parentView != null) {
                parentView.removeView(rootView);
            }
        }
    }

    /**
     * Delivered on the main thread. Code 2, the same code on which MapFragment reloads its
     * contacts, rereads the stored list and updates the header row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder dh) {
        int code = dh.getCode();
        if (code == 2) {
            loadHeader();
        }
    }
}
