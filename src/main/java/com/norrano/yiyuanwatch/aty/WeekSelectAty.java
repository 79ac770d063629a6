/*
 * Lets the user toggle seven day flags passed in the "dayflag" intent extra. showDayFlags shows a
 * check image in each row whose flag is 1, a tap on a row's label toggles that row's check, and
 * readDayFlags writes the visibilities back into dayFlags as 1 or 0. Between taps the check images
 * are the only state; the array is refreshed only when read. The save action is handled by a
 * ConfirmMenuItemListener given this activity, and an extra that is missing or does not hold
 * exactly seven values closes the screen at once.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;

public class WeekSelectAty extends PlaceholderAty implements View.OnClickListener {
    private TextView dayLabel0;
    private TextView dayLabel1;
    private TextView dayLabel2;
    private TextView dayLabel3;
    private TextView dayLabel4;
    private TextView dayLabel5;
    private TextView dayLabel6;

    private ImageView dayCheck0;
    private ImageView dayCheck1;
    private ImageView dayCheck2;
    private ImageView dayCheck3;
    private ImageView dayCheck4;
    private ImageView dayCheck5;
    private ImageView dayCheck6;

    /**
     * Index 0 is the first row and index 6 the last. Both callers count the days from Sunday, so
     * the layout labels row 0 Sunday although the check ids are named from Monday.
     */
    private int[] dayFlags;

    /**
     * Any value other than 1 hides the check; INVISIBLE, unlike GONE, keeps the image's space in
     * the layout.
     */
    private void showDayFlags(int[] dayFlags) {
        dayCheck0.setVisibility(dayFlags[0] == 1 ? View.VISIBLE : View.INVISIBLE);
        dayCheck1.setVisibility(dayFlags[1] == 1 ? View.VISIBLE : View.INVISIBLE);
        dayCheck2.setVisibility(dayFlags[2] == 1 ? View.VISIBLE : View.INVISIBLE);
        dayCheck3.setVisibility(dayFlags[3] == 1 ? View.VISIBLE : View.INVISIBLE);
        dayCheck4.setVisibility(dayFlags[4] == 1 ? View.VISIBLE : View.INVISIBLE);
        dayCheck5.setVisibility(dayFlags[5] == 1 ? View.VISIBLE : View.INVISIBLE);
        dayCheck6.setVisibility(dayFlags[6] == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Overwrites dayFlags in place and returns the same array. Example: flags 1,0,0,0,0,0,1
     * followed by one tap on row 1 read back as 1,1,0,0,0,0,1.
     */
    final int[] readDayFlags() {
        dayFlags[0] = dayCheck0.getVisibility() == View.VISIBLE ? 1 : 0;
        dayFlags[1] = dayCheck1.getVisibility() == View.VISIBLE ? 1 : 0;
        dayFlags[2] = dayCheck2.getVisibility() == View.VISIBLE ? 1 : 0;
        dayFlags[3] = dayCheck3.getVisibility() == View.VISIBLE ? 1 : 0;
        dayFlags[4] = dayCheck4.getVisibility() == View.VISIBLE ? 1 : 0;
        dayFlags[5] = dayCheck5.getVisibility() == View.VISIBLE ? 1 : 0;
        dayFlags[6] = dayCheck6.getVisibility() == View.VISIBLE ? 1 : 0;
        return dayFlags;
    }

    @Override
    public void onClick(View view) {
        // The tapped label's id picks the check image in the same row; a click from any other view
        // returns with no change.
        int id = view.getId();

        ImageView dayCheck;
        switch (id) {
            case R.id.space_week_ms0:
                dayCheck = dayCheck0;
                break;
            case R.id.space_week_ms1:
                dayCheck = dayCheck1;
                break;
            case R.id.space_week_ms2:
                dayCheck = dayCheck2;
                break;
            case R.id.space_week_ms3:
                dayCheck = dayCheck3;
                break;
            case R.id.space_week_ms4:
                dayCheck = dayCheck4;
                break;
            case R.id.space_week_ms5:
                dayCheck = dayCheck5;
                break;
            case R.id.space_week_ms6:
                dayCheck = dayCheck6;
                break;
            default:
                return;
        }

        // Only visibility changes here; dayFlags is not updated until readDayFlags runs.
        dayCheck.setVisibility(dayCheck.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427453);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689879);

        dayFlags = getIntent().getIntArrayExtra("dayflag");
        // finish() plus return stops setup, so no views are bound and no listeners are set when
        // the extra is missing or not length 7.
        if (dayFlags == null || dayFlags.length != 7) {
            finish();
            return;
        }

        dayLabel0 = (TextView) findViewById(R.id.space_week_ms0);
        dayLabel1 = (TextView) findViewById(R.id.space_week_ms1);
        dayLabel2 = (TextView) findViewById(R.id.space_week_ms2);
        dayLabel3 = (TextView) findViewById(R.id.space_week_ms3);
        dayLabel4 = (TextView) findViewById(R.id.space_week_ms4);
        dayLabel5 = (TextView) findViewById(R.id.space_week_ms5);
        dayLabel6 = (TextView) findViewById(R.id.space_week_ms6);

        // Check i is paired with label i by field index, the same index dayFlags uses.
        dayCheck0 = (ImageView) findViewById(R.id.iv_week_monday);
        dayCheck1 = (ImageView) findViewById(R.id.iv_week_tuesday);
        dayCheck2 = (ImageView) findViewById(R.id.iv_week_wednesday);
        dayCheck3 = (ImageView) findViewById(R.id.iv_week_thursday);
        dayCheck4 = (ImageView) findViewById(R.id.iv_week_friday);
        dayCheck5 = (ImageView) findViewById(R.id.iv_week_saturday);
        dayCheck6 = (ImageView) findViewById(R.id.iv_week_sunday);

        // Only the labels get click listeners; taps on the check images themselves are not handled
        // here.
        dayLabel0.setOnClickListener(this);
        dayLabel1.setOnClickListener(this);
        dayLabel2.setOnClickListener(this);
        dayLabel3.setOnClickListener(this);
        dayLabel4.setOnClickListener(this);
        dayLabel5.setOnClickListener(this);
        dayLabel6.setOnClickListener(this);

        // Runs last, after every check image is bound.
        showDayFlags(dayFlags);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save action is added in code with a literal title and is always shown in the
        // toolbar.
        MenuItem item = menu.add("保存");
        item.setOnMenuItemClickListener(new ConfirmMenuItemListener(this))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes the screen without calling readDayFlags.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
