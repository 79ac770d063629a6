/*
 * Binds each Contact to a row: onCreateViewHolder inflates the row and gives its holder a click
 * listener, and onBindViewHolder derives the shown name, location, time, step rating and badge
 * from the contact and the unread map. Status and step strings are reduced to integers before use,
 * so binding never throws on bad numbers. Clicks reach itemClickListener through
 * HomeContactClickListener, which reads it from this adapter.
 */
package com.norrano.yiyuanwatch.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity.Contact;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.util.TimeFormatter;
import com.norrano.yiyuanwatch.widget.HeadImageView;

import java.util.List;
import java.util.Map;

/**
 * Lists contacts with avatar, last time, location, step rating and unread badge. Unread counts are
 * keyed by IMEI.
 */
public class HomeContactAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference; the caller's later edits show once the adapter is notified.
     */
    private List<Contact> contacts;
    /**
     * May be null, in which case every badge is hidden.
     */
    private Map<String, Integer> unreadCounts;

    /**
     * Package-private so HomeContactClickListener can read it; null drops clicks.
     */
    OnItemClickListener itemClickListener;

    private Context context;

    public HomeContactAdapter(List<Contact> contacts, Map<String, Integer> unreadCounts) {
        this.contacts = contacts;
        this.unreadCounts = unreadCounts;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to read from it.
        return (contacts == null ? 0 : contacts.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_contact, parent, false);
        // Kept for string lookups in onBindViewHolder. A holder is always created before it is
        // bound, so context is set by then.
        this.context = parent.getContext();
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position lies in 0..getItemCount()-1, so contacts is non-null here.
        Contact mContact = contacts.get(position);
        Contact.Position watchPosition = mContact.getPosition();
        String name = mContact.getOname();// 联系人名称/自己的名称
        String headImgUrl = mContact.getHeadimgurl();// 设备头像
        String defaultImgFlag = mContact.getDefaultimg();// 设备默认头像
        String status = mContact.getCcnt();// 连接状态：1在线、其他离线
        // The default shown when no usable location is found.
        String location = context.getString(R.string.unknown_location);// // 定位位置
        // Empty or non-numeric status becomes "0". The parse here only validates, so the parseInt
        // below cannot throw.
        if (!TextUtils.isEmpty(status)) {
            try {
                Integer.parseInt(status);
            } catch (NumberFormatException e) {
                status = String.valueOf(0);
            }
        } else status = String.valueOf(0);

        String timeTip = "";
        int mSteps = 0;
        // Without a position the row keeps unknown_location, an empty time and zero steps.
        if (watchPosition != null) {
            // Only a positive status counts as online; 0, negatives and replaced values show
            // device_offline. An online device with a blank location keeps unknown_location.
            if (Integer.parseInt(status) > 0) {
                if (!TextUtils.isEmpty(watchPosition.getLocation())) {
                    location = watchPosition.getLocation();
                }
            } else location = context.getString(R.string.device_offline);
            // Blank or non-numeric step counts show as zero steps.
            if (!TextUtils.isEmpty(watchPosition.getStepcnt())) {
                try {
                    mSteps = Integer.parseInt(watchPosition.getStepcnt());
                } catch (NumberFormatException e) {
                    mSteps = 0;
                }
            }
            // The time is shown whether or not the device is online.
            timeTip = TimeFormatter.formatTimeAgo(context, watchPosition.getTime());
        }
        int unreadCount = 0;
        if (unreadCounts != null) {
            // For an IMEI missing from the map, get returns null and unboxing it throws. The catch
            // prints it and the count stays 0.
            try {
                unreadCount = unreadCounts.get(mContact.getImei());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.i("IndexAdt", "onBindViewHolder: " + headImgUrl + "," + defaultImgFlag);
        // The cast holds because onCreateViewHolder only ever creates ContactViewHolder.
        ContactViewHolder mHolder = (ContactViewHolder) holder;
        mHolder.nameView.setText(name);
        mHolder.avatarView.loadImage(headImgUrl, R.mipmap.icon_default_circle);
        mHolder.timeView.setText(timeTip);
        // location holds unknown_location, device_offline or the reported text, as chosen by the
        // checks above.
        mHolder.locationView.setText(location);
        // One star per started 2000 steps: 1 to 1999 gives 1, 2000 gives 2, 4500 gives 3. Zero or
        // negative gives 0.
        mHolder.stepRatingBar.setRating(mSteps <= 0 ? 0 : (mSteps / 2000 + 1));// 步数
        // The badge is hidden for zero. The + "" shows the count as text rather than using it as a
        // resource id.
        if (unreadCount <= 0) {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between counts.
            mHolder.badgeView.setVisibility(View.INVISIBLE);
        } else {
            mHolder.badgeView.setVisibility(View.VISIBLE);
            mHolder.badgeView.setText(unreadCount + "");
        }
        Log.i("IndexAdt", "onBindViewHolder: " + headImgUrl + "," + mContact.getImei());
    }


    /**
     * An inner class so its constructor can pass the enclosing adapter to the click listener.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        public HeadImageView avatarView;
        public TextView nameView;
        public TextView badgeView;
        public TextView timeView;
        public TextView locationView;
        public AppCompatRatingBar stepRatingBar;

        public ContactViewHolder(View view) {
            super(view);
            // The child views are looked up once per holder and reused each time it is rebound.
            avatarView = (HeadImageView) view.findViewById(R.id.imgIcon);
            nameView = (TextView) view.findViewById(R.id.position_name);
            badgeView = (TextView) view.findViewById(R.id.unread);
            locationView = (TextView) view.findViewById(R.id.position_location);
            timeView = (TextView) view.findViewById(R.id.position_time);
            stepRatingBar = (AppCompatRatingBar) view.findViewById(R.id.position_steps);

            // One listener per holder, made once; because it reads the position at click time, a
            // recycled holder needs no new listener.
            view.setOnClickListener(new HomeContactClickListener(this, HomeContactAdapter.this));
        }
    }

}
