// Stand-in for ActiveAndroid's Model: a row of the table named by @Table, whose @Column fields save() stores.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    /** The row id, set once the model is saved or read back. */
    Long rowId;

    /** Inserts the model's columns, or updates its row once it has one; returns the row id. */
    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = table.database();
        ContentValues values = table.values(this);
        if (rowId == null) {
            long id = db.insert(table.name, null, values);
            if (id != -1) {
                rowId = id;
            }
        } else {
            db.update(table.name, values, TableInfo.ID + " = ?", new String[] {rowId.toString()});
        }
        return rowId;
    }
}
