package com.norrano.yiyuanwatch.aty;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.norrano.yiyuanwatch.bean.HeaderBean;

/**
 * Confirm button of SelectDefaultImgAty's preview dialog: returns the previewed avatar just as a
 * direct pick does.
 */
class DefaultImgClickListener implements DialogInterface.OnClickListener {
    final SelectDefaultImgAty activity;
    final View content;
    final HeaderBean bean;

    DefaultImgClickListener(SelectDefaultImgAty activity, View content, HeaderBean bean) {
        this.activity = activity;
        this.content = content;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("imei", activity.imei);
        intent.putExtra("dtype", activity.dtype);
        intent.putExtra("defaultimg", "" + bean.getFlag());
        intent.putExtra("name", activity.getString(bean.getNameResid()));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
