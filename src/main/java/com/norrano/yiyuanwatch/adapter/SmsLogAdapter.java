/*
 * Binds each SMessage to a row built from item_message: onCreateViewHolder inflates the row and
 * finds its three text views once, and onBindViewHolder fills them from the message at that
 * position.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.SMessage;

import java.util.List;

/**
 * Lists messages with sender, date and body; a null list shows as empty. Rows have no click
 * handling.
 */
public class SmsLogAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference; may be null.
     */
    private List<SMessage> messages;

    public SmsLogAdapter(List<SMessage> messages) {
        this.messages = messages;
    }


    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        // attachToRoot is false because RecyclerView attaches rows itself.
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MessageViewHolder.
        MessageViewHolder mHolder = (MessageViewHolder) holder;
        SMessage message = messages.get(position);
        // An empty or null name shows only the address; otherwise the title is "name(address)".
        String title = TextUtils.isEmpty(message.getName()) ? message.getAddress() : message.getName() + "(" + message.getAddress() + ")";
        // For example name "Office" with address "5550100" gives "Office(5550100)", and a blank
        // name gives just "5550100".
        mHolder.nameView.setText(title);
        // Date and body are set as the message returns them, with no formatting here.
        mHolder.dateView.setText(message.getDate());
        mHolder.bodyView.setText(message.getBody());
    }

    /**
     * Inner class with public fields that onBindViewHolder sets directly.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView dateView;
        public TextView bodyView;
        public MessageViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.position_name);
            dateView = (TextView) view.findViewById(R.id.position_time);
            bodyView = (TextView) view.findViewById(R.id.content);
        }
    }

}
