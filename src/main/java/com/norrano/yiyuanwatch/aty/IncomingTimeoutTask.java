/*
 * Runnable that shows a short toast from a string resource and then finishes the SingleCallAty it
 * holds.
 */
package com.norrano.yiyuanwatch.aty;

import android.widget.Toast;

class IncomingTimeoutTask implements Runnable {
    final SingleCallAty singleCallAty;

    IncomingTimeoutTask(SingleCallAty singleCallAty) {
        this.singleCallAty = singleCallAty;
    }

    @Override
    public void run() {
        Toast.makeText(singleCallAty, 2131689778, Toast.LENGTH_SHORT).show();
        singleCallAty.finish();
    }
}
