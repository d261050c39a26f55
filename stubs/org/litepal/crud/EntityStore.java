// Part of the stand-in for LitePal 3.x (not served here); not a LitePal class. The SQLite store
// behind org.litepal.LitePal and LitePalSupport: one table per entity class, named after the
// class, with an auto "id" column and one column per non-static field of type String, int, long,
// boolean, double or float (or their boxed types). Tables are made, and columns added, on first use.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Runs LitePal's calls on SQLite. Column names are matched without regard to case, as SQLite
 * matches them in the callers' conditions ("userID = ?" and "userId = ?" name one column).
 */
public final class EntityStore {

    /** The file the store lives in, in the application's database directory. */
    public static final String DATABASE_NAME = "litepal.db";

    private static final String TAG = "LitePal";
    private static final String ID = "id";

    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, Table> tables = new HashMap<>();

    private EntityStore() {
    }

    /**
     * Opens the store of this context's application, closing one opened before.
     */
    public static synchronized void open(Context context) {
        if (helper != null) {
            helper.close();
        }
        tables.clear();
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        helper = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made on first use of each entity class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Version 1 only; new fields become new columns on first use.
            }
        };
    }

    /**
     * The rows of modelClass's table that match conditions (all rows when it is empty).
     */
    public static synchronized <T> List<T> find(Class<T> modelClass, String conditions, String[] args) {
        Table table = table(modelClass);
        boolean all = isEmpty(conditions);
        Cursor cursor = db().query(quote(table.name), null, all ? null : conditions,
                all ? null : bindArgs(args), null, null, null);
        try {
            List<T> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(modelClass.cast(table.read(cursor)));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the rows of modelClass's table that match conditions (all rows when it is empty).
     */
    public static synchronized int deleteAll(Class<?> modelClass, String conditions, String[] args) {
        Table table = table(modelClass);
        boolean all = isEmpty(conditions);
        return db().delete(quote(table.name), all ? null : conditions, all ? null : bindArgs(args));
    }

    static synchronized boolean save(LitePalSupport entity) {
        Table table = table(entity.getClass());
        SQLiteDatabase db = db();
        try {
            ContentValues values = table.values(entity);
            if (entity.baseObjId > 0 && db.update(quote(table.name), values, ID + " = ?",
                    new String[]{String.valueOf(entity.baseObjId)}) > 0) {
                return true;
            }
            // Its row is gone (or it never had one): a new row, with a new id.
            long id = db.insertOrThrow(quote(table.name), ID, values);
            table.setId(entity, id);
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "save " + entity.getClass().getName(), e);
            return false;
        }
    }

    static synchronized boolean saveOrUpdate(LitePalSupport entity, String[] conditions) {
        if (conditions == null) {
            return save(entity);
        }
        // no condition matches every row: all of them are updated, or the entity is saved
        Table table = table(entity.getClass());
        SQLiteDatabase db = db();
        boolean all = conditions.length == 0 || isEmpty(conditions[0]);
        String where = all ? null : conditions[0];
        String[] args = all ? null : bindArgs(Arrays.copyOfRange(conditions, 1, conditions.length));
        try {
            long firstId = -1;
            Cursor cursor = db.query(quote(table.name), new String[]{ID}, where, args, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    firstId = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
            if (firstId < 0) {
                return save(entity);
            }
            db.update(quote(table.name), table.values(entity), where, args);
            table.setId(entity, firstId);
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "saveOrUpdate " + entity.getClass().getName(), e);
            return false;
        }
    }

    private static SQLiteDatabase db() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    private static Table table(Class<?> modelClass) {
        Table table = tables.get(modelClass);
        if (table == null) {
            if (!LitePalSupport.class.isAssignableFrom(modelClass)) {
                throw new IllegalArgumentException(modelClass.getName() + " does not extend LitePalSupport");
            }
            table = new Table(modelClass);
            table.create(db());
            tables.put(modelClass, table);
        }
        return table;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static String[] bindArgs(String[] args) {
        return args == null || args.length == 0 ? null : args;
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    private static boolean isColumnType(Class<?> t) {
        return t == String.class
                || t == int.class || t == Integer.class
                || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class
                || t == double.class || t == Double.class
                || t == float.class || t == Float.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /** One entity class and its table. */
    private static final class Table {
        final Class<?> type;
        final String name;
        /** Column fields by lower-case name, in declaration order (superclass first). */
        final Map<String, Field> columns = new LinkedHashMap<>();
        /** A field of the entity's own named "id" (any case), filled with the row id; may be null. */
        Field idField;

        Table(Class<?> type) {
            this.type = type;
            this.name = type.getSimpleName();
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = type; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    String k = key(f.getName());
                    if (k.equals(ID)) {
                        if (idField == null && (t == long.class || t == Long.class || t == int.class || t == Integer.class)) {
                            f.setAccessible(true);
                            idField = f;
                        }
                        continue;
                    }
                    if (!isColumnType(t) || columns.containsKey(k)) {
                        continue;
                    }
                    f.setAccessible(true);
                    columns.put(k, f);
                }
            }
        }

        void create(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns.values()) {
                sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
            // A table made by an older form of the class gains the new fields' columns.
            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
            try {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    existing.add(key(cursor.getString(nameIndex)));
                }
            } finally {
                cursor.close();
            }
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                if (!existing.contains(e.getKey())) {
                    Field f = e.getValue();
                    db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(f.getName()) + ' ' + sqlType(f.getType()));
                }
            }
        }

        ContentValues values(Object entity) {
            ContentValues values = new ContentValues();
            try {
                for (Field f : columns.values()) {
                    String column = f.getName();
                    Object v = f.get(entity);
                    if (v == null) {
                        values.putNull(column);
                    } else if (v instanceof String) {
                        values.put(column, (String) v);
                    } else if (v instanceof Integer) {
                        values.put(column, (Integer) v);
                    } else if (v instanceof Long) {
                        values.put(column, (Long) v);
                    } else if (v instanceof Boolean) {
                        values.put(column, ((Boolean) v) ? 1 : 0);
                    } else if (v instanceof Double) {
                        values.put(column, (Double) v);
                    } else if (v instanceof Float) {
                        values.put(column, (Float) v);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        Object read(Cursor cursor) {
            Object entity;
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                entity = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(type.getName() + " needs a no-arg constructor", e);
            }
            try {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String k = key(cursor.getColumnName(i));
                    if (k.equals(ID)) {
                        setId((LitePalSupport) entity, cursor.getLong(i));
                        continue;
                    }
                    Field f = columns.get(k);
                    if (f == null) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (cursor.isNull(i)) {
                        if (!t.isPrimitive()) {
                            f.set(entity, null);
                        }
                    } else if (t == String.class) {
                        f.set(entity, cursor.getString(i));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(entity, cursor.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(entity, cursor.getLong(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(entity, cursor.getLong(i) != 0);
                    } else if (t == double.class || t == Double.class) {
                        f.set(entity, cursor.getDouble(i));
                    } else if (t == float.class || t == Float.class) {
                        f.set(entity, cursor.getFloat(i));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return entity;
        }

        void setId(LitePalSupport entity, long id) {
            entity.baseObjId = id;
            if (idField == null) {
                return;
            }
            try {
                Class<?> t = idField.getType();
                idField.set(entity, (t == int.class || t == Integer.class) ? (Object) (int) id : (Object) id);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
