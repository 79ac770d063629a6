/*
 * Shows a watch contact's daily step counts: a circular progress view for one selected day,
 * previous and next arrows that move a day at a time, and a line chart of fetched records. On
 * creation it shows a wait dialog and queries stored steps for the last ten days through
 * StepQueryCallback, then pushes a "getstep" command to the watch through StepCommandCallback. A
 * DataHolder event with code 109 posts a StepRefreshRunnable two seconds later. The callbacks
 * reach this screen through the package-private fields, and drawChart renders whatever record list
 * it is given.
 */
package com.norrano.yiyuanwatch.aty;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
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
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.entity.StepEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.util.NetworkUtils;
import com.norrano.yiyuanwatch.widget.StepCircleProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepAty extends PlaceholderAty implements View.OnClickListener {

    private TextView prevDayView, nextDayView;
    private TextView dateView;
    private LineChart chart;
    /**
     * Circular view of the selected day's count; progress is scaled so that reaching stepGoal
     * fills it to getMax().
     */
    StepCircleProgressView stepProgressView;

    /**
     * Created in onCreate before the first loadSteps call, which shows it.
     */
    android.support.v7.app.AlertDialog progressDialog;

    /**
     * Divisor in every progress calculation, so it must stay non-zero.
     */
    int stepGoal = 5000;
    /**
     * Counts keyed by the NetworkUtils.formatDate string of a day; onClick treats a day with no
     * key as 0 steps.
     */
    Map<String, Integer> stepsByDate = new HashMap<>();
    /**
     * Day shown in the progress view, in epoch milliseconds. It starts at the moment the screen
     * opens and only ever moves by whole days, so it keeps that clock time.
     */
    long currentDate = System.currentTimeMillis();
    private ObjectEntity.Contact contact;
    /**
     * Runs the delayed refresh; onDestroy clears its queue so no refresh runs after the screen is
     * gone.
     */
    private Handler handler = new Handler();
    List<StepEntity.Step> steps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427442);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689903);

        prevDayView = (TextView) findViewById(R.id.step_prev_day);
        nextDayView = (TextView) findViewById(R.id.step_next_day);
        dateView = (TextView) findViewById(R.id.step_date);
        stepProgressView = (StepCircleProgressView) findViewById(R.id.step_progress_view);
        chart = (LineChart) findViewById(R.id.chart);

        chart.setNoDataText(getString(2131689821));

        // Without a contact there is no IMEI to query, so the screen closes before any listener,
        // EventBus registration or request is set up.
        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }

        prevDayView.setOnClickListener(this);
        nextDayView.setOnClickListener(this);

        // The shown day starts as today, and the arrow must never move past it.
        nextDayView.setEnabled(false);

        dateView.setText(NetworkUtils.formatDate(System.currentTimeMillis()));

        // Balanced by the unregister in onDestroy; the wait dialog must exist before loadSteps
        // shows it.
        EventBus.getDefault().register(this);
        progressDialog = DialogFactory.createWaitDialog(this);
        loadSteps();
        requestSteps();
    }

    /**
     * Wraps a base command entity with cmd "getstep" in a command-type push. It is sent to the
     * contact's IMEI with the "normal" argument, and the reply goes to StepCommandCallback.
     */
    private void requestSteps() {
        PushEntity pushEntity = new PushEntity();
        pushEntity.setPushtype(PushType.command.getName());
        CommandEntity commandEntity = Http.createBaseCommandEntity();
        commandEntity.setCmd("getstep");
        pushEntity.setContent(commandEntity.toString());
        Http.sendDataToWatch(contact.getImei(), pushEntity.toString(), "normal", new StepCommandCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder messageEvent) {
        // Only events with code 109 trigger a refresh, which runs on the main thread 2000 ms
        // later.
        if (messageEvent.getCode() == 109) {
            handler.postDelayed(new StepRefreshRunnable(this), 2000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.step_prev_day:
                // Moves one day back, then looks up, scales and shows that day's count.
                currentDate = currentDate - DateUtils.DAY_IN_MILLIS;
                int prevStepCount = 0;
                if (stepsByDate.containsKey(NetworkUtils.formatDate(currentDate))) {
                    prevStepCount = stepsByDate.get(NetworkUtils.formatDate(currentDate));
                }
                stepProgressView.setContentText(prevStepCount + "");
                // Integer arithmetic: if getMax() is 100, then 2,500 steps gives 2500 * 100 / 5000
                // = 50, and counts above stepGoal give more than the max.
                stepProgressView.setProgress(prevStepCount * stepProgressView.getMax() / stepGoal);
                dateView.setText(NetworkUtils.formatDate(currentDate));
                // Suppose the screen opened at time t. After one step back, currentDate + one day
                // equals t, which is already past, so Next is enabled. Stepping forward again
                // returns to t, and t + one day is in the future, so Next is disabled.
                if (currentDate + DateUtils.DAY_IN_MILLIS > System.currentTimeMillis()) {
                    nextDayView.setEnabled(false);
                } else {
                    nextDayView.setEnabled(true);
                }
                break;
            case R.id.step_next_day:
                // Mirrors the previous-day branch one day forward, using the same lookup, scaling
                // and enable check.
                currentDate = currentDate + DateUtils.DAY_IN_MILLIS;
                int nextStepCount = 0;
                if (stepsByDate.containsKey(NetworkUtils.formatDate(currentDate))) {
                    nextStepCount = stepsByDate.get(NetworkUtils.formatDate(currentDate));
                }
                stepProgressView.setContentText(nextStepCount + "");
                stepProgressView.setProgress(nextStepCount * stepProgressView.getMax() / stepGoal);
                dateView.setText(NetworkUtils.formatDate(currentDate));
                if (currentDate + DateUtils.DAY_IN_MILLIS > System.currentTimeMillis()) {
                    nextDayView.setEnabled(false);
                } else {
                    nextDayView.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Shows the wait dialog, then asks for records from 864,000,000 ms (ten days) before now up to
     * now; StepQueryCallback receives the reply.
     */
    final void loadSteps() {
        progressDialog.show();
        Http.queryStep(contact.getImei(),
                NetworkUtils.formatTime(System.currentTimeMillis() - 864000000),
                NetworkUtils.formatTime(System.currentTimeMillis()),
                new StepQueryCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Plots one point per record at x = its index and y = its count. An empty list returns early
     * and leaves the previous chart as it was.
     */
    void drawChart(List<StepEntity.Step> steps) {
        if (steps.size() <= 0) {
            return;
        }
        // draw chart
        List<Entry> entries = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            StepEntity.Step step = steps.get(i);
            int cnt = 0;
            try {
                // A count that is not an integer is logged and plotted as 0, so the rest of the
                // chart is still drawn.
                cnt = Integer.parseInt(step.getCnt());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            entries.add(new Entry(i * 1.f, cnt * 1.f));
            // The label is the part of stepdate before the first space with its first five
            // characters dropped. stepdate must have at least five characters before any space, or
            // substring throws.
            String date = step.getStepdate().split(" ")[0];
            keys.add(date.substring(5, date.length()));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, "");
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setCubicIntensity(0.2f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColor(ContextCompat.getColor(this, 2131099695));
        lineDataSet.setValueTextColor(Color.BLACK);
        lineDataSet.setValueTextSize(10);
        lineDataSet.setCircleRadius(4f);
        lineDataSet.setCircleColorHole(ContextCompat.getColor(this, 2131099695));
        lineDataSet.setCircleColor(ContextCompat.getColor(this, 2131099695));

        // Clearing first means each call shows only the list passed in, not data from an earlier
        // draw.
        chart.clear();
        LineData lineData = new LineData(lineDataSet);
        chart.setData(lineData);

        // x axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // Labels are looked up by index, matching the integer x given to each entry.
        xAxis.setValueFormatter(new DateLabelFormatter(keys));
        xAxis.setDrawLabels(true);
        // One forced label per record, so every point gets its own label.
        xAxis.setLabelCount(keys.size(), true);
        xAxis.setDrawLimitLinesBehindData(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // left y axis
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setLabelCount(entries.size(), true);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);


        // right Y Axis
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setLabelCount(entries.size(), true);
        rightAxis.setDrawLimitLinesBehindData(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        chart.setDrawBorders(false);

        // others
        chart.setScaleEnabled(false);
        chart.getLegend().setForm(Legend.LegendForm.NONE);
        chart.getDescription().setText("");
        chart.invalidate(); // refresh
    }

    /**
     * Converts an x value to an int by truncation, so 1.7 shows labels[1]. Any lookup failure,
     * such as an index past the end, yields an empty label instead of an exception.
     */
    class DateLabelFormatter implements IAxisValueFormatter {

        private List<String> labels;

        public DateLabelFormatter(List<String> labels) {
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
}
