/*
 * The time picked for one of six care boundaries must stay inside its neighbours, keeping the
 * sequence morning start, morning end, afternoon start, afternoon end, evening start, evening end
 * strictly increasing. Neighbour times come from CareAty's text views, read as "H:M". An accepted
 * time goes to the given view and to timeSettings as zero-padded "HH:mm". A key matching no branch
 * skips every check and is written directly.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;

/**
 * Validates a time picked for one care period when the picker dialog is cancelled. On rejection it
 * shows a toast and returns before the view and timeSettings are touched.
 */
class TimeRangeCancelListener implements DialogInterface.OnCancelListener {
    final CareAty careAty;
    final String timeKey;
    final TextView timeView;

    TimeRangeCancelListener(CareAty careAty, String timeKey, TextView timeView) {
        this.careAty = careAty;
        this.timeKey = timeKey;
        this.timeView = timeView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // The picker's current values are taken as the choice, because cancelling is what triggers
        // this check.
        int hour = careAty.timePickerDialog.getHour();
        int minute = careAty.timePickerDialog.getMinute();

        // Keys match case-insensitively. Morning start has only an upper bound, its own end.
        if (timeKey.equalsIgnoreCase("morning_start")) { // 早上开始时间

            //  必须小于早上的结束时间
            String morningEndTime = careAty.morningEndText.getText().toString();
            // The text is split at the colon: index 0 is the hour and index 1 the minute, so
            // "11:30" gives 11 and 30.
            String morningEnd[] = morningEndTime.split(":");

            // Hours are compared first and minutes only on an equal hour. With an end of 11:30,
            // 12:00 fails on the hour, 11:30 fails on the minute, and 11:29 passes.
            if (hour > Integer.parseInt(morningEnd[0])) {
                Toast.makeText(careAty, R.string.care_start_time_prompt, Toast.LENGTH_SHORT).show();
                return;
            }

            if (hour == Integer.parseInt(morningEnd[0])){
                if (minute >= Integer.parseInt(morningEnd[1])){
                    Toast.makeText(careAty, R.string.care_start_time_prompt, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        } else if (timeKey.equalsIgnoreCase("morning_end")) { // 早上结束时间

            // Morning end is bounded on both sides: before the afternoon start and after the
            // morning start.
            int afternoonStartHour;
            int afternoonStartMin;

            String afternoonStartTime = careAty.afternoonStartText.getText().toString();
            String afternoonStart[] = afternoonStartTime.split(":");
            afternoonStartHour = Integer.parseInt(afternoonStart[0]);
            afternoonStartMin = Integer.parseInt(afternoonStart[1]);

            int morningStartHour;
            int morningStartMin;
            String morningStartTime = careAty.morningStartText.getText().toString();
            String morningStart[] = morningStartTime.split(":");
            morningStartHour = Integer.parseInt(morningStart[0]);
            morningStartMin = Integer.parseInt(morningStart[1]);

            // An equal time counts as overlap. With an afternoon start of 14:00, 14:00 is rejected
            // and 13:59 passes.
            if (hour > afternoonStartHour){

                Toast.makeText(careAty,R.string.care_morning_end_time_prompt,Toast.LENGTH_SHORT).show();
                return;
            }
            if (hour == afternoonStartHour){
                if (minute >= afternoonStartMin){
                    Toast.makeText(careAty,R.string.care_morning_end_time_prompt,Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // An end not after its own start gets days_prompt, which every end boundary uses for
            // this case.
            if (hour < morningStartHour){
                Toast.makeText(careAty,R.string.days_prompt,Toast.LENGTH_SHORT).show();
                return;
            }
            if (hour == morningStartHour){
                if (minute <= morningStartMin){
                    Toast.makeText(careAty,R.string.days_prompt,Toast.LENGTH_SHORT).show();
                    return;
                }
            }


        } else if (timeKey.equalsIgnoreCase("afternoon_start")) { // 下午开始时间

            // Afternoon start must fall after the morning end and before the afternoon end.
            int afternoonEndHour;
            int afternoonEndMin;

            String afternoonEndTime = careAty.afternoonEndText.getText().toString();
            String afternoonEnd[] = afternoonEndTime.split(":");
            afternoonEndHour = Integer.parseInt(afternoonEnd[0]);
            afternoonEndMin = Integer.parseInt(afternoonEnd[1]);

            int morningEndHour;
            int morningEndMin;

            String morningEndTime = careAty.morningEndText.getText().toString();
            String morningEnd[] = morningEndTime.split(":");
            morningEndHour = Integer.parseInt(morningEnd[0]);
            morningEndMin = Integer.parseInt(morningEnd[1]);

            // A start not before its own end gets care_start_time_prompt, as in the morning and
            // evening start branches.
            if (hour > afternoonEndHour){

                Toast.makeText(careAty,R.string.care_start_time_prompt,Toast.LENGTH_SHORT).show();
                return;
            }
            if (hour == afternoonEndHour){
                if (minute >= afternoonEndMin){
                    Toast.makeText(careAty,R.string.care_start_time_prompt,Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // A start at or before the morning end gets care_afternoon_start_time_prompt. With a
            // morning end of 12:00, 12:00 is rejected and 12:01 passes.
            if (hour < morningEndHour){
                Toast.makeText(careAty,R.string.care_afternoon_start_time_prompt,Toast.LENGTH_SHORT).show();
                return;
            }
            if (hour == morningEndHour){
                if (minute <= morningEndMin){
                    Toast.makeText(careAty,R.string.care_afternoon_start_time_prompt,Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else if (timeKey.equalsIgnoreCase("afternoon_end")) { // 下午结束时间

            // Afternoon end must fall after the afternoon start and before the evening start.
            int eveningStartHour;
            int eveningStartMin;

            String eveningStartTime = careAty.eveningStartText.getText().toString();
            String eveningStart[] = eveningStartTime.split(":");
            eveningStartHour = Integer.parseInt(eveningStart[0]);
            eveningStartMin = Integer.parseInt(eveningStart[1]);

            int afternoonStartHour;
            int afternoonStartMin;

            String afternoonStartTime = careAty.afternoonStartText.getText().toString();
            String afternoonStart[] = afternoonStartTime.split(":");
            afternoonStartHour = Integer.parseInt(afternoonStart[0]);
            afternoonStartMin = Integer.parseInt(afternoonStart[1]);


            // Reaching or passing the evening start gets care_afternoon_end_time_prompt.
            if (hour > eveningStartHour){

                Toast.makeText(careAty,R.string.care_afternoon_end_time_prompt,Toast.LENGTH_SHORT).show();
                return;
            }

            if (hour == eveningStartHour){

                if (minute >= eveningStartMin){
                    Toast.makeText(careAty,R.string.care_afternoon_end_time_prompt,Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Same rule as the other ends: it must be strictly after its own start.
            if (hour < afternoonStartHour){
                Toast.makeText(careAty,R.string.days_prompt,Toast.LENGTH_SHORT).show();
                return;
            }
            if (hour == afternoonStartHour){
                if (minute <= afternoonStartMin){
                    Toast.makeText(careAty,R.string.days_prompt,Toast.LENGTH_SHORT).show();
                    return;
                }

            }


        } else if (timeKey.equalsIgnoreCase("evening_start")) {   // 晚上开始时间

            // Evening start must fall after the afternoon end and before the evening end.
            int eveningEndHour;
            int eveningEndMin;

            String eveningEndTime = careAty.eveningEndText.getText().toString();
            String eveningEnd[] = eveningEndTime.split(":");
            eveningEndHour = Integer.parseInt(eveningEnd[0]);
            eveningEndMin = Integer.parseInt(eveningEnd[1]);

            int afternoonEndHour;
            int afternoonEndMin;

            String afternoonEndTime = careAty.afternoonEndText.getText().toString();
            String afternoonEnd[] = afternoonEndTime.split(":");
            afternoonEndHour = Integer.parseInt(afternoonEnd[0]);
            afternoonEndMin = Integer.parseInt(afternoonEnd[1]);

            // Same rule as the other starts: it must be strictly before its own end.
            if (hour > eveningEndHour){

                Toast.makeText(careAty,R.string.care_start_time_prompt,Toast.LENGTH_SHORT).show();
                return;
            }
            if (hour == eveningEndHour ){
                if (minute >= eveningEndMin){
                    Toast.makeText(careAty,R.string.care_start_time_prompt,Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // A start at or before the afternoon end gets care_evening_start_time_prompt.
            if (hour < afternoonEndHour){
                Toast.makeText(careAty,R.string.care_evening_start_time_prompt,Toast.LENGTH_SHORT).show();
                return;
            }

            if (hour == afternoonEndHour){
                if (minute <= afternoonEndMin){
                    Toast.makeText(careAty,R.string.care_evening_start_time_prompt,Toast.LENGTH_SHORT).show();
                    return;
                }

            }


        } else if (timeKey.equalsIgnoreCase("evening_end")) {    // 晚上结束时间
            //  必须大于晚上的开始时间

            String eveningStartTime = careAty.eveningStartText.getText().toString();
            // Evening end has only a lower bound. With an evening start of 20:00, any time from
            // 20:01 to 23:59 passes.
            String eveningStart[] =  eveningStartTime.split(":");

            if (hour < Integer.parseInt(eveningStart[0])){
                Toast.makeText(careAty,R.string.days_prompt,Toast.LENGTH_SHORT).show();
                return;
            }
            if (hour == Integer.parseInt(eveningStart[0])){
                if (minute <= Integer.parseInt(eveningStart[1])){
                    Toast.makeText(careAty,R.string.days_prompt,Toast.LENGTH_SHORT).show();
                    return;
                }
            }


        }


        // Both fields are zero-padded to two digits, so hour 7 and minute 5 become "07:05"; the
        // other branches read this same format back when splitting.
        timeView.setText(String.format("%02d:%02d", hour, minute));
        // timeSettings receives the same text as the view, so the two stay in step.
        careAty.timeSettings.put(timeKey, String.format("%02d:%02d", hour, minute));

    }
}
