/*
 * SaveCallback for the async save of the watch's own member record; onFinish has an empty body, so
 * the outcome is ignored.
 */
package com.norrano.yiyuanwatch.aty;

import org.litepal.crud.callback.SaveCallback;

class SelfInfoSaveCallback implements SaveCallback {

    private final PhonebookCallback owner;

    SelfInfoSaveCallback(PhonebookCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish(boolean success) {
    }

}
