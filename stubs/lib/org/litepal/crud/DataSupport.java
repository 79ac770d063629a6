/*
 * Stand-in for LitePal's org.litepal.crud.DataSupport (LitePal is not served here): the base of the
 * app's models, stored in Android's SQLite through the database assets/litepal.xml describes.
 * Only the members the app calls: save / saveOrUpdate / delete, their async forms, where(...)
 * queries and updateAll. Where clauses are the caller's own with "?" placeholders, and the values
 * are bound as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;
import org.litepal.tablemanager.Connector;

import java.util.List;
import java.util.concurrent.Callable;

public class DataSupport {
    /** The row id once saved; not part of the model's own data (Gson leaves it out). */
    transient long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public static String createTableSql(Class<?> modelClass) {
        return Table.of(modelClass).createSql();
    }

    public synchronized boolean save() {
        try {
            Table t = Table.of(getClass());
            SQLiteDatabase db = Connector.getDatabase();
            // Only String, int, long, boolean and double fields (and their boxes) reach the row
            // here, through Table, whereas LitePal also stores float, short and Date fields and
            // saves associated models with it.
            ContentValues values = t.values(this);
            if (isSaved()) {
                db.update(t.name, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = db.insertOrThrow(t.name, null, values);
            }
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Updates every row matching the conditions with this model's values, or saves it as a new row
     * when none matches (or no conditions are given).
     */
    @SuppressWarnings("unchecked")
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        List<DataSupport> rows = (List<DataSupport>) where(conditions).find(getClass());
        if (rows.isEmpty()) {
            return save();
        }
        SQLiteDatabase db = Connector.getDatabase();
        Table t = Table.of(getClass());
        ContentValues values = t.values(this);
        db.beginTransaction();
        try {
            for (DataSupport row : rows) {
                baseObjId = row.baseObjId;
                db.update(t.name, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            }
            db.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = Connector.getDatabase().delete(Table.of(getClass()).name, "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public SaveExecutor saveAsync() {
        SaveExecutor executor = new SaveExecutor();
        executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return save();
            }
        });
        return executor;
    }

    public SaveExecutor saveOrUpdateAsync(final String... conditions) {
        SaveExecutor executor = new SaveExecutor();
        executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saveOrUpdate(conditions);
            }
        });
        return executor;
    }

    public UpdateOrDeleteExecutor deleteAsync() {
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                return delete();
            }
        });
        return executor;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Sets the given columns on every row of the model's table matching the conditions. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        Table t = Table.of(modelClass);
        return Connector.getDatabase().update(t.name, t.columns(values),
                t.where(conditions == null || conditions.length == 0 ? null : conditions[0]), Table.args(conditions));
    }

    public static UpdateOrDeleteExecutor updateAllAsync(final Class<?> modelClass, final ContentValues values,
                                                        final String... conditions) {
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                return updateAll(modelClass, values, conditions);
            }
        });
        return executor;
    }
}
