/*
 * Dialog button listener with the same effect as FunctionPrimaryClickListener: any click calls
 * FunctionAty.deleteContact, whatever the button index.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class FunctionSecondaryClickListener implements DialogInterface.OnClickListener {

    private final FunctionAty activity;

    FunctionSecondaryClickListener(FunctionAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteContact();
    }

}
