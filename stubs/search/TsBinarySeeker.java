// Stand-in for media3-extractor's TsBinarySearchSeeker and its TsPcrSeeker (package-private in
// androidx.media3.extractor.ts): the binary-search seeker over PCR values that
// media.mpegts.TsExtractor builds once the duration is known. Nothing in the app constructs
// TsExtractor.
package search;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ts.TsUtil;

import java.io.IOException;

public final class TsBinarySeeker extends BinarySearchSeeker {

    /**
     * Unlike media3's TsBinarySearchSeeker, which builds its own converter, PCR seeker and byte
     * and time bounds from the duration, input length and PCR pid, this stub takes them all from
     * its caller.
     */
    public TsBinarySeeker(SeekTimestampConverter converter, TimestampSeeker timestampSeeker,
            long durationUs, long ceilingTimePosition, long floorBytePosition,
            long ceilingBytePosition, long approxBytesPerFrame, int minimumSearchRange) {
        super(converter, timestampSeeker, durationUs, /* floorTimePosition= */ 0,
                ceilingTimePosition, floorBytePosition, ceilingBytePosition, approxBytesPerFrame,
                minimumSearchRange);
    }

    /** Finds the packet whose PCR value on pcrPid is closest below a target time. */
    public static final class PcrTimestampSeeker implements TimestampSeeker {
        private static final long SEEK_TOLERANCE_US = 100_000;
        /**
         * This stub fixes the search length at 112800 bytes, while media3's PCR seeker takes it as
         * a constructor argument.
         */
        private static final int SEARCH_BYTES = 112800;
        private final int pcrPid;
        private final TimestampAdjuster pcrTimestampAdjuster;
        private final ParsableByteArray packetBuffer = new ParsableByteArray();

        public PcrTimestampSeeker(int pcrPid, TimestampAdjuster pcrTimestampAdjuster) {
            this.pcrPid = pcrPid;
            this.pcrTimestampAdjuster = pcrTimestampAdjuster;
        }

        @Override
        public TimestampSearchResult searchForTimestamp(ExtractorInput input, long targetTimeUs)
                throws IOException {
            long bufferStart = input.getPosition();
            int bytesToSearch = (int) Math.min(SEARCH_BYTES, input.getLength() - bufferStart);
            packetBuffer.reset(bytesToSearch);
            input.peekFully(packetBuffer.getData(), 0, bytesToSearch);
            int limit = packetBuffer.limit();
            long lastPacketStart = C.INDEX_UNSET;
            long lastPacketEnd = C.INDEX_UNSET;
            long lastPcrTimeUs = C.TIME_UNSET;
            while (packetBuffer.bytesLeft() >= 188) {
                int packetStart = TsUtil.findSyncBytePosition(packetBuffer.getData(), packetBuffer.getPosition(), limit);
                int packetEnd = packetStart + 188;
                if (packetEnd > limit) {
                    break;
                }
                long pcr = TsUtil.readPcrFromPacket(packetBuffer, packetStart, pcrPid);
                if (pcr != C.TIME_UNSET) {
                    long pcrTimeUs = pcrTimestampAdjuster.adjustTsTimestamp(pcr);
                    if (pcrTimeUs > targetTimeUs) {
                        return lastPcrTimeUs == C.TIME_UNSET
                                ? TimestampSearchResult.overestimatedResult(pcrTimeUs, bufferStart)
                                : TimestampSearchResult.targetFoundResult(bufferStart + lastPacketStart);
                    } else if (pcrTimeUs + SEEK_TOLERANCE_US > targetTimeUs) {
                        return TimestampSearchResult.targetFoundResult(bufferStart + packetStart);
                    }
                    lastPcrTimeUs = pcrTimeUs;
                    lastPacketStart = packetStart;
                }
                packetBuffer.setPosition(packetEnd);
                lastPacketEnd = packetEnd;
            }
            return lastPcrTimeUs != C.TIME_UNSET
                    ? TimestampSearchResult.underestimatedResult(lastPcrTimeUs, bufferStart + lastPacketEnd)
                    : TimestampSearchResult.NO_TIMESTAMP_IN_RANGE_RESULT;
        }

        @Override
        public void onSeekFinished() {
            packetBuffer.reset(new byte[0]);
        }
    }
}
