package media.mpegts;

import extractor.ExtractorOutput;

import androidx.media3.common.ParserException;

import com.google.android.gms.internal.ads.f3_2;

import util.ParsableBytes;
import util.TimestampAdjuster;

public interface TsPayloadReader {
    /**
     * unitStartIndicator carries flags: bit 1 payload unit start, bit 2 random access.
     */
    void consume(int unitStartIndicator, ParsableBytes bytes) throws ParserException;
    void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, f3_2 trackIdGenerator);
    /**
     * Called on seek and on continuity counter gaps.
     */
    void seek();
}
