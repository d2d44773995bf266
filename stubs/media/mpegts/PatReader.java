// Stand-in for media3-extractor's TsExtractor.PatReader (a private class there): the section
// payload reader that media.mpegts.TsExtractor puts on PID 0. Nothing in the app constructs
// TsExtractor, so program tables are not followed here: sections are read and dropped.
package media.mpegts;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ts.SectionPayloadReader;
import androidx.media3.extractor.ts.TsPayloadReader;

public final class PatReader implements SectionPayloadReader {
    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput,
            TsPayloadReader.TrackIdGenerator idGenerator) {
    }

    @Override
    public void consume(ParsableByteArray sectionData) {
        sectionData.skipBytes(sectionData.bytesLeft());
    }
}
