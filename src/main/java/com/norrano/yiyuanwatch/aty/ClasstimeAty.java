package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.widget.TimePickerDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Class times (do not disturb) of a watch: three periods, each with a start, an end and a switch,
 * stored as the "classtime" setting "<morning>,<afternoon>,<evening>" where a period is
 * "HH:mm#HH:mm" or "0" when off ("0" alone when all are off).
 */
public class ClasstimeAty extends BaseAty implements View.OnClickListener {
    TextView morningStartView, morningEndView, afternoonStartView,
            afternoonEndView, eveningStartView, eveningEndView;
    Map<String, Object> timeValues = new HashMap<>();
    TimePickerDialog timePicker;
    AlertDialog progressDialog;
    private ObjectEntity.Contact contact;
    private SwitchCompat morningSwitch, afternoonSwitch, eveningSwitch;

    private void showTimePicker(TextView text, String key) {
        String[] times = text.getText().toString().split(":");
        timePicker.setTime(Integer.valueOf(times[0]), Integer.valueOf(times[1]));
        timePicker.setOnCancelListener(new ClasstimeCancelListener(this, key, text));
        timePicker.show();
    }

    private void applyPeriod(String period, SwitchCompat periodSwitch, TextView start, TextView end) {
        if ("0".equals(period)) {
            periodSwitch.setChecked(false);
            return;
        }
        String[] times = period.split("#");
        periodSwitch.setChecked(true);
        start.setText(times[0]);
        end.setText(times[1]);
    }

    final void applyClasstime(String value) {
        if (value == null || "".equals(value.trim()) || "0".equals(value) || "null".equals(value)) {
            morningSwitch.setChecked(false);
            afternoonSwitch.setChecked(false);
            eveningSwitch.setChecked(false);
            return;
        }
        String[] values = value.split(",");
        if (values.length != 3) return;
        applyPeriod(values[0], morningSwitch, morningStartView, morningEndView);
        applyPeriod(values[1], afternoonSwitch, afternoonStartView, afternoonEndView);
        applyPeriod(values[2], eveningSwitch, eveningStartView, eveningEndView);
    }

    private String period(SwitchCompat periodSwitch, TextView start, TextView end) {
        return periodSwitch.isChecked() ? start.getText() + "#" + end.getText() : "0";
    }

    final void submit() {
        String morning = period(morningSwitch, morningStartView, morningEndView);
        String afternoon = period(afternoonSwitch, afternoonStartView, afternoonEndView);
        String evening = period(eveningSwitch, eveningStartView, eveningEndView);
        String value = "0";
        if (!("0".equals(morning) && "0".equals(afternoon) && "0".equals(evening))) {
            value = morning + "," + afternoon + "," + evening;
        }
        progressDialog.show();
        SettingCommandSender.send(this, contact, "classtime", value, new ClasstimeCallback(this), new ClasstimeResultCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.classtime_morning_start_row) {
            showTimePicker(morningStartView, "morning_start");
        } else if (id == R.id.classtime_morning_end_row) {
            showTimePicker(morningEndView, "morning_end");
        } else if (id == R.id.classtime_afternoon_start_row) {
            showTimePicker(afternoonStartView, "afternoon_start");
        } else if (id == R.id.classtime_afternoon_end_row) {
            showTimePicker(afternoonEndView, "afternoon_end");
        } else if (id == R.id.classtime_evening_start_row) {
            showTimePicker(eveningStartView, "evening_start");
        } else if (id == R.id.classtime_evening_end_row) {
            showTimePicker(eveningEndView, "evening_end");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_classtime);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_disable_time);

        morningStartView = (TextView) findViewById(R.id.classtime_morning_start_text);
        morningEndView = (TextView) findViewById(R.id.classtime_morning_end_text);
        afternoonStartView = (TextView) findViewById(R.id.classtime_afternoon_start_text);
        afternoonEndView = (TextView) findViewById(R.id.classtime_afternoon_end_text);
        eveningStartView = (TextView) findViewById(R.id.classtime_evening_start_text);
        eveningEndView = (TextView) findViewById(R.id.classtime_evening_end_text);
        morningSwitch = (SwitchCompat) findViewById(R.id.classtime_morning_switch);
        afternoonSwitch = (SwitchCompat) findViewById(R.id.classtime_afternoon_switch);
        eveningSwitch = (SwitchCompat) findViewById(R.id.classtime_evening_switch);

        findViewById(R.id.classtime_morning_start_row).setOnClickListener(this);
        findViewById(R.id.classtime_morning_end_row).setOnClickListener(this);
        findViewById(R.id.classtime_afternoon_start_row).setOnClickListener(this);
        findViewById(R.id.classtime_afternoon_end_row).setOnClickListener(this);
        findViewById(R.id.classtime_evening_start_row).setOnClickListener(this);
        findViewById(R.id.classtime_evening_end_row).setOnClickListener(this);

        timePicker = new TimePickerDialog(this);
        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }
        progressDialog = DialogFactory.createWaitDialog(this);
        progressDialog.show();
        Http.queryDeviceSetting(contact.getImei(), new ClasstimeSettingCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (TextUtils.equals(contact.getMain(), "1")) {
            menu.add(2131689871).setOnMenuItemClickListener(new ClasstimeMenuClickListener(this))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
