/*
 * Collects the rest of a watch's binding details after the IMEI step and sends them in one bind
 * request. The empty fields countryCode and relationship are filled by onActivityResult from the
 * two pickers and are read by submit. The picker request codes 1 and 2 link onClick to
 * onActivityResult. submit checks the name, region, phone and relationship in that order and stops
 * at the first one missing, so at most one prompt appears per tap. The wait dialog is built once
 * in onCreate and shown just before the request.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.HeaderBean;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.util.PrefsHelper;

/**
 * The details of the watch to bind ("imei", "dtype" and its current name "oname" from
 * InputImeiAty): its name, its phone number with region (RegionSelectAty, request 1) and the
 * user's relationship to the child (SelectDefaultImgAty, request 2); then Http.bind. A bound watch
 * returns RESULT_OK with its "imei" (DeviceInfoSaveCallback, ResultRunnable).
 */
public class InputDeviceInfoAty extends BaseAty implements View.OnClickListener {

    /**
     * Built in onCreate, so submit can only run after onCreate has finished.
     */
    AlertDialog loadingDialog;
    Handler handler = new Handler();
    /**
     * Package-private, unlike the view fields, so other classes in this package can reach it.
     */
    String imei;
    private String dtype;

    private EditText nameInput;
    private EditText phoneInput;
    private TextView regionText;
    private TextView relationshipText;
    private ImageView relationshipImage;

    /** Region code that prefixes the watch's number; empty means none is chosen. */
    private String countryCode = "";
    /**
     * Set only from the "name" extra of SelectDefaultImgAty; while it is empty, submit refuses to
     * send.
     */
    private String relationship = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_input_device_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.input_device_info_title);

        nameInput = (EditText) findViewById(R.id.name_input);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        regionText = (TextView) findViewById(R.id.region);
        relationshipText = (TextView) findViewById(R.id.relationship);
        relationshipImage = (ImageView) findViewById(R.id.relationship_image);
        findViewById(R.id.region_layout).setOnClickListener(this);
        findViewById(R.id.relationship_layout).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        // An extra that is absent gives null here, and the name field then starts empty.
        imei = getIntent().getStringExtra("imei");
        dtype = getIntent().getStringExtra("dtype");
        nameInput.setText(getIntent().getStringExtra("oname"));

        // A saved "__region_code" wins over defaultRegionCode. The label is set only when both the
        // code and its name are non-empty, so a code with no known name is still kept and sent,
        // yet the label keeps its layout text.
        countryCode = PrefsHelper.getInstance(this).getString("__region_code", defaultRegionCode);
        String regionName = RegionSelectAty.getRegionName(this, countryCode);
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(regionName)) {
            regionText.setText(regionName + " " + countryCode);
        }
        loadingDialog = DialogFactory.createWaitDialog(this);
    }

    @Override
    public void onClick(View v) {
        // Request codes 1 and 2 must match the branches in onActivityResult.
        int id = v.getId();
        if (id == R.id.region_layout) {
            startActivityForResult(new Intent(this, RegionSelectAty.class), 1);
        } else if (id == R.id.relationship_layout) {
            Intent intent = new Intent(this, SelectDefaultImgAty.class);
            intent.putExtra("imei", imei);
            intent.putExtra("dtype", dtype);
            startActivityForResult(intent, 2);
        } else if (id == R.id.submit_btn) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves the earlier choice in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            // A missing "code" extra makes countryCode null, which TextUtils.isEmpty treats as
            // empty, so the next submit asks for a region again.
            countryCode = data.getStringExtra("code");
            regionText.setText(data.getStringExtra("name") + " " + countryCode);
        } else if (requestCode == 2) {
            relationship = data.getStringExtra("name");
            relationshipText.setText(relationship);
            // The picture is looked up from the "defaultimg" flag, separately from the
            // relationship text.
            relationshipImage.setImageResource(HeaderBean.getImgResIdByFlag(data.getStringExtra("defaultimg")));
        }
    }

    private void submit() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.device_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // With no region, the dialog's button leads to region selection and nothing is sent.
        if (TextUtils.isEmpty(countryCode)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.tips);
            builder.setMessage(R.string.you_have_not_select_region);
            builder.setPositiveButton(R.string.sure, new DeviceInfoRegionClickListener(this));
            builder.create().show();
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.invalid_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(relationship)) {
            Toast.makeText(this, R.string.relationship_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Falls back to an empty string when no login phone is stored.
        String adminPhone = PrefsHelper.getInstance(this).getString("__userphone", "");
        // The code and the number are joined with no separator, so a code "44" and a phone "7700"
        // are sent as "447700".
        loadingDialog.show();
        // family is the watch's name, mobile its number with the region code, adminphone the
        // user's login phone and relationship what the watch calls the user.
        Http.bind(imei, name, countryCode + phone, "", "", adminPhone, "", relationship,
                new DeviceInfoSaveCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving by the up arrow sets no result, so the IMEI screen stays open.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
