// Stand-in for the crypto library's native loader, which the library's caller hands in.
package com.facebook.crypto.j;

import com.facebook.crypto.exception.CryptoInitializationException;

public interface b_2 {
    /** Loads the native code; throws when it is not available. */
    void a() throws CryptoInitializationException;
}
