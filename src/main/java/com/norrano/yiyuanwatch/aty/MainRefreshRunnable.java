package com.norrano.yiyuanwatch.aty;

class MainRefreshRunnable implements Runnable {

    private final CallEventHandler owner;

    MainRefreshRunnable(CallEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callAty.onCallConnected();
    }

}
