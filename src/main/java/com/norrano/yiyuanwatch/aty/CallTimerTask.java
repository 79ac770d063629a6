/*
 * Runnable that forwards each run to tickTimer on the SingleCallAty it was built with.
 */
package com.norrano.yiyuanwatch.aty;

class CallTimerTask implements Runnable {
    final SingleCallAty singleCallAty;

    CallTimerTask(SingleCallAty singleCallAty) {
        this.singleCallAty = singleCallAty;
    }

    @Override
    public void run() {
        singleCallAty.tickTimer();
    }
}
