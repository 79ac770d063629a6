/*
 * Confirm-button handler of the delete dialog in FamilyNumberAty; it holds the phone and row
 * captured at long press and passes both to deleteNumber, which sends the request.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class FamilyNumberDeleteListener implements android.content.DialogInterface.OnClickListener {
    final FamilyNumberAty aty;
    final String phone;
    final int index;

    FamilyNumberDeleteListener(FamilyNumberAty aty, String phone,
                               int index) {
        this.aty = aty;
        this.phone = phone;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.aty.deleteNumber(this.phone, this.index);
    }
}
