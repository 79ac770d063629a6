/*
 * Callback for server requests whose reply carries no data. Success is ignored, and a failure only
 * prints its stack trace to standard error.
 */
package com.norrano.yiyuanwatch.service;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

class LogFailureCallback implements AppCallback<EmptyEntity> {
    final YiyuanService service;

    LogFailureCallback(YiyuanService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
    }

    @Override
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
    }
}
