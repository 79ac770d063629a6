/*
 * Reads an IMEI from the field and asks the server to check it. The callback is given both this
 * activity and the IMEI, and showDeviceInfo then opens the details screen. A RESULT_OK from that
 * screen is relayed straight to this activity's own caller, so a finished binding closes both
 * screens.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.DialogFactory;

/**
 * Takes a watch IMEI, scanned (the "imei" extra from ScanAty) or typed, checks it with the server
 * and goes on to InputDeviceInfoAty. A bound watch comes back as RESULT_OK with its "imei", which
 * is passed on to this activity's caller.
 */
public class InputImeiAty extends BaseAty implements View.OnClickListener {

    /**
     * Filled in onCreate, and read again on every tap of the next button.
     */
    EditText imeiInput;
    AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_input_imei);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.input_imei_title);

        imeiInput = (EditText) findViewById(R.id.imei_input);
        findViewById(R.id.next_btn).setOnClickListener(this);
        // A scanned IMEI only fills the field; the user still has to tap next to check it.
        String imei = getIntent().getStringExtra("imei");
        if (!TextUtils.isEmpty(imei)) {
            imeiInput.setText(imei);
        }
        loadingDialog = DialogFactory.createWaitDialog(this);
    }

    @Override
    public void onClick(View v) {
        // An empty or space-only IMEI shows a toast, and no request is sent.
        String imei = imeiInput.getText().toString().trim();
        if (TextUtils.isEmpty(imei)) {
            Toast.makeText(this, R.string.input_imei_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The wait dialog goes up before the check is started.
        loadingDialog.show();
        Http.checkImei(imei, new ImeiCheckCallback(this, imei));
    }

    /** The IMEI is known: the watch's details come next (request 1). */
    void showDeviceInfo(String imei, String dtype, String oname) {
        Intent intent = new Intent(this, InputDeviceInfoAty.class);
        intent.putExtra("imei", imei);
        intent.putExtra("dtype", dtype);
        intent.putExtra("oname", oname);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent is passed on unchanged, so the caller gets the same "imei" extra. Any
        // other result leaves this screen open so another IMEI can be tried.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
