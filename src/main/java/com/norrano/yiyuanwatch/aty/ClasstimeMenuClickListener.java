/*
 * Menu-item handler for ClasstimeAty that triggers submit and returns false, so the click is not
 * reported as consumed.
 */
package com.norrano.yiyuanwatch.aty;

import android.view.MenuItem;

class ClasstimeMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final ClasstimeAty classtimeAty;

    ClasstimeMenuClickListener(ClasstimeAty classtimeAty) {
        this.classtimeAty = classtimeAty;
    }


    @Override public boolean onMenuItemClick(MenuItem item) {
        classtimeAty.submit();
        return false;
    }
}
