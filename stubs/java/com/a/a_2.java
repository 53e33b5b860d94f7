// Stand-in for ActiveAndroid's set-up (initialize): opens the app's SQLite database for com.activeandroid models.
package com.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class a_2 {

    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteOpenHelper helper;
    /** Tables known to exist in the open database. */
    private static final Set<String> tables = new HashSet<String>();

    private a_2() {
    }

    /** Set-up: called once from the Application (no SQL logging); tables are created when first used. */
    public static synchronized void a(Context context, boolean loggingEnabled) {
        // loggingEnabled is ignored; tables are made on first use, not at set-up as ActiveAndroid
        // does.
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The open database, with the table created by createSql if it is not known yet. */
    public static synchronized SQLiteDatabase a(String table, String createSql) {
        if (helper == null) {
            throw new IllegalStateException("The database is not set up: call com.a.a_2.a(Context, boolean) first");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tables.add(table)) {
            db.execSQL(createSql);
        }
        return db;
    }

    /** Tear-down: closes the database. */
    static synchronized void c() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        tables.clear();
    }
}
