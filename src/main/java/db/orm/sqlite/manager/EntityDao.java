/*
 * Reflection-based Dao over one SQLite database that all instances share through a static helper.
 * Column fields are the non-static, non-transient primitive and String fields of the class and its
 * superclasses. table() creates each table once per helper, with an _id autoincrement key plus one
 * column per field. Inserts store field values as text or 0/1, and queries rebuild entities
 * through the no-arg constructor, copying columns back by field type.
 */
package db.orm.sqlite.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import db.core.dao.api.Dao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQLite 上的实体存取：@Table 实体的基本类型与字符串字段各为一列，表在第一次使用时建立
 */
public class EntityDao<T> implements Dao<T> {
    /**
     * Shared by every instance. It is replaced when a different application Context arrives
     * (compared by identity), and the replacement also clears createdTables so tables are created
     * again in the new database.
     */
    private static Helper helper;
    private static final Set<String> createdTables = new HashSet<>();
    private final SQLiteDatabase db;

    public EntityDao(Context context) {
        synchronized (EntityDao.class) {
            if (helper == null || helper.context != context.getApplicationContext()) {
                helper = new Helper(context.getApplicationContext());
                createdTables.clear();
            }
            db = helper.getWritableDatabase();
        }
    }

    @Override
    public long insert(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                // Booleans become 1/0 to match the INTEGER column and the != 0 read in queryList.
                // Every other value is stored via toString, so int 42 is written as "42" and
                // SQLite converts it by column affinity.
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // table() creates the table here on the first insert. db.insert returns the new row id, or
        // -1 on failure.
        return db.insert(table(entity.getClass()), null, values);
    }

    @Override
    public int delete(T entity) {
        // Needs a @Table key that names a column field, otherwise field() throws
        // IllegalArgumentException. It deletes every row whose key column equals the field's value
        // as text.
        Table table = entity.getClass().getAnnotation(Table.class);
        try {
            Field key = field(entity.getClass(), table.key());
            return db.delete(table(entity.getClass()), table.key() + " = ?", new String[]{String.valueOf(key.get(entity))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int delete(Class<T> cls, String where, String[] args) {
        // clause() turns a null or blank where into null, and a null where deletes every row of
        // the table.
        return db.delete(table(cls), clause(where), args);
    }

    @Override
    public List<T> queryList(Class<T> cls, String table, String where, String[] args) {
        // Called only so the class's table gets created; the query itself runs against the table
        // argument.
        table(cls);
        List<T> list = new ArrayList<>();
        // Rows come back in _id order, which is insertion order. Try-with-resources closes the
        // cursor even when reflection fails.
        try (Cursor cursor = db.query(table, null, clause(where), args, null, null, "_id")) {
            List<Field> fields = columns(cls);
            while (cursor.moveToNext()) {
                // Needs an accessible no-arg constructor; otherwise the
                // ReflectiveOperationException is rethrown as IllegalStateException.
                T entity = cls.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    // Missing columns and SQL NULLs leave the field at its constructor default.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class) {
                        field.setInt(entity, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(entity, cursor.getLong(index));
                    } else if (type == boolean.class) {
                        field.setBoolean(entity, cursor.getInt(index) != 0);
                    } else if (type == double.class) {
                        field.setDouble(entity, cursor.getDouble(index));
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // An empty result returns null rather than an empty list, as the Dao contract states, so
        // callers must null-check.
        return list.isEmpty() ? null : list;
    }

    @Override
    public boolean exists(Class<T> cls, String table, String where, String[] args) {
        table(cls);
        try (Cursor cursor = db.query(table, new String[]{"_id"}, clause(where), args, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Strips a leading case-insensitive "where " and maps blank to null. For example, " WHERE id =
     * ? " gives "id = ?", and null or "  " gives null, which SQLite treats as no filter.
     */
    private static String clause(String where) {
        String trimmed = where == null ? "" : where.trim();
        if (trimmed.regionMatches(true, 0, "where ", 0, 6)) {
            trimmed = trimmed.substring(6);
        }
        return trimmed.isEmpty() ? null : trimmed;
    }

    /** 表名，需要时建表 */
    private String table(Class<?> cls) {
        String name = cls.getAnnotation(Table.class).value();
        synchronized (createdTables) {
            // add returns false for a name already recorded, so the CREATE runs once per table per
            // helper. IF NOT EXISTS makes it harmless when the table already exists on disk.
            if (createdTables.add(name)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                        .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : columns(cls)) {
                    Class<?> type = field.getType();
                    // String maps to TEXT, double to REAL, and every other primitive (int, long,
                    // boolean and so on) to INTEGER.
                    sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
                            : type == double.class ? " REAL" : " INTEGER");
                }
                db.execSQL(sql.append(")").toString());
            }
        }
        return name;
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Class<?> type = field.getType();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod)
                        && (type.isPrimitive() || type == String.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field field(Class<?> cls, String name) {
        for (Field field : columns(cls)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * Opens the cloud_entities.db file at version 1. onCreate and onUpgrade are empty, and tables
     * are created lazily by table() instead.
     */
    private static class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, "cloud_entities.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
