/*
 * Dialog button listener that calls FunctionAty.deleteContact on any click, ignoring which button
 * fired; it acts the same as FunctionSecondaryClickListener.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class FunctionPrimaryClickListener implements DialogInterface.OnClickListener {

    private final FunctionAty activity;

    FunctionPrimaryClickListener(FunctionAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteContact();
    }

}
