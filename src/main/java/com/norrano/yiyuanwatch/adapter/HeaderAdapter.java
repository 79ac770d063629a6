/*
 * Shows HeaderBean rows as an icon and a title, both taken from resource ids stored on the bean.
 * Each holder wires one HeaderClickListener, which forwards taps with the current adapter position
 * through the package-private itemClickListener.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.HeaderBean;
import com.norrano.yiyuanwatch.push.OnItemClickListener;

import java.util.List;

public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.HeaderHolder> {
    OnItemClickListener itemClickListener;
    /**
     * Held by reference; a null list yields zero rows.
     */
    private List<HeaderBean> headers;

    public HeaderAdapter(List<HeaderBean> headers) {
        this.headers = headers;
    }

    @Override
    public int getItemCount() {
        return headers == null? 0 : headers.size();
    }

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindViewHolder(HeaderAdapter.HeaderHolder holder, int position) {
        HeaderBean bean = headers.get(position);
        holder.icon.setImageResource(bean.getHeaderResid());
        // setText with an int treats the value as a string resource id, so getNameResid must
        // return a real string resource, not a number meant to be shown as text.
        holder.titleText.setText(bean.getNameResid());
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView titleText;

        public HeaderHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.head_icon);
            titleText = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new HeaderClickListener(this, HeaderAdapter.this));
        }
    }
}
