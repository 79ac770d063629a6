/*
 * Shows rows of name and code pairs, each row a map read through the "name" and "code" keys. The
 * list is kept by reference and read on every bind. Each holder creates one CodeItemClickListener,
 * which reads the package-private itemClickListener when a tap happens, so the listener can be set
 * or replaced after the rows are built.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.push.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class CodeListAdapter extends RecyclerView.Adapter<CodeListAdapter.CodeHolder> {
    OnItemClickListener itemClickListener;
    /**
     * Held by reference; a null list yields zero rows.
     */
    private List<Map<String, String>> items;

    public CodeListAdapter(List<Map<String, String>> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }

    @Override
    public CodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_code, parent, false);
        return new CodeHolder(view);
    }

    @Override
    public void onBindViewHolder(CodeHolder holder, int position) {
        Map<String, String> item = items.get(position);

        // If a map lacks one of these keys, get returns null and setText shows the field as empty
        // text.
        String name = item.get("name");
        String code = item.get("code");

        holder.nameText.setText(name);
        holder.codeText.setText(code);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    class CodeHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView codeText;

        public CodeHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.code_name);
            codeText = (TextView) itemView.findViewById(R.id.code);
            itemView.setOnClickListener(new CodeItemClickListener(this, CodeListAdapter.this));
        }
    }
}
