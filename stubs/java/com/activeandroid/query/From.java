// Stand-in for ActiveAndroid's From clause: where() with bound arguments, executeSingle() reads one row.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final TableInfo table;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<String>();

    From(Class<? extends Model> type) {
        table = TableInfo.of(type);
    }

    /** Adds a condition (joined to earlier ones with AND) whose ? placeholders take args in order. */
    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        for (Object arg : args) {
            if (arg instanceof Boolean) {
                arguments.add(((Boolean) arg) ? "1" : "0");
            } else {
                arguments.add(arg == null ? null : arg.toString());
            }
        }
        return this;
    }

    /** The first matching row as a new model, or null when none matches. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        String sql = "SELECT * FROM \"" + table.name + "\""
                + (where.length() > 0 ? " WHERE " + where : "") + " LIMIT 1";
        table.log(sql);
        Cursor cursor = table.database().rawQuery(sql, arguments.toArray(new String[arguments.size()]));
        try {
            return cursor.moveToFirst() ? (T) table.read(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
