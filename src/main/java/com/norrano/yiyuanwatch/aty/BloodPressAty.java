/*
 * Shows blood-pressure history for one contact as a two-line chart. onCreate needs a contact
 * Parcelable under the extra "contact" and finishes without one; otherwise it shows a wait dialog
 * and calls Http.queryHealthValue for that contact's IMEI with a BloodPressCallback built on this
 * activity. drawChart turns a list of health records into systolic and diastolic lines, and
 * LabelFormatter maps x positions to their labels. drawChart and the package-visible fields can be
 * reached from that callback.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.entity.HealthValueEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.util.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class BloodPressAty extends PlaceholderAty {

    private ObjectEntity.Contact contact;


    TextView systolicView;
    private TextView diastolicView;

    private LineChart chart;

    android.support.v7.app.AlertDialog progressDialog;

    List<HealthValueEntity.Health> healthList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_blood_press);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.blood_press_location);

        systolicView = (TextView) findViewById(R.id.systolic);
        diastolicView = (TextView) findViewById(R.id.diastolic);
        chart = (LineChart) findViewById(R.id.bpm_chart);

        chart.setNoDataText(getString(R.string.no_data));

        // Built before the contact check but shown only when the query starts, so finishing on a
        // missing contact never shows it.
        progressDialog = DialogFactory.createWaitDialog(this);

        Intent intent = getIntent();
        contact = intent.getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }

        progressDialog.show();
        // The query result is delivered to BloodPressCallback, which is handed this activity.
        Http.queryHealthValue(contact.getImei(), new BloodPressCallback(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Plots only the list passed in, not the healthList field; the record at index i becomes one
     * systolic point and one diastolic point, both at x = i.
     */
    void drawChart(List<HealthValueEntity.Health> healthList) {


        List<Entry> systolicEntries = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        List<Entry> diastolicEntries = new ArrayList<>();

        for (int i = 0; i < healthList.size(); i++) {
            HealthValueEntity.Health entity = healthList.get(i);
            Entry systolicEntry = new Entry();
            Entry diastolicEntry = new Entry();

            systolicEntry.setX(i);
            diastolicEntry.setX(i);

            String v1 = entity.getV1();
            String v2 = entity.getV2();

            // Values default to 0: a null or non-numeric v1 or v2 makes parseInt throw
            // NumberFormatException, which is logged, and that point plots at 0. For example,
            // index 3 with v1 "120" and v2 "x" gives (3,120) and (3,0).
            int systolic = 0;
            int diastolic = 0;
            try {
                systolic = Integer.parseInt(v1);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            try {
                diastolic = Integer.parseInt(v2);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }


            systolicEntry.setY(systolic);
            diastolicEntry.setY(diastolic);
            systolicEntries.add(systolicEntry);
            diastolicEntries.add(diastolicEntry);
            // Labels are just the index as text, so the x axis reads 0, 1, 2 and so on.
            labels.add(i + "");
        }

        // Both sets share an empty label, the same accent color and a cubic curve of intensity
        // 0.2, so the two lines differ only in their values.
        LineDataSet systolicDs = new LineDataSet(systolicEntries, "");

        systolicDs.setAxisDependency(YAxis.AxisDependency.LEFT);
        systolicDs.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        systolicDs.setCubicIntensity(0.2f);
        systolicDs.setLineWidth(2f);
        systolicDs.setColor(ContextCompat.getColor(this, R.color.colorHpAccent));
        systolicDs.setValueTextColor(Color.BLACK);
        systolicDs.setValueTextSize(10f);
        systolicDs.setCircleRadius(4f);
        systolicDs.setCircleColorHole(ContextCompat.getColor(this, R.color.colorHpAccent));
        systolicDs.setCircleColor(ContextCompat.getColor(this, R.color.colorHpAccent));

        LineDataSet diastolicDs = new LineDataSet(diastolicEntries, "");

        diastolicDs.setAxisDependency(YAxis.AxisDependency.LEFT);
        diastolicDs.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        diastolicDs.setCubicIntensity(0.2f);
        diastolicDs.setLineWidth(2f);
        diastolicDs.setColor(ContextCompat.getColor(this, R.color.colorHpAccent));
        diastolicDs.setValueTextColor(Color.BLACK);
        diastolicDs.setValueTextSize(10f);
        diastolicDs.setCircleRadius(4f);
        diastolicDs.setCircleColorHole(ContextCompat.getColor(this, R.color.colorHpAccent));
        diastolicDs.setCircleColor(ContextCompat.getColor(this, R.color.colorHpAccent));

        // Clearing first drops any earlier data before the new LineData is set.
        chart.clear();

        LineData lineData = new LineData(systolicDs, diastolicDs);
        chart.setData(lineData);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new LabelFormatter(labels));
        xAxis.setDrawLabels(true);
        // The true flag forces exactly one x label per record.
        xAxis.setLabelCount(labels.size(), true);
        xAxis.setDrawLimitLinesBehindData(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        // Both y axes hide their labels, grid lines and axis lines, and their label count follows
        // the number of systolic points.
        leftAxis.setLabelCount(systolicEntries.size(), true);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setLabelCount(systolicEntries.size(), true);
        rightAxis.setDrawLimitLinesBehindData(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);

        chart.setDrawBorders(false);
        chart.setScaleEnabled(false);
        // Legend form NONE hides the legend markers, and scaling is turned off above so the chart
        // cannot be zoomed.
        chart.getLegend().setForm(Legend.LegendForm.NONE);
        chart.setContentDescription("");
        chart.invalidate();
    }


    /**
     * Maps an x value to a label by truncating it to an int, so 2.7 shows label "2"; an
     * out-of-range index or any other exception yields an empty string.
     */
    class LabelFormatter implements IAxisValueFormatter {

        private List<String> labels;

        public LabelFormatter(List<String> labels) {
            this.labels = labels;
        }


        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String result;
            try {
                result = labels.get((int) value);
            } catch (Exception ex) {
                result = "";
            }
            return result;
        }
    }
}
