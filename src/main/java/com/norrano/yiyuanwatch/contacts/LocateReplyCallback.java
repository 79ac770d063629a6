package com.norrano.yiyuanwatch.contacts;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import org.greenrobot.eventbus.EventBus;

/**
 * Reply to the location request of the locate button. On success the watch list is reloaded a little later
 * (event 4), once the watch has had time to report; the fragment drops that task when the list
 * arrives sooner (event 2).
 */
class LocateReplyCallback implements AppCallback<EmptyEntity> {
    final MapFragment fragment;

    LocateReplyCallback(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        if (entity == null || fragment.getActivity() == null) {
            return;
        }
        if (TextUtils.equals(entity.getResult(), "0")) {
            Toast.makeText(fragment.getActivity(), R.string.toast_send, Toast.LENGTH_SHORT).show();
            fragment.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new DataHolder(4));
                }
            }, 10000);
        } else {
            String message = ErrorMessages.getErrorMessage(fragment.getActivity(), entity.getReason());
            Toast.makeText(fragment.getActivity(), "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
    }
}
