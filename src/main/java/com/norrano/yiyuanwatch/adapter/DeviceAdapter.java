/*
 * Shows BleDevice rows with a name, an avatar image loaded through Glide, and a coloured
 * connection status label. Status 1 and 2 each use the online colour with their own label, and any
 * other status value falls through to the red disconnected label. Taps and long presses go through
 * listener objects that each holder creates once; these read the adapter's package-private
 * listener fields when the event fires, so listeners set later still take effect.
 */
package com.norrano.yiyuanwatch.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.BleDevice;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.push.OnItemLongClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter {
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    /**
     * Held by reference and read on every bind; a null list yields zero rows.
     */
    private List<BleDevice> devices;

    public DeviceAdapter(List<BleDevice> devices) {
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device, parent, false);
        return new DeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BleDevice device = devices.get(position);

        DeviceHolder deviceHolder = (DeviceHolder) holder;
        // Joining with an empty string turns a null name into the text "null" instead of passing
        // null to setText.
        deviceHolder.nameText.setText("" + device.getName());

        // The image is loaded only for a non-empty picture id; otherwise the avatar view is
        // cleared of the picture a recycled row showed before.
        if (!TextUtils.isEmpty(device.getPictureId())) {
            com.bumptech.glide.Glide.with(deviceHolder.avatar.getContext())
                    .load(device.getPictureId())
                    .into(deviceHolder.avatar);
        } else {
            com.bumptech.glide.Glide.with(deviceHolder.avatar.getContext()).clear(deviceHolder.avatar);
        }
        String connectionstate;
        // Example: status 2 takes the online background with its own label, while status 0 or 5
        // both reach the default branch with a red background.
        switch (device.getStatus()) {
            case 1:
                // Every branch sets both the background and the label text, so a recycled row
                // never keeps the previous device's status look.
                deviceHolder.statusText.setBackgroundResource(R.color.device_online);
                connectionstate = "\u6b63\u5728\u8fde\u63a5";
                break;
            case 2:
                deviceHolder.statusText.setBackgroundResource(R.color.device_online);
                connectionstate = "\u5df2\u8fde\u63a5";
                break;
            default:// DISCONNECTED
                deviceHolder.statusText.setBackgroundColor(Color.RED);
                connectionstate = "\u5df2\u65ad\u5f00";
                break;
        }
        deviceHolder.statusText.setText(connectionstate);
    }

    class DeviceHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameText;
        public TextView statusText;

        public DeviceHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.device_avatar);
            nameText = (TextView) itemView.findViewById(R.id.title);
            statusText = (TextView) itemView.findViewById(R.id.status);
            itemView.setOnClickListener(new DeviceClickListener(this, DeviceAdapter.this));
            itemView.setOnLongClickListener(new DeviceLongClickListener(this, DeviceAdapter.this));
        }
    }
}
