/*
 * Handles the login request's reply for LoginAty. It keeps the phone, country code and password
 * that were submitted. On a "0" result it stores them in preferences, opens MainAty and finishes
 * the login screen; any other result shows the error text mapped from the reason.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;
import com.norrano.yiyuanwatch.util.PrefsHelper;

class LoginCallback implements AppCallback<EmptyEntity> {
    final LoginAty loginAty;
    final String phone;
    final String countryCode;
    final String password;

    LoginCallback(LoginAty loginAty, String phone, String countryCode, String password) {
        this.loginAty = loginAty;
        this.phone = phone;
        this.countryCode = countryCode;
        this.password = password;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        // The loading dialog is dismissed on both success and failure, and only if the activity
        // has one.
        if (loginAty.loadingDialog != null) {
            loginAty.loadingDialog.dismiss();
        }
        if (TextUtils.equals(entity.getResult(), "0")) {
            PrefsHelper.getInstance(loginAty).putString("__userphone", phone);
            PrefsHelper.getInstance(loginAty).putString("__cc", countryCode);
            // These three stored values are saved only after the server reports success, so a
            // failed attempt never replaces credentials saved earlier.
            PrefsHelper.getInstance(loginAty).putString("__password", password);
            loginAty.startActivity(new Intent(loginAty, MainAty.class));
            loginAty.finish();
        } else {
            String errmsg = ErrorMessages.getErrorMessage(loginAty, entity.getReason());
            Toast.makeText(loginAty, "" + errmsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
        if (loginAty.loadingDialog != null) {
            loginAty.loadingDialog.dismiss();
        }
    }
}
