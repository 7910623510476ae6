// Stand-in for the push service's SDK: it keeps whether its notifications sound and vibrate.
package com.onesignal;

public class OneSignal {
    private static boolean soundEnabled = true;
    private static boolean vibrateEnabled = true;

    /** Turns the sound of notifications on or off. */
    public static void enableSound(boolean enable) {
        soundEnabled = enable;
    }

    /** Turns the vibration of notifications on or off. */
    public static void enableVibrate(boolean enable) {
        vibrateEnabled = enable;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static boolean isVibrateEnabled() {
        return vibrateEnabled;
    }
}
