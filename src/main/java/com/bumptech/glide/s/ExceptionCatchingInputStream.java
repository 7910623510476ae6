/*
 * Wraps an InputStream so that read and skip never throw: a failure is kept in a field for the
 * caller to check after reading. Instances are recycled through a static queue: obtain takes a
 * queued wrapper or makes one and sets its stream, the caller reads and then checks getException,
 * and release clears both fields and queues the wrapper again.
 */
package com.bumptech.glide.s;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Pooled stream wrapper that records an {@link IOException} of the wrapped stream instead of
 * throwing it from the read and skip methods.
 */
public class ExceptionCatchingInputStream extends InputStream {
    /**
     * Every access to this queue is synchronized on the queue itself, since wrappers are obtained
     * and released from any thread.
     */
    private static final Queue<ExceptionCatchingInputStream> QUEUE = com.bumptech.glide.util.Util.createQueue(0);
    private InputStream wrapped;
    /**
     * Holds the latest failure; a later successful read does not clear it, only release does.
     */
    private IOException exception;

    /**
     * Package-private, so code outside the package gets instances only through obtain.
     */
    ExceptionCatchingInputStream() {

    }

    /**
     * Reuses a released wrapper when one is queued; the queue is shared across threads, so access
     * to it is synchronized.
     */
    public static ExceptionCatchingInputStream obtain(InputStream stream) {
        ExceptionCatchingInputStream result;
        synchronized (QUEUE) {
            result = QUEUE.poll();
        }
        if (result == null) {
            result = new ExceptionCatchingInputStream();
        }
        result.setInputStream(stream);
        return result;
    }

    /**
     * Returns the exception recorded by a failing read or skip, or null; callers must check it
     * because failures look like end of stream.
     */
    public IOException getException() {
        return exception;
    }

    @Override
    public int available() throws IOException {
        // available, close, mark and reset delegate directly and still throw, unlike read and
        // skip.
        return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        // Closing the wrapped stream does not queue this wrapper; only release does that.
        wrapped.close();
    }

    @Override
    public void mark(int readLimit) {
        wrapped.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    void setInputStream(InputStream stream) {
        this.wrapped = stream;
    }

    /**
     * A failure returns -1, the same as end of stream, and is only visible through getException().
     */
    @Override
    public int read(byte[] buffer) {
        try {
            return wrapped.read(buffer);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    /**
     * The wrapped stream is not closed here; once pooled, this instance must not be used because
     * its stream is null.
     */
    public void release() {
        exception = null;
        // Clearing both fields before queueing means the next obtain starts with no old exception
        // and no old stream.
        wrapped = null;
        synchronized (QUEUE) {
            QUEUE.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) {
        try {
            // A partial skip returns fewer bytes than asked, as the wrapped stream reports it.
            return wrapped.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            // A failed skip reports zero bytes skipped.
            return 0;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            return wrapped.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public int read() {
        try {
            return wrapped.read();
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }
}
