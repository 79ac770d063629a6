/*
 * Edits a watch's timed power switch. onCreate queries the device setting for the contact through
 * ShutdownSettingCallback, and applyState turns a 33-character setting string into a mode and
 * start and end times. The start and end rows open reusable TimePickerDialog instances, and submit
 * sends a new "openclosetime" value. mode drives the button and mode labels as well as the first
 * character of the submitted value. Dismiss listeners and callbacks reach back through the
 * package-private views and progressDialog.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.widget.TimePickerDialog;

public class TimingShutdownAty extends PlaceholderAty implements View.OnClickListener {

    enum SwitchMode {
        CLOSE,
        OPEN,
        CHANGE
    }

    TimePickerDialog startTimePicker;
    TimePickerDialog endTimePicker;

    TextView startTimeView;
    TextView endTimeView;

    Button submitButton;

    android.support.v7.app.AlertDialog progressDialog;

    private TextView modeView;
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    private ObjectEntity.Contact contact;
    /**
     * Null until applyState runs; submitSettings treats anything other than OPEN, including null,
     * as CLOSE.
     */
    SwitchMode mode;

    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427447);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(2131689729);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = DialogFactory.createWaitDialog(this);

        modeView = (TextView) findViewById(R.id.mode);
        startTimeLayout = (LinearLayout) findViewById(R.id.start_time_layout);
        endTimeLayout = (LinearLayout) findViewById(R.id.end_time_layout);
        startTimeView = (TextView) findViewById(R.id.start_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        submitButton = (Button) findViewById(R.id.submit);

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setText(2131689839);

        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }

        // Shown only after the contact check passes, just before the settings query.
        progressDialog.show();
        Http.queryDeviceSetting(contact.getImei(), new ShutdownSettingCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a string of exactly 33 characters is parsed. Null, empty or any other length selects
     * OPEN and leaves the time views unchanged. Otherwise a first character of "1" selects OPEN
     * and anything else CLOSE, and the two five-character times are read from offsets 12 and 28.
     */
    void applyState(String openCloseTime) {

        if (TextUtils.isEmpty(openCloseTime) || openCloseTime.length() != 33) {
            mode = SwitchMode.OPEN;
            submitButton.setText(2131689640);
            modeView.setText(2131689585);
        } else {
            if (TextUtils.equals(openCloseTime.substring(0, 1), "1")) {
                mode = SwitchMode.OPEN;
                submitButton.setText(2131689640);
                modeView.setText(2131689585);
            } else {
                mode = SwitchMode.CLOSE;
                submitButton.setText(2131689839);
                modeView.setText(2131689584);
            }

            try {
                String startString = openCloseTime.substring(12, 17);
                String endString = openCloseTime.substring(28, 33);
                this.startTime = startString;
                this.endTime = endString;
                startTimeView.setText(startString);
                endTimeView.setText(endString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the picker once and reuses it, presetting it from the end view's text split on ":".
     * That text must be hour:minute digits, or parseInt throws NumberFormatException.
     */
    private void showEndTimePicker() {
        if (endTimePicker == null) {
            endTimePicker = new TimePickerDialog(this);
            endTimePicker.setOnDismissListener(new EndTimeDismissListener(this));
        }
        String timeString = endTimeView.getText().toString();
        String[] arr = timeString.split(":");
        endTimePicker.setTime(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
        endTimePicker.show();
    }

    /**
     * Same as the end picker, preset from the start view's text, which must also be hour:minute
     * digits.
     */
    private void showStartTimePicker() {
        if (startTimePicker == null) {
            startTimePicker = new TimePickerDialog(this);
            startTimePicker.setOnDismissListener(new StartTimeDismissListener(this));
        }
        String timeString = startTimeView.getText().toString();
        String[] arr = timeString.split(":");
        startTimePicker.setTime(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
        startTimePicker.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.end_time_layout:
                showEndTimePicker();
                break;
            case R.id.start_time_layout:
                showStartTimePicker();
                break;
            case R.id.submit:
                submitSettings();
                break;
        }
    }

    /**
     * In OPEN mode the value starts with "0", otherwise with "1", which is the reverse of what
     * applyState maps from that character. For example, OPEN with 22:00 and 07:00 gives
     * "0,1111111#0#22:00,1111111#1#07:00": 12 characters precede the start time and 28 precede the
     * end time, 33 in all, the same layout applyState parses.
     */
    private void submitSettings() {
        String startTime = startTimeView.getText().toString();
        String endTime = endTimeView.getText().toString();
        String format;
        String value;
        if (mode == SwitchMode.OPEN) {
            format = "0,1111111#0#%s,1111111#1#%s";
            value = String.format(format, startTime, endTime);
        } else {
            format = "1,1111111#0#%s,1111111#1#%s";
            value = String.format(format, startTime, endTime);
        }
        progressDialog.show();
        // Called with an empty second argument; ShutdownEmptyCallback receives the result.
        Http.setParam(contact.getImei(), "", "openclosetime", value, new ShutdownEmptyCallback(this));
    }
}
