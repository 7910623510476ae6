// Stand-in for the crypto library's assertions.
package com.facebook.crypto.j;

public class a {
    /** Throws IllegalStateException with the message when the condition does not hold. */
    public static void a(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
