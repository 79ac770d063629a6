package com.norrano.yiyuanwatch.aty;

class MainLoadRunnable implements Runnable {

    private final CallEventHandler owner;

    MainLoadRunnable(CallEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callAty.onVideoReady();
    }

}
