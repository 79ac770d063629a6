/*
 * Handles the negative button of a MessageDialog: it closes the dialog first, then, if a negative
 * listener was set, calls it with the dialog and DialogInterface.BUTTON_NEGATIVE.
 */
package com.norrano.yiyuanwatch.widget;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonClickListener implements View.OnClickListener {

    final MessageDialog messageDialog;

    NegativeButtonClickListener(MessageDialog dialog) {
        this.messageDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        messageDialog.dismiss();
        if (messageDialog.negativeListener != null)
            messageDialog.negativeListener.onClick(messageDialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
