package com.norrano.yiyuanwatch.aty;

class UserMuteVideoRunnable implements Runnable {

    private final CallEventHandler owner;
    private final int index;
    private final boolean flag;

    UserMuteVideoRunnable(CallEventHandler owner, int index, boolean flag) {
        this.owner = owner;
        this.index = index;
        this.flag = flag;
    }

    @Override
    public void run() {
        owner.callAty.onRemoteVideoMuted(index, flag);
    }

}
