/*
 * Shows message rows with a sender name, a date, the message text and an avatar. Each message is
 * matched to a contact through the map, keyed by the message's getImei value. When a contact is
 * found, its name and head image URL replace the defaults; otherwise the getImei value is shown as
 * the name and the avatar gets an empty URL. Taps are forwarded by a MsgClickListener that each
 * holder sets once.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.yiyuansdk.server.app.entity.MsgEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.widget.HeadImageView;

import java.util.List;
import java.util.Map;

public class MsgAdapter extends RecyclerView.Adapter {
    OnItemClickListener itemClickListener;
    private List<MsgEntity.Msg> messages;
    /**
     * May be null, in which case binding skips the contact lookup for every row.
     */
    private Map<String, ObjectEntity.Contact> contacts;

    public MsgAdapter(List<MsgEntity.Msg> msgs, Map<String, ObjectEntity.Contact> contacts) {
        this.messages = msgs;
        this.contacts = contacts;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, parent, false);
        return new MsgHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MsgEntity.Msg msg = messages.get(position);
        //取聊天列表联系人
        String oname = msg.getImei();
        String headimgurl = "";
        if (contacts != null) {
            ObjectEntity.Contact contact = contacts.get(msg.getImei());
            if (contact != null) {
                oname = contact.getOname();
                headimgurl = contact.getHeadimgurl();
            }
        }

        // Also covers a contact found with an empty name. Example: a contact whose oname is ""
        // makes the row show msg.getImei() as the name instead.
        if (TextUtils.isEmpty(oname)) {
            oname = msg.getImei();
        }
        String date = msg.getMsgdate();
        String text = msg.getMsg();

        MsgHolder msgHolder = (MsgHolder) holder;
        // Null or empty fields are shown as empty strings, so a recycled row never keeps the
        // previous message's text.
        msgHolder.nameText.setText(TextUtils.isEmpty(oname) ? "" : oname);
        msgHolder.dateText.setText(TextUtils.isEmpty(date) ? "" : date);
        msgHolder.contentText.setText(TextUtils.isEmpty(text) ? "" : text);

        // headimgurl stays empty unless a contact was found; the drawable resource is passed along
        // with it in every case.
        msgHolder.avatar.loadImage(headimgurl, R.drawable.self_logo);
    }

    class MsgHolder extends RecyclerView.ViewHolder {

        public HeadImageView avatar;
        public TextView nameText;
        public TextView dateText;
        public TextView contentText;

        public MsgHolder(View itemView) {
            super(itemView);
            avatar = (HeadImageView) itemView.findViewById(R.id.head_icon);
            nameText = (TextView) itemView.findViewById(R.id.title);
            dateText = (TextView) itemView.findViewById(R.id.datetime);
            contentText = (TextView) itemView.findViewById(R.id.content);
            itemView.setOnClickListener(new MsgClickListener(this, MsgAdapter.this));
        }
    }
}
