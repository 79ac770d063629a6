package com.norrano.yiyuanwatch.aty;

import android.util.Log;

import org.litepal.crud.callback.CountCallback;

class FunctionGroupCountCallback implements CountCallback {
    final FunctionAty functionAty;

    FunctionGroupCountCallback(FunctionAty functionAty) {
        this.functionAty = functionAty;
    }

    /**
     * Negative counts are stored as 0. The adapter is refreshed only when the incoming count
     * differs from groupUnreadCount.
     */
    @Override
    public void onFinish(int count) {
        Log.i("FunctionAty", "onFinish: " + count);
        if (functionAty.groupUnreadCount != count) {
            functionAty.groupUnreadCount = count < 0 ? 0 : count;
            if (functionAty.adapter != null) {
                functionAty.adapter.setGroupChatCount(functionAty.groupUnreadCount);
                functionAty.adapter.notifyDataSetChanged();
            }
        }
    }
}
