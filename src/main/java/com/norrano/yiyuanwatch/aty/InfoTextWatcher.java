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
     * Keeps countryCode3 as a fixed prefix: text shorter than the code is reset to it with the
     * cursor at its end, "+8" becomes "+86". The reset text equals the code's length, so the
     * watcher doesn't loop.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        int len = TextUtils.isEmpty(activity.countryCode3) ? 0 : activity.countryCode3.length();
        if (input.length() < len) {
            activity.phoneInput.setText(activity.countryCode3);
            activity.phoneInput.setSelection(activity.countryCode3.length());
        }
    }
}
