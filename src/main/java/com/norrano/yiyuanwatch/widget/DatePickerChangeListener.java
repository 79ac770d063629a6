/*
 * Copies each date the picker reports into its DatePickerDialog's year, month and day fields;
 * DatePicker months are zero-based, so January is stored as 0.
 */
package com.norrano.yiyuanwatch.widget;

import android.widget.DatePicker;

class DatePickerChangeListener implements DatePicker.OnDateChangedListener {

    final DatePickerDialog dialog;

    DatePickerChangeListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
    }
}
