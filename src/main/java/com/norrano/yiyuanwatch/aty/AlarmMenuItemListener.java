/*
 * Saves AlarmAty's alarms when a menu item is clicked; returning false leaves the click
 * unconsumed, so normal menu handling still runs.
 */
package com.norrano.yiyuanwatch.aty;

import android.view.MenuItem;

class AlarmMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final AlarmAty activity;

    AlarmMenuItemListener(AlarmAty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.saveAlarms();
        return false;
    }
}
