/*
 * Lets the user move a watch's administrator role to one of the device's phonebook entries.
 * onCreate sets up the list with an adapter over phonebooks, reads the contact from the intent and
 * queries its phonebook. Tapping a row opens a confirmation dialog built from that entry's name
 * and phone. Its positive button gets an AdminPhoneClickListener holding the entry, and
 * changeAdmin sends the request for a given number using the contact's IMEI.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.entity.PhonebookEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.adapter.FamilyNumberAdapter;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class ChangeAdminAty extends BaseAty implements OnItemClickListener {
    FamilyNumberAdapter adapter;
    /**
     * Row positions from the adapter index this list directly in onItemClick, so it has to hold
     * the entries in the same order the list shows them.
     */
    List<PhonebookEntity.Phonebook> phonebooks = new ArrayList<>();
    private ObjectEntity.Contact contact;
    android.support.v7.app.AlertDialog progressDialog;
    private RecyclerView recyclerView;

    /**
     * Package-private, so that code outside this activity can start the request once a number is
     * chosen; the wait dialog is shown first.
     */
    void changeAdmin(String number) {
        progressDialog.show();
        Http.changeAdmin(contact.getImei(), number, new ChangeAdminResultCallback(this));
    }

    private void queryPhonebook() {
        progressDialog.show();
        Http.queryPhonebook(contact.getImei(), new ChangeAdminPhonebookCallback(this));
    }

    @Override
    public void onItemClick(View view, int position) {
        PhonebookEntity.Phonebook phonebook = phonebooks.get(position);
        // Fills the format string with the entry's call name first and its phone second.
        String message = String.format(getString(2131689626), phonebook.getCallname(), phonebook.getPhone());
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText(getString(2131689913));
        dialog.setMessageText(message);
        // A null listener means the negative button only closes the dialog.
        dialog.setNegativeButton(getString(2131689623), null);
        dialog.setPositiveButton(getString(2131689644), new AdminPhoneClickListener(this, phonebook));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427371);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689628);

        recyclerView = (RecyclerView) findViewById(2131296513);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FamilyNumberAdapter(phonebooks);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // The contact is read after the list is set up; without one the screen finishes before the
        // wait dialog and the phonebook query are created.
        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }
        progressDialog = DialogFactory.createWaitDialog(this);
        queryPhonebook();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
