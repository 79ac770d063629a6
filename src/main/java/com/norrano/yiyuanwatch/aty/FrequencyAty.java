/*
 * Lets the user pick one of seven time intervals. Tapping any option returns its length in seconds
 * as the "frequency" extra with RESULT_OK and closes the screen.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;

public class FrequencyAty extends BaseAty implements View.OnClickListener {

    private TextView thirtySecondsView, oneMinuteView, twoMinutesView, fiveMinutesView, tenMinutesView, halfHourView, hourView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427399);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689698);
        thirtySecondsView = (TextView) findViewById(R.id.thirtySecondsView);
        oneMinuteView = (TextView) findViewById(R.id.oneMinuteView);
        twoMinutesView = (TextView) findViewById(R.id.twoMinutesView);
        fiveMinutesView = (TextView) findViewById(R.id.fiveMinutesView);
        tenMinutesView = (TextView) findViewById(R.id.tenMinutesView);
        halfHourView = (TextView) findViewById(R.id.halfHourView);
        hourView = (TextView) findViewById(R.id.hourView);
        thirtySecondsView.setOnClickListener(this);
        oneMinuteView.setOnClickListener(this);
        twoMinutesView.setOnClickListener(this);
        fiveMinutesView.setOnClickListener(this);
        tenMinutesView.setOnClickListener(this);
        halfHourView.setOnClickListener(this);
        hourView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Selected interval in seconds
        int freq = 60;
        if (id == R.id.thirtySecondsView) {
            freq = 30;
        } else if (id == R.id.oneMinuteView) {
            freq = 60;
        } else if (id == R.id.twoMinutesView) {
            freq = 2 * 60;
        } else if (id == R.id.fiveMinutesView) {
            freq = 300;
        } else if (id == R.id.tenMinutesView) {
            freq = 600;
        } else if (id == R.id.halfHourView) {
            // Half an hour is 30 × 60 = 1800 seconds.
            freq = 1800;
        } else if (id == R.id.hourView) {
            freq = 3600;
        }
        Intent intent = new Intent();
        intent.putExtra("frequency", freq);
        // The result must be set before finish so the caller receives the interval in
        // onActivityResult.
        setResult(RESULT_OK, intent);
        finish();
    }
}
