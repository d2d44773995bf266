/*
 * An InputStream that reads straight from a ByteBuffer. Each read or skip advances the buffer's
 * own position, so the stream and any other holder of the buffer see the same position. mark and
 * reset save and restore that position.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;

    /**
     * The position in the buffer that {@code reset} will return to.
     * A value of -1 means mark is not set.
     */
    public int markPosition = -1;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int read() {
        ByteBuffer buffer = this.buffer;
        // & 0xFF turns the signed byte into 0 to 255, so a stored 0xFF comes back as 255 and -1
        // only ever means end of data.
        return !buffer.hasRemaining() ? -1 : buffer.get() & 0xFF;
    }

    @Override
    public int read(byte[] dest, int offset, int byteCount) {
        ByteBuffer buffer = this.buffer;
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // Clamps the count to what is left: with 3 bytes remaining and 10 requested, it copies 3
        // and returns 3.
        byteCount = Math.min(byteCount, buffer.remaining());
        buffer.get(dest, offset, byteCount);
        return byteCount;
    }

    @Override
    public int available() {
        return this.buffer.remaining();
    }

    @Override
    public synchronized void mark(int readlimit) {
        // readlimit is ignored. The whole buffer stays in memory, so any marked position can be
        // restored.
        markPosition = buffer.position();
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void reset() throws IOException {
        // The mark stays set after reset, so repeated resets return to the same position.
        if (markPosition == -1) {
            throw new IOException("Cannot reset to unset mark position");
        }
        ((Buffer) buffer).position(markPosition);
    }

    @Override
    public long skip(long byteCount) {
        ByteBuffer buffer = this.buffer;
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // With position 10 and 4 bytes left, skip(100) moves to 14 and returns 4. The later int
        // cast cannot lose bits because the count is at most remaining.
        byteCount = Math.min(byteCount, buffer.remaining());
        ((Buffer) buffer).position((int) (buffer.position() + byteCount));
        return byteCount;
    }
}
