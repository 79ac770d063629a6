/*
 * Result handler for a request that returns an EmptyEntity: success does nothing, and failure only
 * logs the throwable's message under the "FunctionAty" tag. The held FunctionAty is never touched.
 */
package com.norrano.yiyuanwatch.aty;

import android.util.Log;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

class FunctionCallback implements AppCallback<EmptyEntity> {

    final FunctionAty functionAty;

    FunctionCallback(FunctionAty functionAty) {
        this.functionAty = functionAty;
    }

    @Override
    public void onSuccess(EmptyEntity emptyEntity) {
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (throwable != null) {
            Log.e("FunctionAty", "details:" + throwable.getMessage());
        }
    }
}
