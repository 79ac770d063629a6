/*
 * Runnable whose run calls tickTimer on the SingleCallAty it holds, exactly as CallTimerTask does.
 */
package com.norrano.yiyuanwatch.aty;

class StartTimerTask implements Runnable {
    final SingleCallAty singleCallAty;

    StartTimerTask(SingleCallAty singleCallAty) {
        this.singleCallAty = singleCallAty;
    }

    @Override
    public void run() {
        singleCallAty.tickTimer();
    }
}
