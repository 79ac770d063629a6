/*
 * Shows a list of Alarm objects as rows with a name, a time, day text and an enable switch. The
 * adapter keeps the list it is given by reference and reads it on every bind. Each row's holder
 * attaches three listener objects, and these reach back into the adapter's package-private fields:
 * the two item listeners and the alarm list itself. Taps and long presses are forwarded with the
 * holder's current adapter position, and switch toggles are written straight into the matching
 * Alarm.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.Alarm;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.push.OnItemLongClickListener;
import com.norrano.yiyuanwatch.widget.ClockView;

import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter {
    /**
     * Package-private so AlarmClickListener can read it when a tap happens; while it is null, taps
     * do nothing.
     */
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    /**
     * Shared with the caller and with AlarmCheckListener, which changes its elements in place; a
     * null list shows zero rows.
     */
    List<Alarm> alarms;

    public AlarmAdapter(List<Alarm> alarms) {
        this.alarms = alarms;
    }

    @Override
    public int getItemCount() {
        return alarms == null? 0 : alarms.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm, parent, false);
        return new AlarmHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is expected to lie within the size that getItemCount reported for this same
        // list.
        Alarm alarm = alarms.get(position);

        AlarmHolder alarmHolder = (AlarmHolder) holder;
        alarmHolder.nameText.setText(alarm.getName());
        alarmHolder.timeText.setText(alarm.getTime());
        alarmHolder.dayText.setText(alarm.getDayString());
        alarmHolder.enabledSwitch.setChecked(alarm.isSelected());
    }

    class AlarmHolder extends RecyclerView.ViewHolder {
        public ClockView clock;
        public TextView nameText;
        public TextView timeText;
        public TextView dayText;
        public SwitchCompat enabledSwitch;

        public AlarmHolder(View itemView) {
            super(itemView);
            clock = (ClockView) itemView.findViewById(R.id.clock);
            nameText = (TextView) itemView.findViewById(R.id.title);
            timeText = (TextView) itemView.findViewById(R.id.time);
            dayText = (TextView) itemView.findViewById(R.id.datetime);
            enabledSwitch = (SwitchCompat) itemView.findViewById(R.id.enabled);

            // The listeners are made once per holder, not on each bind, and look up the position
            // when the event fires, so a recycled row always reports the row it currently shows.
            itemView.setOnClickListener(new AlarmClickListener(this, AlarmAdapter.this));
            itemView.setOnLongClickListener(new AlarmLongClickListener(this, AlarmAdapter.this));
            enabledSwitch.setOnCheckedChangeListener(new AlarmCheckListener(this, AlarmAdapter.this));
        }

    }
}
