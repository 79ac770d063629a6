package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

/**
 * Reply to the location request FenceListAty sends on opening; the list does not use it.
 */
class FenceListCallback implements AppCallback<EmptyEntity> {
    final FenceListAty fenceListAty;

    FenceListCallback(FenceListAty fenceListAty) {
        this.fenceListAty = fenceListAty;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
    }

    @Override
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
    }
}
