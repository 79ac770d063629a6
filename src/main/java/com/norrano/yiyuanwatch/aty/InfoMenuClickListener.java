/*
 * Menu-item handler for InfoAty that calls submit and returns false, leaving the click unconsumed.
 */
package com.norrano.yiyuanwatch.aty;

import android.view.MenuItem;

class InfoMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final InfoAty infoAty;

    InfoMenuClickListener(InfoAty infoAty) {
        this.infoAty = infoAty;
    }


    @Override public boolean onMenuItemClick(MenuItem item) {
        infoAty.submit();
        return false;
    }
}
