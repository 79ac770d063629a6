/*
 * Handles plain-text push notices by substring matching: location notices post event 1 or 5, and a
 * deviceLogin notice may trigger App.logoutAndLogin.
 */
package com.norrano.yiyuanwatch.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norrano.yiyuansdk.push.listener.OnStringReceiverListener;
import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuanwatch.app.App;
import com.norrano.yiyuanwatch.event.DataHolder;

import org.greenrobot.eventbus.EventBus;

public class StringReceiver implements OnStringReceiverListener {
    @Override
    public void onReceive(String notice) {
        Log.i("PushStringReceiverListe", "onReceive: " + notice);
        if (TextUtils.isEmpty(notice)) return;
        // Checks run in order, so a notice containing both updatelocation and requirelocation
        // posts only event 1.
        if (notice.contains("updatelocation")) {
            EventBus.getDefault().post(new DataHolder(1));
        } else if (notice.contains("requirelocation")) {
            EventBus.getDefault().post(new DataHolder(5));
        } else if (notice.startsWith("deviceLogin")) {
            Log.e("PushStringReceiverListe","before log out");
            Log.e("PushStringReceiverListe","client id:"+ Interface.getClientSid()+",s:"+notice);
            // the timestamp lies between the first ':' and the first ';'
            int timeStart = notice.indexOf(":") + 1;
            int timeEnd = notice.indexOf(";");
            try {
                long time = Long.valueOf(notice.substring(timeStart, timeEnd));
                Log.e("PushStringReceiverListe","time diff:"+(time-App.startTime));
                // A login notice whose time is at most 60000 after App.startTime, or earlier than
                // it, is ignored.
                if (time - App.startTime <= 60000){
                   return;
                }
            }catch (Exception e){
                Log.e("PushStringReceiverListe","e:"+e.getMessage());
            }
            // A notice ending with this client's own id is ignored; otherwise, including after a
            // parse failure, the full notice goes to App.logoutAndLogin under the key "data".
            if (notice.endsWith(Interface.getClientSid())) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("data", notice);
            App.logoutAndLogin(bundle);
        }
    }
}
