/*
 * Runnable that, when run, forwards a first-remote-audio-frame event to the call activity held by
 * CallEventHandler.
 */
package com.norrano.yiyuanwatch.aty;

class FirstRemoteAudioRunnable implements Runnable {

    private final CallEventHandler owner;

    FirstRemoteAudioRunnable(CallEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callAty.onFirstRemoteAudioFrame();
    }

}
