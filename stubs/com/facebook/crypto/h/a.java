// Stand-in for the crypto library's key provider, which the library's caller implements.
package com.facebook.crypto.h;

public interface a {
    /** A new IV. */
    byte[] a();

    /** The cipher key. */
    byte[] b();
}
