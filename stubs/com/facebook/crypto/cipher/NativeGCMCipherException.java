// Stand-in for the crypto library's cipher exception: the cipher failed, or the data did not
// authenticate.
package com.facebook.crypto.cipher;

import java.io.IOException;

public class NativeGCMCipherException extends IOException {
    public NativeGCMCipherException(Throwable cause) {
        super(cause);
    }
}
