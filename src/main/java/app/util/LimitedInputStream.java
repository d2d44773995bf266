/*
 * A wrapper that, after mark(readlimit), lets at most readlimit bytes through before reporting end
 * of data, so reads stay within the range the wrapped stream can rewind; reset lifts the cap.
 * remaining holds the bytes left, and Integer.MIN_VALUE means no cap. Every read and skip clamps
 * its count through clampToLimit, then subtracts what was used through consumeLimit.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {
    private static final int EOF = -1;

    public int remaining = Integer.MIN_VALUE;

    public LimitedInputStream(RecyclableInputStream in) {
        super(in);
    }

    @Override
    public int available() throws IOException {
        // When capped, remaining 4 and wrapped 10 gives 4.
        return remaining == Integer.MIN_VALUE ? super.available() : Math.min(remaining, super.available());
    }

    @Override
    public synchronized void mark(int readlimit) {
        super.mark(readlimit);
        this.remaining = readlimit;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // After reset no cap applies until the next mark.
        remaining = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        byteCount = clampToLimit(byteCount);
        // When the cap is used up, skip reports 0 bytes rather than -1.
        if (byteCount == EOF)
            return 0;

        long skipped = super.skip(byteCount);
        consumeLimit(skipped);
        return skipped;
    }

    @Override
    public int read() throws IOException {
        if (clampToLimit(1) == EOF) {
            return EOF;
        }

        int read = super.read();
        consumeLimit(1);
        return read;
    }

    @Override
    public int read(byte[] buffer, final int offset, int byteCount) throws IOException {
        // Remaining 3 and a request for 8 asks the wrapped stream for 3; if 2 arrive, remaining
        // becomes 1.
        byteCount = (int) clampToLimit(byteCount);
        if (byteCount == EOF) {
            return EOF;
        }

        int read = super.read(buffer, offset, byteCount);
        consumeLimit(read);
        return read;
    }

    public long clampToLimit(long byteCount) {
        int remaining = this.remaining;
        if (remaining == 0)
            return EOF;

        // With remaining 10, a request for 4 stays 4 and a request for 50 becomes 10. Remaining 0
        // returns -1, and with no cap the request passes unchanged.
        return (remaining != Integer.MIN_VALUE && byteCount > remaining) ? remaining : byteCount;
    }

    public void consumeLimit(long consumed) {
        int remaining = this.remaining;
        // A -1 end-of-data result leaves the count unchanged.
        if (remaining != Integer.MIN_VALUE && consumed != EOF) {
            this.remaining = (int) (remaining - consumed);
        }
    }
}
