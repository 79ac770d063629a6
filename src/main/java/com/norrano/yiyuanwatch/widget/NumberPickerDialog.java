/*
 * Shows a divider line above a two-choice NumberPicker labelled by the str_male and str_female
 * strings, inside the bottom dialog from PickerDialogBase. The choice is tracked in selectedValue
 * by NumberPickerChangeListener and read with getSelectedValue.
 */
package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import com.norrano.yiyuanwatch.R;

public class NumberPickerDialog extends PickerDialogBase {

    private NumberPicker numberPicker;

    /**
     * The picker's value: set when the picker is built and kept up to date by its change listener.
     */
    int selectedValue;

    public NumberPickerDialog(Context context) {
        super(context, R.style.datetime_dialog);
        buildUI();
    }

    private void buildUI() {
        LinearLayout container = new LinearLayout(getContext());
        WindowManager.LayoutParams containerLP = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(containerLP);

        View lineView = new View(getContext());
        lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        lineView.setBackgroundResource(R.drawable.picker_horizontal_line);
        container.addView(lineView);

        numberPicker = createNumberPicker();
        numberPicker.setDisplayedValues(new String[]{getContext().getString(R.string.str_male),getContext().getString(R.string.str_female)});
        // With the displayed values set, the range 1 to 2 maps value 1 to the first label and 2 to
        // the second.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(2);
        // Read here because the listener is attached only after setup, so no change event reports
        // the starting value.
        selectedValue = numberPicker.getValue();

        container.addView(numberPicker);
        setContentView(container);
        numberPicker.setOnValueChangedListener(new NumberPickerChangeListener(this));
    }

    public int getSelectedValue() {
        return selectedValue;
    }
}
