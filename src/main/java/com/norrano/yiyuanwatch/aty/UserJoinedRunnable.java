package com.norrano.yiyuanwatch.aty;

class UserJoinedRunnable implements Runnable {

    private final CallEventHandler owner;
    private final int index;

    UserJoinedRunnable(CallEventHandler owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        owner.callAty.onUserJoined(index);
    }

}
