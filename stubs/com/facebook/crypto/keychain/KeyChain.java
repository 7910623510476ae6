// Stand-in for the crypto library's key provider, which the library's caller implements.
package com.facebook.crypto.keychain;

public interface KeyChain {
    /** A new IV. */
    byte[] getNewIV();

    /** The cipher key. */
    byte[] getCipherKey();
}
