package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import com.norrano.yiyuanwatch.R;

public class DatePickerDialog extends PickerDialogBase {

    /**
     * These hold the initial date until the user changes it. month uses DatePicker's zero-based
     * numbering.
     */
    int year;
    int month;
    int day;

    private DatePicker datePicker;

    /**
     * Field initializers run before the constructor body, so the listener already exists when
     * buildUI calls init.
     */
    private DatePicker.OnDateChangedListener dateListener = new DatePickerChangeListener(this);

    public DatePickerDialog(Context context, int year, int month, int day) {
        super(context, R.style.datetime_dialog);
        this.year = year;
        this.month = month;
        this.day = day;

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

        datePicker = createDatePicker();
        container.addView(datePicker);
        setContentView(container);

        // Sets the shown date and installs the listener in one call. It must come after
        // createDatePicker has assigned datePicker.
        datePicker.init(year, month, day, dateListener);
        // Dates after now cannot be picked. The limit is fixed when the dialog is built.
        datePicker.setMaxDate(System.currentTimeMillis());
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
