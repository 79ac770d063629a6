/*
 * Dialog button listener that removes the alarm at the position captured when the dialog was built
 * from AlarmAty's list, then tells the adapter so only that row is animated out.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class AlarmDeleteClickListener implements DialogInterface.OnClickListener {

    private final AlarmAty activity;
    private final int position;

    AlarmDeleteClickListener(AlarmAty activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alarms.remove(position);
        activity.adapter.notifyItemRemoved(position);
    }

}
