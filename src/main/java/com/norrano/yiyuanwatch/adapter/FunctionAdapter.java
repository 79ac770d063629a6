/*
 * Displays menu items grouped under section headers. buildHeaders sorts the items by Kind ordinal
 * and counts them into communication, health, setting and other groups. It then places one header
 * row before each group, so adapter positions mix header rows and item rows. headerPositions and
 * getHeaderIndex convert an adapter position into an index into the sorted list.
 * FunctionItemClickListener uses the same conversion, so the click listener receives item indexes,
 * not adapter positions. Unread counts are shown only on the group-chat and private-chat items.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.util.FunctionMenu;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FunctionAdapter extends RecyclerView.Adapter {

    /**
     * buildHeaders sorts this same list in place, so the caller's list is reordered too.
     */
    private List < FunctionMenu.Item> items;
    /**
     * One string resource per group present, in the order groups first appear in the sorted list.
     */
    private int[] headerTitles;
    /**
     * Adapter position of each header, in ascending order, which Arrays.binarySearch in
     * getHeaderIndex requires.
     */
    private int[] headerPositions;
    OnItemClickListener itemClickListener;

    /**
     * Read only in onBindViewHolder, so a changed count appears on a row the next time it is
     * bound.
     */
    private int privateChatCount, groupChatCount;

    /**
     * Group membership lists; a kind found in none of the three arrays is counted as "others".
     */
    private static final FunctionMenu.Kind[] communicationTypes = {FunctionMenu.Kind.CALL, FunctionMenu.Kind.PRIVATE_CHAT, FunctionMenu.Kind.GROUP_CHAT, FunctionMenu.Kind.LISTEN, FunctionMenu.Kind.CAMERA, FunctionMenu.Kind.VIDEO_CHAT, FunctionMenu.Kind.AUDIO_CHAT, FunctionMenu.Kind.RECORD_VOICE};
    private static final FunctionMenu.Kind[] settingTypes = {FunctionMenu.Kind.USER_INFO, FunctionMenu.Kind.EVENT, FunctionMenu.Kind.FAMILY_NUMBER, FunctionMenu.Kind.FENCE, FunctionMenu.Kind.CARETIME, FunctionMenu.Kind.ALARM, FunctionMenu.Kind.HEALTH_ALARM, FunctionMenu.Kind.APP_ALARM, FunctionMenu.Kind.DISABLETIME, FunctionMenu.Kind.DEVICE_SWITCH, FunctionMenu.Kind.LOCK_CONTROL, FunctionMenu.Kind.TIMING_SWITCH, FunctionMenu.Kind.SHUT_DOWN, FunctionMenu.Kind.REBOOT, FunctionMenu.Kind.FIND_WATCH, FunctionMenu.Kind.SYNC_WIFI_INFO, FunctionMenu.Kind.BLE_TRACK, FunctionMenu.Kind.CHANGE_ADMIN};
    private static final FunctionMenu.Kind[] healthTypes = {FunctionMenu.Kind.BLOOD_PRESURE, FunctionMenu.Kind.HEART_RATE, FunctionMenu.Kind.STEP_COUNT, FunctionMenu.Kind.BODY_DATA};

    /**
     * Linear scan; a null array yields false.
     */
    private static boolean containsType(FunctionMenu.Kind[] types, FunctionMenu.Kind type) {
        if (types == null) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (types[i] == type) {
                return true;
            }
        }
        return false;
    }

    private void buildHeaders(List<FunctionMenu.Item> items) {
        if (items == null) {
            return;
        }
        // The header layout below treats each group as one contiguous run in this sorted order,
        // which depends on how FunctionMenu.Kind's constants are declared.
        Collections.sort(items, new FunctionTypeComparator(this));

        // LinkedHashMap keeps insertion order, so groups are ordered by the first item of each
        // kind in the sorted list.
        Map<String, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < items.size(); i++) {
            FunctionMenu.Item item = items.get(i);
            if (containsType(communicationTypes, item.getType())) {
                int count = map.containsKey("communication") ? map.get("communication") : 0;
                count++;
                map.put("communication", count);
            } else if (containsType(healthTypes, item.getType())){
                int count = map.containsKey("healths") ? map.get("healths") : 0;
                count++;
                map.put("healths", count);
            } else if (containsType(settingTypes, item.getType())) {
                int count = map.containsKey("setting") ? map.get("setting") : 0;
                count++;
                map.put("setting", count);
            } else {
                int count = map.containsKey("others") ? map.get("others") : 0;
                count++;
                map.put("others", count);
            }
        }
        // A group with no items never enters the map and gets no header.
        int[] counts = new int[map.size()];
        headerTitles = new int[map.size()];
        Object[] keys = map.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            String key = (String) keys[i];
            if (TextUtils.equals(key, "communication")) {
                headerTitles[i] = R.string.function_type_communication;
                counts[i] = map.get(key);
            } else if (TextUtils.equals(key, "setting")) {
                headerTitles[i] = R.string.function_type_setting;
                counts[i] = map.get(key);
            } else if (TextUtils.equals(key, "healths")) {
                headerTitles[i] = R.string.function_type_health;
                counts[i] = map.get(key);
            } else if (TextUtils.equals(key, "others")) {
                headerTitles[i] = R.string.function_type_others;
                counts[i] = map.get(key);
            }
        }
        headerPositions = new int[counts.length];
        // Each header sits one past the previous group's items: counts {3, 2} give headers at 0
        // and 4, items at 1–3 and 5–6, and 7 rows in all.
        for (int i = 0, pos = 0; i < counts.length; pos += counts[i++] + 1) {
            headerPositions[i] = pos;
        }
    }

    public FunctionAdapter(List<FunctionMenu.Item> items, int privateChatCount, int groupChatCount) {
        this.items = items;
        this.privateChatCount = privateChatCount;
        this.groupChatCount = groupChatCount;
        buildHeaders(items);
    }

    @Override
    public int getItemCount() {
        // Rows are the items plus one header per group present. An empty but non-null list leaves
        // headerTitles empty, giving zero rows.
        return items == null ? 0 : items.size() + headerTitles.length; // a placeholder for header view
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks a header row and 2 an item row; onCreateViewHolder matches on these same values.
        return isHeader(position) ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function, parent, false);
            return new FunctionViewHolder(view);
        } else if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function_header, parent, false);
            return new HeaderViewHolder(view);
        }
        // Reached only for view types that getItemViewType never returns.
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Computed before the header check because the header branch uses it as an index and the
        // item branch uses it as an offset.
        int headerIndex = getHeaderIndex(position);
        if (isHeader(position)) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.titleView.setText(headerTitles[headerIndex]);
            return;
        }
        // Subtracts the headers up to and including this group's header. With headers at {0, 4},
        // position 6 has header index 1, so p = 6 - 1 - 1 = 4, the fifth sorted item.
        int p = position - headerIndex - 1;
        FunctionViewHolder vh = (FunctionViewHolder) holder;
        FunctionMenu.Item item = items.get(p);
        // 显示标题和图标。
        vh.titleView.setText(item.getTitleRes());
        vh.iconView.setImageResource(item.getIconRes());
        // 群聊：显示群聊的未读数量。
        if (item.getType() == FunctionMenu.Kind.GROUP_CHAT) {
            if (groupChatCount > 0) {
                vh.countView.setVisibility(View.VISIBLE);
                vh.countView.setText(groupChatCount + "");
            } else {
                vh.countView.setVisibility(View.INVISIBLE);
            }
        } else if (item.getType() == FunctionMenu.Kind.PRIVATE_CHAT) {
            // 私聊：显示私聊的未读数量。
            if (privateChatCount > 0) {
                vh.countView.setVisibility(View.VISIBLE);
                vh.countView.setText(privateChatCount + "");
            } else {
                vh.countView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Every other item hides the count explicitly, so a recycled holder does not keep a
            // badge from an earlier chat row.
            vh.countView.setVisibility(View.INVISIBLE);
        }
    }

    // Index of the section header at or before the given position.
    public int getHeaderIndex(int position) {
        // On a miss, binarySearch returns -(insertion point) - 1, so -result - 2 is the insertion
        // point minus one. With headers {0, 4}, position 2 returns -2 and maps to header 0.
        int headerIndex = Arrays.binarySearch(headerPositions, position);
        return headerIndex < 0 ? -headerIndex - 2 : headerIndex;
    }

    /**
     * Linear scan of headerPositions; true exactly when binarySearch would find the position.
     */
    public boolean isHeader(int position) {
        for (int i = 0; i < headerPositions.length; i++) {
            if (headerPositions[i] == position) {
                return true;
            }
        }
        return false;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
        }
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public ImageView badgeView;
        public TextView countView;

        public FunctionViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.icon);
            titleView = (TextView) view.findViewById(R.id.position_name);
            badgeView = (ImageView) view.findViewById(R.id.badge);
            countView = (TextView) view.findViewById(R.id.unread);
            // Attached once per holder, so rebinding a recycled row does not add listeners.
            view.setOnClickListener(new FunctionItemClickListener(this, FunctionAdapter.this));
        }
    }


    // 设置会话群聊未读数量。
    public void setGroupChatCount(int count) {
        // Nothing is redrawn here; the new number shows when the group chat row is next bound.
        groupChatCount = count;
    }

    // 设置会话私聊未读数量。
    public void setPrivateChatCount(int count) {
        // Like setGroupChatCount, this takes effect on the private chat row's next bind.
        privateChatCount = count;
    }
}
