/*
 * Updates TimingShutdownAty's start-time label from its picker when the picker dialog closes, and
 * switches the screen from OPEN to CHANGE mode.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

import com.norrano.yiyuanwatch.R;

class StartTimeDismissListener implements DialogInterface.OnDismissListener {

    final TimingShutdownAty shutdownAty;

    StartTimeDismissListener(TimingShutdownAty shutdownAty) {
        this.shutdownAty = shutdownAty;
    }


    /**
     * Any dismissal copies the start picker time as HH:MM, so 9 and 30 give "09:30". OPEN mode
     * then becomes CHANGE.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        // The picker's time is read whether the dialog was confirmed or cancelled.
        int hour = shutdownAty.startTimePicker.getHour();
        int minute = shutdownAty.startTimePicker.getMinute();

        String temp = String.format("%02d:%02d", hour, minute);
        shutdownAty.startTimeView.setText(temp);

        // Modes other than OPEN keep their current button text.
        if (shutdownAty.mode == TimingShutdownAty.SwitchMode.OPEN) {
            shutdownAty.mode = TimingShutdownAty.SwitchMode.CHANGE;
            shutdownAty.submitButton.setText(R.string.modify);
        }
    }
}
