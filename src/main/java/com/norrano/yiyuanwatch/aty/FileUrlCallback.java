/*
 * Passes the file URL from a successful upload reply, together with the savePath given at
 * construction, to InfoAty.saveInfo. A null reply, a result other than "0" or a failure leaves
 * InfoAty untouched and shows nothing.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.UpdateFileEntity;

class FileUrlCallback implements AppCallback<UpdateFileEntity> {

    final InfoAty infoAty;
    final String savePath;

    FileUrlCallback(InfoAty infoAty, String savePath) {
        this.infoAty = infoAty;
        this.savePath = savePath;
    }

    @Override public void onSuccess(UpdateFileEntity updateFileEntity) {

        if (updateFileEntity != null && TextUtils.equals("0", updateFileEntity.getResult())) {
            infoAty.saveInfo(updateFileEntity.getFileurl(), savePath);
        }
    }

    @Override public void onFailure(Throwable throwable) {

    }
}
