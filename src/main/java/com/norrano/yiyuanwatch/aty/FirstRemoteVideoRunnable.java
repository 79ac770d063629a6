/*
 * Runnable that, when run, passes the captured remote uid to the first-decoded-video callback of
 * the CallEventHandler's call activity.
 */
package com.norrano.yiyuanwatch.aty;

class FirstRemoteVideoRunnable implements Runnable {

    private final CallEventHandler owner;
    private final int uid;

    FirstRemoteVideoRunnable(CallEventHandler owner, int uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void run() {
        owner.callAty.onFirstRemoteVideoDecoded(uid);
    }

}
