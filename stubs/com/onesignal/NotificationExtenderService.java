// Stand-in for the push service's notification extender. The push service (not here) starts it
// with each incoming push; it hands the push to the app, which may display it with its own changes.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {
    private static final String CHANNEL_ID = "push";

    public static class OverrideSettings {
        /** Changes the notification before it is posted. */
        public NotificationCompat.Extender a;
    }

    private OSNotificationReceivedResult current;
    private int lastNotificationId;

    /** Returns true when the app has handled the push itself. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            current = new OSNotificationReceivedResult(intent.getExtras());
            onNotificationProcessing(current);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Builds the current push's notification, applies the override's extender and posts it. */
    protected void displayNotification(OverrideSettings overrideSettings) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentText(current.a.e)
            .setAutoCancel(true);
        if (overrideSettings.a != null) {
            builder = overrideSettings.a.extend(builder);
        }
        manager.notify(++lastNotificationId, builder.build());
    }
}
