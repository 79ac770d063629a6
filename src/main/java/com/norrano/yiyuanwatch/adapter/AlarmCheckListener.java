/*
 * Writes an enable switch's new state into the Alarm at the holder's current adapter position in
 * the adapter's shared list. Events from a holder that is bound to no position, such as a row
 * being removed, are dropped before the list is touched.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

class AlarmCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AlarmAdapter.AlarmHolder holder;
    final AlarmAdapter adapter;

    AlarmCheckListener(AlarmAdapter.AlarmHolder holder, AlarmAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        adapter.alarms.get(holder.getAdapterPosition()).setSelected(isChecked);
    }
}
