/*
 * Stand-in for LitePal's org.litepal.LitePal (LitePal is not served here): initialisation with the
 * application context and the database that assets/litepal.xml describes.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

public class LitePal {
    public static void initialize(Context context) {
        LitePalApplication.initialize(context);
    }

    public static SQLiteDatabase getDatabase() {
        return Connector.getDatabase();
    }
}
