/*
 * Shows a 24-hour TimePicker under a divider line in the bottom dialog from PickerDialogBase. The
 * chosen time lives in hour and minute: TimePickerChangeListener updates them as the user scrolls,
 * and setTime seeds them along with the picker. getHour and getMinute read them back. Before
 * setTime or any change, both are 0.
 */
package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import com.norrano.yiyuanwatch.R;

public class TimePickerDialog extends PickerDialogBase {

    private TimePicker timePicker;

    public TimePickerDialog(Context context) {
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

        timePicker = createTimePicker();
        container.addView(timePicker);
        setContentView(container);
        timePicker.setOnTimeChangedListener(new TimePickerChangeListener(this));
    }

    /**
     * Both are set by setTime and kept up to date by the listener installed in buildUI.
     */
    int hour;
    int minute;

    /**
     * Uses setHour and setMinute from API 23 (M) onward, and the older setCurrentHour and
     * setCurrentMinute below it.
     */
    public void setTime(int hourOfDay, int minute) {
        // Does nothing if the picker has not been built.
        if (timePicker != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setHour(hourOfDay);
            } else {
                timePicker.setCurrentHour(hourOfDay);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setMinute(minute);
            } else {
                timePicker.setCurrentMinute(minute);
            }
            // The picker tells no change when it already shows this time.
            this.hour = hourOfDay;
            this.minute = minute;
        }
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
