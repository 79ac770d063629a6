/*
 * A DatePickerDialog that also keeps a reference to TrackAty; the chosen date goes to the listener
 * passed in.
 */
package com.norrano.yiyuanwatch.aty;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of the track screen, opened on the day shown.
 */
class TrackDatePickerDialog extends DatePickerDialog {
    final TrackAty trackAty;

    TrackDatePickerDialog(Context context, TrackAty trackAty, OnDateSetListener listener, int year, int month, int day) {
        // As in DatePickerDialog, the month is zero-based.
        super(context, listener, year, month, day);
        this.trackAty = trackAty;
    }
}
