/*
 * Intercepts OneSignal notifications before they are shown and sets the ticker, icon, sound and
 * vibration. Each setting is looked up again for every notification. The value from React Native
 * storage is used as the default for a SharedPreferences key in the "lornetor2" file, so a stored
 * preference wins over it.
 */
package com.Lornetor;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;

public class OneSignalService extends NotificationExtenderService {
  private boolean isSoundEnabled() {
    LocalStorageSettings lsSettings = ((MainApplication) getApplication()).getLocalStorageSettings();
    boolean value = lsSettings.isSoundEnabled();
    // Example: with nothing in storage the default is true, but a stored setting_sound of false
    // still gives false.
    return PreferenceHelper.getBooleanWithDefault(getApplicationContext(), "lornetor2", "setting_sound", value);
  }

  private boolean isVibrationEnabled() {
    LocalStorageSettings lsSettings = ((MainApplication) getApplication()).getLocalStorageSettings();
    boolean value = lsSettings.isVibrationEnabled();
    return PreferenceHelper.getBooleanWithDefault(getApplicationContext(), "lornetor2", "setting_vibration", value);
  }

  private void applySoundSettings(NotificationCompat.Builder builder) {
    if (this.isSoundEnabled()) {
      OneSignal.enableSound(true);
      // setDefaults replaces all default flags, so sound on gives only the default sound, and
      // sound off gives only the default lights.
      builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
    } else {
      OneSignal.enableSound(false);
      builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
    }
  }

  private void applyVibrationSettings(NotificationCompat.Builder builder) {
    if (this.isVibrationEnabled()) {
      OneSignal.enableVibrate(true);
      // The pattern means: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
      builder.setVibrate(new long[] { 0, 100, 200, 300 });
    } else {
      OneSignal.enableVibrate(false);
    }
  }

  @Override
  protected boolean onNotificationProcessing(OSNotificationReceivedResult notificationJob) {
    NotificationExtenderService.OverrideSettings overrideSettings = new NotificationExtenderService.OverrideSettings();
    overrideSettings.extender = (NotificationCompat.Builder notificationBuilder) -> {
      notificationBuilder.setTicker(notificationJob.payload.body);
      notificationBuilder.setSmallIcon(R.drawable.ic_stat_onesignal_default);

      this.applyVibrationSettings(notificationBuilder);
      this.applySoundSettings(notificationBuilder);

      return notificationBuilder;
    };

    // The extender runs while this display call builds the notification, so settings are read at
    // that moment.
    displayNotification(overrideSettings);

    // Returning true tells the service this notification was already handled here.
    return true;
  }
}
