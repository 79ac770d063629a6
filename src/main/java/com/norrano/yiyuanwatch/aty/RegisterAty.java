/*
 * Collects a phone number, password and region to create an account. The region starts from the
 * saved "__region_code" preference, falling back to the inherited countryCode. It can be changed
 * through RegionSelectAty under request code 1, and that result is saved back to preferences.
 * submitRegister checks, in order, connectivity, region, phone and a password length of 6 to 16.
 * It then shows progressDialog and calls Http.register with RegisterCallback. The agreement text
 * ends with a clickable span handled by TermsClickableSpan.
 */
package com.norrano.yiyuanwatch.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.NetworkUtils;
import com.norrano.yiyuanwatch.util.PrefsHelper;
import com.norrano.yiyuanwatch.widget.ContentDialog;
import com.norrano.yiyuansdk.server.app.net.Http;

public class RegisterAty extends PlaceholderAty implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText pwdEdit;
    private RelativeLayout regionLayout;
    private Button registerButton;
    private TextView regionText;
    private TextView agreementText;

    /**
     * This field is left package-private so that other classes in this package can reach the
     * dialog.
     */
    ContentDialog progressDialog;

    /**
     * An empty value means no region is chosen; submitRegister then asks the user to pick one
     * before anything else is checked.
     */
    private String regionCode = "";

    private void submitRegister() {
        // Connectivity is checked first, so an offline user sees only the network dialog and no
        // field errors.
        final boolean isOnline = NetworkUtils.isNetworkAvailable(this);

        if (!isOnline) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131689913);
            builder.setMessage(2131689815);
            // With a null listener the button only closes the dialog.
            builder.setPositiveButton(2131689643, null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return;
        }

        String phone = this.phoneEdit.getText().toString();
        String pwd = this.pwdEdit.getText().toString();
        String region = this.regionCode;

        // With no region, the dialog's button leads to region selection through
        // RegisterRegionClickListener.
        if (TextUtils.isEmpty(region)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131689913);
            builder.setMessage(2131689858);
            builder.setPositiveButton(this.getString(2131689878), new RegisterRegionClickListener(this));
            builder.create().show();
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, 2131689675, Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, "12345" (5 characters) fails here, 6 through 16 characters pass, and 17
        // fails at the next check.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            Toast.makeText(this, 2131689846, Toast.LENGTH_SHORT).show();
            return;
        }

        if(pwd.length() > 16){
            Toast.makeText(this, 2131689845, Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, region "+86" and phone "5551234" register as "+865551234", and "+86" is
        // also passed on its own as the region argument.
        progressDialog.show();
        // the account name is the region code followed by the phone number
        Http.register(region + phone, this.regionCode, pwd, "", new RegisterCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, or a picker closed without a choice, leave the region unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String regionName = data.getStringExtra("name");
                String regionCode = data.getStringExtra("code");
                this.regionText.setText(regionName + " " + regionCode);
                String phone = this.phoneEdit.getText().toString();

                if (phone.length() > this.regionCode.length() && phone.startsWith(this.regionCode)){
                    phone = phone.substring(this.regionCode.length());
                }
                this.regionCode = regionCode;
                // Both code and name are saved so the next onCreate starts with this region.
                PrefsHelper.getInstance(this).putString("__region_code", this.regionCode);
                PrefsHelper.getInstance(this).putString("__region_name", regionName);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.registerButton) {
            this.submitRegister();
        } else if (view == this.regionLayout) {
            // Request code 1 is the one onActivityResult checks for the picked region.
            this.startActivityForResult(new Intent(this, RegionSelectAty.class), 1);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setContentView(2131427426);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689864);
        this.phoneEdit = (EditText) this.findViewById(R.id.phone);
        this.pwdEdit = (EditText) this.findViewById(R.id.password);
        this.regionLayout = (RelativeLayout) this.findViewById(R.id.region_layout);
        this.registerButton = (Button) this.findViewById(R.id.register_button);
        this.regionText = (TextView) this.findViewById(R.id.region_text);
        this.agreementText = (TextView) this.findViewById(R.id.agreement_text);

        this.registerButton.setOnClickListener(this);
        this.regionLayout.setOnClickListener(this);

        this.agreementText.setText(2131689863);
        SpannableString spannableString = new SpannableString(this.getString(2131689908));
        TermsClickableSpan termsClickableSpan = new TermsClickableSpan(this);
        // The span covers the whole appended string, so any tap on that text triggers
        // TermsClickableSpan.
        spannableString.setSpan(termsClickableSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.agreementText.append(spannableString);
        // A LinkMovementMethod is needed for the TextView to pass taps to the ClickableSpan.
        this.agreementText.setMovementMethod(new LinkMovementMethod());

        this.progressDialog = new ContentDialog(this);

        String savedCode = PrefsHelper.getInstance(this).getString("__region_code", this.countryCode);
        this.regionCode = savedCode;
        String name = RegionSelectAty.getRegionName(this, this.regionCode);
        // The label is shown only when the code is found in the region array. Otherwise regionText
        // keeps its layout text, while regionCode is still set and used for registration.
        if (!TextUtils.isEmpty(this.regionCode) && !TextUtils.isEmpty(name)) {
            this.regionText.setText(name + " " + this.regionCode);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
