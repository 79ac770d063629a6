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
     * while selectedGender keeps the raw value.
     */
    @Override public void onCancel(DialogInterface dialog) {
        if (infoAty.genderText != null) {
            infoAty.selectedGender = infoAty.genderDialog.getSelectedValue();
            infoAty.genderText.setText(infoAty.genderDialog.getSelectedValue() == 1 ? R.string.male : R.string.female);
        }
    }
}
