package com.norrano.yiyuanwatch.aty;

import android.util.Log;

import org.litepal.crud.callback.CountCallback;

class FunctionUnreadCountCallback implements CountCallback {
    final FunctionAty functionAty;

    FunctionUnreadCountCallback(FunctionAty functionAty) {
        this.functionAty = functionAty;
    }

    /**
     * Negative counts are stored as 0. The adapter is refreshed only when the incoming count
     * differs from rightPadding.
     */
    @Override
    public void onFinish(int t) {
        Log.i("FunctionAty", "onFinish: " + t);
        if (functionAty.rightPadding != t) {
            functionAty.rightPadding = t < 0 ? 0 : t;
            if (functionAty.adapter != null) {
                functionAty.adapter.setPrivateChatCount(functionAty.rightPadding);
                functionAty.adapter.notifyDataSetChanged();
            }
        }
    }
}
