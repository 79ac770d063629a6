package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

import com.norrano.yiyuanwatch.util.PrefsHelper;

/**
 * Confirm button for voice recording. It stores the current time under "__key_record_last_time"
 * through PrefsHelper, then calls FunctionAty.requestRecordVoice.
 */
class RecordClickListener implements DialogInterface.OnClickListener {

    private final FunctionAty activity;

    RecordClickListener(FunctionAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The timestamp is written before the request is made.
        PrefsHelper.getInstance(activity).putLong("__key_record_last_time",
                System.currentTimeMillis());
        activity.requestRecordVoice();
    }

}
