/*
 * Runnable that posts a DataHolder with code 202 and the given bundle on the default EventBus when
 * it runs, so subscribers see it from that moment.
 */
package com.norrano.yiyuanwatch.service;

import android.os.Bundle;

import com.norrano.yiyuanwatch.event.DataHolder;

import org.greenrobot.eventbus.EventBus;

class PostEvent202Task implements Runnable {
    final YiyuanService service;
    final Bundle bundle;

    PostEvent202Task(YiyuanService service, Bundle bundle) {
        this.service = service;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new DataHolder(202, bundle));
    }
}
