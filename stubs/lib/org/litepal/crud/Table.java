/*
 * Part of the LitePal stand-in (LitePal is not served here): how a model class maps to its table.
 * The table is named after the class; an "id" primary key, then one column per field of a
 * supported type (String, int, long, boolean, double, their boxes), with @Column's constraints.
 * Columns whose names are SQL keywords (ChatUserInfo's "group") are quoted, in the DDL and where
 * they appear as a column in a where clause.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Table {
    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList(
            "abort", "add", "all", "alter", "and", "as", "asc", "between", "by", "case", "check",
            "column", "commit", "create", "default", "delete", "desc", "distinct", "drop", "else",
            "end", "exists", "from", "group", "having", "in", "index", "insert", "into", "is",
            "join", "key", "like", "limit", "not", "null", "offset", "on", "or", "order", "primary",
            "references", "select", "set", "table", "then", "to", "transaction", "union", "unique",
            "update", "values", "when", "where"));
    private static final Map<Class<?>, Table> CACHE = new HashMap<>();

    final String name;
    final List<Field> fields = new ArrayList<>();
    private final List<Pattern> keywordColumns = new ArrayList<>();

    static synchronized Table of(Class<?> type) {
        Table t = CACHE.get(type);
        if (t == null) {
            t = new Table(type);
            CACHE.put(type, t);
        }
        return t;
    }

    private Table(Class<?> type) {
        name = type.getSimpleName();
        for (Class<?> c = type; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                fields.add(f);
                if (KEYWORDS.contains(f.getName().toLowerCase())) {
                    keywordColumns.add(Pattern.compile("(?i)(?<![\\w\"])" + f.getName()
                            + "(?=\\s*(=|<>|!=|<|>|is\\b|not\\b|like\\b|in\\b))"));
                }
            }
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "text";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "integer";
        if (t == double.class || t == Double.class) return "real";
        return null;
    }

    static String column(Field f) {
        return KEYWORDS.contains(f.getName().toLowerCase()) ? "\"" + f.getName() + "\"" : f.getName();
    }

    String createSql() {
        StringBuilder sb = new StringBuilder("create table if not exists ").append(name)
                .append(" (id integer primary key autoincrement");
        for (Field f : fields) {
            sb.append(", ").append(column(f)).append(' ').append(sqlType(f.getType()));
            Column c = f.getAnnotation(Column.class);
            if (c != null) {
                if (!c.nullable()) sb.append(" not null");
                if (c.unique()) sb.append(" unique");
                if (!c.defaultValue().isEmpty()) {
                    sb.append(" default '").append(c.defaultValue().replace("'", "''")).append('\'');
                }
            }
        }
        return sb.append(')').toString();
    }

    /** The model's values; fields holding null are left out, so a column default applies. */
    ContentValues values(Object model) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields) {
                Object value = f.get(model);
                if (value == null) continue;
                String col = column(f);
                if (value instanceof String) v.put(col, (String) value);
                else if (value instanceof Integer) v.put(col, (Integer) value);
                else if (value instanceof Long) v.put(col, (Long) value);
                else if (value instanceof Boolean) v.put(col, (Boolean) value ? 1 : 0);
                else if (value instanceof Double) v.put(col, (Double) value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    /** A new model filled from the cursor's current row. */
    <T> T read(Class<T> type, Cursor c) {
        try {
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T model = ctor.newInstance();
            ((DataSupport) model).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
            for (Field f : fields) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(model, c.getString(i));
                else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
            }
            return model;
        } catch (Exception e) {
            throw new IllegalStateException("can't build " + type.getName() + " from its row", e);
        }
    }

    /** The where clause as given, with keyword column names quoted. */
    String where(String clause) {
        if (clause == null) return null;
        for (Pattern p : keywordColumns) {
            Matcher m = p.matcher(clause);
            clause = m.replaceAll("\"$0\"");
        }
        return clause;
    }

    /** ContentValues keyed by column names, with keyword names quoted. */
    ContentValues columns(ContentValues given) {
        ContentValues v = new ContentValues();
        for (String key : given.keySet()) {
            Object value = given.get(key);
            String col = KEYWORDS.contains(key.toLowerCase()) ? "\"" + key + "\"" : key;
            if (value == null) v.putNull(col);
            else if (value instanceof Integer) v.put(col, (Integer) value);
            else if (value instanceof Long) v.put(col, (Long) value);
            else if (value instanceof Double) v.put(col, (Double) value);
            else if (value instanceof Boolean) v.put(col, (Boolean) value);
            else v.put(col, value.toString());
        }
        return v;
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) return null;
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
