// Stand-in for the crypto library's fixed-size output stream: it collects at most its size.
package com.facebook.crypto.streams;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class FixedSizeByteArrayOutputStream extends OutputStream {
    private final byte[] buffer;
    private int count;

    public FixedSizeByteArrayOutputStream(int size) {
        this.buffer = new byte[size];
    }

    @Override
    public void write(int value) throws IOException {
        write(new byte[] {(byte) value}, 0, 1);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        if (length > buffer.length - count) {
            throw new IOException("Buffer overflow: " + (count + length) + " bytes into " + buffer.length);
        }
        System.arraycopy(data, offset, buffer, count, length);
        count += length;
    }

    /** The bytes written. */
    public byte[] getBytes() {
        return count == buffer.length ? buffer : Arrays.copyOf(buffer, count);
    }
}
