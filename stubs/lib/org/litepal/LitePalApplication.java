/*
 * Stand-in for LitePal's org.litepal.LitePalApplication (LitePal is not served here): keeps the
 * application context that the database is opened with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this);
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != sContext) {
            // another application (a new process) opens its own database
            org.litepal.tablemanager.Connector.close();
        }
        sContext = app;
    }

    public static Context getContext() {
        if (sContext == null) {
            // LitePal throws its own GlobalException here; this stub throws IllegalStateException
            // instead.
            throw new IllegalStateException("LitePal is not initialised: call LitePal.initialize(context)");
        }
        return sContext;
    }
}
