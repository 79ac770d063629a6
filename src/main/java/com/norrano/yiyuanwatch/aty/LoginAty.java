/*
 * Login screen that joins the chosen region code to the typed phone number and sends it with the
 * password through Http.login to a LoginCallback. onCreate restores the region and saved
 * credentials from PrefsHelper and logs in at once when all three saved values exist. The region
 * is picked in RegionSelectAty under request code 1, and its result replaces and stores
 * regionCode. A notice also appears when the launching intent's bundle data starts with
 * "deviceLogin".
 */
package com.norrano.yiyuanwatch.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.LocaleUtil;
import com.norrano.yiyuanwatch.util.PrefsHelper;
import com.norrano.yiyuanwatch.widget.ContentDialog;
import com.norrano.yiyuanwatch.widget.MessageDialog;

public class LoginAty extends PlaceholderAty implements
        View.OnClickListener {
    private EditText phoneEdit;
    private EditText passwordEdit;
    private RelativeLayout regionLayout;
    private Button loginButton;
    private TextView regionText;
    private TextView forgotPwdText;
    private TextView registerText;
    /**
     * Dialing prefix joined in front of the phone number; while empty, attemptLogin asks the user
     * to pick a region instead of logging in.
     */
    private String regionCode = "";
    /**
     * Built in onCreate before the possible auto-login there, because attemptLogin shows it just
     * before sending the request.
     */
    ContentDialog loadingDialog;

    /**
     * Checks run in order: region set, then phone non-empty, then phone not starting with "+".
     * Only when all pass is the request sent.
     */
    private void attemptLogin() {
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(regionCode)) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                    LoginAty.this);
            builder.setTitle(R.string.prompt);
            builder.setMessage(R.string.no_region);
            builder.setPositiveButton(getString(R.string.select),
                    new LoginRegionClickListener(this));
            builder.create().show();
        } else {
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, R.string.phone_null, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Log.i("LoginAty", "toLogin: "+ LocaleUtil.getCountryCode());
                // A typed "+" is rejected because the region prefix is always added here. For
                // example, region "44" and phone "7700" are sent as "447700".
                if (!phone.startsWith("+")) {
                    loadingDialog.show();
                    phone = regionCode + phone;
                    // LoginCallback gets the prefixed phone together with the region code and
                    // password.
                    Http.login(phone, password, LocaleUtil.getCountryCode(), new LoginCallback(this ,phone,regionCode,password));
                } else {
                    Toast.makeText(this, R.string.phone_error,
                            Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Request code 1 is the region picker started from onClick; its result carries the region's
     * "name" and "code" extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String name = data.getStringExtra("name");
                String code = data.getStringExtra("code");
                regionText.setText(name + " " + code);
                String phone = phoneEdit.getText().toString();
                String regionCode;
                if (phone.length() >= this.regionCode.length()) {
                    regionCode = phone.substring(0, this.regionCode.length());
                    if (phone.startsWith(regionCode)) {
                        phone = phone.substring(this.regionCode.length());
                    }
                }
                // The new code replaces regionCode and is saved under "__region_code", which
                // onCreate reads back on the next launch; the name is saved under "__region_name".
                regionCode = code;
                this.regionCode = regionCode;
                PrefsHelper.getInstance(this).putString(
                        "__region_code", this.regionCode);
                PrefsHelper
                        .getInstance(this)
                        .putString("__region_name", name);

            }
        }
    }

    /**
     * Dispatches on view identity against the four views wired in onCreate.
     */
    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            attemptLogin();
        } else if (v == regionLayout) {
            Intent intent = new Intent(this, RegionSelectAty.class);
            startActivityForResult(intent, 1);
        } else if (v == registerText) {
            Intent registerIntent = new Intent(this, RegisterAty.class);
            startActivity(registerIntent);
        } else if (v == forgotPwdText) {
            Intent forgetPwdIntent = new Intent(this, ForgotPwdAty.class);
            startActivity(forgetPwdIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);
        getSupportActionBar().setTitle(R.string.login);
        phoneEdit = (EditText) findViewById(R.id.phone);
        passwordEdit = (EditText) findViewById(R.id.password);
        regionLayout = (RelativeLayout) findViewById(R.id.layout_region_select);
        loginButton = (Button) findViewById(R.id.login);
        regionText = (TextView) findViewById(R.id.region);
        forgotPwdText = (TextView) findViewById(R.id.forgot_password);
        registerText = (TextView) findViewById(R.id.register);
        loginButton.setOnClickListener(this);
        forgotPwdText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        loadingDialog = new ContentDialog(this);
        // Falls back to countryCode when no region has been saved yet.
        regionCode = PrefsHelper.getInstance(this).getString(
                "__region_code", countryCode);
        final String regionName = RegionSelectAty.getRegionName(this, regionCode);
        String phone = PrefsHelper.getInstance(this).getString(
                "__userphone", "");
        String password = PrefsHelper.getInstance(this).getString(
                "__password", "");
        String saveRegion = PrefsHelper.getInstance(this).getString(
                "__cc", "");

        regionText.setText(regionName + " " + regionCode);
        // The saved phone keeps its prefix, and "__cc" holds that prefix, so its length is cut off
        // for display. For example, "__cc" "44" with phone "447700" shows "7700".
        if (!TextUtils.isEmpty(saveRegion)) {
            phoneEdit.setText(phone.substring(saveRegion.length()));
            passwordEdit.setText(password);
        }


        // Auto-login runs only after the views and loadingDialog exist, because attemptLogin reads
        // the edit fields and shows the dialog.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(saveRegion)) {

            attemptLogin();
        }

        // A bundle whose "data" starts with "deviceLogin" brings up the notice about being logged
        // in on a different device.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            String data = bundle.getString("data", "");
            if (data.startsWith("deviceLogin")) {
                MessageDialog dialog = new MessageDialog(this);
                dialog.setTitleText(getString(R.string.different_device_title));
                dialog.setMessageText(getString(R.string.different_device_message));
                dialog.setPositiveButton(getString(R.string.ok), null);
                dialog.show();
            }
        }
    }

}
