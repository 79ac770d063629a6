/*
 * Edits a contact's care schedule: three daily windows (morning, afternoon, evening), each with an
 * on/off switch and start and end times, plus the weekdays they repeat on and an upload frequency
 * in seconds. onCreate takes the contact from the launching intent and starts a device-setting
 * query. applyCareTime turns a six-field comma-separated value into switch, text and day state.
 * Row clicks open the shared time picker or the week and frequency screens, whose results return
 * through onActivityResult into dayFlags and frequencySeconds. submitData reads the same widgets
 * and fields back into that six-field layout and sends it as the "caretime" command.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.widget.TimePickerDialog;

import java.util.HashMap;
import java.util.Map;

public class CareAty extends BaseAty implements View.OnClickListener {
    /**
     * Each of these views holds an "HH:mm" string; onClick splits it on ':' to seed the picker,
     * and submitData joins start and end with '#'.
     */
    TextView morningStartText, morningEndText, afternoonStartText,
            afternoonEndText, eveningStartText, eveningEndText;
    Map<String, Object> timeSettings = new HashMap<>();
    TimePickerDialog timePickerDialog;
    private ObjectEntity.Contact contact;
    AlertDialog progressDialog;
    private SwitchCompat morningSwitch, afternoonSwitch, eveningSwitch;
    private TextView dayText, frequencyText;
    /**
     * One entry per day, 1 for on and 0 for off, index-aligned with dayNameIds; all days start on.
     */
    private int[] dayFlags = new int[]{1, 1, 1, 1, 1, 1, 1};
    private RelativeLayout morningStartLayout, morningEndLayout, afternoonStartLayout,
            afternoonEndLayout, eveningStartLayout, eveningEndLayout, dayLayout, frequencyLayout;
    // 分别是周日，周一，周二，周三，周四，周五，周六
    private int[] dayNameIds = new int[]{2131689904, 2131689803, 2131689918,
            2131689933, 2131689912, 2131689699, 2131689869};
    private int frequencySeconds = 30 * 60; // 保存的时间频率是秒，默认为30分钟

    /**
     * Joins the string resource for every day whose flag is 1, each followed by a space. For
     * example, flags {0,1,0,0,0,0,0} give only the index-1 name plus a trailing space, and
     * all-zero flags give an empty string.
     */
    private String dayNamesText(int[] dayFlags) {
        String weekdays = "";
        for (int i = 0; i < dayFlags.length; i++) {
            if (dayFlags[i] == 1) {
                weekdays = weekdays + getString(dayNameIds[i]) + " ";
            }
        }
        return weekdays;
    }

    /**
     * Reuses the single picker built in onCreate; the cancel listener is replaced on every call so
     * that it carries this row's key and text view rather than the previous row's.
     */
    private void showTimePicker(final TextView text, final String key, final int hourOfDay, final int minute) {
        timePickerDialog.setTime(hourOfDay, minute);
        timePickerDialog.setOnCancelListener(
                new TimeRangeCancelListener(this, key, text));
        timePickerDialog.show();
    }

    /**
     * Parses a value in the layout submitData builds. "1,1111111,1800,07:00#11:00,0,0" gives seven
     * 1s in dayFlags, frequencySeconds 1800, the morning switch on with 07:00 to 11:00 in its text
     * views, and the afternoon and evening switches off.
     */
    void applyCareTime(final String value) {
        Log.i("CareAty", "setCareTime: " + value);
        // A null, "null", "0" or blank value means no schedule: the current day flags are still
        // shown and all three switches are turned off.
        if (value == null ||
                "null".equals(value) ||
                "0".equals(value) ||
                "".equals(value.trim())) {
            dayText.setText(dayNamesText(dayFlags));
            morningSwitch.setChecked(false);
            afternoonSwitch.setChecked(false);
            eveningSwitch.setChecked(false);
        } else {
            String[] values = value.split(",");
            // Any other field count leaves every widget and field unchanged.
            if (values.length != 6) return;
            // Each character of the second field becomes one day flag in order, so "1000001" turns
            // on only indexes 0 and 6.
            char[] dayFlagChars = values[1].toCharArray();
            for (int i = 0; i < dayFlagChars.length; i++) {
                dayFlags[i] = Integer.parseInt(String.valueOf(dayFlagChars[i]));
            }
            dayText.setText(dayNamesText(dayFlags));
            if (!TextUtils.isEmpty(values[2])) {
                try {
                    frequencySeconds = Integer.parseInt(values[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A frequency field that does not parse falls back to 1800 seconds.
                    frequencySeconds = 1800;
                }
                // The frequency label changes only for the seven values frequencyToStringId knows;
                // any other number is kept in frequencySeconds but leaves the previous label on
                // screen.
                if (frequencyToStringId(frequencySeconds) != -1) {
                    frequencyText.setText(frequencyToStringId(frequencySeconds));
                }
            }
            // "0" in a window's field means that window is off; any other value is split on '#'
            // into its start and end time.
            if (!"0".equals(values[3])) {
                morningSwitch.setChecked(true);
                String[] times = values[3].split("#");
                morningStartText.setText(times[0]);
                morningEndText.setText(times[1]);
            } else {
                morningSwitch.setChecked(false);
            }
            if (!"0".equals(values[4])) {
                afternoonSwitch.setChecked(true);
                String[] times = values[4].split("#");
                afternoonStartText.setText(times[0]);
                afternoonEndText.setText(times[1]);
            } else {
                afternoonSwitch.setChecked(false);
            }
            if (!"0".equals(values[5])) {
                eveningSwitch.setChecked(true);
                String[] times = values[5].split("#");
                eveningStartText.setText(times[0]);
                eveningEndText.setText(times[1]);
            } else {
                eveningSwitch.setChecked(false);
            }
        }
    }

    /**
     * The wait dialog is shown before the request; the callback gets this activity so it can reach
     * its views and the dialog.
     */
    private void queryCareSetting() {
        progressDialog.show();
        Http.queryDeviceSetting(contact.getImei(), new CareSettingCallback(this));
    }

    /**
     * Builds "1,<seven day flags>,<frequency seconds>,<morning>,<afternoon>,<evening>", where each
     * window is "start#end" when its switch is on and "0" when off. For example, only morning on
     * at 07:00 to 11:00, all days set and 1800 seconds gives "1,1111111,1800,07:00#11:00,0,0".
     */
    final void submitData() {
        Log.i("CareAty", "submitData: ");
        String morning = "0", afternoon = "0", evening = "0";
        if (morningSwitch.isChecked()) {
            String startTime = morningStartText.getText().toString();
            String endTime = morningEndText.getText().toString();
            morning = startTime + "#" + endTime;
        }
        if (afternoonSwitch.isChecked()) {
            String startTime = afternoonStartText.getText().toString();
            String endTime = afternoonEndText.getText().toString();
            afternoon = startTime + "#" + endTime;
        }
        if (eveningSwitch.isChecked()) {
            String startTime = eveningStartText.getText().toString();
            String endTime = eveningEndText.getText().toString();
            evening = startTime + "#" + endTime;
        }
        // 三个时间段都关闭时，传给后台0
        String value = "0";
        // Day flags and frequency are sent only when at least one window is on; otherwise the
        // value stays "0", which applyCareTime reads back as all switches off.
        if (!("0".equals(morning) && "0".equals(afternoon) && "0".equals(evening))) {
            String flags = "";
            for (int i = 0; i < dayFlags.length; i++) {
                if (dayFlags[i] == 1) {
                    flags = flags + "1";
                } else {
                    flags = flags + "0";
                }
            }
            // 第一位是开关（是否启用关爱），第二位是重复的天数，第三位是上传频率，第四位是上午的起止时间，第五位是下午的起止时间，第六位是晚上的起止时间
            value = "1," + flags + "," + frequencySeconds + "," + morning + "," + afternoon + "," + evening;
        }
        progressDialog.show();
        // The same value and key go out together with the contact; both callbacks receive this
        // activity.
        SettingCommandSender.send(this, contact, "caretime", value, new CareCallback(this), new CareResultCallback(this));
    }

    /**
     * Maps the seven supported frequencies (30, 60, 120, 300, 600, 1800 and 3600 seconds) to their
     * label resource; any other value gives -1.
     */
    public int frequencyToStringId(int seconds) {
        switch (seconds) {
            case 30:
                return 2131689911;
            case 60:
                return 2131689837;
            case 120:
                return 2131689919;
            case 300:
                return 2131689694;
            case 600:
                return 2131689907;
            case 1800:
                return 2131689910;
            case 3600:
                return 2131689894;
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the week screen and 2 is the frequency screen, matching the codes
        // onClick starts them with.
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            int[] flags = intent.getIntArrayExtra("dayflag");
            // Only an array of exactly seven flags is taken; it replaces dayFlags rather than
            // being copied into it.
            if (flags != null && flags.length == 7) {
                dayFlags = flags;
                dayText.setText(dayNamesText(dayFlags));
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && intent != null) {
            // If the frequency extra is missing, 60 seconds is used.
            frequencySeconds = intent.getIntExtra("frequency", 60);
            frequencyText.setText(frequencyToStringId(frequencySeconds));
        }
    }

    @Override
    public void onClick(View v) {
        // A checkbox carries its day index as a string tag, and its checked state is written
        // straight into dayFlags at that index.
        if (v instanceof CheckBox) {
            String pos = (String) v.getTag();
            CheckBox checkBox = (CheckBox) v;
            dayFlags[Integer.parseInt(pos)] = checkBox.isChecked() ? 1 : 0;
            return;
        }
        // Each case id is one of the row layouts registered in onCreate. Its matching text view's
        // current time becomes the picker's starting hour and minute, and the key names the window
        // and end being edited.
        switch (v.getId()) {
            case 2131296529: {
                String time = morningStartText.getText().toString();
                String[] times = time.split(":");
                showTimePicker(
                        morningStartText,
                        "morning_start",
                        Integer.valueOf(times[0]),
                        Integer.valueOf(times[1])
                );
                break;
            }
            case 2131296524: {
                String time = morningEndText.getText().toString();
                String[] times = time.split(":");
                showTimePicker(
                        morningEndText,
                        "morning_end",
                        Integer.valueOf(times[0]),
                        Integer.valueOf(times[1])
                );
                break;
            }
            case 2131296527: {
                String time = afternoonStartText.getText().toString();
                String[] times = time.split(":");
                showTimePicker(
                        afternoonStartText,
                        "afternoon_start",
                        Integer.valueOf(times[0]),
                        Integer.valueOf(times[1])
                );
                break;
            }
            case 2131296522: {
                String time = afternoonEndText.getText().toString();
                String[] times = time.split(":");
                showTimePicker(
                        afternoonEndText,
                        "afternoon_end",
                        Integer.valueOf(times[0]),
                        Integer.valueOf(times[1])
                );
                break;
            }
            case 2131296528: {
                String time = eveningStartText.getText().toString();
                String[] times = time.split(":");
                showTimePicker(
                        eveningStartText,
                        "evening_start",
                        Integer.valueOf(times[0]),
                        Integer.valueOf(times[1])
                );
                break;
            }
            case 2131296523: {
                String time = eveningEndText.getText().toString();
                String[] times = time.split(":");
                showTimePicker(
                        eveningEndText,
                        "evening_end",
                        Integer.valueOf(times[0]),
                        Integer.valueOf(times[1])
                );
                break;
            }
            // Passes the current flags so the week screen can start from them.
            case 2131296526: {
                Intent i = new Intent(this, WeekSelectAty.class);
                i.putExtra("dayflag", dayFlags);
                startActivityForResult(i, 1);
                break;
            }
            case 2131296525: {
                Intent i = new Intent(this, FrequencyAty.class);
                startActivityForResult(i, 2);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up before the listeners and defaults are set, because each of those
        // steps uses them.
        setContentView(2131427369);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689625);

        morningStartLayout = (RelativeLayout) findViewById(2131296529);
        morningEndLayout = (RelativeLayout) findViewById(2131296524);
        afternoonStartLayout = (RelativeLayout) findViewById(2131296527);
        afternoonEndLayout = (RelativeLayout) findViewById(2131296522);
        eveningStartLayout = (RelativeLayout) findViewById(2131296528);
        eveningEndLayout = (RelativeLayout) findViewById(2131296523);
        dayLayout = (RelativeLayout) findViewById(2131296526);
        frequencyLayout = (RelativeLayout) findViewById(2131296525);

        morningStartText = (TextView) findViewById(2131296702);
        morningEndText = (TextView) findViewById(2131296687);
        afternoonStartText = (TextView) findViewById(2131296700);
        afternoonEndText = (TextView) findViewById(2131296685);
        eveningStartText = (TextView) findViewById(2131296701);
        eveningEndText = (TextView) findViewById(2131296686);
        dayText = (TextView) findViewById(2131296698);
        frequencyText = (TextView) findViewById(2131296688);
        morningSwitch = (SwitchCompat) findViewById(2131296586);
        afternoonSwitch = (SwitchCompat) findViewById(2131296584);
        eveningSwitch = (SwitchCompat) findViewById(2131296585);

        morningStartLayout.setOnClickListener(this);
        morningEndLayout.setOnClickListener(this);
        afternoonStartLayout.setOnClickListener(this);
        afternoonEndLayout.setOnClickListener(this);
        eveningStartLayout.setOnClickListener(this);
        eveningEndLayout.setOnClickListener(this);
        dayLayout.setOnClickListener(this);
        frequencyLayout.setOnClickListener(this);


        timeSettings.put("morning_start", "07:00");
        timeSettings.put("morning_end", "11:00");
        timeSettings.put("afternoon_start", "14:00");
        timeSettings.put("afternoon_end", "16:00");
        timeSettings.put("evening_start", "18:00");
        timeSettings.put("evening_end", "19:00");
        timeSettings.put("repeat_day", dayFlags);

        timePickerDialog = new TimePickerDialog(this);
        // Without a contact there is no IMEI to query, so the screen closes before the wait dialog
        // is built or the query starts.
        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }
        progressDialog = DialogFactory.createWaitDialog(this);

        // Shows the 30-minute default label until a query result replaces it.
        frequencyText.setText(frequencyToStringId(frequencySeconds));
        queryCareSetting();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action item is added only when the contact's main field equals "1"; its click goes
        // to a CareMenuListener holding this activity.
        if (TextUtils.equals(contact.getMain(), "1")) {
            menu.add(2131689871).setOnMenuItemClickListener(new CareMenuListener(this)).
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
