package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for LitePal's DataSupport (LitePal is not served). Each model class is a table named
 * after the class in the app's SQLite database: an id column and one column per field, String
 * fields as text and Boolean fields as integer 0 or 1. Conditions are a where clause followed by
 * its arguments.
 */
public class DataSupport {

    /**
     * The name is fixed here, whereas LitePal takes the database name from litepal.xml.
     */
    private static final String DATABASE_NAME = "litepal.db";

    private long baseObjId;

    public boolean save() {
        SQLiteDatabase db = open(getClass());
        try {
            ContentValues values = new ContentValues();
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                // Only Boolean and String fields are handled: any other field type fails the
                // String cast, whereas LitePal also maps numeric and date fields.
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value);
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
            if (baseObjId > 0) {
                db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = db.insert(table(getClass()), null, values);
            }
            return baseObjId > 0;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            // Each call opens and closes its own connection, whereas LitePal keeps one open
            // database.
            db.close();
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.orderBy = column;
        return query;
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = open(modelClass);
        try {
            return db.update(table(modelClass), values, clause(conditions), arguments(conditions));
        } finally {
            db.close();
        }
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = open(modelClass);
        try {
            return db.delete(table(modelClass), clause(conditions), arguments(conditions));
        } finally {
            db.close();
        }
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = open(modelClass);
        Cursor cursor = db.query(table(modelClass), null, clause(conditions), arguments(conditions),
                null, null, orderBy, limit);
        try {
            List<T> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                T row = newInstance(modelClass);
                ((DataSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    if (cursor.isNull(index)) {
                        field.set(row, null);
                    } else if (field.getType() == String.class) {
                        field.set(row, cursor.getString(index));
                    } else {
                        field.set(row, cursor.getInt(index) != 0);
                    }
                }
                rows.add(row);
            }
            return rows;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
            db.close();
        }
    }

    /** Opens the database and creates the model's table when it is missing. */
    private static SQLiteDatabase open(Class<?> modelClass) {
        SQLiteDatabase db = LitePalApplication.getContext()
                .openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        StringBuilder sql = new StringBuilder("create table if not exists ")
                .append(table(modelClass)).append(" (id integer primary key autoincrement");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName())
                    .append(field.getType() == String.class ? " text" : " integer");
        }
        // Tables are made on first use and never altered when a model gains fields, unlike
        // LitePal, which builds them from the mapping in litepal.xml and upgrades them when its
        // version rises.
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                    && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] arguments(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Models need no empty constructor: the one with the fewest parameters gets nulls. */
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> chosen = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (chosen == null || constructor.getParameterTypes().length < chosen.getParameterTypes().length) {
                chosen = constructor;
            }
        }
        chosen.setAccessible(true);
        return modelClass.cast(chosen.newInstance(new Object[chosen.getParameterTypes().length]));
    }
}
