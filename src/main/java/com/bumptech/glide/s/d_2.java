package com.bumptech.glide.s;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Pooled stream wrapper that records an {@link IOException} of the wrapped stream instead of
 * throwing it from the read and skip methods.
 */
public class d_2 extends InputStream {
    private static final Queue<d_2> h = com.bumptech.glide.util.Util.createQueue(0);
    private InputStream f;
    private IOException g;

    d_2() {

    }

    /**
     * Reuses a released wrapper when one is queued; the queue is shared across threads, so access
     * to it is synchronized.
     */
    public static d_2 g(InputStream stream) {
        d_2 result;
        synchronized (h) {
            result = h.poll();
        }
        if (result == null) {
            result = new d_2();
        }
        result.o(stream);
        return result;
    }

    /**
     * Returns the exception recorded by a failing read or skip, or null; callers must check it
     * because failures look like end of stream.
     */
    public IOException a() {
        return g;
    }

    @Override
    public int available() throws IOException {
        return f.available();
    }

    @Override
    public void close() throws IOException {
        f.close();
    }

    @Override
    public void mark(int i) {
        f.mark(i);
    }

    @Override
    public boolean markSupported() {
        return f.markSupported();
    }

    void o(InputStream stream) {
        this.f = stream;
    }

    /**
     * A failure returns -1, the same as end of stream, and is only visible through a().
     */
    @Override
    public int read(byte[] buffer) {
        try {
            return f.read(buffer);
        } catch (IOException e) {
            g = e;
            return -1;
        }
    }

    /**
     * The wrapped stream is not closed here; once pooled, this instance must not be used because
     * its stream is null.
     */
    public void release() {
        g = null;
        f = null;
        synchronized (h) {
            h.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        f.reset();
    }

    @Override
    public long skip(long byteCount) {
        try {
            return f.skip(byteCount);
        } catch (IOException e) {
            g = e;
            // A failed skip reports zero bytes skipped.
            return 0;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            return f.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            g = e;
            return -1;
        }
    }

    @Override
    public int read() {
        try {
            return f.read();
        } catch (IOException e) {
            g = e;
            return -1;
        }
    }
}
