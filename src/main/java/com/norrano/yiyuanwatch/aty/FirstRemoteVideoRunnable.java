package com.norrano.yiyuanwatch.aty;

class FirstRemoteVideoRunnable implements Runnable {

    private final CallEventHandler owner;
    private final int index;

    FirstRemoteVideoRunnable(CallEventHandler owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        owner.callAty.onFirstRemoteVideoDecoded(index);
    }

}
