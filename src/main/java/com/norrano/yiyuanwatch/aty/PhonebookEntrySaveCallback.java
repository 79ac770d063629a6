/*
 * SaveCallback attached to each phonebook entry's async save; onFinish has an empty body, so the
 * save result is not acted on.
 */
package com.norrano.yiyuanwatch.aty;

import org.litepal.crud.callback.SaveCallback;

class PhonebookEntrySaveCallback implements SaveCallback {

    private final PhonebookCallback owner;

    PhonebookEntrySaveCallback(PhonebookCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish(boolean success) {
    }

}
