// Stand-in for React Native's async-storage database: the SQLite database "RKStorage" whose table
// catalystLocalStorage holds the JavaScript side's key/value pairs.
package com.facebook.react.modules.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReactDatabaseSupplier extends SQLiteOpenHelper {
    private ReactDatabaseSupplier(Context context) {
        super(context, "RKStorage", null, 1);
    }

    /** A helper of the one database file; its readers close what they open. */
    public static ReactDatabaseSupplier getInstance(Context context) {
        return new ReactDatabaseSupplier(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE catalystLocalStorage (key TEXT PRIMARY KEY, value TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
