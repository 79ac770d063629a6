/*
 * Lists phonebook entries as rows from item_number. Each row shows the number with its
 * country-code prefix removed, the call name, a primary marker when main is "1", and an avatar
 * that falls back to a default image. Click and long-click handling is wired once per holder, when
 * it is created. Each of those listener objects is given the holder and this adapter. The
 * adapter's listener fields are set independently of binding.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.yiyuansdk.server.app.entity.PhonebookEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.HeaderBean;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.push.OnItemLongClickListener;
import com.norrano.yiyuanwatch.widget.HeadImageView;

import java.util.List;

public class FamilyNumberAdapter extends RecyclerView.Adapter {
    private List<PhonebookEntity.Phonebook> phonebooks;

    /**
     * Package-visible and null until a setter is called.
     */
    OnItemClickListener clickListener;
    OnItemLongClickListener longClickListener;

    public FamilyNumberAdapter(List<PhonebookEntity.Phonebook> phonebooks) {
        this.phonebooks = phonebooks;
    }

    @Override
    public int getItemCount() {
        return phonebooks == null ? 0 : phonebooks.size();
    }

    /**
     * Stores the reference, replacing any listener set earlier.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_number, parent, false);
        return new FamilyNumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhonebookEntity.Phonebook phonebook = phonebooks.get(position);
        String defaultimg = phonebook.getDefaultimg();
        String headimgurl = phonebook.getHeadimgurl();
        // Logs both image values at info level on every bind.
        Log.i("FamilyNumberAdt", "onBindViewHolder: " + defaultimg + "," + headimgurl);
        String main = phonebook.getMain();// 0：副； 1：主
        String phone = phonebook.getPhone();
        String callname = phonebook.getCallname();
        String cc = phonebook.getCc();
        // The prefix is removed only when the phone starts with cc: with cc "86" and phone "86123"
        // the row shows "123", and a phone without that prefix is shown whole. Both values must be
        // non-null here.
        String shownNumber = phone.startsWith(cc) ? phone.substring(cc.length()) : phone;
        FamilyNumberViewHolder mHolder = (FamilyNumberViewHolder) holder;
        mHolder.phoneView.setText(shownNumber);
        mHolder.nameView.setText(callname);
        // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not they
        // are primary.
        mHolder.primaryView.setVisibility(TextUtils.equals(main, "1") ? View.VISIBLE : View.INVISIBLE);
        int defaultRes = HeaderBean.getImgResIdByFlag(defaultimg);
        // Shows the default avatar the flag names, or icon_default_circle for no such flag.
        mHolder.avatarView.loadImage(headimgurl, defaultRes == -1 ? R.mipmap.icon_default_circle : defaultRes);
    }

    /**
     * Looks up the four views once per inflated row and attaches the row's listeners, so rebinding
     * does neither.
     */
    class FamilyNumberViewHolder extends RecyclerView.ViewHolder {
        public HeadImageView avatarView;
        public TextView nameView;
        public TextView phoneView;
        public TextView primaryView;

        public FamilyNumberViewHolder(View itemView) {
            super(itemView);
            avatarView = (HeadImageView) itemView.findViewById(R.id.imgIcon);
            nameView = (TextView) itemView.findViewById(R.id.position_name);
            phoneView = (TextView) itemView.findViewById(R.id.txtPhone);
            primaryView = (TextView) itemView.findViewById(R.id.txtPrimary);
            // Attaching listeners here, not in onBindViewHolder, means a recycled row keeps one
            // listener pair instead of getting new ones on each bind.
            itemView.setOnClickListener(new FamilyNumberItemClickListener(this, FamilyNumberAdapter.this));
            itemView.setOnLongClickListener(new FamilyNumberItemLongClickListener(this, FamilyNumberAdapter.this));
        }
    }

}
