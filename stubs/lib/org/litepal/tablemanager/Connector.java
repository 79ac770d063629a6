/*
 * Stand-in for LitePal's org.litepal.tablemanager.Connector (LitePal is not served here). Opens the
 * SQLite database that assets/litepal.xml names (<dbname>, <version>, <list><mapping class/>) and
 * creates a table for each listed model class when the database is created or its version rises.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Connector {
    private static SQLiteOpenHelper helper;

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            Context context = LitePalApplication.getContext();
            String dbname = null;
            int version = 1;
            final List<String> classes = new ArrayList<>();
            try {
                InputStream in = context.getAssets().open("litepal.xml");
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, "UTF-8");
                    for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                        if (e != XmlPullParser.START_TAG) continue;
                        if ("dbname".equals(parser.getName())) {
                            dbname = parser.getAttributeValue(null, "value");
                        } else if ("version".equals(parser.getName())) {
                            version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                        } else if ("mapping".equals(parser.getName())) {
                            classes.add(parser.getAttributeValue(null, "class"));
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new IllegalStateException("can't read assets/litepal.xml", e);
            }
            if (dbname == null || dbname.trim().isEmpty()) {
                throw new IllegalStateException("assets/litepal.xml names no dbname");
            }
            if (!dbname.endsWith(".db")) dbname = dbname + ".db";
            helper = new SQLiteOpenHelper(context, dbname, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db, classes);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Only tables that don't exist yet are created here, so an existing table
                    // keeps its old columns, whereas LitePal's own upgrade also adds and drops
                    // columns to match the mapped models.
                    createTables(db, classes);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private static void createTables(SQLiteDatabase db, List<String> classes) {
        for (String name : classes) {
            try {
                db.execSQL(DataSupport.createTableSql(Class.forName(name)));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps an unknown class " + name, e);
            }
        }
    }
}
