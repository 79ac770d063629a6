/*
 * When run, passes the uid and mute state captured at creation to callAty.onRemoteVideoMuted
 * through the owning CallEventHandler.
 */
package com.norrano.yiyuanwatch.aty;

class UserMuteVideoRunnable implements Runnable {

    private final CallEventHandler owner;
    private final int uid;
    private final boolean muted;

    UserMuteVideoRunnable(CallEventHandler owner, int uid, boolean muted) {
        this.owner = owner;
        this.uid = uid;
        this.muted = muted;
    }

    @Override
    public void run() {
        owner.callAty.onRemoteVideoMuted(uid, muted);
    }

}
