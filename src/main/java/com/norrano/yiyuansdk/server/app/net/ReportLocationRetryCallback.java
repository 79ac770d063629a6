/*
 * Runs as the callback of a first request and, when that request succeeds, issues reportLocation
 * with the values it captured at construction, handing its own outer callback to that second call.
 */
package com.norrano.yiyuansdk.server.app.net;

import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

/**
 * Chains a second request. When the first one reports result "0", reportLocation is sent with the
 * stored arguments and the outer callback; otherwise the outer callback gets onFailure.
 */
class ReportLocationRetryCallback implements AppCallback<EmptyEntity> {
    final ApiClient api;
    /**
     * The report's arguments, stored unchanged and sent as they are.
     */
    final double lat;
    final double lng;
    final int battery;
    final float accuracy;
    final int wifi;
    final String address;
    final int monitor;
    final int loctype;
    final AppCallback callback;

    ReportLocationRetryCallback(ApiClient api, double lat, double lng, int battery,
                                float accuracy, int wifi, String address, int monitor, int loctype,
                                AppCallback callback) {
        this.api = api;
        this.lat = lat;
        this.lng = lng;
        this.battery = battery;
        this.accuracy = accuracy;
        this.wifi = wifi;
        this.address = address;
        this.monitor = monitor;
        this.loctype = loctype;
        this.callback = callback;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        // entity must not be null, since getResult is called on it directly.
        String result = entity.getResult();
        // TextUtils.equals accepts null, so a missing result goes to the else branch rather than
        // throwing.
        if (TextUtils.equals(result, "0")) {
            // 成功
            api.reportLocation(lat, lng, battery, accuracy, wifi, address,
                    monitor, loctype, callback);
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
