/*
 * Lists a contact's call history. onCreate sets up a RecyclerView backed by a CallHistoryAdapter
 * built from callList. If the "contact" extra is present, it creates the wait dialog and calls
 * loadCallHistory. That method shows the dialog and requests device data of type "1" for the
 * contact's IMEI, handing the reply to a HistoryCallLoadCallback built on this activity. callList,
 * adapter and progressDialog are package-visible, so classes outside this one can reach them.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.adapter.CallHistoryAdapter;
import com.norrano.yiyuanwatch.bean.HistoryCall;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryCallAty extends PlaceholderAty {
    private ObjectEntity.Contact contact;
    AlertDialog progressDialog;
    CallHistoryAdapter adapter;

    List<HistoryCall> callList = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * Requires contact and progressDialog to be set, so it may only run after onCreate has passed
     * the contact check.
     */
    private void loadCallHistory() {
        progressDialog.show();
        Http.loadDeviceData(contact.getImei(), "1", NetworkUtils.getRequestParam(),
                new HistoryCallLoadCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427405);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689754);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is attached before the contact check, so the list is in place even when the
        // screen then closes.
        adapter = new CallHistoryAdapter(callList);
        recyclerView.setAdapter(adapter);

        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }
        // The dialog is created only after the contact check, so on the finish path it stays null.
        progressDialog = DialogFactory.createWaitDialog(this);
        loadCallHistory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
