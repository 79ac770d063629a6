/*
 * Lists the fences of one contact's device and leads to viewing one in FenceInfoAty or adding one
 * in FenceAty. onCreate reads the contact, fetches its fences with Http.queryCircle through
 * FenceQueryCallback, and registers for EventBus events. An event with code 10 loads the list
 * again. An event with code 2 replaces the contact with the entry of the same IMEI from the JSON
 * cached under "__objects". The add button, and the fling listener given this activity, are set up
 * only for a main contact. The show and hide helpers slide that button in and out.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.adapter.FenceAdapter;
import com.norrano.yiyuanwatch.bean.Fence;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.push.OnItemLongClickListener;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FenceListAty extends BaseAty implements OnItemClickListener, OnItemLongClickListener, View.OnClickListener {

    RecyclerView recyclerView;
    FenceAdapter adapter;
    /**
     * Handed to the adapter in onCreate. onItemClick indexes it with the adapter's position.
     */
    List<Fence> fences = new ArrayList<>();
    FloatingActionButton addButton;
    TextView emptyView;
    android.support.v7.app.AlertDialog progressDialog;
    private ObjectEntity.Contact contact;
    /**
     * One interpolator shared by the show and hide animations.
     */
    private android.support.v4.view.animation.FastOutSlowInInterpolator interpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();

    /**
     * The button is made visible before it slides back to translationY 0 over 200 ms, so the
     * slide-in can be seen.
     */
    private void showAddButton(FloatingActionButton addButton) {
        addButton.setVisibility(View.VISIBLE);
        android.support.v4.view.ViewPropertyAnimatorCompat animator = android.support.v4.view.ViewCompat.animate(addButton);
        animator.setDuration(200);
        animator.translationY(0.0F);
        animator.setInterpolator(interpolator);
        animator.setListener(null);
        animator.start();
    }

    // Package-level access to the private animation helpers
    static void doHideAddButton(FenceListAty aty, FloatingActionButton button) {
        aty.hideAddButton(button);
    }

    private void hideAddButton(FloatingActionButton addButton) {
        android.support.v4.view.ViewPropertyAnimatorCompat animator = android.support.v4.view.ViewCompat.animate(addButton);
        animator.setDuration(200);
        // Moving the button down by its own height slides it out of view.
        // FenceAddButtonHideListener is attached to the end of this animation, while the show
        // animation clears the listener.
        animator.translationY(addButton.getHeight());
        animator.setInterpolator(interpolator);
        animator.setListener(new FenceAddButtonHideListener(this));
        animator.start();
    }

    static void doShowAddButton(FenceListAty aty, FloatingActionButton button) {
        aty.showAddButton(button);
    }

    /**
     * Needs progressDialog and contact, so it is only valid after onCreate has passed the contact
     * check.
     */
    private void loadFences() {
        progressDialog.show();
        Http.queryCircle(contact.getImei(), new FenceQueryCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427391);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689686);
        addButton = (FloatingActionButton) findViewById(R.id.addButton);
        emptyView = (TextView) findViewById(R.id.emptyView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FenceAdapter(fences);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        addButton.setOnClickListener(this);
        contact = getIntent().getParcelableExtra("contact");
        // Without a contact the screen closes before the dialog, the first load and the EventBus
        // registration.
        if (contact == null) {
            finish();
            return;
        }
        progressDialog = DialogFactory.createWaitDialog(this);
        loadFences();
        EventBus.getDefault().register(this);
        // Only a contact whose main is "1" sees the add button and gets the fling listener.
        if (!TextUtils.equals(contact.getMain(), "1")) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            recyclerView.setOnFlingListener(new FenceListScrollListener(this));
        }
        refreshLocation();
    }

    private void refreshLocation() {
        contact.getPosition();
        // Asks the server for the device's location using its IMEI and device type;
        // FenceListCallback handles the reply.
        Http.requestLocation(contact.getImei(), contact.getDtype(), new FenceListCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the contact and the list can be
     * touched here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder event) {
        int code = event.getCode();
        // Code 2 swaps in the cached contact with the same IMEI. If the cache is empty, fails to
        // parse to an object, or holds no match, the current contact stays.
        if (code == 2) {
            if (isFinishing()) {
                return;
            }
            String imei = contact.getImei();
            String text = PrefsHelper.getInstance(this).getString("__objects", "");
            if (!TextUtils.isEmpty(text)) {
                Gson gson = new Gson();
                ObjectEntity entity = gson.fromJson(text, ObjectEntity.class);
                if (entity != null) {
                    List<ObjectEntity.Contact> list = entity.getObjectlist();
                    for (ObjectEntity.Contact contact : list) {
                        if (contact.getImei().equals(imei)) {
                            this.contact = contact;
                            break;
                        }
                    }
                }
            }

        } else if (code == 10) {
            // Code 10 fetches the fence list again through the same path as onCreate.
            loadFences();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Flag 1 opens the fence read-only.
        FenceInfoAty.launch(this, contact, fences.get(position), 1);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onClick(View v) {
        // A null fence opens FenceAty to create a new fence.
        FenceAty.start(this, contact, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
