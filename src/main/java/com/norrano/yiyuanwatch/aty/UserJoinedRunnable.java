/*
 * When run, passes the uid captured at creation to callAty.onUserJoined of the owning
 * CallEventHandler.
 */
package com.norrano.yiyuanwatch.aty;

class UserJoinedRunnable implements Runnable {

    private final CallEventHandler owner;
    private final int uid;

    UserJoinedRunnable(CallEventHandler owner, int uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void run() {
        owner.callAty.onUserJoined(uid);
    }

}
