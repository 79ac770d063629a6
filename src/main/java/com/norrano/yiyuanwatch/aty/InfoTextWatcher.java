package com.norrano.yiyuanwatch.aty;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class InfoTextWatcher implements TextWatcher {

    private final InfoAty activity;

    InfoTextWatcher(InfoAty activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Keeps countryCode as a fixed prefix: text shorter than the code is reset to it with the
     * cursor at its end, "+8" becomes "+86". The reset text equals the code's length, so the
     * watcher doesn't loop.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        int len = TextUtils.isEmpty(activity.countryCode) ? 0 : activity.countryCode.length();
        if (input.length() < len) {
            activity.phoneInput.setText(activity.countryCode);
            activity.phoneInput.setSelection(activity.countryCode.length());
        }
    }
}
