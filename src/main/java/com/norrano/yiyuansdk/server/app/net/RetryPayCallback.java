package com.norrano.yiyuansdk.server.app.net;

import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

/**
 * Chains a second request. When the first one reports result "0", reportLocation is sent with the
 * stored arguments and the outer callback; otherwise the outer callback gets onFailure.
 */
class RetryPayCallback implements AppCallback<EmptyEntity> {
    final ApiClient api;
    final double amount;
    final double price;
    final int count;
    final float rate;
    final int type;
    final String orderId;
    final int pageIndex;
    final int pageSize;
    final AppCallback callback;

    RetryPayCallback(ApiClient api, double amount, double price, int count,
                     float rate, int type, String orderId, int pageIndex, int pageSize,
                     AppCallback callback) {
        this.api = api;
        this.amount = amount;
        this.price = price;
        this.count = count;
        this.rate = rate;
        this.type = type;
        this.orderId = orderId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        String result = entity.getResult();
        if (TextUtils.equals(result, "0")) {
            // 成功
            api.reportLocation(amount, price, count, rate, type, orderId,
                    pageIndex, pageSize, callback);
        } else if (callback != null) {
            callback.onFailure(new Exception(entity.getReason()));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}
