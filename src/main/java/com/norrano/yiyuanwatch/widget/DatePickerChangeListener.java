package com.norrano.yiyuanwatch.widget;

import android.widget.DatePicker;

/**
 * Copies each date change into the dialog's fields, so the getters follow the spinner. monthOfYear
 * is zero-based.
 */
class DatePickerChangeListener implements DatePicker.OnDateChangedListener {

    final DatePickerDialog2 datePickerDialog2;

    DatePickerChangeListener(DatePickerDialog2 dialog) {
        this.datePickerDialog2 = dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        datePickerDialog2.year = year;
        datePickerDialog2.month = monthOfYear;
        datePickerDialog2.day = dayOfMonth;
    }
}
