/*
 * Shows contacts in a RecyclerView, one item_contacts row per ObjectEntity.Contact with its name
 * and avatar. Each holder gets a ContactClickListener built from the holder and this adapter when
 * the holder is created. Clicks are therefore wired once per holder rather than on every bind.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.widget.HeadImageView;

import java.util.List;

/**
 * 联系人清单的适配器
 */
public class ContactAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<ObjectEntity.Contact>contacts;
    /**
     * Package-visible and set through setListener; it stays null if setListener is never called.
     */
    OnItemClickListener listener;
    public ContactAdapter(List<ObjectEntity.Contact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getItemCount() {
        return contacts == null? 0: contacts.size();
    }

    public void setListener(OnItemClickListener l) {
        listener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contacts, viewGroup, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The position indexes the list directly, so the list must not change without notifying
        // the adapter, or this get can go out of range.
        ObjectEntity.Contact contact = contacts.get(position);
        String nickname = contact.getOname();
        String avatar = contact.getHeadimgurl();

        ContactViewHolder holder = (ContactViewHolder)viewHolder;
        holder.nameView.setText(nickname);

        // The avatar URL may be null or empty; it is passed along with the default mipmap
        // resource.
        holder.avatar.loadImage(avatar, R.mipmap.defalt_img);
    }

    // View holder
    class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public HeadImageView avatar;

        public ContactViewHolder(View view) {
            super(view);
            avatar = (HeadImageView) view.findViewById(R.id.contact_avatar);
            nameView = (TextView) view.findViewById(R.id.nickname);
            view.setOnClickListener(new ContactClickListener(this, ContactAdapter.this));
        }
    }

}
