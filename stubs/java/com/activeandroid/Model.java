// Stand-in for ActiveAndroid's Model: a row of the table named by @Table, whose @Column fields save() inserts.
package com.activeandroid;

public abstract class Model {

    /** Inserts the model's columns as a new row. */
    public final void save() {
        // Always inserts, unlike ActiveAndroid, which updates a model already saved.
        TableInfo table = TableInfo.of(getClass());
        table.database().insert(table.name, null, table.values(this));
    }
}
