/*
 * Copies each time the picker reports into its TimePickerDialog's hour and minute fields;
 * hourOfDay runs from 0 to 23 whatever the display mode.
 */
package com.norrano.yiyuanwatch.widget;

import android.widget.TimePicker;

class TimePickerChangeListener implements TimePicker.OnTimeChangedListener {

    final TimePickerDialog timePickerDialog;

    TimePickerChangeListener(TimePickerDialog dialog) {
        this.timePickerDialog = dialog;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        timePickerDialog.hour = hourOfDay;
        timePickerDialog.minute = minute;
    }
}
