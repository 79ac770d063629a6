package com.norrano.yiyuanwatch.adapter;

import com.norrano.yiyuanwatch.util.MenuItem2;

import java.util.Comparator;

class FunctionTypeComparator implements Comparator<MenuItem2.Item> {
    final FunctionAdapter adapter;

    FunctionTypeComparator(FunctionAdapter a) {
        adapter = a;
    }

    @Override
    public int compare(MenuItem2.Item o1, MenuItem2.Item o2) {
        // Orders by kind ordinal. Ordinals are small, so the subtraction cannot overflow.
        return o1.getType().ordinal() - o2.getType().ordinal();
    }
}
