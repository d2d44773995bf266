/*
 * A stream wrapper that counts the bytes passing through. If the wrapped stream reaches end of
 * data before expectedLength bytes, it throws an IOException naming the expected and actual
 * counts.
 */
package app.util;

import app.dispatch2.ValueHelper;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {
    public final long expectedLength;
    public int bytesRead;

    public ExpectedLengthInputStream(InputStream in, long expectedLength) {
        super(in);
        this.expectedLength = expectedLength;
        this.bytesRead = 0;
    }

    @Override
    public synchronized int read() throws IOException {
        int r = super.read();
        // A byte counts as 1 and end of data as -1, the value countBytes treats as the end.
        countBytes(r >= 0 ? 1 : -1);
        return r;
    }

    @Override
    public int read(final byte[] buffer) throws IOException {
        // Sends array reads through the counting three-argument read.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] dest, int offset, int byteCount) throws IOException {
        int r = super.read(dest, offset, byteCount);
        countBytes(r);
        return r;
    }

    @Override
    public synchronized int available() throws IOException {
        // Returns the larger of the bytes still expected and the wrapped stream's count: expected
        // 100, read 30 and wrapped 5 gives 70.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    public void countBytes(int read) throws IOException {
        // Only end of data is checked. With 100 expected, ending at 60 throws, while ending at 100
        // or later returns -1 as normal.
        if (read < 0) {
            if (expectedLength - bytesRead > 0)
                throw new IOException(ValueHelper.newBuilderWithLong(expectedLength,
                        "Failed to read all expected data, expected: ",
                        ", but read: ").append(bytesRead).toString());
        } else
            bytesRead += read;
    }
}
