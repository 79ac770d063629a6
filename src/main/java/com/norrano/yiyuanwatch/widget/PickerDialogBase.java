/*
 * Base for the picker dialogs: the constructor pins the window to the bottom at full screen width
 * and a third of the height, cancelable by a touch outside, and keeps that size in width and
 * height. Subclasses build content from createNumberPicker, createDatePicker or createTimePicker.
 * The date and time versions pass each nested NumberPicker to NetworkUtils.styleNumberPicker, then
 * resize the inner spinners from the stored size. Sizing runs in the constructor, before any
 * subclass builds its pickers.
 */
package com.norrano.yiyuanwatch.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.NetworkUtils;

public abstract class PickerDialogBase extends Dialog {

    private int width;
    private int height;


    public PickerDialogBase(Context context, int themeResId) {
        super(context, themeResId);
        setWindow(context);
    }

    private void setWindow(Context context) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A 1080 by 1920 px screen gives a 1080 by 640 px dialog.
        DisplayMetrics displayMetrics = NetworkUtils.getDisplayMetrics(context);
        lp.width = displayMetrics.widthPixels;
        lp.height = displayMetrics.heightPixels / 3;
        this.width = lp.width;
        this.height = lp.height;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Walks a view tree depth first and styles each NumberPicker it meets without looking inside
     * it; other groups are searched child by child, and plain views are skipped.
     */
    private void adjustNumberPickerWidth(ViewGroup group) {
        if (group instanceof NumberPicker) {
            NetworkUtils.styleNumberPicker(getContext(), (NumberPicker) group);
            return;
        }
        int count = group.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup)
                adjustNumberPickerWidth((ViewGroup) child);
        }
    }

    protected DatePicker createDatePicker() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_picker_date, null);
        DatePicker result = (DatePicker) view.findViewById(R.id.theDatePicker);
        result.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        styleDatePicker(result);
        // 调整大小
        sizeDatePicker(result);
        return result;
    }

    /**
     * Finds the year, month and day spinners by the framework's own id names, resolved at runtime
     * through Resources.getSystem, and gives all three one shared set of layout params.
     */
    protected void sizeDatePicker(DatePicker s) {
        Resources system = Resources.getSystem();
        int idYear = system.getIdentifier("year", "id", "android");
        int idMonth = system.getIdentifier("month", "id", "android");
        int idDay = system.getIdentifier("day", "id", "android");
        NumberPicker spinnerYear = (NumberPicker) s.findViewById(idYear);
        NumberPicker spinnerMonth = (NumberPicker) s.findViewById(idMonth);
        NumberPicker spinnerDay = (NumberPicker) s.findViewById(idDay);


        // Each spinner gets ten thirty-sixths of the width and the full height: a 1080 px dialog
        // gives 300 px each, 900 px for all three.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((width * 10) / 36,
                height);
        lp.setMargins(0, 0, 0, 0);

        spinnerYear.setLayoutParams(lp);
        spinnerMonth.setLayoutParams(lp);
        spinnerDay.setLayoutParams(lp);
    }

    protected TimePicker createTimePicker() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_picker_time, null);
        TimePicker result = (TimePicker) view.findViewById(R.id.theTimePicker);
        result.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 24-hour mode, so the hour spinner runs from 0 to 23.
        result.setIs24HourView(true);

        styleTimePicker(result);
        // 调整大小
        sizeTimePicker(result);
        return result;
    }

    protected void sizeTimePicker(TimePicker s) {
        Resources system = Resources.getSystem();
        int idHour = system.getIdentifier("hour", "id", "android");
        int idMinute = system.getIdentifier("minute", "id", "android");

        NumberPicker spinnerHour = (NumberPicker) s.findViewById(idHour);
        NumberPicker spinnerMinute = (NumberPicker) s.findViewById(idMinute);

        // Each of the two spinners gets five twelfths of the width: a 1080 px dialog gives 450 px
        // each, 900 px for both.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((width * 5) / 12, height);
        lp.setMargins(0, 0, 0, 0);

        spinnerHour.setLayoutParams(lp);
        spinnerMinute.setLayoutParams(lp);
    }

    /**
     * Only the picker's descendants are searched, starting from its direct children, not the
     * picker itself.
     */
    protected void styleDatePicker(DatePicker s) {
        int count = s.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = s.getChildAt(i);
            if (child instanceof ViewGroup)
                adjustNumberPickerWidth((ViewGroup) child);
        }
    }

    protected void styleTimePicker(TimePicker s) {
        int count = s.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = s.getChildAt(i);
            if (child instanceof ViewGroup)
                adjustNumberPickerWidth((ViewGroup) child);
        }
    }

    protected NumberPicker createNumberPicker() {
        NumberPicker result = new NumberPicker(getContext());
        result.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Blocks focus on the picker's inner text field, so values are changed by scrolling rather
        // than typing.
        result.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        NetworkUtils.styleNumberPicker(getContext(), result);
        return result;
    }
}
