/*
 * Forwards the menu item's click to BleConDevsAty.disconnectDevices.
 */
package com.norrano.yiyuanwatch.aty;

import android.view.MenuItem;

/**
 * The linked-watch list's "disconnect" menu item: sends closeble to every connected watch.
 */
class MenuClickListener implements MenuItem.OnMenuItemClickListener {

    final BleConDevsAty aty;

    MenuClickListener(BleConDevsAty aty) {
        this.aty = aty;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        aty.disconnectDevices();
        // Returning true marks the click as handled.
        return true;
    }
}
