/*
 * Stand-in for LitePal's org.litepal.crud.ClusterQuery (LitePal is not served here): a query built
 * by DataSupport.where(...), with order and limit, run by find / count or their async forms.
 */
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.crud.async.CountExecutor;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ClusterQuery {
    private final String[] conditions;
    private String order;
    private String limit;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    private String clause(Table t) {
        return conditions == null || conditions.length == 0 ? null : t.where(conditions[0]);
    }

    public <T> List<T> find(Class<T> modelClass) {
        Table t = Table.of(modelClass);
        List<T> list = new ArrayList<>();
        Cursor c = Connector.getDatabase().query(t.name, null, clause(t), Table.args(conditions),
                null, null, order, limit);
        try {
            while (c.moveToNext()) {
                list.add(t.read(modelClass, c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public int count(Class<?> modelClass) {
        Table t = Table.of(modelClass);
        String where = clause(t);
        Cursor c = Connector.getDatabase().rawQuery("select count(1) from " + t.name
                + (where == null ? "" : " where " + where), Table.args(conditions));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public <T> FindMultiExecutor findAsync(final Class<T> modelClass) {
        FindMultiExecutor executor = new FindMultiExecutor();
        executor.submit(new Callable<List>() {
            @Override
            public List call() {
                return find(modelClass);
            }
        });
        return executor;
    }

    public CountExecutor countAsync(final Class<?> modelClass) {
        CountExecutor executor = new CountExecutor();
        executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                return count(modelClass);
            }
        });
        return executor;
    }
}
