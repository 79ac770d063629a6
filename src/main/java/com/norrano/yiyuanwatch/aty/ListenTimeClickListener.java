/*
 * Confirm button for the listen command. It records the current time under
 * "__key_listen_last_time" through PrefsHelper, then has FunctionAty send the command with the
 * value captured when the dialog was built.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

import com.norrano.yiyuanwatch.util.PrefsHelper;

class ListenTimeClickListener implements DialogInterface.OnClickListener {

    private final FunctionAty activity;
    private final String value;

    ListenTimeClickListener(FunctionAty activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The timestamp is written before the command is sent, so it is stored whatever
        // sendListenCommand then does.
        PrefsHelper.getInstance(activity).putLong("__key_listen_last_time",
                System.currentTimeMillis());
        activity.sendListenCommand(value);
    }

}
