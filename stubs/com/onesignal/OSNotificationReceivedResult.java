// Stand-in for the push service's received result: an incoming push handed to the app's extender.
package com.onesignal;

import android.os.Bundle;

/**
 * Only the payload is kept here; OneSignal's result also has fields such as isAppInFocus and
 * restoring.
 */
public class OSNotificationReceivedResult {
    /** The payload. */
    public final OSNotificationPayload payload;

    /** A push as the push service delivers it: its body text under "alert". */
    OSNotificationReceivedResult(Bundle push) {
        this.payload = new OSNotificationPayload(push.getString("alert"));
    }
}
