/*
 * Shows each Fence as a row with its name and radius. Clicks and long clicks on a row go through
 * FenceItemClickListener and FenceItemLongClickListener. These read the holder's adapter position
 * and this adapter's listener fields when the event happens, so a listener set after rows exist
 * still receives events.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.Fence;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.push.OnItemLongClickListener;

import java.util.List;

public class FenceAdapter extends RecyclerView.Adapter {
    private List<Fence> fences;
    /**
     * Package-visible so the listener classes in this package can read them; a null field means
     * that kind of event is ignored.
     */
    OnItemClickListener itemClickListener;
    OnItemLongClickListener longClickListener;

    public FenceAdapter(List<Fence> fences) {
        this.fences = fences;
    }


    @Override
    public int getItemCount() {
        return fences == null ? 0 : fences.size();
    }

    /**
     * Replaces any earlier listener; no rebinding is needed because the field is read at click
     * time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fence, parent, false);
        return new FenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Fence fence = fences.get(position);
        FenceViewHolder holder = (FenceViewHolder) viewHolder;
        holder.nameView.setText(fence.getName());
        // Concatenating with "" passes a String to setText; a bare int would pick the resource-ID
        // overload and be looked up as a string resource.
        holder.radiusView.setText(fence.getRadius() + "");
    }

    class FenceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView radiusView;

        public FenceViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.position_name);
            radiusView = (TextView) view.findViewById(R.id.position_flag);

            // Listeners are attached once per holder, so recycling a row does not create new
            // listener objects.
            view.setOnClickListener(new FenceItemClickListener(this, FenceAdapter.this));
            view.setOnLongClickListener(new FenceItemLongClickListener(this, FenceAdapter.this));
        }
    }

}
