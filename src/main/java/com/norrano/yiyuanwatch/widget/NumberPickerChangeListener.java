/*
 * Stores the picker's current value in its NumberPickerDialog's selectedValue on each change,
 * reading it from the picker rather than from newVal.
 */
package com.norrano.yiyuanwatch.widget;

import android.widget.NumberPicker;

class NumberPickerChangeListener implements NumberPicker.OnValueChangeListener {

    final NumberPickerDialog numberPickerDialog;

    NumberPickerChangeListener(NumberPickerDialog dialog) {
        this.numberPickerDialog = dialog;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        numberPickerDialog.selectedValue = picker.getValue();
    }
}
