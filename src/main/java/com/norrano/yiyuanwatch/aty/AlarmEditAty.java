/*
 * Edits one alarm. onCreate loads an Alarm from the launching intent, or starts a blank one, then
 * fills the name field, the time picker and the repeat label, and restyles the picker's inner
 * number pickers. Tapping the repeat row opens WeekSelectAty with the current dayFlags, and
 * onActivityResult takes back a new seven-entry array. Saving turns dayFlags into a digit string
 * and the picker into "HH:mm", writes them into the same Alarm and returns it as the "alarm" extra
 * with RESULT_OK.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.Alarm;
import com.norrano.yiyuanwatch.util.NetworkUtils;

public class AlarmEditAty extends AppCompatActivity implements View.OnClickListener
{
	private LinearLayout timeLayout;

	/**
	 * One entry per day, 1 for on and 0 for off, with index i matching dayNameIds[i]. All seven
	 * start on, so a new alarm begins with every day selected.
	 */
	private int[] dayFlags = new int[]{1,1,1,1,1,1,1};

	// 一周七天的名称字符串资源
	private int[] dayNameIds = new int[]{
		2131689904,
		2131689803,
		2131689918,
		2131689933,
		2131689912,
		2131689699,
		2131689869
	};

	private TextView repeatText;

	private LinearLayout repeatRow;

	private Alarm alarm;

	private EditText nameEdit;

	private Button saveButton;

	private TimePicker timePicker;

	/**
	 * Joins the names of the days whose flag is 1, each followed by a space. For example,
	 * {1,0,1,0,0,0,0} gives the first and third names, and all zeros give an empty string. flags
	 * must not be longer than dayNameIds.
	 */
	private String formatDayNames(int[] flags)
	{
		String ret = "";
		for (int i = 0; i < flags.length; i++)
		{
			int f = flags[i];
			if (f == 1)
			{
				ret += getString(dayNameIds[i]) + " ";
			}
		}

		return ret;
	}

	/**
	 * Walks the view tree depth first and styles each NumberPicker it reaches. A NumberPicker is
	 * itself a ViewGroup, so the first check catches it and its own children are not visited.
	 */
	private void tuneNumberPickers(ViewGroup parent)
	{
		if (parent instanceof NumberPicker)
		{
			NetworkUtils.styleNumberPicker(this, (NumberPicker)parent);
			return;
		}

		int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; i++)
		{
			View v = parent.getChildAt(i);
			if (v instanceof ViewGroup)
			{
				tuneNumberPickers((ViewGroup)v);
			}
		}
	}

	/**
	 * Splits the stored string with an empty pattern and reads at most seven pieces into dayFlags.
	 * A piece counts as on only when it equals "1". Any day past the last piece keeps its earlier
	 * flag.
	 */
	private void parseDayFlags(String dateFlags)
	{
		String[] flags = dateFlags.split("");
		int c = flags.length;
		c = c > 7 ? 7 : c;

		for (int i = 0; i < c; i++)
		{
			String f = flags[i];
			dayFlags[i] = TextUtils.equals(f, "1") ? 1 : 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 is the request onClick sends to WeekSelectAty. A result is taken only when it
		// carries an array of exactly seven flags; otherwise the current flags and label stay.
		if (requestCode == 1)
		{
			if (resultCode == RESULT_OK)
			{
				if (data != null)
				{
					int[] dayFlags = data.getIntArrayExtra("dayflag");
					if (dayFlags != null && dayFlags.length == 7)
					{
						this.dayFlags = dayFlags;
						repeatText.setText(formatDayNames(dayFlags));
					}
				}
			}
		}
	}

	/**
	 * Starts the recursive styling from each direct child of the picker.
	 */
	protected void tuneTimePicker(TimePicker timePicker)
	{
		int childCount = timePicker.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View child = timePicker.getChildAt(i);
			if (child instanceof ViewGroup)
			{
				tuneNumberPickers((ViewGroup)child);
			}
		}
	}

	/**
	 * Looks up the hour and minute columns through the platform ids "hour" and "minute" and gives
	 * each a width of five twelfths of the screen. On a 1080 px wide screen that is 1080 * 5 / 12
	 * = 450 px per column.
	 */
	protected void resizeTimePickerColumns(TimePicker timePick)
	{
		Resources system = Resources.getSystem();
	    int screenWidth = system.getDisplayMetrics().widthPixels;

	    int hourNumberPickerId = system.getIdentifier("hour", "id", "android");
	    int minuteNumberPickerId = system.getIdentifier("minute", "id", "android");

	    NumberPicker hour = (NumberPicker) timePick.findViewById(hourNumberPickerId);
	    NumberPicker minute = (NumberPicker) timePick.findViewById(minuteNumberPickerId);

	    LayoutParams params = new LayoutParams(screenWidth * 5 / 12, LayoutParams.WRAP_CONTENT);
	    params.setMargins(0, 0, 0, 0);

	    hour.setLayoutParams(params);
	    minute.setLayoutParams(params);
	}

	@Override
	public void onClick(View view)
	{
		if(view == repeatRow)
		{
			Intent intent = new Intent(this, WeekSelectAty.class);
			intent.putExtra("dayflag", dayFlags);
			startActivityForResult(intent, 1);
		}
		else if(view == saveButton)
		{
			// An empty name stops the save with an alert and sets no result, so the editor stays
			// open.
			String name = nameEdit.getText().toString();
			if (TextUtils.isEmpty(name))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(2131689913)
				.setMessage(2131689581)
				.setPositiveButton(2131689643, null);

				builder.create().show();

				return;
			}

			String dayString = repeatText.getText().toString();

			String date = "";

			// Each flag becomes one digit in day order, so {1,0,1,0,1,0,0} is stored as "1010100",
			// the form parseDayFlags reads back.
			for (int i = 0; i < dayFlags.length; i++)
			{
				int flag = dayFlags[i];
				date += flag;
			}

			// Two-digit padding keeps the "HH:mm" form, so 7 and 5 give "07:05". onCreate splits
			// this on ':' when the alarm is edited again.
			String hour = String.format("%02d", timePicker.getCurrentHour());
			String minute = String.format("%02d", timePicker.getCurrentMinute());
			String time = hour + ":" + minute;

			alarm.setName(name);
			alarm.setDate(date);
			alarm.setDayString(dayString);
			alarm.setTime(time);
			// Every saved alarm is marked selected, whatever its earlier state.
			alarm.setSelected(true);

			Intent intent = new Intent();
			intent.putExtra("alarm", alarm);

			setResult(RESULT_OK, intent);

			finish();
		}


	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2131427359);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(2131689580);
		actionBar.setDisplayHomeAsUpEnabled(true);

		timeLayout = (LinearLayout) findViewById(R.id.timeLayout);

		timePicker = (TimePicker) findViewById(R.id.timePicker);

		repeatText = (TextView) findViewById(R.id.repeatText);

		repeatRow = (LinearLayout) findViewById(R.id.repeatRow);

		nameEdit = (EditText) findViewById(R.id.nameEdit);

		saveButton = (Button) findViewById(R.id.saveButton);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	    timePicker.setLayoutParams(params);
	    // The 24-hour view keeps getCurrentHour in 0 to 23, which matches the stored form.
	    timePicker.setIs24HourView(true);

	    tuneTimePicker(timePicker);

	    resizeTimePickerColumns(timePicker);

		repeatRow.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		Intent intent = getIntent();
		// With no "alarm" extra, a blank Alarm is used with the default flags and the picker's own
		// time. A stored time must hold two numeric parts around ':', or parseInt throws below.
		alarm = intent.getParcelableExtra("alarm");
		if(alarm == null)
		{
			alarm = new Alarm();
		}
		else
		{
			String name = alarm.getName();
			String time = alarm.getTime();
			String dayString = alarm.getDayString();

			parseDayFlags(alarm.getDate());

			nameEdit.setText(name);
			// Puts the cursor after the existing name.
			nameEdit.setSelection(TextUtils.isEmpty(name) ? 0 : name.length());

			repeatText.setText(dayString);

			timePicker.setCurrentHour(Integer.parseInt(time.split(":")[0]));
			timePicker.setCurrentMinute(Integer.parseInt(time.split(":")[1]));
		}

		// Runs last, so the label always shows names built from dayFlags and replaces the stored
		// day string set just above.
		repeatText.setText(formatDayNames(dayFlags));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The toolbar up arrow closes the editor without setting a result.
			case android.R.id.home:
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
