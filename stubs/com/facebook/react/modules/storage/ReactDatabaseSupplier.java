// Stand-in for React Native's async-storage database: the SQLite database "RKStorage" whose table
// catalystLocalStorage holds the JavaScript side's key/value pairs.
package com.facebook.react.modules.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReactDatabaseSupplier extends SQLiteOpenHelper {
    private static ReactDatabaseSupplier instance;
    private final Context context;

    private ReactDatabaseSupplier(Context context) {
        super(context, "RKStorage", null, 1);
        this.context = context;
    }

    /** The application's one helper of the database file, which stays open for all its users. */
    public static synchronized ReactDatabaseSupplier getInstance(Context context) {
        // A call with a different application context makes a new helper here, while React
        // Native's keeps the first helper it made.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ReactDatabaseSupplier(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE catalystLocalStorage (key TEXT PRIMARY KEY, value TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
