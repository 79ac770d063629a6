package com.norrano.yiyuanwatch.aty;

import android.util.Log;

import org.litepal.crud.callback.CountCallback;

class FunctionCountCallback implements CountCallback {
    final FunctionAty functionAty;

    FunctionCountCallback(FunctionAty functionAty) {
        this.functionAty = functionAty;
    }

    /**
     * Negative counts are stored as 0. The adapter is refreshed only when the incoming count
     * differs from leftPadding.
     */
    @Override
    public void onFinish(int t) {
        Log.i("FunctionAty", "onFinish: " + t);
        if (functionAty.leftPadding != t) {
            functionAty.leftPadding = t < 0 ? 0 : t;
            if (functionAty.adapter != null) {
                functionAty.adapter.setGroupChatCount(functionAty.leftPadding);
                functionAty.adapter.notifyDataSetChanged();
            }
        }
    }
}
