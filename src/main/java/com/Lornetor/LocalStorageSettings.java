/*
 * Reads React Native's async-storage SQLite table into a JSONObject, so native code can check two
 * notification settings without the JS runtime running. Every check reloads the whole table first,
 * and a missing or unreadable setting counts as enabled.
 */
package com.Lornetor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.react.modules.storage.ReactDatabaseSupplier;

import org.json.JSONObject;

public class LocalStorageSettings {
  public Context context;
  public JSONObject settings;
  Cursor cursor = null;

  public LocalStorageSettings(Context context) {
    this.context = context;
    this.settings = new JSONObject();
  }

  public void loadLocalStorage() {
    SQLiteDatabase db = null;
    try {
      db = ReactDatabaseSupplier.getInstance(context).getReadableDatabase();
      cursor = db.query(
          "catalystLocalStorage",
          new String[] { "key", "value" },
          null, null, null, null, null
      );

      if (cursor.moveToFirst()) {
        do {
          // A row that fails is logged and skipped, and the rows after it still load. Values stay
          // as raw strings and replace earlier entries on each reload.
          try {
            String id = cursor.getString(cursor.getColumnIndex("key"));
            String jsonStr = cursor.getString(cursor.getColumnIndex("value"));

            settings.put(id, jsonStr);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } while (cursor.moveToNext());
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  public boolean isSoundEnabled() {
    try {
      loadLocalStorage();
      // getBoolean accepts the strings "true" or "false" in any case, so a stored "false" reads as
      // false. A missing key or any other text throws, and the method returns true.
      return settings.getBoolean("notification_setting_sound");
    } catch (Exception e) {
      return true;
    }
  }

  public boolean isVibrationEnabled() {
    try {
      loadLocalStorage();
      return settings.getBoolean("notification_setting_vibration");
    } catch (Exception e) {
      return true;
    }
  }
}
