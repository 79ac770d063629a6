package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

import com.norrano.yiyuanwatch.R;

class InfoGenderCancelListener implements DialogInterface.OnCancelListener {

    final InfoAty infoAty;

    InfoGenderCancelListener(InfoAty infoAty) {
        this.infoAty = infoAty;
    }


    /**
     * Cancelling still applies the selection. Value 1 shows male and any other value shows female,
     * while type keeps the raw value.
     */
    @Override public void onCancel(DialogInterface dialog) {
        if (infoAty.ccInput != null) {
            infoAty.type = infoAty.imeiDialog.getSelectedValue();
            infoAty.ccInput.setText(infoAty.imeiDialog.getSelectedValue() == 1 ? R.string.male : R.string.female);
        }
    }
}
