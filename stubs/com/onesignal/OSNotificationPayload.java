// Stand-in for the push service's notification payload: what an incoming push carries.
package com.onesignal;

/**
 * Only the body is kept here; OneSignal's payload also carries the title, additional data and
 * more.
 */
public class OSNotificationPayload {
    /** The body text. */
    public final String body;

    OSNotificationPayload(String body) {
        this.body = body;
    }
}
