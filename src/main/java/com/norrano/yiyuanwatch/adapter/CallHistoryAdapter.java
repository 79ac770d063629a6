/*
 * Binds a list of HistoryCall records to RecyclerView rows inflated from item_call, with one row
 * per record. Each row shows a title built from name and number, the date, a minutes:seconds
 * duration and a call-type label. The list passed to the constructor is kept as given and read at
 * bind time.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.HistoryCall;

import java.util.List;

public class CallHistoryAdapter extends RecyclerView.Adapter {
    private List<HistoryCall> calls;

    public CallHistoryAdapter(List<HistoryCall> calls) {
        this.calls = calls;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView never calls onBindViewHolder and calls.get
        // is never reached.
        return calls == null ? 0 : calls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call, parent, false);
        return new CallHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HistoryCall call = calls.get(position);
        // Integer division and remainder split the duration: for 125, 125 / 60 = 2 and 125 % 60 =
        // 5, shown as "2:5" with no zero padding.
        String duration = call.getDuration() / 60 + ":" + call.getDuration() % 60;
        // Any type other than 1 or 2 keeps this call_exception label.
        int typeText = R.string.call_exception;
        switch (call.getType()) {
            case 1:
                typeText = R.string.call_type_in;
                break;
            case 2:
                typeText = R.string.call_type_out;
                break;
        }
        // A null or empty name shows the number alone; otherwise the title is name followed by the
        // number in parentheses.
        String title = TextUtils.isEmpty(call.getName()) ? call.getNumber() : call.getName() + "(" + call.getNumber() + ")";
        // The cast cannot fail because onCreateViewHolder only ever returns CallHistoryViewHolder.
        CallHistoryViewHolder mHolder = (CallHistoryViewHolder) holder;
        mHolder.nameView.setText(title);
        mHolder.dateView.setText(call.getDate());
        mHolder.durationView.setText(duration);
        mHolder.typeView.setText(typeText);
    }

    class CallHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView typeView;
        public TextView dateView;
        public TextView durationView;

        public CallHistoryViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.position_name);
            typeView = (TextView) view.findViewById(R.id.txtType);
            dateView = (TextView) view.findViewById(R.id.txtDate);
            durationView = (TextView) view.findViewById(R.id.txtDuration);
        }
    }

}
