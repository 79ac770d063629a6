package com.norrano.yiyuanwatch.aty;

import android.util.Log;

import org.litepal.crud.callback.CountCallback;

class FunctionPrivateCountCallback implements CountCallback {
    final FunctionAty functionAty;

    FunctionPrivateCountCallback(FunctionAty functionAty) {
        this.functionAty = functionAty;
    }

    /**
     * Negative counts are stored as 0. The adapter is refreshed only when the incoming count
     * differs from privateUnreadCount.
     */
    @Override
    public void onFinish(int count) {
        Log.i("FunctionAty", "onFinish: " + count);
        if (functionAty.privateUnreadCount != count) {
            functionAty.privateUnreadCount = count < 0 ? 0 : count;
            if (functionAty.adapter != null) {
                functionAty.adapter.setPrivateChatCount(functionAty.privateUnreadCount);
                functionAty.adapter.notifyDataSetChanged();
            }
        }
    }
}
