// Stand-in for the push service's notification extender. The push service (not here) starts it
// with each incoming push; it hands the push to the app, which may display it with its own changes.
package com.onesignal;

import android.app.Notification;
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
        public NotificationCompat.Extender extender;
    }

    private OSNotificationReceivedResult current;
    private int lastNotificationId;

    /** Returns true when the app has handled the push itself. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            current = new OSNotificationReceivedResult(intent.getExtras());
            // The return value is ignored here. OneSignal's service shows its own notification
            // when the app returns false, but this one posts nothing unless the app calls
            // displayNotification.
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
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, (String) null)
            .setContentText(current.payload.body)
            .setAutoCancel(true);
        if (overrideSettings.extender != null) {
            builder = overrideSettings.extender.extend(builder);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 on, sound and vibration are the channel's: one channel for each choice,
            // read off the notification built without a channel, which keeps them.
            Notification wanted = builder.build();
            boolean sound = wanted.sound != null || (wanted.defaults & Notification.DEFAULT_SOUND) != 0;
            boolean vibrate = wanted.vibrate != null || (wanted.defaults & Notification.DEFAULT_VIBRATE) != 0;
            String channelId = CHANNEL_ID + (sound ? "_sound" : "") + (vibrate ? "_vibrate" : "");
            NotificationChannel channel = new NotificationChannel(channelId, "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            if (!sound) {
                channel.setSound(null, null);
            }
            channel.setVibrationPattern(wanted.vibrate);
            channel.enableVibration(vibrate);
            manager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        manager.notify(++lastNotificationId, builder.build());
    }
}
