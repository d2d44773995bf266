package app.motion;

import java.nio.ByteBuffer;

import androidx.media3.common.q_2;
import androidx.media3.exoplayer.e_2;

import util.FrameSink;

/**
 * A renderer for camera motion metadata.
 */
public final class CameraMotionRenderer extends e_2 {

    public final decoder.SampleBuffer sampleBuffer;
    public final FrameSink parsableBuffer;
    public MelriVanType listener;
    public long lastSampleTimeUs;

    public CameraMotionRenderer() {
        super(6);
        sampleBuffer = new decoder.SampleBuffer(1);
        parsableBuffer = new FrameSink();
    }

    @Override
    public int A(q_2 format) {
        // Only a format whose n is exactly "application/x-camera-motion" gets 4 as the first
        // argument; every other format, including a null n, gets 0.
        return "application/x-camera-motion".equals(format.n)
                ? a(4, 0, 0, 0)
                : a(0, 0, 0, 0);
    }

    @Override
    public void d(int messageType, Object message) {
        // Message type 8 replaces the listener, and a null message clears it; other types are
        // ignored.
        if (messageType == 8) {
            listener = (MelriVanType) message;
        }
    }

    @Override
    public String h() {
        return "CameraMotionRenderer";
    }

    @Override
    public boolean j() {
        return i();
    }

    @Override
    public boolean l() {
        return true;
    }

    @Override
    public void p(long positionUs, boolean joining) {
        // Long.MIN_VALUE makes the loop condition in x true again for any position, so reading
        // restarts after the reset.
        lastSampleTimeUs = Long.MIN_VALUE;
        if (listener != null) {
            listener.onReset();
        }
    }

    @Override
    public void x(long positionUs, long elapsedRealtimeUs) {
        // Keep reading samples until the last one read is 100000 past the current position.
        while (!i() && lastSampleTimeUs < positionUs + 100000) {
            sampleBuffer.clear();
            androidx.work.impl.model.l_2 formatHolder = c;
            formatHolder.d();
            // This ends the whole call, not just this sample, and leaves lastSampleTimeUs
            // unchanged.
            if (w(formatHolder, sampleBuffer, 0) != -4 || sampleBuffer.hasFlag(4)) {
                return;
            }
            // Recorded even for samples before l, so the loop still moves past them.
            lastSampleTimeUs = sampleBuffer.timeUs;
            boolean tooEarly = lastSampleTimeUs < l;
            if (listener != null && !tooEarly) {
                sampleBuffer.flip();
                float[] rotation = parseMetadata(sampleBuffer.data);
                if (rotation != null) {
                    listener.onMotion(lastSampleTimeUs - k, rotation);
                }
            }
        }
    }

    @Override
    public void n() {
        if (listener != null) {
            listener.onReset();
        }
    }

    private float[] parseMetadata(ByteBuffer data) {
        // Only a 16-byte payload is parsed; any other size yields null and the listener is not
        // called.
        if (data.remaining() != 16) {
            return null;
        }
        byte[] d = data.array();
        int limit = data.limit();
        parsableBuffer.reset(limit, d);
        // Reading starts 4 bytes past arrayOffset(), so the first 4 bytes are skipped and three
        // 4-byte floats are read.
        parsableBuffer.setPosition(data.arrayOffset() + 4);
        float[] result = new float[3];
        for (int i = 0; i < 3; i++) {
            result[i] = Float.intBitsToFloat(parsableBuffer.readInt());
        }
        return result;
    }
}
