package com.norrano.yiyuanwatch.aty;

/**
 * Posted on the UI thread after joining a channel; hands that uid to onJoinChannelSuccess.
 */
class JoinSuccessRunnable implements Runnable {

    private final CallEventHandler handler;
    private final int uid;

    JoinSuccessRunnable(CallEventHandler handler, int uid) {
        this.handler = handler;
        this.uid = uid;
    }

    @Override
    public void run() {
        handler.callAty.onJoinChannelSuccess(uid);
    }
}
