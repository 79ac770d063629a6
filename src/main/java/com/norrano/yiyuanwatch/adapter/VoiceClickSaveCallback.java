/*
 * Receives completion of the save made when an incoming voice bubble is tapped and its flag reset;
 * onFinish takes no action.
 */
package com.norrano.yiyuanwatch.adapter;

import org.litepal.crud.callback.SaveCallback;

class VoiceClickSaveCallback implements SaveCallback {
    final LeftVoiceClickListener clickListener;

    VoiceClickSaveCallback(LeftVoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFinish(boolean success) {
    }
}
