// Stand-in for media3-extractor's TsDurationReader (package-private in androidx.media3.extractor.ts):
// the duration-scan state that media.mpegts.TsExtractor reads and writes. Nothing in the app
// constructs TsExtractor.
package media.mpegts;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.ExtractorInput;

public final class PcrSeeker {
    public final TimestampAdjuster timestampAdjuster = new TimestampAdjuster(0);
    public final ParsableByteArray buffer = new ParsableByteArray();
    /** True once the duration scan is over. */
    public boolean finished;
    /** True once the tail of the input was scanned; its value is in firstPcrUs. */
    public boolean started;
    /** True once the head of the input was scanned; its value is in lastPcrUs. */
    public boolean endPcrFound;
    public long firstPcrUs = C.TIME_UNSET;
    public long lastPcrUs = C.TIME_UNSET;
    public long durationUs = C.TIME_UNSET;

    /** Ends the duration scan: drops the scan buffer and rewinds the input's peek position. */
    public void advance(ExtractorInput input) {
        buffer.reset(Util.EMPTY_BYTE_ARRAY);
        finished = true;
        input.resetPeekPosition();
    }
}
