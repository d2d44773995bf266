/*
 * Delivers camera motion samples from a media track to a listener, each as three floats with a
 * presentation time. The player sets the listener through handleMessage, and render then pulls
 * samples ahead of playback, decodes each 16-byte payload and forwards it. Position resets and
 * disabling tell the listener to reset. Only the application/x-camera-motion MIME type is
 * accepted.
 */
package app.motion;

import java.nio.ByteBuffer;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.BaseRenderer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.video.spherical.CameraMotionListener;

/**
 * A renderer for camera motion metadata.
 */
public final class CameraMotionRenderer extends BaseRenderer {

    /**
     * Reused for every sample and cleared before each read, so a payload is valid only until the
     * next read.
     */
    public final DecoderInputBuffer sampleBuffer;
    public final ParsableByteArray parsableBuffer;
    public CameraMotionListener listener;
    /**
     * Timestamp of the newest sample read. A reset sets it to Long.MIN_VALUE so the read-ahead
     * loop starts again from the new position.
     */
    public long lastSampleTimeUs;

    public CameraMotionRenderer() {
        super(6);
        sampleBuffer = new DecoderInputBuffer(1);
        parsableBuffer = new ParsableByteArray();
    }

    @Override
    public int supportsFormat(Format format) {
        return "application/x-camera-motion".equals(format.sampleMimeType)
                ? RendererCapabilities.create(4, 0, 0, 0)
                : RendererCapabilities.create(0, 0, 0, 0);
    }

    @Override
    public void handleMessage(int messageType, Object message) {
        if (messageType == 8) {
            listener = (CameraMotionListener) message;
        }
    }

    @Override
    public String getName() {
        return "CameraMotionRenderer";
    }

    @Override
    public boolean isEnded() {
        return hasReadStreamToEnd();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining, boolean sampleStreamIsResetToKeyFrame) {
        lastSampleTimeUs = Long.MIN_VALUE;
        if (listener != null) {
            listener.onCameraMotionReset();
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        // Keep reading samples until the last one read is 100000 past the current position.
        while (!hasReadStreamToEnd() && lastSampleTimeUs < positionUs + 100000) {
            sampleBuffer.clear();
            FormatHolder formatHolder = getFormatHolder();
            formatHolder.clear();
            // Any result other than -4, or an end-of-stream buffer, ends this pass, and the next
            // render call tries again.
            if (readSource(formatHolder, sampleBuffer, 0) != -4 || sampleBuffer.isEndOfStream()) {
                return;
            }
            lastSampleTimeUs = sampleBuffer.timeUs;
            // Samples before the last reset position are still consumed so the read-ahead
            // advances, but they are not delivered.
            boolean tooEarly = lastSampleTimeUs < getLastResetPositionUs();
            if (listener != null && !tooEarly) {
                sampleBuffer.flip();
                float[] rotation = parseMetadata(sampleBuffer.data);
                if (rotation != null) {
                    // The stream offset is removed from the time, so a sample at 5,000,000 with an
                    // offset of 1,000,000 is reported at 4,000,000.
                    listener.onCameraMotion(lastSampleTimeUs - getStreamOffsetUs(), rotation);
                }
            }
        }
    }

    @Override
    protected void onDisabled() {
        if (listener != null) {
            listener.onCameraMotionReset();
        }
    }

    /**
     * Only payloads of exactly 16 bytes are accepted; anything else returns null and the sample is
     * skipped. The first four bytes are skipped and the next twelve are read as three
     * little-endian floats. The start is shifted by arrayOffset because ParsableByteArray indexes
     * the backing array, not the buffer.
     */
    private float[] parseMetadata(ByteBuffer data) {
        if (data.remaining() != 16) {
            return null;
        }
        byte[] d = data.array();
        int limit = data.limit();
        parsableBuffer.reset(d, limit);
        parsableBuffer.setPosition(data.arrayOffset() + 4);
        float[] result = new float[3];
        for (int i = 0; i < 3; i++) {
            result[i] = Float.intBitsToFloat(parsableBuffer.readLittleEndianInt());
        }
        return result;
    }
}
