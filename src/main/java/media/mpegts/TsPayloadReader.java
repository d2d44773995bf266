/*
 * Defines the contract for objects that receive transport stream packet payloads. init supplies a
 * timestamp adjuster, an extractor output and a track ID generator. consume passes payload bytes
 * along with a unit start indicator, and seek signals a reset of the reading position.
 */
package media.mpegts;

import androidx.media3.extractor.ExtractorOutput;

import androidx.media3.common.ParserException;

import androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;

public interface TsPayloadReader {
    void consume(int unitStartIndicator, ParsableByteArray bytes) throws ParserException;
    void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator trackIdGenerator);
    void seek();
}
