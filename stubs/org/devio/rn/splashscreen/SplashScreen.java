// Stand-in for the splash-screen library. Its splash stays up until the JavaScript side (not here)
// hides it, so the stand-in shows none.
package org.devio.rn.splashscreen;

import android.app.Activity;

/**
 * show displays nothing here, unlike the library.
 */
public class SplashScreen {
    /** Shows the splash over the activity. */
    public static void show(Activity activity) {
    }
}
