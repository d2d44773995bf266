/*
 * Splits an MPEG transport stream into 188-byte packets and passes each payload to the reader
 * registered for the packet's PID, starting with a PAT section reader on PID 0. sniff finds the
 * sync alignment. Each read call handles at most one packet, or one step of setup. When indexed is
 * true and the input length is known, read first finds a PCR near the tail and then near the head,
 * returns their difference as the duration, and publishes a binary-search seek map; without a
 * duration the map is unseekable. seek resets timestamp adjusters, buffered bytes, continuity
 * counters and every reader.
 */
package media.mpegts;

import search.TsBinarySeeker;
import androidx.media3.extractor.text.SubtitleTranscodingExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.PesReader;
import androidx.media3.extractor.ts.SectionReader;
import androidx.media3.extractor.ts.TsPayloadReader;
import androidx.media3.extractor.ts.TsUtil;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.media3.common.ParserException;

import java.io.IOException;

import java.util.Collections;
import java.util.List;

public final class TsExtractor implements Extractor {

    /**
     * Holds 50 packets (9400 bytes); read compacts it when less than one packet of room remains
     * after the read position.
     */
    private static final int BUFFER_SIZE = 188 * 50;
    /**
     * Five packets' worth of bytes, enough to check five consecutive sync bytes at any offset up
     * to 187.
     */
    private static final int SNIFF_BYTES = 940;

    public final TsPayloadReader.Factory timestampAdjuster;
    public final SubtitleParser.Factory reader;
    /**
     * A single-element list wrapping the adjuster given to the constructor; seek resets each entry
     * in it.
     */
    public final List timestampAdjusters;
    public final ParsableByteArray packetBuffer;
    public final SparseBooleanArray seenPids;
    /**
     * Payloads on these PIDs are dropped only while indexed is false.
     */
    public final SparseBooleanArray ignoredPids;
    /**
     * Maps each PID to its payload reader; read drops packets on PIDs with no entry.
     */
    public final SparseArray payloadReaders;
    /**
     * Last continuity counter seen per PID, used to drop duplicate packets and to detect gaps.
     */
    public final SparseIntArray continuityCounters;
    public final PcrSeeker pcrSeeker;
    public final int flags;

    public ExtractorOutput output;
    /**
     * -1 means no PCR PID is known; read treats any value <= 0 that way and only calls advance on
     * the PCR seeker.
     */
    public int pcrPid;
    public boolean seekMapSent;
    public boolean pendingSeek;
    public TsBinarySeeker seeker;
    public int counter;
    public boolean indexed;

    public TsExtractor(int flags, SubtitleParser.Factory payloadReaderFactory, TimestampAdjuster adjuster, TsPayloadReader.Factory factory) {
        this.timestampAdjuster = factory;
        this.flags = flags;
        this.reader = payloadReaderFactory;
        this.timestampAdjusters = Collections.singletonList(adjuster);
        this.packetBuffer = new ParsableByteArray(new byte[BUFFER_SIZE], 0);
        this.seenPids = new SparseBooleanArray();
        this.ignoredPids = new SparseBooleanArray();
        this.payloadReaders = new SparseArray();
        this.continuityCounters = new SparseIntArray();
        this.pcrSeeker = new PcrSeeker();
        this.output = ExtractorOutput.PLACEHOLDER;
        this.pcrPid = -1;
        this.seenPids.clear();
        this.payloadReaders.clear();
        SparseArray readers = new SparseArray();
        for (int i = 0; i < readers.size(); i++) {
            int key = readers.keyAt(i);
            this.payloadReaders.put(key, readers.valueAt(i));
        }
        // PID 0 carries the Program Association Table in MPEG-TS, so its reader is registered from
        // the start.
        this.payloadReaders.put(0, new SectionReader(new PatReader()));
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        ParsableByteArray buffer = this.packetBuffer;
        byte[] data = buffer.getData();
        DefaultExtractorInput in = (DefaultExtractorInput) input;
        // The peek fills the start of the packet buffer without consuming input; only the skip
        // below moves the read position.
        in.peekFully(data, 0, SNIFF_BYTES, false);

        // 71 is the transport stream sync byte (0x47); five packets in a row must start with it.
        for (int startOffset = 0; startOffset < 188; ++startOffset) {
            boolean validSync = true;
            for (int i = 0; i < 5; ++i) {
                if (data[i * 188 + startOffset] != 71) {
                    validSync = false;
                    break;
                }
            }
            if (validSync) {
                // Consumes the bytes before the first aligned sync byte, so read later starts on a
                // packet boundary.
                in.skipFully(startOffset);
                return true;
            }
        }

        return false;
    }

    @Override
    public final void init(ExtractorOutput output) {
        // When bit 1 of flags is clear, output is wrapped so subtitle tracks are transcoded with
        // the stored parser factory; when it is set, output is used unchanged.
        this.output = (this.flags & 1) == 0 ? new SubtitleTranscodingExtractorOutput(output, this.reader) : output;
    }

    @Override
    public final void seek(long position, long timeUs) {
        boolean needsReset;

        List adjusters = this.timestampAdjusters;
        int size = adjusters.size();
        for (int i = 0; i < size; ++i) {
            TimestampAdjuster adjuster = (TimestampAdjuster) adjusters.get(i);
            long firstSample;
            synchronized (adjuster) {
                firstSample = adjuster.getTimestampOffsetUs();
            }
            // -9223372036854775807 marks an unset timestamp; an adjuster with no timestamp offset
            // yet is always reset.
            needsReset = firstSample == -9223372036854775807L;

            if (!needsReset) {
                long currentTs = adjuster.getFirstSampleTimestampUs();
                // Otherwise the adjuster is reset only if its first sample timestamp is set,
                // nonzero and differs from timeUs.
                needsReset = currentTs != -9223372036854775807L && currentTs != 0L && currentTs != timeUs;
            }

            if (needsReset) {
                adjuster.reset(timeUs);
            }
        }

        // Time 0 restarts plain reading without starting a binary seek.
        if (timeUs != 0L) {
            // The seeker exists only after a duration was measured and a seekable map was sent.
            TsBinarySeeker s = this.seeker;
            if (s != null) {
                s.setSeekTargetUs(timeUs);
            }
        }

        // Resetting to 0 discards every buffered byte, so reading resumes from the new input
        // position with no leftover packet bytes.
        this.packetBuffer.reset(0);
        // With the counters cleared, the first packet on each PID after a seek counts as in
        // sequence.
        this.continuityCounters.clear();

        for (int i = 0; i < this.payloadReaders.size(); ++i) {
            TsPayloadReader reader = (TsPayloadReader) this.payloadReaders.valueAt(i);
            reader.seek();
        }
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        // getLength is -1 when the length is unknown; in that case the PCR duration scan is
        // skipped.
        long totalLength = ((DefaultExtractorInput) input).getLength();
        int result = 0;

        if (this.indexed) {
            PcrSeeker pcrSeekerLocal = this.pcrSeeker;
            // The duration scan runs over several read calls and returns early until the PCR
            // seeker reports finished.
            if (totalLength != -1L && !pcrSeekerLocal.finished) {

                int pcrPidLocal = this.pcrPid;
                if (pcrPidLocal <= 0) {
                    pcrSeekerLocal.advance((DefaultExtractorInput) input);
                } else {
                    boolean started = pcrSeekerLocal.started;
                    ParsableByteArray scanBuffer = pcrSeekerLocal.buffer;
                    if (!started) {
                        // Scan the tail of the input for a PCR value.
                        DefaultExtractorInput in = (DefaultExtractorInput) input;
                        long inputLength = in.getLength();
                        // Up to 112800 bytes (600 packets) are scanned, or the whole input if it
                        // is shorter.
                        int bytesToSearch = (int) Math.min(112800, inputLength);
                        long searchStart = inputLength - bytesToSearch;
                        // The tail window is scanned only when the input is already at its start;
                        // otherwise seekPosition is set there and 1 is returned so the caller
                        // repositions the input.
                        if (in.getPosition() == searchStart) {
                            scanBuffer.reset(bytesToSearch);
                            in.resetPeekPosition();
                            in.peekFully(scanBuffer.getData(), 0, bytesToSearch, false);
                            int start = scanBuffer.getPosition();
                            int end = scanBuffer.limit();
                            // The scan starts at the last full packet in the window and moves back
                            // one byte at a time.
                            int searchPosition = end - 188;
                            long pcr;
                            search:
                            while (true) {
                                if (searchPosition < start) {
                                    pcr = -9223372036854775807L;
                                    break;
                                }
                                byte[] scanData = scanBuffer.getData();
                                // A candidate position is accepted only if five consecutive sync
                                // bytes fall within the nine packet slots from four packets before
                                // it to four after. A slot outside the window or without 71 resets
                                // the run.
                                int offset = -4;
                                int syncCount = 0;
                                while (true) {
                                    if (offset <= 4) {
                                        int index = offset * 188 + searchPosition;
                                        if (index < start || index >= end || scanData[index] != 71) {
                                            syncCount = 0;
                                            offset++;
                                            continue;
                                        }
                                        if (++syncCount != 5) {
                                            offset++;
                                            continue;
                                        }
                                        // If the aligned packet at this position has no PCR on the
                                        // PID, the scan steps back one byte and checks alignment
                                        // again.
                                        pcr = TsUtil.readPcrFromPacket(scanBuffer, searchPosition, pcrPidLocal);
                                        if (pcr != -9223372036854775807L) {
                                            break;
                                        }
                                    }
                                    searchPosition--;
                                    continue search;
                                }
                                break;
                            }
                            // The PCR found near the tail is stored in firstPcrUs; lastPcrUs later
                            // receives the one found near the head.
                            pcrSeekerLocal.firstPcrUs = pcr;
                            pcrSeekerLocal.started = true;
                            // result is still 0 here, so the caller simply calls read again.
                            return result;
                        }
                        seekPosition.position = searchStart;
                    } else {
                        // If no PCR was found near the tail, no duration is computed and the
                        // seeker is left to advance.
                        if (pcrSeekerLocal.firstPcrUs == -9223372036854775807L) {
                            pcrSeekerLocal.advance((DefaultExtractorInput) input);
                            return result;
                        }
                        if (pcrSeekerLocal.endPcrFound) {
                            long lastPcr = pcrSeekerLocal.lastPcrUs;
                            if (lastPcr == -9223372036854775807L) {
                                pcrSeekerLocal.advance((DefaultExtractorInput) input);
                                return result;
                            }
                            TimestampAdjuster adjuster = pcrSeekerLocal.timestampAdjuster;
                            long adjusted = adjuster.adjustTsTimestamp(lastPcr);
                            // The head PCR is adjusted first and the tail PCR second, with the
                            // method that places it after the previous timestamp, so a PCR wrap
                            // between them does not give a negative span. For example, a head at
                            // 1,000,000 µs and a tail at 61,000,000 µs give a duration of
                            // 60,000,000 µs.
                            long unadjusted = adjuster.adjustTsTimestampGreaterThanPreviousTimestamp(pcrSeekerLocal.firstPcrUs) - adjusted;
                            pcrSeekerLocal.durationUs = unadjusted;
                            pcrSeekerLocal.advance((DefaultExtractorInput) input);
                            return result;
                        }
                        // Scan the head of the input for a PCR value.
                        DefaultExtractorInput in = (DefaultExtractorInput) input;
                        int bytesToSearch = (int) Math.min(112800, in.getLength());
                        long inputPosition = in.getPosition();
                        long searchStart = 0;
                        // The head scan also requires the input to be at position 0; otherwise
                        // read asks the caller to seek there.
                        if (inputPosition == searchStart) {
                            scanBuffer.reset(bytesToSearch);
                            in.resetPeekPosition();
                            in.peekFully(scanBuffer.getData(), 0, bytesToSearch, false);
                            int searchPosition = scanBuffer.getPosition();
                            int end = scanBuffer.limit();
                            long pcr;
                            while (true) {
                                if (searchPosition >= end) {
                                    pcr = -9223372036854775807L;
                                    break;
                                }
                                // In the head scan a single sync byte is enough before trying to
                                // read a PCR, unlike the five-packet check used for the tail.
                                if (scanBuffer.getData()[searchPosition] == 71) {
                                    pcr = TsUtil.readPcrFromPacket(scanBuffer, searchPosition, pcrPidLocal);
                                    if (pcr != -9223372036854775807L) {
                                        break;
                                    }
                                }
                                searchPosition++;
                            }
                            pcrSeekerLocal.lastPcrUs = pcr;
                            pcrSeekerLocal.endPcrFound = true;
                            return result;
                        }
                        seekPosition.position = searchStart;
                    }
                    // 1 asks the caller to seek to seekPosition before calling read again.
                    result = 1;
                }
                return result;
            }

            // The seek map is sent only once, after the duration scan has finished or was skipped.
            if (!this.seekMapSent) {
                this.seekMapSent = true;
                long durationUs = pcrSeekerLocal.durationUs;
                if (durationUs != -9223372036854775807L) {
                    int pcrPidLocal = this.pcrPid;
                    BinarySearchSeeker.DefaultSeekTimestampConverter editorApp = new BinarySearchSeeker.DefaultSeekTimestampConverter();
                    TimestampAdjuster adjuster = pcrSeekerLocal.timestampAdjuster;
                    TsBinarySeeker.PcrTimestampSeeker mosaicTextInfo = new TsBinarySeeker.PcrTimestampSeeker(pcrPidLocal, adjuster);
                    long totalDuration = durationUs;
                    // A known duration gives a seekable map that binary-searches byte positions
                    // from 0 to the input length using PCR timestamps on the PCR PID.
                    this.seeker = new TsBinarySeeker(editorApp, mosaicTextInfo, totalDuration, totalDuration + 1L, 0L, totalLength, 188L, 940);
                    SeekMap seekMap = this.seeker.getSeekMap();
                    this.output.seekMap(seekMap);
                } else {
                    // Without a measured duration the map is unseekable and carries the unset
                    // duration.
                    SeekMap.Unseekable seekMap = new SeekMap.Unseekable(durationUs);
                    this.output.seekMap(seekMap);
                }
            }

            // pendingSeek is set when indexing was turned on during an earlier read. Reading then
            // restarts from the beginning so the duration scan and seek map cover the whole
            // stream.
            if (this.pendingSeek) {
                this.pendingSeek = false;
                this.seek(0L, 0L);
                long inputPosition = ((DefaultExtractorInput) input).getPosition();
                if (inputPosition != 0L) {
                    seekPosition.position = 0L;
                    return 1;
                }
            }

            TsBinarySeeker activeSeeker = this.seeker;
            if (activeSeeker != null) {
                if (activeSeeker.isSeeking()) {
                    // While a seek is pending, the binary seeker drives reading.
                    return activeSeeker.handlePendingSeek((DefaultExtractorInput) input, seekPosition);
                }
            }
        }

        ParsableByteArray buffer = this.packetBuffer;
        byte[] data = buffer.getData();
        // Fewer than 188 bytes of space remain after the read position, so the unread bytes move
        // to the front. For example, at position 9300 only 100 bytes remain, so any unread bytes
        // are copied to offset 0 and the limit becomes their count.
        if (BUFFER_SIZE - buffer.getPosition() < 188) {
            int availableBytes = buffer.bytesLeft();
            if (availableBytes > 0) {
                System.arraycopy(data, buffer.getPosition(), data, 0, availableBytes);
            }
            buffer.reset(data, availableBytes);
        }

        while (buffer.bytesLeft() < 188) {
            int currentOffset = buffer.limit();
            // The read fills from the current limit up to the end of the buffer, and the loop
            // repeats until at least one full packet is buffered.
            int bytesRead = ((DefaultExtractorInput) input).read(data, currentOffset, BUFFER_SIZE - currentOffset);
            if (bytesRead == -1) {
                // At end of input, PES readers reading a body of unset length get one last consume
                // with empty data before -1 is returned.
                for (int j = 0; j < this.payloadReaders.size(); ++j) {
                    TsPayloadReader reader = (TsPayloadReader) this.payloadReaders.valueAt(j);
                    if (reader instanceof PesReader) {
                        PesReader pmtReader = (PesReader) reader;
                        if (pmtReader.canConsumeSynthesizedEmptyPusi(false)) {
                            ParsableByteArray emptyBytes = new ParsableByteArray();
                            pmtReader.consume(emptyBytes, 1);
                        }
                    }
                }
                return -1;
            }

            int newLimit = currentOffset + bytesRead;
            buffer.setLimit(newLimit);
        }

        int position = buffer.getPosition();
        int limit = buffer.limit();

        // Bytes before the next sync byte are skipped and lost, which realigns to a packet after
        // corruption.
        while (position < limit && data[position] != 71) {
            position++;
        }

        buffer.setPosition(position);
        int packetEnd = position + 188;
        limit = buffer.limit();
        // An incomplete packet is kept, positioned at its sync byte, and the next read call fills
        // the buffer further.
        if (packetEnd > limit) {
            return 0;
        }

        // The 4-byte header holds sync(8) | TEI(1) | PUSI(1) | priority(1) | PID(13) |
        // scrambling(2) | adaptation(1) | payload(1) | continuity(4).
        int header = buffer.readInt();
        boolean transportError = (header & 0x800000) != 0;
        if (transportError) {
            buffer.setPosition(packetEnd);
            return 0;
        }

        // Bit 1 of packetFlags carries the payload unit start indicator to the reader.
        int packetFlags = (4194304 & header) != 0 ? 1 : 0;
        // For example, the header 0x47010011 gives PID 0x100 (256), the payload bit set and
        // continuity counter 1.
        int pid = (header & 0x1FFF00) >> 8;
        boolean adaptationFieldExists = (header & 0x20) != 0;

        TsPayloadReader reader = null;
        // Packets without a payload get no reader and are skipped.
        if ((header & 0x10) != 0) {
            reader = (TsPayloadReader) this.payloadReaders.get(pid);
        }

        if (reader == null) {
            buffer.setPosition(packetEnd);
            return 0;
        }

        int counter = header & 0x0F;
        // The default is counter - 1, so the first packet seen on a PID counts as in sequence.
        int prevCounter = this.continuityCounters.get(pid, counter - 1);
        this.continuityCounters.put(pid, counter);
        // A repeated counter marks a duplicate packet, which is dropped; the stored counter does
        // not change.
        if (prevCounter == counter) {
            buffer.setPosition(packetEnd);
            return 0;
        }

        // Any jump other than +1 modulo 16 means packets were lost, so the reader is reset. Going
        // from 15 to 0 counts as in sequence.
        if (counter != (prevCounter + 1 & 0x0F)) {
            reader.seek();
        }

        if (adaptationFieldExists) {
            int adaptationLength = buffer.readUnsignedByte();
            int adaptationFlags = buffer.readUnsignedByte();
            // Adaptation flag 0x40 is the random access indicator; it becomes bit 2 of
            // packetFlags.
            packetFlags |= (adaptationFlags & 0x40) != 0 ? 2 : 0;
            // The adaptation length includes the flags byte already read, so one less is skipped
            // to reach the payload.
            buffer.skipBytes(adaptationLength - 1);
        }

        boolean wasIndexed = this.indexed;
        if (wasIndexed || !this.ignoredPids.get(pid, false)) {
            // The limit is narrowed to this packet so the reader cannot read into the next one,
            // and is restored after consume.
            buffer.setLimit(packetEnd);

            ParsableByteArray payload = buffer;
            reader.consume(payload, packetFlags);

            buffer.setLimit(limit);
        }

        // indexed may become true while the payload is consumed; with a known length, that
        // schedules a restart from position 0 on the next read.
        if (!wasIndexed && this.indexed && totalLength != -1L) {
            this.pendingSeek = true;
        }

        buffer.setPosition(packetEnd);
        return 0;
    }
}
