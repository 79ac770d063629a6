/*
 * When the end-time picker dialog is dismissed, writes the picked time as zero-padded "HH:MM" into
 * endTimeView. If the screen was in OPEN mode, it moves to CHANGE mode and the submit button is
 * relabelled as modify.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

import com.norrano.yiyuanwatch.R;

class EndTimeDismissListener implements DialogInterface.OnDismissListener {

    final TimingShutdownAty shutdownAty;

    EndTimeDismissListener(TimingShutdownAty shutdownAty) {
        this.shutdownAty = shutdownAty;
    }


    @Override public void onDismiss(DialogInterface dialog) {
        int hour = shutdownAty.endTimePicker.getHour();
        int minute = shutdownAty.endTimePicker.getMinute();

        String temp = String.format("%02d:%02d", hour, minute);
        shutdownAty.endTimeView.setText(temp);

        if (shutdownAty.mode == TimingShutdownAty.SwitchMode.OPEN) {
            shutdownAty.mode = TimingShutdownAty.SwitchMode.CHANGE;
            shutdownAty.submitButton.setText(R.string.modify);
        }
    }
}
