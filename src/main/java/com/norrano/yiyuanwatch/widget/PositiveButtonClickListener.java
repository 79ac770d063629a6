/*
 * Handles the positive button of a MessageDialog: it closes the dialog first, then, if a positive
 * listener was set, calls it with the dialog and DialogInterface.BUTTON_POSITIVE.
 */
package com.norrano.yiyuanwatch.widget;

import android.content.DialogInterface;
import android.view.View;

class PositiveButtonClickListener implements View.OnClickListener {

    final MessageDialog messageDialog;

    PositiveButtonClickListener(MessageDialog dialog) {
        this.messageDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        messageDialog.dismiss();
        if (messageDialog.positiveListener != null)
            messageDialog.positiveListener.onClick(messageDialog, DialogInterface.BUTTON_POSITIVE);
    }
}
