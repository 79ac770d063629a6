/*
 * Shows Wifi rows with the SSID, a connected marker, and a signal icon whose drawable level is set
 * from the network's level. Each holder creates one WifiItemClickListener, which forwards the
 * current adapter position to the package-private itemClickListener when a row is tapped.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.Wifi;
import com.norrano.yiyuanwatch.push.OnItemClickListener;

import java.util.List;

public class WifiAdapter extends RecyclerView.Adapter {
    OnItemClickListener itemClickListener;
    /**
     * Held by reference; a null list yields zero rows.
     */
    private List<Wifi> wifis;

    public WifiAdapter(List<Wifi> wifis) {
        this.wifis = wifis;
    }

    @Override
    public int getItemCount() {
        return wifis == null? 0 : wifis.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wifi, parent, false);
        return new WifiHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Wifi wifi = wifis.get(position);

        String ssid = wifi.getSsid();
        int level = wifi.getLevel();
        int isconnected = wifi.isconnected();

        WifiHolder wifiHolder = (WifiHolder) holder;
        wifiHolder.ssidText.setText(ssid);
        // Only the value 1 counts as connected; any other value hides the marker with GONE, so it
        // takes up no space in the row.
        wifiHolder.connectedText.setVisibility(isconnected == 1? View.VISIBLE : View.GONE);
        // Sets the level on the icon's current drawable, so the layout's drawable must respond to
        // levels (a level-list, for example); the value is used as given.
        wifiHolder.signalIcon.getDrawable().setLevel(level);
    }

    class WifiHolder extends RecyclerView.ViewHolder {
        public TextView ssidText;
        public TextView connectedText;
        public ImageView signalIcon;

        public WifiHolder(View itemView) {
            super(itemView);
            ssidText = (TextView) itemView.findViewById(R.id.title);
            connectedText = (TextView) itemView.findViewById(R.id.connected);
            signalIcon = (ImageView) itemView.findViewById(R.id.signal);
            itemView.setOnClickListener(new WifiItemClickListener(this, WifiAdapter.this));
        }
    }

}
