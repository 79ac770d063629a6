/*
 * Shows a contact's heart-rate readings as a line chart. onCreate reads the "contact" extra and
 * closes the screen if it is absent; otherwise it binds the views, shows the wait dialog and sends
 * Http.queryHealthValue for the contact's IMEI with a HeartrateCallback built on this activity.
 * drawChart turns a list of readings into chart points, with x set to the list position and y set
 * to the reading. IndexValueFormatter maps each x position back to its index label.
 */
package com.norrano.yiyuanwatch.aty;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class HeartrateAty extends PlaceholderAty {
    List<HealthValueEntity.Health> healthList = new ArrayList<>();
    private ObjectEntity.Contact contact;
    /**
     * Created in onCreate; like valueText it is package-visible, so other classes in this package
     * can reach it.
     */
    AlertDialog progressDialog;

    TextView valueText;
    private TextView hintText;
    private LineChart chart;

    /**
     * Rebuilds the whole chart on each call. For example, readings "72", "x", "80" plot as (0,72),
     * (1,0), (2,80), because an unparsable value keeps the default of 0.
     */
    void drawChart(List<HealthValueEntity.Health> healths) {
        List<Entry> entries = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < healths.size(); i++) {
            HealthValueEntity.Health health = healths.get(i);
            Entry entry = new Entry();
            entry.setX(i);
            final String stringValue = health.getV1();
            int intValue = 0;
            try {
                intValue = Integer.parseInt(stringValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            entry.setY(intValue);
            entries.add(entry);

            // The label is the index as text, so labels.get(i) matches the entry whose x is i.
            labels.add(i + "");
        }

        int pinkColor = ContextCompat.getColor(this, 2131099695);
        LineDataSet mLineDataSet = new LineDataSet(entries, "");
        mLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        mLineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        mLineDataSet.setCubicIntensity(0.2f);
        mLineDataSet.setLineWidth(2f);
        mLineDataSet.setColor(pinkColor);
        mLineDataSet.setValueTextColor(Color.BLACK);
        mLineDataSet.setValueTextSize(10f);
        mLineDataSet.setCircleRadius(4f);
        mLineDataSet.setCircleColorHole(pinkColor);
        mLineDataSet.setCircleColor(pinkColor);

        // Clearing first discards earlier data, so a repeated call replaces the line instead of
        // adding to it.
        chart.clear();
        LineData mLineData = new LineData(mLineDataSet);
        chart.setData(mLineData);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IndexValueFormatter(labels));
        xAxis.setDrawLabels(true);
        // Forcing the label count to the list size gives one bottom label per point; an empty list
        // gives no labels.
        xAxis.setLabelCount(labels.size(), true);
        xAxis.setDrawLimitLinesBehindData(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Both y axes have their lines, grid and labels turned off, so only the curve and the
        // bottom x labels are visible.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setLabelCount(entries.size(), true);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setLabelCount(entries.size(), true);
        rightAxis.setDrawLimitLinesBehindData(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);

        chart.setDrawBorders(false);
        chart.setScaleEnabled(false);

        chart.getLegend().setForm(Legend.LegendForm.NONE);//设置不显示图例
        chart.getDescription().setText("");

        chart.invalidate();
    }

    /**
     * Truncates the float x to an index into labels. For example, 2.7 shows labels[2], and 5 on a
     * three-item list hits the catch and shows an empty label.
     */
    class IndexValueFormatter implements IAxisValueFormatter {
        private List<String> labels;

        public IndexValueFormatter(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            try {
                return labels.get((int) value);
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427403);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(2131689718);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = DialogFactory.createWaitDialog(this);

        // Without a contact there is no IMEI to query, so the screen closes before any views are
        // bound.
        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }

        valueText = (TextView) findViewById(R.id.value_text);
        hintText = (TextView) findViewById(R.id.hint_text);
        chart = (LineChart) findViewById(R.id.chart);
        chart.setNoDataText(getString(2131689821));

        // The dialog is shown before the request starts; the query is keyed by the contact's IMEI.
        progressDialog.show();
        Http.queryHealthValue(contact.getImei(), new HeartrateCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen, and the superclass still gets to handle the item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
