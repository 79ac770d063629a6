/*
 * Validates and stores one class-period time when the time picker dialog is cancelled. The picked
 * hour and minute are compared with the neighbouring times shown in ClasstimeAty's text views,
 * each read as "HH:MM". A pick outside its allowed window shows a toast and leaves both the view
 * and the map untouched. An accepted pick is written to the view passed in and to timeValues under
 * timeKey, so later picks for neighbouring keys take their bounds from the views.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;

class ClasstimeCancelListener implements DialogInterface.OnCancelListener {

    final ClasstimeAty classtimeAty;
    /**
     * Names which time is being edited; it is matched case-insensitively against the branch keys
     * below.
     */
    final String timeKey;
    final TextView timeView;

    ClasstimeCancelListener(ClasstimeAty classtimeAty, String timeKey, TextView timeView) {
        this.classtimeAty = classtimeAty;
        this.timeKey = timeKey;
        this.timeView = timeView;
    }


    /**
     * Every comparison treats a time as an (hour, minute) pair: the hour decides first and the
     * minute only breaks a tie. Each bound's text must split on ':' into at least two numeric
     * parts, or the array access or parseInt throws.
     */
    @Override public void onCancel(DialogInterface dialog) {
        int h = classtimeAty.timePicker.getHour();
        int m = classtimeAty.timePicker.getMinute();

        // morning_start has only an upper bound: it must be strictly before morningEndView's time.
        // With an end of "11:30", 11:29 passes while 11:30 and 12:00 are refused.
        if (timeKey.equalsIgnoreCase("morning_start")) {
            String compareTemp = classtimeAty.morningEndView.getText().toString();
            String[] compareArr = compareTemp.split(":");

            if (h > Integer.parseInt(compareArr[0]) ||
                    h == Integer.parseInt(compareArr[0]) && m >= Integer.parseInt(compareArr[1])) {

                Toast.makeText(classtimeAty, R.string.morning_start_later_than_current_end, Toast.LENGTH_SHORT).show();
                return;

            }

        } else if (timeKey.equalsIgnoreCase("morning_end")) {
            String compareTemp = classtimeAty.afternoonStartView.getText().toString();
            String nextTemp = classtimeAty.morningStartView.getText().toString();

            String[] compareArr = compareTemp.split(":");
            String[] nextArr = nextTemp.split(":");

            // The pick must be before afternoonStartView's time and after morningStartView's. A
            // time equal to either is refused.
            if (h > Integer.parseInt(compareArr[0]) ||
                    h == Integer.parseInt(compareArr[0]) && m >= Integer.parseInt(compareArr[1])) {

                Toast.makeText(classtimeAty, R.string.morning_end_later_than_end, Toast.LENGTH_SHORT).show();
                return;

            }

            // The second bound is checked only after the first has passed, so at most one toast
            // shows per cancel.
            if (h < Integer.parseInt(nextArr[0]) ||
                    h == Integer.parseInt(nextArr[0]) && m <= Integer.parseInt(nextArr[1])) {
                Toast.makeText(classtimeAty, R.string.morning_end_later_than_next_start, Toast.LENGTH_SHORT).show();
                return;
            }

        } else if (timeKey.equalsIgnoreCase("afternoon_start")) {
            // afternoon_start must lie strictly between morningEndView and afternoonEndView. With
            // "11:30" and "17:00", both 11:30 and 17:00 are refused and 11:31 passes.
            String compareTemp = classtimeAty.afternoonEndView.getText().toString();
            String previousTemp = classtimeAty.morningEndView.getText().toString();

            String[] compareArr = compareTemp.split(":");
            String[] previousArr = previousTemp.split(":");

            if (h > Integer.parseInt(compareArr[0]) ||
                    h == Integer.parseInt(compareArr[0]) && m >= Integer.parseInt(compareArr[1])) {

                Toast.makeText(classtimeAty, R.string.morning_start_later_than_current_end, Toast.LENGTH_SHORT).show();
                return;

            }

            if (h < Integer.parseInt(previousArr[0]) ||
                    h == Integer.parseInt(previousArr[0]) && m <= Integer.parseInt(previousArr[1])) {

                Toast.makeText(classtimeAty, R.string.afternoon_earlier_than_morning_start, Toast.LENGTH_SHORT).show();
                return;

            }

        } else if (timeKey.equalsIgnoreCase("afternoon_end")) {
            // afternoon_end must be strictly after afternoonStartView and strictly before
            // eveningStartView.
            String compareTemp = classtimeAty.eveningStartView.getText().toString();
            String previousTemp = classtimeAty.afternoonStartView.getText().toString();

            String[] compareArr = compareTemp.split(":");
            String[] previousArr = previousTemp.split(":");

            if (h > Integer.parseInt(compareArr[0]) ||
                    h == Integer.parseInt(compareArr[0]) && m >= Integer.parseInt(compareArr[1])) {

                Toast.makeText(classtimeAty, R.string.afternoon_end_later_than_end, Toast.LENGTH_SHORT).show();
                return;

            }

            if (h < Integer.parseInt(previousArr[0]) ||
                    h == Integer.parseInt(previousArr[0]) && m <= Integer.parseInt(previousArr[1])) {

                Toast.makeText(classtimeAty, R.string.morning_end_later_than_next_start, Toast.LENGTH_SHORT).show();
                return;

            }
        } else if (timeKey.equalsIgnoreCase("evening_start")) {
            String compareTemp = classtimeAty.eveningEndView.getText().toString();
            String previousTemp = classtimeAty.afternoonEndView.getText().toString();

            String[] compareArr = compareTemp.split(":");
            String[] previousArr = previousTemp.split(":");

            // The pick must be before eveningEndView's time and after afternoonEndView's. Ties
            // are refused.
            if (h > Integer.parseInt(compareArr[0]) ||
                    h == Integer.parseInt(compareArr[0]) && m >= Integer.parseInt(compareArr[1])) {

                Toast.makeText(classtimeAty, R.string.morning_start_later_than_current_end, Toast.LENGTH_SHORT).show();
                return;

            }

            if (h < Integer.parseInt(previousArr[0]) ||
                    h == Integer.parseInt(previousArr[0]) && m <= Integer.parseInt(previousArr[1])) {

                Toast.makeText(classtimeAty, R.string.evening_start_earlier_than_afternoon_end, Toast.LENGTH_SHORT).show();
                return;

            }
        } else if (timeKey.equalsIgnoreCase("evening_end")) {
            String compareTemp = classtimeAty.eveningStartView.getText().toString();

            String[] compareArr = compareTemp.split(":");

            // This key has only a lower bound: the pick must be strictly after eveningStartView's
            // time.
            if (h < Integer.parseInt(compareArr[0]) ||
                    h == Integer.parseInt(compareArr[0]) && m <= Integer.parseInt(compareArr[1])) {

                Toast.makeText(classtimeAty, R.string.morning_end_later_than_next_start, Toast.LENGTH_SHORT).show();
                return;

            }
        }

        // Reached only when no bound refused the pick, which includes a key matching none of the
        // branches, stored without any check. Zero padding turns 8 and 5 into "08:05", the same
        // shape the split-based checks expect.
        String time = String.format("%02d:%02d", h, m);
        timeView.setText(time);

        // put replaces any earlier value for the same key, so the map keeps just the latest
        // accepted time for each key.
        classtimeAty.timeValues.put(timeKey, time);


    }
}
