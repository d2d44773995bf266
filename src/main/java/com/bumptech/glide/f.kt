/*
 * Static helpers share one companion object and keep no state of their own, except that a() reads
 * and unlinks nodes in the shared Node queue. Five readers turn a JSON keyframe list into a
 * KeyframeGroup or KeyframeSeries. Each passes its own value parser, scale and type code to
 * KeyframeListParser.parse, and j() also aligns start and end curves onto shared points. The byte
 * helpers m(), n() and o() decode multi-byte UTF-8 sequences into a char array. They rely on q()
 * to spot bytes that are not continuation bytes and throw U_2.zzc() on malformed input.
 */
package com.bumptech.glide

import android.content.Context
import android.content.ContextWrapper

import com.airbnb.lottie.LottieComposition
import com.google.android.gms.internal.play_billing.U_2

import collections.ColorPickerPopup
import config.ConfigurableParser
import curve.CurveValue
import descriptor.ContextualDescriptor
import descriptor.Descriptor
import frame.ValueFrame
import json.InputReader
import json.ReadException
import json.Reader
import keyframes.KeyframeGroup
import keyframes.KeyframeSeries
import parsing.KeyframeListParser
import parsing.ValueParsers
import timeout.Node
import types.TypeReference
import util.DisplayScale

import java.util.concurrent.TimeUnit

abstract class f {

    companion object {

        const val a = 0

        /**
         * Base type code given to KeyframeGroup: h() passes it as is, k() adds 2 and l() adds 3,
         * while j() passes 1 directly.
         */
        private const val TYPE_FLOAT = 0

        /** Takes the next expired node off the queue, or waits until one is due. */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun a(): Node? {
            // head is a sentinel whose next field is the first queued node; head must be non-null
            // or the !! throws.
            val h = Node.head!!
            val first = h.next
            // Empty queue: wait up to the idle timeout. Return head itself only if the queue is
            // still empty and the full idle time passed, as a signal distinct from a due node;
            // otherwise return null so the caller checks again.
            return if (first == null) {
                val start = System.nanoTime()
                Node.condition.await(Node.idleTimeoutMillis, TimeUnit.MILLISECONDS)
                val h2 = Node.head!!
                if (h2.next == null && System.nanoTime() - start >= Node.idleTimeoutNanos) Node.head
                else null
            } else {
                val now = System.nanoTime()
                // A positive value means the first node is not due yet, so wait up to that long
                // and return null, letting the caller re-check a queue that may have changed
                // during the wait.
                val waitNanos = first.timeoutAt - now
                if (waitNanos > 0L) {
                    Node.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                    null
                } else {
                    // Due node: unlink it from head and clear its next, so the returned node holds
                    // no link back into the queue.
                    Node.head!!.next = first.next
                    first.next = null
                    first
                }
            }
        }

        /**
         * Throws NullPointerException carrying the given message when obj is null; otherwise it
         * returns without effect.
         */
        @JvmStatic
        fun b(obj: Any?, message: String?) {
            if (obj == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Recurses through ColorPickerPopup wrappers via wrapped; a ContextualDescriptor or any
         * other descriptor returns null directly.
         */
        @JvmStatic
        fun c(descriptor: Descriptor): TypeReference? {
            if (descriptor is ContextualDescriptor) return null
            if (descriptor is ColorPickerPopup) return c(descriptor.wrapped)
            return null
        }

        /**
         * The completer gets its future (b) and a default tag, the resolver's class, before
         * resolver.c runs, so the resolver can already complete it. A non-null return from c
         * replaces the tag. An exception from c goes to future.b.k instead of escaping, so the
         * caller always gets the future back.
         */
        @JvmStatic
        fun d(resolver: androidx.concurrent.futures.k_2): androidx.concurrent.futures.m_2 {
            val completer = androidx.concurrent.futures.i_2()
            completer.c = androidx.concurrent.futures.p_2()
            val future: androidx.concurrent.futures.m_2 = androidx.concurrent.futures.m_2(completer)
            completer.b = future
            completer.a = resolver.javaClass
            try {
                val tag = resolver.c(completer)
                if (tag != null) {
                    completer.a = tag
                }
            } catch (e: Exception) {
                future.b.k(e)
            }
            return future
        }

        /**
         * Reads key k from the private "music_share_date" preferences, choosing the getter by the
         * simple class name of v, which also serves as the default. context and v must be non-null
         * or !! throws; a class name outside the five checked returns null.
         */
        @JvmStatic
        fun e(context: ContextWrapper?, k: String?, v: Boolean?): Any? {
            val type = v!!.javaClass.simpleName
            val pref = context!!.getSharedPreferences("music_share_date",
                Context.MODE_PRIVATE
            )
            if ("String" == type) {
                return pref.getString(k, (v as Any) as String?)
            } else if ("Integer" == type) {
                return pref.getInt(k, (v as Any) as Int)
            } else if ("Boolean" == type) {
                return pref.getBoolean(k, v)
            } else if ("Float" == type) {
                return pref.getFloat(k, (v as Any) as Float)
            } else if ("Long" == type) {
                return pref.getLong(k, (v as Any) as Long)
            } else {
                return null
            }
        }

        /**
         * Probes for android.app.Application through the bootstrap loader (null) without
         * initializing it; true if found, false on any Exception such as ClassNotFoundException.
         */
        @JvmStatic
        fun f(): Boolean = try {
            Class.forName("android.app.Application", false, null)
            true
        } catch (e: Exception) {
            false
        }

        /**
         * True when s lies in -0x40..-0x31 inclusive, except -0x3c, -0x38 and -0x34; e.g. -0x3b
         * gives true, while -0x3c and -0x30 give false.
         */
        @JvmStatic
        fun g(s: Short): Boolean {
            return (s >= (-0x40).toShort() && s <= (-0x31).toShort() && s != (-0x3c).toShort()
                    && s != (-0x38).toShort() && s != (-0x34).toShort())
        }

        /**
         * Parses at scale 1 with the BASIC parser and tags the group with TYPE_FLOAT.
         */
        @JvmStatic
        @Throws(ReadException::class)
        fun h(jsonReader: Reader, composition: LottieComposition): KeyframeGroup {
            val keyframes: List<ValueFrame> =
                KeyframeListParser.parse(jsonReader, composition, 1f, ValueParsers.BASIC, false)
            return KeyframeGroup(TYPE_FLOAT, keyframes)
        }

        /**
         * The scale is the display factor only when addScale is set and is applied through the
         * SCALABLE parser; the result is a KeyframeSeries built with 7, not a KeyframeGroup.
         */
        @JvmStatic
        @Throws(ReadException::class)
        fun i(jsonReader: InputReader, composition: LottieComposition, addScale: Boolean): KeyframeSeries {
            val scale = if (addScale) DisplayScale.factor() else 1f
            val keyframes: List<ValueFrame> =
                KeyframeListParser.parse(jsonReader, composition, scale, ValueParsers.SCALABLE, false)
            return KeyframeSeries(keyframes, 7)
        }

        /**
         * A ConfigurableParser built with 11 and given the channel count parses the curves. Each
         * keyframe whose start and end curves differ in point count is then replaced in place, and
         * the group is tagged 1.
         */
        @JvmStatic
        @Throws(ReadException::class)
        fun j(jsonReader: Reader, composition: LottieComposition, channels: Int): KeyframeGroup {
            val curveAnimatableFactory = ConfigurableParser(11)
            curveAnimatableFactory.channelCount = channels

            val keyframes: MutableList<ValueFrame> = KeyframeListParser.parse(
                jsonReader, composition, 1f,
                curveAnimatableFactory, false
            )

            // Curves with differing point counts are resampled onto the merged, de-duplicated points
            for (i in 0 until keyframes.size) {
                var keyframe: ValueFrame = keyframes[i]
                val inCurve = keyframe.startValue as CurveValue?
                val outCurve = keyframe.endValue as CurveValue?
                if (inCurve != null && outCurve != null) {
                    // Equal counts, or a null start or end curve, leave the keyframe as parsed,
                    // though it is still written back at index i.
                    if (inCurve.points.size != outCurve.points.size) {
                        // Points of both curves are merged and sorted; e.g. start [0, 0.5, 1] and
                        // end [0, 1] give [0, 0, 0.5, 1, 1].
                        val timesInTime = FloatArray(inCurve.points.size + outCurve.points.size)
                        System.arraycopy(inCurve.points, 0, timesInTime, 0, inCurve.points.size)
                        System.arraycopy(
                            outCurve.points,
                            0,
                            timesInTime,
                            inCurve.points.size,
                            outCurve.points.size
                        )
                        timesInTime.sort()
                        // NaN equals no float, so the first point is always kept; after it, a
                        // point is kept only if it differs from the last kept one.
                        var pt2 = Float.NaN
                        var j = 0
                        // Compaction writes in place, which works because j never passes the read
                        // position, so no unread value is overwritten; the example above ends with
                        // j = 3 and [0, 0.5, 1].
                        for (pt1 in timesInTime) {
                            if (pt1 != pt2) {
                                timesInTime[j] = pt1
                                j++
                                pt2 = timesInTime[j - 1]
                            }
                        }
                        val dedupTimes = timesInTime.copyOfRange(0, j)
                        // Both curves are resampled onto the same points, so start and end end up
                        // with equal counts.
                        keyframe = ValueFrame(
                            inCurve.resampled(dedupTimes),
                            outCurve.resampled(dedupTimes)
                        )
                    }
                }
                keyframes[i] = keyframe
            }
            return KeyframeGroup(1, keyframes)
        }

        /**
         * DIRECT parser at scale 1, group code TYPE_FLOAT + 2.
         */
        @JvmStatic
        @Throws(ReadException::class)
        fun k(jsonReader: Reader, composition: LottieComposition): KeyframeGroup {
            val keyframes: List<ValueFrame> =
                KeyframeListParser.parse(jsonReader, composition, 1f, ValueParsers.DIRECT, false)
            return KeyframeGroup(TYPE_FLOAT + 2, keyframes)
        }

        /**
         * Unlike the other readers, this one parses with the display scale factor, the SPATIAL
         * parser and a true final flag, then tags the group TYPE_FLOAT + 3.
         */
        @JvmStatic
        @Throws(ReadException::class)
        fun l(jsonReader: Reader, composition: LottieComposition): KeyframeGroup {
            val keyframes: List<ValueFrame> = KeyframeListParser.parse(
                jsonReader, composition, DisplayScale.factor(),
                ValueParsers.SPATIAL, true
            )

            return KeyframeGroup(TYPE_FLOAT + 3, keyframes)
        }

        /** Decodes a four-byte UTF-8 sequence into a surrogate pair. */
        @JvmStatic
        @Throws(U_2::class)
        fun m(b1: Byte, b2: Byte, b3: Byte, b4: Byte, dest: CharArray, destOffset: Int) {
            // Rejects the sequence if b2, b3 or b4 is not a continuation byte, or if lead and
            // second byte together leave the allowed range. E.g. lead 0xF0 with second byte 0x80
            // gives (0 + (-16)) shr 30 = -1, an overlong form. Lead 0xF4 with 0x90 gives
            // 0x40000000 shr 30 = 1, past U+10FFFF.
            if (q(b2) || (b1.toInt() shl 28) + (b2 + 0x70) shr 30 != 0 ||
                q(b3) || q(b4)
            ) {
                throw U_2.zzc()
            }
            // E.g. F0 9F 98 80 gives 0x1F600, which the two lines below split into 0xD83D and
            // 0xDE00; dest needs room at destOffset and destOffset + 1.
            val codepoint = b1.toInt() and 0x07 shl 18 or
                    (b2.toInt() and 0x3F shl 12) or
                    (b3.toInt() and 0x3F shl 6) or
                    (b4.toInt() and 0x3F)
            dest[destOffset] = ((codepoint ushr 10) + 0xD7C0).toChar() // High surrogate from the upper bits
            dest[destOffset + 1] = ((codepoint and 0x03FF) + 0xDC00).toChar() // Lowest 10-bits of codepoint
        }

        /** Decodes a three-byte UTF-8 sequence into a single char. */
        @JvmStatic
        @Throws(U_2::class)
        fun n(b1: Byte, b2: Byte, b3: Byte, dest: CharArray, destOffset: Int) {
            var b1 = b1
            // Only the trailing bytes are checked here; of the lead byte just its low four bits
            // are used.
            if (q(b2) || q(b3)) {
                throw U_2.zzc()
            }
            // Lead 0xE0 needs a second byte of at least 0xA0 (signed -96), otherwise the value
            // would fit in fewer bytes.
            if (b1 == (-32).toByte()) {
                if (b2 < (-96).toByte()) throw U_2.zzc()
                b1 = (-32).toByte()
            }
            // Lead 0xED needs a second byte below 0xA0, which keeps the result out of the
            // surrogate range 0xD800..0xDFFF.
            if (b1 == (-19).toByte()) {
                if (b2 >= (-96).toByte()) throw U_2.zzc()
                b1 = (-19).toByte()
            }
            // E.g. E2 82 AC gives (2 shl 12) or (2 shl 6) or 0x2C = 0x20AC.
            dest[destOffset] =
                (
                        (b1.toInt() and 0x0F shl 12) or (b2.toInt() and 0x3F shl 6) or (b3.toInt() and 0x3F)
                        ).toChar()
        }

        /** Decodes a two-byte UTF-8 sequence into a single char. */
        @JvmStatic
        @Throws(U_2::class)
        fun o(b1: Byte, b2: Byte, dest: CharArray, destOffset: Int) {
            // The signed comparison rejects lead bytes 0x80..0xC1, which include the overlong
            // leads 0xC0 and 0xC1; e.g. C3 A9 gives (3 shl 6) or 0x29 = 0xE9.
            if (b1 < (-0x3E).toByte() || q(b2)) throw U_2.zzc()
            dest[destOffset] =
                (
                        (b1.toInt() and 0x1F shl 6) or (b2.toInt() and 0x3F)
                        ).toChar()
        }

        /**
         * True for bytes 0x00..0x7F, the single-byte range, since Byte is signed.
         */
        @JvmStatic
        fun p(b: Byte): Boolean = b >= 0

        /** True unless the byte is a trailing (continuation) byte of the form `10xxxxxx`. */
        @JvmStatic
        fun q(b: Byte): Boolean = b > (-0x41).toByte()
    }
}
