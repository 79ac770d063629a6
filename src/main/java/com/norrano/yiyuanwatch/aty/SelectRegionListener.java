/*
 * Opens RegionSelectAty for a result with request code 1 from the given EditFamilyNumberAty when
 * its dialog button is clicked, whichever button that is.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;
import android.content.Intent;

class SelectRegionListener implements DialogInterface.OnClickListener {

    final EditFamilyNumberAty aty;

    SelectRegionListener(EditFamilyNumberAty aty) {
        this.aty = aty;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent  = new Intent(aty,RegionSelectAty.class);
        aty.startActivityForResult(intent,1);
    }
}
