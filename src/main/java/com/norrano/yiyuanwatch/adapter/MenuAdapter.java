/*
 * Builds a fixed menu: a head row at position 0 that shows an avatar from a settable image URL,
 * followed by menu rows that each have an icon and a string title. The entries live in a static
 * list filled once when the class loads, so every MenuAdapter instance shows the same four rows.
 * View type 1 is used only for position 0 and selects the head layout and HeadHolder; type 2
 * covers every other row. Taps on menu rows go through MenuItemClickListener and taps on the head
 * go through MenuHeadClickListener, and both are handed the adapter itself.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.widget.HeadImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuAdapter extends RecyclerView.Adapter {
    /**
     * Static, so all instances share it; each map holds "title" and "icon" as Integer resource
     * ids, which onBindViewHolder reads back with casts.
     */
    private static List<Map<String, Object>> items = new ArrayList<>();

    static {
        Map<String, Object> item;

        item = new HashMap<>();
        // The head entry's title is -1; binding position 0 reads only its icon.
        item.put("title", -1);
        item.put("icon", R.drawable.self_logo);
        item.put("imageurl", "");
        items.add(item);

        item = new HashMap<>();
        item.put("title", R.string.about);
        item.put("icon", R.mipmap.group);
        items.add(item);

        item = new HashMap<>();
        item.put("title", R.string.change_password);
        item.put("icon", R.mipmap.group);
        items.add(item);

        item = new HashMap<>();
        item.put("title", R.string.logout);
        item.put("icon", R.mipmap.group);
        items.add(item);
    }

    OnItemClickListener itemClickListener;
    private String imageUrl;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * This does not refresh the row by itself; the new URL is used the next time position 0 is
     * bound.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Position 0 maps to type 1 and every other position maps to type 2. onCreateViewHolder and
     * onBindViewHolder both rely on this split, which is why their casts to HeadHolder and
     * MenuItemHolder match.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head, parent, false);
            return new HeadHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new MenuItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // Passes the head entry's icon resource together with imageUrl, which is still null if
            // setImageUrl was never called.
            int icon = (Integer) items.get(position).get("icon");
            ((HeadHolder) holder).avatar.loadImage(imageUrl, icon);
            return;
        }

        Map<String, Object> item = items.get(position);
        // The casts unbox values that the static block always stores for both keys on every menu
        // entry.
        int title = (Integer) item.get("title");
        int icon = (Integer) item.get("icon");

        MenuItemHolder menuItemHolder = (MenuItemHolder) holder;
        menuItemHolder.icon.setImageResource(icon);
        menuItemHolder.title.setText(title);

    }

    class HeadHolder extends RecyclerView.ViewHolder {
        public HeadImageView avatar;
        public TextView name;

        public HeadHolder(View itemView) {
            super(itemView);
            avatar = (HeadImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new MenuHeadClickListener(this, MenuAdapter.this));
        }
    }

    class MenuItemHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;

        public MenuItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new MenuItemClickListener(this, MenuAdapter.this));
        }

    }

}
