/*
 * Lists the family phone entries of the watch given as the contact extra, and lets a contact whose
 * main flag is "1" add, edit and delete them. loadPhonebook asks Http.queryPhonebook for the list
 * with a FamilyNumberQueryCallback. A tap opens EditFamilyNumberAty for request 1 with the entry's
 * data, and a long press confirms a delete through FamilyNumberDeleteListener, which calls
 * deleteNumber. Any RESULT_OK for request 1 reloads the list from the server.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.entity.PhonebookEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.push.OnItemLongClickListener;
import com.norrano.yiyuanwatch.widget.ContentDialog;

import java.util.ArrayList;
import java.util.List;

public class FamilyNumberAty extends BaseAty implements View.OnClickListener, OnItemClickListener, OnItemLongClickListener {

    private RecyclerView recyclerView;
    private FloatingActionButton addButton;
    ContentDialog loadingDialog;

    com.norrano.yiyuanwatch.adapter.FamilyNumberAdapter adapter;
    /**
     * Entries shown by the adapter; the click handlers index this list by adapter position.
     */
    List<PhonebookEntity.Phonebook> numbers = new ArrayList<>();

    private ObjectEntity.Contact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_family_number);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_manage_family);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        addButton = (FloatingActionButton) findViewById(R.id.add_btn);
        addButton.setOnClickListener(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new com.norrano.yiyuanwatch.adapter.FamilyNumberAdapter(numbers);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        // Everything below needs the contact, so without it the screen closes before any request.
        contact = getIntent().getParcelableExtra("contact");
        if(contact == null){
            finish();
            return;
        }

        loadPhonebook();

        // Only a contact whose main flag is "1" sees the add button.
        addButton.setVisibility(TextUtils.equals(contact.getMain(), "1") ? View.VISIBLE : View.GONE);

        //dialog
        loadingDialog = new ContentDialog(this);

        // An "add" action opens the editor at once; callOnClick runs the listener directly, so
        // this happens even when the button is hidden.
        String action = getIntent().getStringExtra("action");
        if(TextUtils.equals(action, "add")){
            addButton.callOnClick();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every editor launch here uses request 1, so a successful save triggers a fresh query.
        if(requestCode == 1 && resultCode == RESULT_OK){
            loadPhonebook();

        }else if(requestCode == 2 && resultCode == RESULT_OK && data != null){
            String defaultimg = data.getStringExtra("defaultimg");
            String name = data.getStringExtra("name");
            Intent intent = new Intent(this, EditFamilyNumberAty.class);
            intent.putExtra("name", name);
            intent.putExtra("defaultimg", defaultimg);
            intent.putExtra("imei", contact.getImei());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Adding passes only the IMEI, so the editor starts with empty name, phone and short
        // phone, and takes its region from the saved preference.
        if(v == addButton){
            Intent intent = new Intent(this, EditFamilyNumberAty.class);
            intent.putExtra("imei", contact.getImei());
            startActivityForResult(intent, 1);
        }
    }

    private void loadPhonebook(){
        Http.queryPhonebook(contact.getImei(), new FamilyNumberQueryCallback(this));
    }

    /**
     * Package-private so FamilyNumberDeleteListener can call it; the row position is handed to
     * FamilyNumberDeleteCallback along with the request.
     */
    void deleteNumber(String phone, int position){
        loadingDialog.show();
        Http.deleteFamilyNumber(contact.getImei(), phone, new FamilyNumberDeleteCallback(this, position));
    }

    @Override
    public void onItemClick(View v, int position) {
        // Any contact whose main flag is not exactly "0", null included, may edit; the long-press
        // check below is stricter.
        PhonebookEntity.Phonebook phonebook = numbers.get(position);
        if(TextUtils.equals(contact.getMain(), "0")){
            //不是管理员
            return;
        }
        Intent intent = new Intent(this, EditFamilyNumberAty.class);
        intent.putExtra("name", phonebook.getCallname());
        intent.putExtra("defaultimg", phonebook.getDefaultimg());
        intent.putExtra("imei", contact.getImei());
        // oldphone carries the full stored number and cc its country code, which the editor cuts
        // off for display.
        intent.putExtra("oldphone", phonebook.getPhone());
        intent.putExtra("shortphone", phonebook.getShortphone());
        intent.putExtra("cc", phonebook.getCc());
        intent.putExtra("main", phonebook.getMain());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onItemLongClick(View v, int position) {
        // Deleting needs the main flag to be exactly "1".
        if(!TextUtils.equals(contact.getMain(), "1")){
            //不是管理员
            return;
        }
        PhonebookEntity.Phonebook phonebook = numbers.get(position);
        String phone = phonebook.getPhone();

        // An entry marked main cannot be deleted, so no dialog appears for it.
        if(TextUtils.equals(phonebook.getMain(), "1")){
            return;
        }

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.delete_family_number);
        // The phone and row are captured now, and FamilyNumberDeleteListener forwards them to
        // deleteNumber on confirm.
        builder.setPositiveButton(R.string.delete, new FamilyNumberDeleteListener(this, phone, position));
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }
}
