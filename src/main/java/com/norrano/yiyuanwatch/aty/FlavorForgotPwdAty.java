/*
 * Starts a password reset. It loads an image captcha, turns the entered phone number into an
 * international one, and asks the server to send a "resetpwd" SMS. The captcha loads in onCreate
 * and again on refresh, with ImageCaptchaCallback given this activity. captchaId and captchaImage
 * are package-visible, and submit sends whatever captchaId holds. Picking a region starts
 * RegionSelectAty for request 1, and its result replaces the area code text. A RESULT_OK for
 * request 2 closes this screen.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.util.TimeFormatter;

public class FlavorForgotPwdAty extends BaseAty implements View.OnClickListener{

    private EditText phoneEdit, codeEdit;
    String captchaId;
    ImageView captchaImage;
    private TextView refreshCaptchaView, regionView, regionCodeView;
    private Button submitButton;
    android.support.v7.app.AlertDialog progressDialog;
    /**
     * Holds the number after the last submit has processed it, with hyphens removed and the area
     * code added.
     */
    String phone;

    private void loadCaptcha() {
        progressDialog.show();
        Http.getimagecaptcha(new ImageCaptchaCallback(this));
    }

    private void submit() {
        phone = phoneEdit.getText().toString().trim();
        String captcha = codeEdit.getText().toString();
        String areaCode = regionCodeView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, 2131689847, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Hyphens are dropped, so "12-34" becomes "1234".
            if (phone.contains("-")) {
                phone = phone.replace("-", "");
            }
            // Numbers without a leading "+" get the selected area code prepended
            if (!phone.startsWith("+")) {
                // Only "+86" numbers are checked with TimeFormatter.isPhoneNumber. Numbers under
                // other area codes get the prefix with no format check, so "+44" and "1234" give
                // "+441234".
                if (TextUtils.equals(areaCode, "+86")) {
                    if (!TimeFormatter.isPhoneNumber(phone)) {
                        Toast.makeText(this, 2131689773, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                phone = areaCode + phone;
            }
        }
        // The captcha is checked only after the phone has passed, so a bad phone number is
        // reported first.
        if (TextUtils.isEmpty(captcha)) {
            Toast.makeText(this, 2131689642, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        Http.sendsms(phone, "resetpwd", captchaId, captcha, new ForgotPwdCheckCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427395);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689696);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        codeEdit = (EditText) findViewById(R.id.codeEdit);
        captchaImage = (ImageView) findViewById(R.id.captchaImage);
        refreshCaptchaView = (TextView) findViewById(R.id.refreshCaptchaView);
        submitButton = (Button) findViewById(R.id.submitButton);
        regionView = (TextView) findViewById(R.id.regionView);
        regionCodeView = (TextView) findViewById(R.id.regionCodeView);
        refreshCaptchaView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        regionView.setOnClickListener(this);
        progressDialog = DialogFactory.createWaitDialog(this);
        loadCaptcha();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the region code is shown; the returned name is read but not displayed.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            data.getStringExtra("name");
            String code = data.getStringExtra("code");
            regionCodeView.setText(code);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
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

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, and ids other than these three do nothing.
        int viewId = v.getId();
        if (viewId == R.id.regionView) {
            Intent intent = new Intent(this, RegionSelectAty.class);
            startActivityForResult(intent, 1);
        } else if (viewId == R.id.refreshCaptchaView) {
            loadCaptcha();
        } else if (viewId == R.id.submitButton) {
            submit();
        }
    }
}
