/*
 * Packs many unrelated small roles into one object with an Int `size` and an untyped `value`. The
 * constructor sets `kind` and fills both fields for one role. Roles include growable primitive and
 * node stacks, a char buffer, two variable-length integer readers, a digest-based key derivation,
 * a string canonicalization table, JSON output, face-SDK render callbacks on a MakeupController, a
 * bitmap-to-bytes transcoder, a bottom-sheet command and a theme holder. Each method casts `value`
 * to the type its role needs, so it works only on an instance built for that role and otherwise
 * throws ClassCastException.
 */
package app.support

import androidx.core.view.accessibility.AccessibilityViewCommand
import adreport.EventUpload
import adruntime.AdRuntime
import adutil.AdLog
import adutil.JsonWritable
import adutil.JsonWriters
import android.content.Context
import android.graphics.Bitmap
import android.util.Base64OutputStream
import android.util.JsonWriter
import android.view.View
import androidx.media3.common.k0_2
import androidx.media3.common.m0_2
import androidx.media3.transformer.n0_2
import androidx.media3.transformer.s0_2
import app.listener.ContentListener
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import camera.types.InputMode
import camera.types.OutputMode
import camera.types.ProcessorType
import charpool.ProgramHandle
import com.alibaba.fastjson.JSON
import com.fenvaro.camera.makeup.sdk.MakeupConfig
import com.fenvaro.camera.makeup.sdk.MakeupController
import com.faceunity.wrapper.faceunity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.ads.Bi
import com.google.android.gms.internal.ads.MB
import com.google.android.gms.internal.ads.N_2
import com.google.android.gms.internal.ads.S3
import com.google.android.gms.internal.ads.Zs
import com.google.android.gms.internal.ads.d4_2
import com.google.android.gms.internal.ads.f6_2
import com.google.android.gms.internal.ads.g4_2
import com.google.android.gms.internal.ads.g6_2
import com.google.android.gms.internal.ads.tb_2
import com.google.android.gms.internal.ads.wq
import com.google.android.gms.internal.ads.yo
import com.google.android.gms.internal.ads.yw
import com.google.android.material.bottomsheet.BottomSheetBehavior
import config.Config
import config.ConfigType
import core.dispatch.DispatchCallback
import core.dispatch.DispatchResult
import extractor.AnimationEndListener
import hashbytes.CursorUtil
import hashcore.HashFunction
import hashfactory.Digests
import hashspec.SingleDownloadFragment
import hashsponge.ShakeHash
import kitutil.GlUtil
import kitutil.KitLog
import mediautil.Checks
import mediautil.FrameSink
import mediautil.SparseArrays
import muxing.HeightUpdateListener
import muxing.JsonNullSerializer
import muxing.TrackScheduler
import org.apache.xerces.xni.b_2
import json.JsonObjectValue
import render.frame.FrameInfo
import render.frame.FrameParams
import render.ResultTexture
import com.bumptech.glide.load.resource.bytes.BytesResource
import xmlhandler.EntryHandler
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.PriorityQueue
import java.util.regex.Pattern

/**
 * Every interface is implemented on the same object, but each override assumes that `value` was
 * filled by the constructor for its own role.
 */
class DataHolder :
    AccessibilityViewCommand,
    JsonWritable,
    ResourceTranscoder<Bitmap, ByteArray>,
    ContentListener,
    yw,
    DispatchCallback,
    m0_2 {
    /**
     * Means something different per role: element count for the push and node methods, slot mask
     * 4095 for the canonicalization table, output byte length for the digest, JPEG quality for
     * transcode, and the face count from onStart.
     */
    @JvmField
    var size = 0

    /**
     * Backing storage or collaborator for the current role; the push methods replace it with a
     * larger array when they grow.
     */
    @JvmField
    var value: Any? = null

    /**
     * Expects `value` to be the map stored by the (size, Map) constructor; its entries are written
     * into "params" next to "firstline".
     */
    @Throws(IOException::class)
    override fun writeJson(writer: JsonWriter) {
        writer.name("params").beginObject()
        writer.name("firstline").beginObject()
        writer.name("code").value(this.size.toLong())
        writer.endObject()
        JsonWriters.writeMap(writer, this.value as MutableMap<String, String?>?)
        writer.endObject()
    }

    /**
     * Set once by each constructor; in this class it is read only by toString, where kind 20
     * selects the char-buffer rendering.
     */
    @JvmField
    val kind: Int

    /**
     * The marker argument is ignored; `size` stays 0 and `value` stays null until the caller sets
     * it, as createDefault does.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    constructor(size: Int, kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
        this.size = size
    }

    /**
     * Kind 3 holds the map that writeJson emits, with `size` written as the "code" field.
     */
    constructor(size: Int, params: Map<*, *>?) {
        this.kind = 3
        this.size = size
        this.value = params
    }

    companion object {
        /**
         * Shared slot for one holder; nothing in this class assigns or reads it.
         */
        @JvmField
        var instance: DataHolder? = null

        @JvmStatic
        fun createDefault(): DataHolder {
            return DataHolder('\u0000', 10).apply {
                value = ConfigType.DEFAULT
            }
        }
    }

    /**
     * Asks the face SDK for a count that depends on the controller's processor type: hands for
     * hand gesture, results for human processing, and the tracking status otherwise. The count
     * replaces the initial size of 1 set by the controller constructor.
     */
    override fun onStart() {
        val controller = this.value as MakeupController
        val processorType = controller.processorType
        val fuNumHands: Int
        if (processorType == ProcessorType.HAND_GESTURE_PROCESSOR) {
            fuNumHands = faceunity.fuHandDetectorGetResultNumHands()
            KitLog.debug(
                "KIT_SDKController",
                "fuHandDetectorGetResultNumHands  res:" + fuNumHands
            )
        } else if (processorType == ProcessorType.HUMAN_PROCESSOR) {
            fuNumHands = faceunity.fuHumanProcessorGetNumResults()
            KitLog.debug(
                "KIT_SDKController",
                "fuHumanProcessorGetNumResults  res:" + fuNumHands
            )
        } else {
            fuNumHands = faceunity.fuIsTracking()
            KitLog.debug(
                "KIT_SDKController",
                "fuIsTracking  res:" + fuNumHands
            )
        }
        if (this.size != fuNumHands) {
            this.size = fuNumHands
        }
    }

    /**
     * Switches both input and output modes to IMAGE; onDetach later switches them back to VIDEO.
     */
    override fun onStop() {
        val controller = this.value as MakeupController
        com.faceunity.core.faceunity.c_2.a(InputMode.IMAGE)
        com.faceunity.core.faceunity.c_2.g(OutputMode.IMAGE)
    }

    /**
     * After restoring VIDEO modes, it calls c() on the controller's renderKit.
     */
    override fun onDetach() {
        val controller = this.value as MakeupController
        com.faceunity.core.faceunity.c_2.a(InputMode.VIDEO)
        com.faceunity.core.faceunity.c_2.g(OutputMode.VIDEO)
        controller.renderKit.c()
    }

    constructor(list: ArrayList<*>?) {
        this.kind = 4
        this.value = list
        this.size = 0
    }

    /**
     * Growth happens when capacity <= size + 1, so one slot is always free after a push. Example:
     * capacity 32 and size 31 grow to 64 before index 31 is written. A null `value` starts at 32
     * slots.
     */
    fun pushBoolean(z: Boolean) {
        var tmp = value as BooleanArray?
        if (tmp == null) {
            tmp = BooleanArray(32)
            this.value = tmp
        } else if (tmp.size <= size + 1) {
            val grown = BooleanArray(tmp.size * 2)
            System.arraycopy(tmp, 0, grown, 0, tmp.size)
            value = grown
        }
        (this.value as BooleanArray)[this.size++] = z
    }

    /**
     * Same growth rule as pushBoolean, but the first allocation is only 8 shorts.
     */
    fun pushShort(s: Short) {
        var tmp = value as ShortArray?
        if (tmp == null) {
            tmp = ShortArray(8)
            this.value = tmp
        } else if (tmp.size <= size + 1) {
            val grown = ShortArray(tmp.size * 2)
            System.arraycopy(tmp, 0, grown, 0, tmp.size)
            value = grown
        }
        (this.value as ShortArray)[this.size++] = s
    }

    /**
     * Kind 14: hashLinesToBase64 reads this `size` as the priority queue capacity and casts
     * `value` back to f6_2.
     */
    constructor(size: Int) {
        kind = 14
        this.value = f6_2(2)
        this.size = size
    }

    /**
     * Kind 19: `size` is the output length in bytes for computeDigest and the required key length
     * for deriveKey. A null digest fails at once, before anything is stored.
     */
    constructor(size: Int, digest: SingleDownloadFragment?) {
        kind = 19
        if (digest == null) {
            throw NullPointerException("digest == null")
        }
        this.value = Digests.create(digest)
        this.size = size
    }

    /**
     * The result is cast to String. When request.a.i0 is false, the text goes to request.c.a with
     * x0 and the extras. When it is true, it is wrapped in an S3 with `size`, the current time in
     * milliseconds and the label, and handed to the recorder's manager inside a Bi with code 12.
     */
    override fun b(result: Any?) {
        val text = result as String?
        val request = this.value as wq
        val settings = request.a
        if (!settings.i0) {
            val pinger = request.c
            val extras = request.e
            pinger.a(text, settings.x0, extras, null)
        } else {
            val label = request.b.b
            val recorder = request.d
            val event = S3(
                this.size,
                System.currentTimeMillis(),
                label,
                text
            )
            val manager = recorder.a
            manager.b(
                Bi(
                    12,
                    manager,
                    event
                )
            )
        }
    }

    /**
     * Wraps the error with code 29 and runs it on the executor in transformer.f instead of
     * handling it on the calling thread.
     */
    override fun c(exception: k0_2) {
        val transformer = value as s0_2
        val task = n0_2(29, transformer, exception)
        transformer.f.execute(task)
    }

    /**
     * Resizing needs no action for this role.
     */
    override fun onResize(width: Int, height: Int) {
    }

    /**
     * Kind 12: `size` starts at 1 and is overwritten by the first onStart.
     */
    constructor(controller: MakeupController) {
        this.kind = 12
        this.value = controller
        this.size = 1
    }

    /**
     * `value` must be an array whose slots up to its length are non-null, because slots are reused
     * through `!!`. When size equals the length, the array doubles and the new slots get fresh b_2
     * objects. Example: length 4 and size 4 grow to 8, slots 4 to 7 are filled, and slot 4
     * receives node and is returned while size becomes 5.
     */
    fun appendNode(node: b_2?): b_2 {
        if (this.size == (value as Array<b_2?>).size) {
            val count = size
            val grown = arrayOfNulls<b_2>(count * 2)
            System.arraycopy(value as Array<b_2?>, 0, grown, 0, count)
            value = grown
            for (index in size until (value as Array<b_2?>).size) {
                (value as Array<b_2?>)[index] = b_2()
            }
        }
        (value as Array<b_2?>)[size]!!.c(node)
        return (value as Array<b_2?>)[size++]!!
    }

    /**
     * Draws only when the output carries a texture id above 0 and the controller has a draw
     * pending. The flag is cleared before drawing, so each request yields at most one frame.
     */
    override fun onBind(outputData: com.google.android.material.internal.b_2, frame: FrameParams) {
        val texMatrix = frame.texMatrix
        if (outputData.a != null && (outputData.a as ResultTexture).textureId > 0) {
            val controller = this.value as MakeupController
            if (controller.drawPending) {
                controller.drawPending = false
                controller.textureDrawer.drawFrame(
                    (outputData.a as ResultTexture).textureId,
                    texMatrix,
                    GlUtil.defaultMatrix,
                    (outputData.a as ResultTexture).width,
                    (outputData.a as ResultTexture).height
                )
            }
        }
    }

    /**
     * Applies only when MakeupConfig.deviceLevel is above 1 and the processor is the face
     * processor. The reading from c_2.d() picks blur type 3 at 0.95 or above and 2 below it.
     * setParam and updateBlurMode run only when the type actually changes, for example a reading
     * of 0.97 while the type is 2.
     */
    override fun onChange(params: FrameInfo) {
        val controller = this.value as MakeupController
        if (MakeupConfig.deviceLevel > 1 && controller.processorType == ProcessorType.FACE_PROCESSOR) {
            val lightLevel = com.faceunity.core.faceunity.c_2.d()
            val renderKit = controller.renderKit
            if (lightLevel >= 0.95f) {
                val beauty = renderKit.b
                if (beauty != null && beauty.blurType != 3) {
                    beauty.blurType = 3
                    beauty.setParam(3, "blur_type")
                    renderKit.b!!.updateBlurMode(true)
                }
            } else {
                val beauty = renderKit.b
                if (beauty != null && beauty.blurType != 2) {
                    beauty.blurType = 2
                    beauty.setParam(2, "blur_type")
                    renderKit.b!!.updateBlurMode(false)
                }
            }
        }
    }

    /**
     * The count of zero bits before the first set bit of the first byte gives the number of extra
     * bytes. That marker bit is cleared, and the extra bytes are appended big-endian. Example:
     * 0x41 then 0x02 gives 1 extra byte, (0x41 and not 0x40) = 1, then (1 shl 8) or 2 = 258, and
     * size grows by 2. A zero first byte returns Long.MIN_VALUE and leaves size unchanged.
     */
    fun readVarLong(input: AnimationEndListener): Long {
        val scratch = value as FrameSink
        input.readFully(scratch.data, 0, 1, false)
        var result: Int = scratch.data[0].toInt() and 255
        var extraBytes = 0
        if (result == 0) {
            return Long.Companion.MIN_VALUE
        }
        var mask = 128
        while (true) {
            if ((result and mask) != 0) break
            mask = mask shr 1
            ++extraBytes
        }
        var longResult: Long = (result and (mask.inv())).toLong()
        input.readFully(scratch.data, 1, extraBytes, false)
        for (index in 0 until extraBytes) {
            longResult = ((longResult shl 8) or (scratch.data[index + 1].toLong() and 255L))
        }
        this.size = this.size + (extraBytes + 1)
        return longResult
    }

    /**
     * Kind 24 keeps the application context, not the one passed in, so a passed Activity is not
     * retained.
     */
    constructor(context: Context, size: Int) {
        kind = 24
        this.value = context.applicationContext
        this.size = size
    }

    /**
     * Returns `value`'s char array to the shared pool under the pool's lock. The array is kept
     * only if the pool total stays below the limit in b_2.a; otherwise it is simply not added.
     */
    fun releaseCharArray() {
        val pool: ProgramHandle = kotlinx.serialization.json.internal.c_2.d
        val chars = value as CharArray
        synchronized(pool) {
            val total = pool.totalChars
            if ((chars.size + total) < kotlinx.serialization.json.internal.b_2.a) {
                pool.totalChars = total + chars.size
                val arrays = (pool.arrays as ArrayDeque<CharArray>)
                arrays.addLast(chars)
            }
        }
    }

    /**
     * Kind 8 rejects a null result before storing it, together with `size`.
     */
    constructor(result: ConnectionResult, size: Int) {
        kind = 8
        JsonObjectValue.checkNotNull(result)
        this.value = result
        this.size = size
    }

    /**
     * `size` names the track that just ended. Under the scheduler lock, the code marks it ended
     * and rescans every track to recompute allTracksEnded. If the current track has no pending
     * samples, it advances when the ended track is current, and notifies the listener and stops
     * when all tracks are done. Otherwise, a non-current track holding exactly one pending sample
     * triggers a HeightUpdateListener on the handler.
     */
    override fun F() {
        val transformer = value as s0_2
        val track = size
        val scheduler: TrackScheduler = transformer.q
        synchronized(scheduler) {
            Checks.checkState(SparseArrays.contains(scheduler.tracks, track))
            Checks.checkState(scheduler.currentTrack != -1)
            var allEnded = true
            (scheduler.tracks.get(track) as JsonNullSerializer).ended = true
            var index = 0
            while (true) {
                if (index < scheduler.tracks.size()) {
                    if (!(scheduler.tracks.valueAt(index) as JsonNullSerializer).ended) {
                        allEnded = false
                        break
                    }
                    index++
                } else {
                    break
                }
            }
            scheduler.allTracksEnded = allEnded
            if ((scheduler.tracks.get(scheduler.currentTrack) as JsonNullSerializer).pendingSamples.isEmpty()) {
                if (track == scheduler.currentTrack) {
                    scheduler.advanceTrack()
                }
                if (allEnded) {
                    scheduler.listener.onEnded()
                    return
                }
            }
            if (track != scheduler.currentTrack && (scheduler.tracks.get(track) as JsonNullSerializer).pendingSamples.size == 1) {
                scheduler.handler.execute(HeightUpdateListener(scheduler, 0), true)
            }
        }
    }

    /**
     * Empty text returns before any capacity check. Otherwise the chars are copied at offset
     * `size`, which then grows by the text length.
     */
    fun appendText(text: String) {
        if (text.isEmpty()) {
            return
        }
        ensureCharCapacity(this.size, text.length)
        text.toCharArray(value as CharArray, size, 0, text.length)
        this.size += text.length
    }

    /**
     * Lines are lowercased with Locale.US and split into words with MB.t. A line of six or more
     * words is hashed over every six-word window, and a shorter line is hashed as one window of
     * all its words. Each hash goes through tb_2.u, bounded by `size`, into the priority queue.
     * Each queued entry's b field is then passed through the f6_2 key and written Base64-encoded.
     * If every line is empty, the split yields nothing and "" is returned.
     */
    fun hashLinesToBase64(list: ArrayList<String>): String {
        var s = ""
        val sb = StringBuilder()
        for (line in list) {
            sb.append(line.lowercase(Locale.US))
            sb.append('\n')
        }
        // String.split semantics: trailing empty lines are dropped
        val lines = Pattern.compile("\n").split(sb.toString())
        if (lines.size != 0) {
            val outputStream = ByteArrayOutputStream(4096)
            val base64Stream = Base64OutputStream(outputStream, 10)
            val comparator = com.google.android.gms.internal.ads.c_2(5)
            val capacity = this.size
            val priorityQueue = PriorityQueue(capacity, comparator)
            for (line in lines) {
                val words = MB.t(line, false)
                if (words.size != 0) {
                    val wordCount = words.size
                    if (wordCount >= 6) {
                        var hash = tb_2.z(words, 6)
                        val period = tb_2.m(words, 0, 6)
                        tb_2.u(capacity, hash, period, 6, priorityQueue)
                        // rolling hash over each following window of six words
                        for (start in 1 until words.size - 5) {
                            val dropped = MB.a(words[start - 1])
                            val added = MB.a(words[start + 5])
                            val shingle = tb_2.m(words, start, 6)
                            val multiplier = tb_2.c(5, 16785407L)
                            // Rolls the previous window's hash forward: it removes the dropped
                            // word's term scaled by the multiplier, multiplies by 16785407, then
                            // adds the new word, all modulo 1073807359.
                            val rolled = (hash + 1073807359L - (dropped + 2147483647L) % 1073807359L * multiplier % 1073807359L) %
                                1073807359L * 16785407L % 1073807359L
                            hash = ((added + 2147483647L) % 1073807359L + rolled) % 1073807359L
                            tb_2.u(capacity, hash, shingle, words.size, priorityQueue)
                        }
                    } else {
                        tb_2.u(
                            capacity,
                            tb_2.z(words, wordCount),
                            tb_2.m(words, 0, wordCount),
                            wordCount,
                            priorityQueue
                        )
                    }
                }
            }
            for (next in priorityQueue) {
                // An IOException stops writing the remaining entries, but the stream is still
                // closed and whatever was written is returned.
                try {
                    val key = this@DataHolder.value as f6_2
                    val obj = next as g6_2
                    base64Stream.write(key.p1(obj.b))
                } catch (e: IOException) {
                    AdLog.error("Error while writing hash to byteStream", e)
                    break
                }
            }
            try {
                base64Stream.close()
            } catch (e2: IOException) {
                AdLog.error("HashManager: Unable to convert to Base64.", e2)
            }
            // A failure here returns "", whereas a failure while closing the Base64 stream only
            // logs.
            try {
                outputStream.close()
                s = outputStream.toString()
            } catch (e3: IOException) {
                AdLog.error("HashManager: Unable to convert to Base64.", e3)
                return ""
            }
        }

        return s
    }

    @Throws(IOException::class)
    fun readVarLongFromStream(input: N_2): Long {
        val scratch = value as yo
        input.x(scratch.a, 0, 1, false)
        val firstByte: Int = scratch.a[0].toInt() and 255
        var index = 0
        if (firstByte == 0) {
            return Long.Companion.MIN_VALUE
        }
        var length = 0
        var mask = 128
        while (true) {
            length++
            if ((firstByte and mask) != 0) break
            mask = mask shr 1
        }

        var num: Long = (firstByte and mask.inv()).toLong()
        input.x(scratch.a, 1, length - 1, false)

        while (index < length - 1) {
            num = ((num shl 8) or (scratch.a[index + 1].toLong() and 255L))
            index++
        }

        this.size = this.size + length
        return num
    }

    /**
     * The key must be exactly `size` bytes and the address exactly 32, or IllegalArgumentException
     * is thrown before anything is hashed. The hash uses type 3 as its prefix.
     */
    fun deriveKey(key: ByteArray, address: ByteArray): ByteArray {
        if (key.size != this.size) {
            throw IllegalArgumentException("wrong key length")
        } else if (address.size != 32) {
            throw IllegalArgumentException("wrong address length")
        }
        val depth = 3
        return this.computeDigest(depth, key, address)
    }

    /**
     * Hashes the prefix built from size and type, then the key, then the address, and outputs
     * `size` bytes. A ShakeHash is padded once unless it is already squeezing, then squeezed for
     * size * 8 bits (256 for 32 bytes) and reset. Other digests use finish.
     */
    fun computeDigest(type: Int, key: ByteArray, address: ByteArray): ByteArray {
        val size = this.size
        val prefix = CursorUtil.toByteArray(size, type)
        val digest = value as HashFunction
        digest.update(prefix, 0, prefix.size)
        digest.update(key, 0, key.size)
        digest.update(address, 0, address.size)
        val result = ByteArray(size)
        if (digest is ShakeHash) {
            if (!digest.squeezing) {
                digest.padAndSwitch(15, 4)
            }
            digest.squeeze(0, size * 8L, result)
            digest.reset()
        } else {
            digest.finish(0, result)
        }
        return result
    }

    /**
     * Grows when capacity <= offset + count, to the larger of offset + count and twice the offset.
     * Example: offset 5, count 4 and capacity 8 give a new capacity of max(9, 10) = 10.
     */
    fun ensureCharCapacity(offset: Int, count: Int) {
        val length = offset + count
        val chars = (value as CharArray)
        if (chars.size <= length) {
            val data = chars.copyOf(if ((length < (offset * 2))) (offset * 2) else length)
            this.value = data
        }
    }

    /** Kind 1 (the dialogs' theme holder): the stored theme mode, kept in size. */
    var themeMode: Int
        get() = size
        set(mode) {
            size = mode
        }

    /** Kind 1: the weak reference to the current dialog's context, kept in value. */
    var contextRef: WeakReference<Context>?
        get() = value as WeakReference<Context>?
        set(ref) {
            value = ref
        }

    /**
     * A size of 1 always returns true. A size of -1 follows the current context's uiMode. A
     * cleared or null reference counts as uiMode 0, so it returns false. Any other size returns
     * false.
     */
    fun isDarkMode(): Boolean {
        val context = (value as WeakReference<Context>?)?.get()
        val uiMode: Int = if (context != null) {
            (context.resources.configuration.uiMode and 48)
        } else {
            0
        }
        return this.size == 1 || this.size == -1 && uiMode == 32
    }

    @Throws(org.xml.sax.SAXException::class)
    fun parseXml(stream: java.io.InputStream): ArrayList<*> {
        // A new parser is built on each call. The handler receives this holder and collects the
        // entries that are returned.
        val parser = javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser()
        val handler = EntryHandler(this)
        parser.parse(stream, handler)
        return handler.entries
    }

    /**
     * Decrements size, then passes the slot at the new size to node.c. It must not be called when
     * size is 0.
     */
    fun popNode(node: b_2) {
        node.c((value as Array<b_2>)[--this.size])
    }

    override fun toString(): String =
        when (kind) {
            // Shows only the first `size` chars of the buffer, not the unused capacity.
            20 -> String((value as CharArray), 0, this.size)
            else -> super.toString()
        }

    /**
     * Same growth rule as pushBoolean, starting at 32 ints.
     */
    fun pushInt(i: Int) {
        var tmp = value as IntArray?
        if (tmp == null) {
            tmp = IntArray(32)
            this.value = tmp
        } else if (tmp.size <= this.size + 1) {
            val grown = IntArray(tmp.size * 2)
            System.arraycopy(tmp, 0, grown, 0, tmp.size)
            value = grown
        }
        (this.value as IntArray)[this.size++] = i
    }

    /**
     * Reports the error under a fixed tag and does not rethrow it.
     */
    override fun o(e: Throwable) {
        AdRuntime.instance.exceptionReporter.report("BufferingUrlPinger.attributionReportingManager", e)
    }

    /**
     * Only a successful task sends an EventUpload, tagged with `size` as its event code. A failed
     * task returns false and sends nothing.
     */
    override fun then(task: DispatchResult): Any? {
        val outcome: Boolean
        if (task.isSuccessful()) {
            val client = task.getResult() as Zs
            val payload = ((value as d4_2).b() as g4_2).d()
            val upload = EventUpload(client, payload)
            upload.eventCode = size
            upload.send()
            outcome = true
        } else {
            outcome = false
        }
        return outcome
    }

    /**
     * Moves the sheet to the state stored in `size` and always reports the command as handled.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        (value as BottomSheetBehavior<*>).setState(size)
        return true
    }

    /**
     * Compresses with the format in `value` at quality `size`. The resource is recycled only after
     * compress has finished reading the bitmap.
     */
    override fun transcode(resource: Resource<Bitmap>, options: Options): Resource<ByteArray> {
        val stream = ByteArrayOutputStream()
        resource.get().compress(value as Bitmap.CompressFormat, size, stream)
        resource.recycle()
        return BytesResource(stream.toByteArray())
    }

    /**
     * Kinds 5, 7, 9, 13 and 4 each get fixed defaults and return. Every other kind becomes a
     * 4096-slot canonicalization table with mask 4095, pre-seeded with "$ref" and
     * JSON.DEFAULT_TYPE_KEY.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        if (kind == 5) {
            value = Bitmap.CompressFormat.JPEG
            this.size = 100
            return
        } else if (kind == 7) {
            this.size = 20
            return
        } else if (kind == 9) {
            value = FrameSink(8)
            return
        } else if (kind == 13) {
            value = yo(8)
            return
        } else if (kind == 4) {
            this.size = 1
            value = Collections.singletonList(null)
            return
        }
        this.size = 4095
        value = arrayOfNulls<String>(4096)
        // The literal hash decides the slot, so a later lookup reaches this entry only if that
        // hash equals "$ref".hashCode().
        canonicalize("\$ref", 0, 4, 1185263, false)
        val str = JSON.DEFAULT_TYPE_KEY
        canonicalize(str, 0, str.length, JSON.DEFAULT_TYPE_KEY.hashCode(), false)
    }

    fun buildConfig(): Config = Config((this.size), value as ConfigType)

    /**
     * The slot is hash and size. Example: hash 0x12345 gives slot 0x345. A stored string matching
     * in hash, length and chars at offset is returned as is. On a mismatch, a new copy is
     * returned, and it replaces the occupant only when store is true. An empty slot always
     * receives the interned string, whatever store is. The input is reused without copying when
     * fromIndex equals its length.
     */
    fun canonicalize(values: String, offset: Int, fromIndex: Int, hash: Int, store: Boolean): String {
        val index = this.size and hash
        val keys = (value as Array<String?>)
        var key = keys[index]
        if (key != null) {
            if (hash == key.hashCode() && fromIndex == key.length && values.startsWith(key, offset)) {
                return key
            }
            val data = CharArray(fromIndex)
            values.toCharArray(data, 0, offset, offset + fromIndex)
            key = String(data)
            if (store) {
                keys[index] = key
            }
            return key
        }
        if (fromIndex != values.length) {
            val data2 = CharArray(fromIndex)
            values.toCharArray(data2, 0, offset, offset + fromIndex)
            key = String(data2)
        } else {
            key = values
        }
        val interned = key.intern()
        keys[index] = interned
        return interned
    }
}
