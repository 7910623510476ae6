/*
 * Robolectric tests of the push service and the preference helper. push starts the service with an
 * alert extra and returns the first notification posted, and channel looks up that notification's
 * channel. store writes a row into the React Native local storage table, which the service reads
 * for its settings. The tests check the defaults, a stored sound-off setting, that vibration
 * turned off in shared preferences beats vibration stored as on, and the helper's read and remove
 * behaviour.
 */
package com.Lornetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification push(String body) {
        Intent intent = new Intent(app, OneSignalService.class).putExtra("alert", body);
        Robolectric.buildService(OneSignalService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This takes index 0, which relies on each test starting with no earlier notification
        // posted.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private NotificationChannel channel(Notification notification) {
        return ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification.getChannelId());
    }

    private void store(String key, String value) {
        SQLiteDatabase db = ReactDatabaseSupplier.getInstance(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("key", key);
        row.put("value", value);
        // The row goes straight into the catalystLocalStorage table with key and value columns,
        // where the service finds it.
        db.insert("catalystLocalStorage", null, row);
        db.close();
    }

    @Test
    public void postsThePushWithSoundAndVibrationWhenNothingIsStored() {
        Notification notification = push("Hello");
        assertEquals("Hello", notification.tickerText.toString());
        assertEquals(R.drawable.ic_stat_onesignal_default, notification.getSmallIcon().getResId());
        // This exact pattern, vibration and a channel sound are what the service uses when no
        // setting is stored.
        assertArrayEquals(new long[] {0, 100, 200, 300}, channel(notification).getVibrationPattern());
        assertTrue(channel(notification).shouldVibrate());
        assertNotNull(channel(notification).getSound());
        // The library's global sound and vibration flags are also expected to match the channel.
        assertTrue(OneSignal.isSoundEnabled());
        assertTrue(OneSignal.isVibrateEnabled());
    }

    @Test
    public void storedSoundOffPostsWithoutSound() {
        // The stored value is the string false, not a boolean.
        store("notification_setting_sound", "false");
        Notification notification = push("Quiet");
        assertNull(channel(notification).getSound());
        assertTrue(channel(notification).shouldVibrate());
        assertFalse(OneSignal.isSoundEnabled());
    }

    @Test
    public void preferenceVibrationOffWinsOverStoredOn() {
        store("notification_setting_vibration", "true");
        // commit() writes at once, so the setting is in place before the service reads it.
        app.getSharedPreferences("lornetor2", Context.MODE_PRIVATE).edit().putBoolean("setting_vibration", false).commit();
        Notification notification = push("Still");
        assertFalse(channel(notification).shouldVibrate());
        assertNotNull(channel(notification).getSound());
        assertFalse(OneSignal.isVibrateEnabled());
    }

    @Test
    public void preferenceHelperReadsAndRemovesStoredValues() {
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("flag", true).putString("name", "value").commit();
        assertTrue(PreferenceHelper.getBoolean(app, "prefs", "flag"));
        // A missing boolean reads as false and a missing string as an empty string.
        assertFalse(PreferenceHelper.getBoolean(app, "prefs", "missing"));
        assertEquals("value", PreferenceHelper.getString(app, "prefs", "name"));
        assertEquals("", PreferenceHelper.getString(app, "prefs", "missing"));
        // After removal, getString falls back to the empty default.
        PreferenceHelper.removeKey(app, "prefs", "name");
        assertEquals("", PreferenceHelper.getString(app, "prefs", "name"));
    }
}
