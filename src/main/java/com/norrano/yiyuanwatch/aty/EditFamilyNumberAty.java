/*
 * Edits one family phone entry of a watch identified by the imei extra, or creates one when no
 * oldphone extra is given. onCreate fills the form from the intent extras and cuts the stored
 * country code off the old phone. Tapping the region row opens RegionSelectAty for request 1, and
 * its result replaces countryCode. submit checks region, name and phone format in that order,
 * rebuilds the full number as country code plus local number, shows the loading dialog and hands
 * everything to Http.editFamilyNumber with an EditFamilyNumberCallback.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.util.PrefsHelper;
import com.norrano.yiyuanwatch.widget.ContentDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditFamilyNumberAty extends BaseAty implements View.OnClickListener {

    private TextView regionText;
    private RelativeLayout regionLayout;
    private EditText nameInput;
    private EditText phoneInput;
    private Button submitButton;
    ContentDialog loadingDialog;

    /**
     * Country code with no separator; also the prefix of every full phone this screen builds.
     */
    private String countryCode = "";

    private String name;
    private String defaultImg = "0";
    private String imei, shortPhone;
    /**
     * Full stored phone of the entry being edited, country code included; empty for a new entry,
     * and sent as is beside the new number.
     */
    String oldPhone = "";
    private EditText shortPhoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_edit_family_number);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_edit_family_number);

        regionLayout = (RelativeLayout) findViewById(R.id.region_layout);
        regionText = (TextView) findViewById(R.id.region);
        nameInput = (EditText) findViewById(R.id.name_input);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        shortPhoneInput = (EditText)findViewById(R.id.short_phone_input);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        regionLayout.setOnClickListener(this);


        name = getIntent().getStringExtra("name");
        defaultImg = getIntent().getStringExtra("defaultimg");

        imei = getIntent().getStringExtra("imei");
        oldPhone = getIntent().getStringExtra("oldphone");
        shortPhone = getIntent().getStringExtra("shortphone");
        countryCode = getIntent().getStringExtra("cc");
        String main = getIntent().getStringExtra("main");

        // Missing extras become empty strings so the substring and length calls below work; for a
        // new entry both oldPhone and countryCode are empty here, and substring(0) gives an empty
        // phone field.
        if(TextUtils.isEmpty(oldPhone))oldPhone = "";
        if(TextUtils.isEmpty(shortPhone))shortPhone = "";
        if(TextUtils.isEmpty(countryCode))countryCode = "";
        loadingDialog = new ContentDialog(this);

        nameInput.setText(name);
        // The stored phone carries the region code as a prefix, so it is cut off for editing. For
        // example, cc "86" and oldphone "8613800000000" give "13800000000". oldPhone must be at
        // least as long as countryCode, or substring throws StringIndexOutOfBoundsException.
        phoneInput.setText(oldPhone.substring(countryCode.length()));
        shortPhoneInput.setText(shortPhone);

        // With no cc extra, the region falls back to the saved __region_code preference or
        // defaultRegionCode, and the label is set only when a region name is found for it.
        if (!TextUtils.isEmpty(countryCode)) {
            String regionName = RegionSelectAty.getRegionName(this, countryCode);
            this.regionText.setText(regionName + " " + countryCode);
        } else {
            PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
            countryCode = prefsHelper.getString("__region_code", defaultRegionCode);
            String regionName = RegionSelectAty.getRegionName(this, countryCode);
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(regionName)) {
                this.regionText.setText(regionName + " " + countryCode);
            }
        }
        // An entry whose main extra is "1" keeps its region and phone locked, so only name and
        // short phone stay editable.
        if(TextUtils.equals(main, "1")){
            regionLayout.setEnabled(false);
            phoneInput.setEnabled(false);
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
    public void onClick(View v) {
        if (submitButton == v) {
            submit();
        } else if (regionLayout == v) {
            startActivityForResult(new Intent(this, RegionSelectAty.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegionSelectAty returns the region's display name and code; only the code feeds later
        // submissions.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra("name");
            String code = data.getStringExtra("code");
            regionText.setText(name + " " + code);

            String number = phoneInput.getText().toString();
            if(number.length() >= countryCode.length()){
                if(number.startsWith(countryCode)){
                    number = number.substring(countryCode.length());
                }
            }

            countryCode = code;
        }
    }

    private void submit() {
        name = nameInput.getText().toString();
        String inputPhone = phoneInput.getText().toString();
        String shortPhone = shortPhoneInput.getText().toString();
        String number = countryCode;


        // Region is checked first: with no code the user is prompted through SelectRegionListener
        // and nothing is sent.
        if (TextUtils.isEmpty(number)) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setTitle(R.string.tips);
            builder.setMessage(R.string.you_have_not_select_region);
            builder.setPositiveButton(getString(R.string.sure), new SelectRegionListener(this));
            builder.create().show();
            return;
        }

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.please_input_call_name, Toast.LENGTH_SHORT).show();
            return;
        }

        Log.e(EditFamilyNumberAty.class.getSimpleName(), "number:" + inputPhone);
        // Accepts a 1 followed by nine or ten digits, so ten- or eleven-digit numbers:
        // "13800000000" passes, while "23800000000", "+8613800000000" or an empty field fail and
        // show invalid_phone.
        Pattern pattern = Pattern.compile("^1[0-9]{9,10}$");
        Matcher matcher = pattern.matcher(inputPhone);
        if (!TextUtils.isEmpty(inputPhone) && matcher.matches()) {
            // With code "86" this gives "8613800000000", the same stored form that onCreate strips
            // back to the local part.
            String phone = number + inputPhone;

            loadingDialog.show();

            Log.i("EditFamilyNumberAty", "submit: "+imei+","+oldPhone+","+phone+","+name);
            // The local shortPhone read above is sent, not the field of the same name; oldPhone is
            // empty when adding.
            Http.editFamilyNumber(imei, oldPhone, number, phone,
                    name, shortPhone, defaultImg, new EditFamilyNumberCallback(this));
        } else {
            Toast.makeText(this, R.string.invalid_phone, Toast.LENGTH_SHORT).show();
        }
    }


}
