/*
 * Confirm action for WeekSelectAty's menu: it returns the activity's readDayFlags() value as the
 * "dayflag" extra with RESULT_OK, then closes the screen.
 */
package com.norrano.yiyuanwatch.aty;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

class ConfirmMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final WeekSelectAty activity;

    ConfirmMenuItemListener(WeekSelectAty aty) {
        activity = aty;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent();
        intent.putExtra("dayflag", activity.readDayFlags());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // Returning false leaves the click unconsumed, although the activity is already finishing.
        return false;
    }
}
