/*
 * When run, calls callAty.onUserOffline through the owning CallEventHandler, with no user id.
 */
package com.norrano.yiyuanwatch.aty;

class UserOfflineRunnable implements Runnable {

    private final CallEventHandler owner;

    UserOfflineRunnable(CallEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callAty.onUserOffline();
    }

}
