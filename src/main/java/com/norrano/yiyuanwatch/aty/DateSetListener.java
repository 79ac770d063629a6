/*
 * Turns a date picked in a dialog into a whole-day time range and asks TrackAty to query the track
 * for it, after storing the picked year, month and day on the activity.
 */
package com.norrano.yiyuanwatch.aty;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener
{
	final TrackAty activity;

	DateSetListener(TrackAty aty)
	{
		activity = aty;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
	{
		activity.year = year;
		activity.month = month;
		activity.day = dayOfMonth;
		// DatePicker months start at 0, hence month + 1; month 0 and day 5 give the range from
		// -01-05 00:00:00 to -01-05 23:59:59 of that year.
		String start = String.format("%04d-%02d-%02d 00:00:00",
			year, month + 1, activity.day);
		String end = String.format("%04d-%02d-%02d 23:59:59",
			year, month + 1, activity.day);
		activity.queryTrack(start, end);
	}
}
