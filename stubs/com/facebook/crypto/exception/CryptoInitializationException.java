// Stand-in for the crypto library's exception: its native code could not be loaded.
package com.facebook.crypto.exception;

public class CryptoInitializationException extends Exception {
    public CryptoInitializationException(String message) {
        super(message);
    }
}
