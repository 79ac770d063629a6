/*
 * Dismisses the dialog whose button was clicked, whichever button it was; no other work happens on
 * the click.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final FunctionAty activity;

    DismissDialogListener(FunctionAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
