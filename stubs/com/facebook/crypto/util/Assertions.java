// Stand-in for the crypto library's assertions.
package com.facebook.crypto.util;

public class Assertions {
    /** Throws IllegalStateException with the message when the condition does not hold. */
    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
