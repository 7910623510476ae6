// Stand-in for the crypto library's decrypting stream: it hands out the plain text once the tag at
// the end of the cipher text has been checked, and fails with an IOException when it does not match.
package com.facebook.crypto.streams;

import com.facebook.crypto.cipher.NativeGCMCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeGCMCipherInputStream extends InputStream {
    private final InputStream in;
    private final NativeGCMCipher cipher;
    private InputStream plain;

    /** tagLength: the tag at the end of the stream, which javax.crypto takes with the cipher text. */
    public NativeGCMCipherInputStream(InputStream in, NativeGCMCipher cipher, int tagLength) {
        this.in = in;
        this.cipher = cipher;
    }

    /** GCM checks its tag only at the end, so the whole cipher text is read and checked first. */
    private InputStream plain() throws IOException {
        if (plain == null) {
            ByteArrayOutputStream cipherText = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int length;
            while ((length = in.read(chunk)) != -1) {
                cipherText.write(chunk, 0, length);
            }
            // The whole cipher text is held in memory before any byte is returned. The library's
            // stream instead decrypts chunk by chunk as it is read and checks the tag when it
            // reaches the end.
            plain = new ByteArrayInputStream(cipher.doFinal(cipherText.toByteArray()));
        }
        return plain;
    }

    @Override
    public int read() throws IOException {
        return plain().read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return plain().read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
