package com.norrano.yiyuanwatch.aty;

import android.view.MenuItem;

/**
 * The save item of the care screen: submits the care times. Returning false leaves the click for
 * other handlers.
 */
class CareMenuListener implements MenuItem.OnMenuItemClickListener {

    final CareAty careAty;

    CareMenuListener(CareAty careAty) {
        this.careAty = careAty;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        careAty.submitData();
        return false;
    }
}
