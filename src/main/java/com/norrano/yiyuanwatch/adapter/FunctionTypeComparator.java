/*
 * Orders menu items ascending by their Kind's declaration order; subtracting ordinals stays in int
 * range because ordinals are small and non-negative.
 */
package com.norrano.yiyuanwatch.adapter;

import com.norrano.yiyuanwatch.util.FunctionMenu;

import java.util.Comparator;

class FunctionTypeComparator implements Comparator<FunctionMenu.Item> {
    final FunctionAdapter adapter;

    FunctionTypeComparator(FunctionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(FunctionMenu.Item o1, FunctionMenu.Item o2) {
        return o1.getType().ordinal() - o2.getType().ordinal();
    }
}
