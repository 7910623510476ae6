// Stand-in for the crypto library's native loader, which the library's caller hands in.
package com.facebook.crypto.util;

import com.facebook.crypto.exception.CryptoInitializationException;

public interface NativeCryptoLibrary {
    /** Loads the native code; throws when it is not available. */
    void ensureCryptoLoaded() throws CryptoInitializationException;
}
