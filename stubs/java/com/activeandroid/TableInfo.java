// Stand-in for ActiveAndroid's table mapping: the table and column names of a Model class, and the
// copy of its @Column fields to and from SQLite.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

    private static final Map<Class<?>, TableInfo> infos = new HashMap<Class<?>, TableInfo>();

    public final String name;
    private final Class<? extends Model> type;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<String> columns = new ArrayList<String>();
    private final String createSql;

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name)
                .append("\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                String columnName = column.name().length() > 0 ? column.name() : field.getName();
                field.setAccessible(true);
                fields.add(field);
                columns.add(columnName);
                sql.append(", \"").append(columnName).append("\" ").append(sqlType(field.getType()));
            }
        }
        createSql = sql.append(')').toString();
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = infos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            infos.put(type, info);
        }
        return info;
    }

    /** The database, with this table created if needed. */
    public SQLiteDatabase database() {
        return com.a.a_2.a(name, createSql);
    }

    ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(model);
                String column = columns.get(i);
                if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** A new model filled from the cursor's current row. */
    public Model read(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                int index = cursor.getColumnIndexOrThrow(columns.get(i));
                Class<?> t = field.getType();
                if (t == long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (t == int.class) {
                    field.set(model, cursor.getInt(index));
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make a " + type.getName() + " from its row", e);
        }
    }

    /**
     * Only long, int and String fields get a column type here, and any other field type throws;
     * ActiveAndroid itself also maps types such as boolean, double and Date.
     */
    private static String sqlType(Class<?> t) {
        if (t == long.class || t == int.class) {
            return "INTEGER";
        } else if (t == String.class) {
            return "TEXT";
        }
        throw new IllegalArgumentException("Unsupported column type " + t.getName());
    }
}
