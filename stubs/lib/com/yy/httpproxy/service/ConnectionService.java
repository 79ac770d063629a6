// Stand-in for the push library's background service (com.yy.httpproxy.service.ConnectionService,
// not served by Maven Central). Here the push connection lives in ProxyClient, so the service only
// has to exist for the boot receiver that starts it.
package com.yy.httpproxy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ConnectionService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
