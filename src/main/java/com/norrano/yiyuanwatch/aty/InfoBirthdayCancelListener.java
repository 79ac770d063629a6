package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class InfoBirthdayCancelListener implements DialogInterface.OnCancelListener {

    final InfoAty infoAty;

    InfoBirthdayCancelListener(InfoAty infoAty) {
        this.infoAty = infoAty;
    }



    @Override public void onCancel(DialogInterface dialog) {
        if (infoAty.birthdayText != null) {
            // Cancelling still writes the picker's values, padded to four, two and two digits and
            // joined by dashes. The picker's month is zero-based, the text's is not.
            infoAty.birthdayText.setText(String.format("%04d-%02d-%02d", infoAty.pickerDialog.getYear(), infoAty.pickerDialog.getMonth() + 1, infoAty.pickerDialog.getDay()));
        }
    }
}
