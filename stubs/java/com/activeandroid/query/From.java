// Stand-in for ActiveAndroid's From clause: one where() with bound arguments, executeSingle() reads one row.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public final class From {

    private final TableInfo table;
    private String where;
    private String[] arguments;

    From(Class<? extends Model> type) {
        table = TableInfo.of(type);
    }

    /** Sets the condition, whose ? placeholders take args in order. */
    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /** The first matching row as a new model, or null when none matches. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        String sql = "SELECT * FROM \"" + table.name + "\""
                + (where != null ? " WHERE " + where : "") + " LIMIT 1";
        Cursor cursor = table.database().rawQuery(sql, arguments);
        try {
            // Always a new model; ActiveAndroid reuses its cached instance of the row.
            return cursor.moveToFirst() ? (T) table.read(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
