/*
 * Supplies a ViewPager's pages from a caller-owned fragment list; FragmentPagerAdapter asks
 * getItem only when it has no fragment for a position yet.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home screen's pages: one fragment per tab, in list order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never called with it.
        return fragments == null ? 0 : fragments.size();
    }
}
