/*
 * Implements many unrelated callback, factory and policy interfaces in one class, l_2, whose
 * integer a picks the branch taken in construct, toString and zza_2; no other member reads it. The
 * companion object holds static helpers: two that launch the gallery picker for a result, an
 * emoji-aware text deletion, and codec creation. Codec setup runs from a through b, then configure
 * and start, and wraps the codec in a DirectCodecAdapter, releasing it if any step throws. The
 * SQLite create rebuilds the given configuration and hands it to FrameworkSQLiteOpenHelperFactory.
 */
package androidx.sqlite.db.framework

import adapter.DirectCodecAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Bundle
import android.os.Parcel
import android.os.Trace
import android.text.Editable
import android.text.Selection
import android.view.Surface
import androidx.media3.common.Format
import androidx.media3.effect.GlShaderProgram
import androidx.media3.extractor.text.SubtitleParser
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.compat.MediaProbe
import app.compat.ModulePolicy
import app.dispatch4.ServiceCall
import appset.AiEffectType
import appset.AppSetCallback
import appset.AppSetClient
import appset.AppSetServiceProxy
import appset.EglCore
import client.ServiceClient
import codec.AdapterFactory
import codec.CodecAdapter
import codec.CodecInfo
import com.fenvaro.photos.gallery.simple.GalleryManager
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import com.google.android.gms.appset.zza
import com.google.android.gms.internal.measurement.E3
import com.google.android.gms.internal.measurement.F3
import com.google.android.gms.internal.measurement.G3
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.o3
import config.cache.FlagsHolder
import effects.AiEffectPreviewBinding
import elements.ElementItem
import elements.ElementListener
import events.ValueCallback
import flags.FlagSource
import android.view.inputmethod.InputConnection
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap
import app.dispatch3.ProbeResult
import makeup.entity.StickerEntity
import sync.KeyMatcher
import tasks.ResultSource
import androidx.emoji2.text.EmojiSpan
import androidx.media3.common.util.Util

/**
 * Only construct, toString and zza_2 read a, so instances made with different codes differ only in
 * those three members.
 */
class l_2(@JvmField val a: Int) :
    SupportSQLiteOpenHelper.Factory,
    io.reactivex.functions.Consumer<Any?>,
    com.google.gson.internal.ObjectConstructor<Any>,
    KeyMatcher,
    ElementListener,
    SubtitleParser.Factory,
    ModulePolicy,
    ServiceCall,
    FlagSource,
    ValueCallback,
    AdapterFactory,
    GlShaderProgram.InputListener {

    /**
     * The first argument is ignored; only i is kept as a.
     */
    constructor(o: Any?, i: Int) : this(i)

    companion object {
        @JvmField
        var b: l_2? = null

        @JvmField
        val c = l_2(27)

        @JvmField
        val d = l_2(28)

        @JvmField
        val e = l_2(29)

        @JvmStatic
        fun h(activity: Activity, requestCode: Int, minSelectCount: Int, maxSelectCount: Int) {
            val intent = Intent(activity, CGallerySelectActivity::class.java)
            val bundle = Bundle().apply {
                putInt("args-media-type", 2)
                putInt("args-max-select-count", maxSelectCount)
                putInt("args-min-select-count", minSelectCount)
                putBoolean("args-contain-video-4K", false)
                putBoolean("args-finish-activity", true)
                putBoolean("key-full-screen", true)
                putBoolean("args-contain-camera-btn", false)
                putBoolean("args-contain-sample", false)
                putBoolean("args-filter-out-gif", false)
                putBoolean("args-dark-theme", false)
            }
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun i(
            fragment: androidx.fragment.app.Fragment,
            requestCode: Int,
            mediaType: Int,
            maxSelectCount: Int,
            selectBundle: Bundle?,
            fullScreen: Boolean
        ) {
            // Returns without starting anything when the fragment has no context.
            val context = fragment.context ?: return
            val intent = Intent(context, CGallerySelectActivity::class.java)
            val bundle = Bundle().apply {
                putInt("args-media-type", mediaType)
                putInt("args-max-select-count", maxSelectCount)
                putInt("args-min-select-count", 1)
                putBoolean("args-contain-video-4K", false)
                putBoolean("args-finish-activity", true)
                // The nested select bundle is added only when one is given, so a null leaves the
                // key absent rather than mapping it to null.
                selectBundle?.let { putBundle("args-select-bundle", it) }
                putBoolean("key-full-screen", fullScreen)
                putBoolean("args-contain-camera-btn", false)
                putBoolean("args-contain-sample", false)
                putBoolean("args-filter-out-gif", false)
                putBoolean("args-dark-theme", false)
            }
            intent.putExtras(bundle)
            // Starting through the fragment sends the result to the fragment's own
            // onActivityResult, with no launch options.
            fragment.startActivityForResult(intent, requestCode, null as Bundle?)
        }

        /**
         * Deletes text around a collapsed cursor, widening the range over any
         * [EmojiSpan] spans it touches. Returns whether anything was deleted.
         */
        @JvmStatic
        fun g(
            connection: InputConnection,
            editable: Editable?,
            before: Int,
            after: Int,
            codePointBased: Boolean
        ): Boolean {
            var deleted = false
            // A null editable or a negative count skips all work and returns false.
            if (editable != null && before >= 0 && after >= 0) {
                var selectionStart = Selection.getSelectionStart(editable)
                var selectionEnd = Selection.getSelectionEnd(editable)
                // Only a collapsed cursor is handled; a real selection or a missing selection
                // returns false with nothing deleted.
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    var end: Int
                    if (codePointBased) {
                        // walk back over `before` code points; -1 marks a broken surrogate pair
                        var remaining = Math.max(before, 0)
                        val len = editable.length
                        // Example: with an emoji surrogate pair just before the cursor at 3 and
                        // before = 1, the loop reads the low surrogate at 2, then the high one at
                        // 1, counts one code point and leaves selectionStart at 1.
                        if (selectionStart >= 0 && len >= selectionStart && remaining >= 0) {
                            var inSurrogate = false
                            while (remaining != 0) {
                                if (--selectionStart < 0) {
                                    // Running out of text mid-pair marks the range invalid;
                                    // otherwise the start clamps to 0 with fewer code points
                                    // consumed.
                                    selectionStart = if (inSurrogate) -1 else 0
                                    break
                                }
                                val ch = editable[selectionStart]
                                if (inSurrogate) {
                                    if (!Character.isHighSurrogate(ch)) {
                                        selectionStart = -1
                                        break
                                    }
                                    remaining--
                                    inSurrogate = false
                                } else if (!Character.isSurrogate(ch)) {
                                    remaining--
                                } else if (Character.isHighSurrogate(ch)) {
                                    selectionStart = -1
                                    break
                                } else {
                                    inSurrogate = true
                                }
                            }
                        } else {
                            selectionStart = -1
                        }

                        // walk forward over `after` code points; -1 marks a broken surrogate pair
                        var remainingAfter = Math.max(after, 0)
                        end = editable.length
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            var inSurrogate = false
                            while (true) {
                                if (remainingAfter == 0) {
                                    end = selectionEnd
                                    break
                                }
                                // Reaching the end of the text outside a pair leaves end at the
                                // text length, so a large after just stops there.
                                if (selectionEnd >= end) {
                                    if (inSurrogate) {
                                        end = -1
                                    }
                                    break
                                }
                                val ch = editable[selectionEnd]
                                if (inSurrogate) {
                                    if (!Character.isLowSurrogate(ch)) {
                                        end = -1
                                        break
                                    }
                                    remainingAfter--
                                    selectionEnd++
                                    inSurrogate = false
                                } else if (!Character.isSurrogate(ch)) {
                                    remainingAfter--
                                    selectionEnd++
                                } else if (Character.isLowSurrogate(ch)) {
                                    end = -1
                                    break
                                } else {
                                    selectionEnd++
                                    inSurrogate = true
                                }
                            }
                        } else {
                            end = -1
                        }

                        // A broken pair on either side aborts with false, deleting nothing.
                        if (selectionStart == -1 || end == -1) return deleted
                    } else {
                        // Plain char arithmetic clamped to the text; example: cursor at 2 with
                        // before = 5 gives start 0.
                        selectionStart = Math.max(selectionStart - before, 0)
                        end = Math.min(selectionEnd + after, editable.length)
                    }

                    val spans = editable.getSpans(selectionStart, end, EmojiSpan::class.java)
                    // Deletion happens only when an EmojiSpan overlaps the range; with no span the
                    // method returns false and the text is untouched.
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // Each overlapping span widens the range to cover it fully; example:
                            // range 3..4 and a span at 2..6 give 2..6, so no emoji is cut in half.
                            selectionStart = Math.min(spanStart, selectionStart)
                            end = Math.max(spanEnd, end)
                        }

                        // Span bounds can lie outside the text, so the range is clamped again
                        // before deleting.
                        val deleteStart = Math.max(selectionStart, 0)
                        val deleteEnd = Math.min(end, editable.length)

                        // The batch edit groups the delete into one change for the input
                        // connection.
                        connection.beginBatchEdit()
                        editable.delete(deleteStart, deleteEnd)
                        connection.endBatchEdit()
                        deleted = true
                    }
                }
            }
            return deleted
        }

        /**
         * Creates a MediaCodec for the given codec name.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun b(info: AiEffectPreviewBinding): MediaCodec {
            // The cast throws ClassCastException when codecInfo is not a CodecInfo.
            val name = (info.codecInfo as CodecInfo).name
            // The trace section covers only creation; configure and start get their own sections
            // in a.
            Trace.beginSection("createCodec:$name")
            val mediaCodec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return mediaCodec
        }
    }

    /**
     * Configures, starts and returns a new [CodecAdapter] using the [AiEffectPreviewBinding].
     */
    @Throws(IOException::class)
    override fun a(binding: AiEffectPreviewBinding): CodecAdapter {
        // Kept outside the try so both catch blocks can release a codec that was created before
        // the failure.
        var codec: MediaCodec? = null
        try {
            codec = b(binding)

            Trace.beginSection("configureCodec")
            val surface = binding.surface as Surface?
            val flags =
                if (surface == null && (binding.codecInfo as CodecInfo).detachedSurface && Util.SDK_INT >= 35) {
                    8
                } else {
                    0
                }
            codec.configure(
                binding.mediaFormat as MediaFormat?,
                surface,
                binding.crypto as MediaCrypto?,
                flags,
            )
            Trace.endSection()

            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()

            // After a successful start the adapter holds the codec; this method no longer releases
            // it.
            return DirectCodecAdapter(
                codec,
                binding.eglCore as EglCore?,
            )
        } catch (e: IOException) {
            // If b itself threw, codec is still null and nothing is released; the original
            // exception is rethrown either way.
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    /**
     * Does nothing with the item or position.
     */
    override fun C(item: ElementItem, position: Int) {
    }

    /**
     * Code 10 gives a new ArrayList; every other code gives a new LinkedHashMap, fresh on each
     * call.
     */
    override fun construct(): Any {
        if (a==10) {
            return ArrayList<Any>()
        } else {
            return LinkedHashMap<Any, Any>()
        }
    }

    /**
     * Ignores its argument; toString names it EmptyConsumer when a is 24.
     */
    override fun accept(o: Any?) {
    }

    /**
     * Ignores its argument.
     */
    override fun c(o: Any?) {
    }

    /**
     * The five fields are copied into a fresh Configuration in constructor order, and the
     * framework factory builds the helper from it.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val name = configuration.name
        val callback = configuration.callback
        val context = configuration.context
        val useNoBackupDirectory = configuration.useNoBackupDirectory
        val allowDataLossOnRecovery = configuration.allowDataLossOnRecovery
        return FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery)
        )
    }

    /**
     * Creates the shared GalleryManager on first call and returns the same one afterwards; the
     * lock is this l_2 instance.
     */
    @Synchronized
    fun e(): GalleryManager {
        if (GalleryManager.instance == null) {
            GalleryManager.instance = GalleryManager()
        }
        val manager = GalleryManager.instance
        return manager!!
    }

    /**
     * Returns 1 for every format.
     */
    override fun getCueReplacementBehavior(format: Format): Int {
        return 1
    }

    /**
     * A non-zero local version sets selection to -1 and skips the remote query; otherwise a
     * non-zero remote version sets selection to 1, and when both are 0 selection keeps whatever
     * ProbeResult(10) set.
     */
    override fun l(
        context: Context,
        name: String,
        probe: MediaProbe,
    ): ProbeResult {
        val result = ProbeResult(10)
        result.localVersion = probe.getLocalVersion(context, name)
        if (result.localVersion != 0) {
            result.selection = -1
        } else {
            result.remoteVersion = probe.getRemoteVersion(context, name, true)
            if (result.remoteVersion != 0) {
                result.selection = 1
            }
        }
        return result
    }

    /**
     * Two stickers match when their stickerId values are equal; either argument of another type
     * throws ClassCastException.
     */
    override fun m(local: Any, remote: Any): Boolean {
        return (local as StickerEntity)
            .stickerId == (remote as StickerEntity).stickerId
    }

    override fun supportsFormat(format: Format): Boolean {
        // No format is supported, so create must never be reached.
        return false
    }

    /**
     * Always throws, for any format.
     */
    override fun create(format: Format): SubtitleParser {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    /**
     * Code 24 reports EmptyConsumer; all other codes use the default Object form.
     */
    override fun toString(): String {
        if (a==24) {
            return "EmptyConsumer"
        }
        return super.toString()
    }

    override fun zza_2(): Any {
        // Codes 27 and 28 each read a value through a chain of casts, which throws
        // ClassCastException on an unexpected type, and return it as a new boxed
        // java.lang.Boolean.
        if (a==27) {
            m3_2.b.a.get() as n3_2 as o3
            val value = o3.a.b() as Boolean
            return java.lang.Boolean(value)
        } else if (a==28){
            E3.b.a.get() as F3 as G3
            val value = G3.a.b() as Boolean
            return java.lang.Boolean(value)
        } else {
            // touches FlagsHolder so its static state is set up first
            val items = FlagsHolder.items
            c4_2.b.a.get() as d4_2 as e4_2
            // Every code other than 27 and 28, including 29, reads its value here and returns it
            // autoboxed.
            val value = e4_2.a.b() as Boolean
            return value
        }
    }

    override fun accept(o: Any?, o1: Any?) {
        // The first argument must be an AppSetClient and the second a ResultSource or null;
        // anything else throws ClassCastException.
        val client: ServiceClient = o as AppSetClient
        val resultSource = o1 as ResultSource?
        val service = client.getService() as AppSetServiceProxy
        val params = zza(null, null)
        val callback = AppSetCallback(resultSource)
        val data = Parcel.obtain()
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
        // touches AiEffectType so its static state is set up first
        val code = AiEffectType.code
        // Writing 1 before the parcelable marks it as present, following the usual AIDL layout for
        // a non-null parcelable argument.
        data.writeInt(1)
        params.writeToParcel(data, 0)
        // The callback built around resultSource is passed as a binder for the remote side to
        // call.
        data.writeStrongBinder(callback)
        val reply = Parcel.obtain()
        try {
            // Transaction code 1 with flags 0 is a two-way call, so reply is filled before
            // transact returns.
            service.remote.transact(1, data, reply, 0)
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException()
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            data.recycle()
            reply.recycle()
        }
    }
}
