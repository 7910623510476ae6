// Stand-in for the crypto library's encrypting stream: it writes the cipher text of what is written
// to it and, on close, the tag.
package com.facebook.crypto.streams;

import com.facebook.crypto.cipher.NativeGCMCipher;

import java.io.IOException;
import java.io.OutputStream;

public class NativeGCMCipherOutputStream extends OutputStream {
    private final OutputStream out;
    private final NativeGCMCipher cipher;
    private boolean closed;

    /** The library's native cipher writes into the buffer and appends a tag of tagLength; javax.crypto sizes both itself. */
    public NativeGCMCipherOutputStream(OutputStream out, NativeGCMCipher cipher, byte[] buffer, int tagLength) {
        this.out = out;
        this.cipher = cipher;
    }

    @Override
    public void write(int value) throws IOException {
        write(new byte[] {(byte) value}, 0, 1);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        out.write(cipher.update(data, offset, length));
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            out.write(cipher.doFinal(new byte[0]));
            out.close();
        }
    }
}
