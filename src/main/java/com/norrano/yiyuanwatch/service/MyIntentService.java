/*
 * IntentService that dispatches the "com.norrano.yiyuanwatch.ACTION_POSITION" action to
 * requestPosition on its worker thread; other actions and null intents are ignored.
 */
package com.norrano.yiyuanwatch.service;

import android.app.IntentService;
import android.content.Intent;

public class MyIntentService extends IntentService {

    public MyIntentService() {
        super("MyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null){
            String action = intent.getAction();
            if("com.norrano.yiyuanwatch.ACTION_POSITION".equals(action)){
                requestPosition();
            }
        }
    }

    private void requestPosition() {
    }
}
