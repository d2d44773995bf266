/*
 * An InputStream that forwards every call to delegate, a buffered stream assigned by other code.
 * The reads and skip record any IOException in pendingException before rethrowing it. available,
 * close, mark and reset let exceptions pass through without recording them.
 */
package app.util;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * InputStream wrapper that keeps any {@link IOException} thrown while reading
 * in {@link #pendingException} before rethrowing it.
 */
public final class RecyclableInputStream extends InputStream {
    /**
     * Static and shared by every instance. ArrayDeque has no locking, so threads that share it
     * must synchronize around it.
     */
    public static final ArrayDeque<RecyclableInputStream> POOL = new ArrayDeque<>(0);
    /**
     * Must be assigned before the first call, since every method dereferences it.
     */
    public RecyclableBufferedInputStream delegate;
    /**
     * Holds only the latest failure; a later successful read does not clear it.
     */
    public IOException pendingException;

    @Override
    public int read() throws IOException {
        try {
            return delegate.read();
        } catch (IOException e) {
            pendingException = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] dest) throws IOException {
        try {
            return delegate.read(dest);
        } catch (IOException e) {
            pendingException = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] dest, int offset, int byteCount) throws IOException {
        try {
            return delegate.read(dest, offset, byteCount);
        } catch (IOException e) {
            pendingException = e;
            throw e;
        }
    }

    @Override
    public int available() throws IOException {
        return delegate.available();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public void mark(int readlimit) {
        delegate.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return delegate.markSupported();
    }

    @Override
    public synchronized void reset() throws IOException {
        // Locks this wrapper, not the delegate.
        delegate.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return delegate.skip(byteCount);
        } catch (IOException e) {
            pendingException = e;
            throw e;
        }
    }
}
