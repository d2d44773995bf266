/*
 * One open class implements many unrelated listener, factory and callback interfaces, and the
 * integer passed to its constructor picks the behaviour of the few methods that branch on it:
 * construct, areItemsTheSame, toString and getValue. The other overrides act the same for every
 * instance. They hand back Media3 subtitle parsers for nine subtitle MIME types, read
 * MediaCodecList, pick between remote and local codec versions, create sticker fragments, log
 * consent form errors, or do nothing. The companion object holds the shared instances built with
 * types 26 to 29 and an HTTP GET helper. Two methods lazily create shared BundleManager and
 * EncryptedPrefs instances.
 */
package androidx.work.impl

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.util.Log
import ads.wrap.AdHolder
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import bundle.BundleManager
import com.fenvaro.camera.makeup.cam.editor.sticker.CategoryStickerFragment
import com.fenvaro.camera.makeup.cam.editor.sticker.EditorStickerFragment
import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.sticker.StickerFragment
import com.fenvaro.camera.makeup.sticker.StickerFragmentFactory
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.google.android.gms.internal.measurement.B3_2
import com.google.android.gms.internal.measurement.C3
import com.google.android.gms.internal.measurement.D3_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.f3_2
import com.google.android.gms.internal.measurement.o4_2
import com.google.android.gms.internal.measurement.p4_2
import com.google.android.gms.internal.measurement.q4_2
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.internal.ObjectConstructor
import consent.FormError
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.dvb.DvbParser
import flags.FlagRegistry
import app.delegate.HttpResponse
import androidx.media3.extractor.text.webvtt.Mp4WebvttParser
import app.makeup.ui.OptionListener
import app.prefs.EncryptedPrefs
import app.compat.MediaProbe
import app.dispatch3.ProbeResult
import androidx.media3.extractor.text.ssa.SsaParser
import strings.StringHelper
import app.filter2.MakeupSubOption
import androidx.media3.extractor.text.subrip.SubripParser
import androidx.media3.extractor.text.ttml.TtmlParser
import androidx.media3.extractor.text.tx3g.Tx3gParser
import androidx.media3.extractor.text.vobsub.VobsubParser
import androidx.media3.extractor.text.pgs.PgsParser
import androidx.media3.extractor.text.webvtt.WebvttParser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayDeque
import java.util.TreeMap

open class s_2(type: Int) :
    callbacks.Listener,
    com.fenvaro.promotion.ads.helper.AdsHelperListener,
    StickerFragmentFactory,
    OptionListener,
    diff.ItemMatcher,
    codec.CodecList,
    consent.FormLoadFailureListener,
    ObjectConstructor<Any>,
    SubtitleParser.Factory,
    clock.TimeProvider,
    probe.ProbeStrategy,
    naming.NameResolver,
    results.ResultCallback,
    mapping.ListMapper,
    flags.FlagCallback,
    flags.FlagSupplier
{
    // Selects which behaviour this shared instance provides
    @JvmField
    val a = type

    override fun onMessage(message: String?) {
    }

    // The second null check inside the lock stops two threads that both saw null from each
    // creating an instance. Every caller locks on the BundleManager class, so all instances are serialized.
    fun B(): BundleManager {
        if (BundleManager.instance == null) {
            synchronized(BundleManager::class.java) {
                if (BundleManager.instance == null) {
                    BundleManager.instance = BundleManager()
                }
            }
        }
        return BundleManager.instance!!
    }

    override fun construct(): Any {
        // A value of 9 gives an empty ArrayDeque. Any other value, including 26 to 29 used by the
        // shared instances, gives an empty TreeMap with natural ordering, so keys later put into
        // it must be mutually Comparable.
        when (a) {
            9 -> return ArrayDeque<Any>()
            else -> return TreeMap<Any, Any>()
        }
    }

    override fun onNoOp() {
    }

    // A null or empty list gives null; otherwise only the first element is used, and it must be a
    // WorkInfoPojo or the cast throws.
    override fun apply(input: Any?): Any? {
        var result = input as List<*>?
        if (result == null || result.size <= 0)
            return null
        else
            return (result!!.get(0) as androidx.work.impl.model.WorkSpec.WorkInfoPojo).toWorkInfo()
    }

    override fun getCodecInfo(index: Int): MediaCodecInfo {
        // The index must lie in 0 until getCodecCount(); MediaCodecList throws for anything
        // outside that range.
        return MediaCodecList.getCodecInfoAt(index)
    }

    override fun onStringReceived(value: String) {
    }

    override fun getCueReplacementBehavior(format: Format): Int {
        // SubRip, TTML, WebVTT and SSA map to 1, and PGS, DVB, VobSub, Tx3g and MP4 WebVTT map to
        // 2. These are the same nine types that create and supportsFormat accept.
        when (format.sampleMimeType) {
            MimeTypes.APPLICATION_SUBRIP, MimeTypes.APPLICATION_TTML -> {
                return 1
            }

            MimeTypes.TEXT_VTT -> {
                return 1
            }

            MimeTypes.TEXT_SSA -> {
                return 1
            }

            MimeTypes.APPLICATION_PGS, MimeTypes.APPLICATION_DVBSUBS, MimeTypes.APPLICATION_VOBSUB, MimeTypes.APPLICATION_TX3G, MimeTypes.APPLICATION_MP4VTT ->
                return 2

            else -> throw IllegalArgumentException(StringHelper.concatPair("Unsupported MIME type: ", format.sampleMimeType))
        }
    }

    override fun isSecurePlaybackSupported(
        name: String?,
        mime: String?,
        capabilities: MediaCodecInfo.CodecCapabilities?
    ): Boolean {
        // The capabilities argument is ignored and both strings must match exactly. For example,
        // ("secure-playback", "video/hevc") gives false, and so does a null name.
        return "secure-playback" == name && "video/avc" == mime
    }

    override fun currentTimeMillis(): Long {
        // This is wall-clock time, so it can jump backwards or forwards when the device clock is
        // changed.
        return System.currentTimeMillis()
    }

    // The local version is only queried when the remote version is 0; selection is 1 for remote,
    // -1 for local, and left as constructed when both are 0.
    override fun probeCodec(context: Context?, codec: String?, mediaProbe: MediaProbe): ProbeResult {
        var result = ProbeResult(10)
        result.remoteVersion = mediaProbe.getRemoteVersion(context, codec, true)
        if (result.remoteVersion != 0) {
            result.selection = 1
        } else {
            // Worked case: a remote version of 0 and a local version of 3 leave remoteVersion 0,
            // localVersion 3 and selection -1.
            result.localVersion = mediaProbe.getLocalVersion(context, codec)
            if (result.localVersion != 0) {
                result.selection = -1
            }
        }
        return result
    }

    override fun areItemsTheSame(first: Any?, second: Any?): Boolean {
        // With a value of 5, two StickerCategoryEntity items count as the same when their names
        // match, even if other fields differ. Every other value casts both arguments to VideoItem
        // and relies on its equals. A null argument or an argument of the other type makes the
        // cast throw.
        when (a) {
            5 -> {
                val c1 = first as StickerCategoryEntity
                val c2 = second as StickerCategoryEntity
                return c1.name == c2.name
            }

            else -> {
                val c1 = first as VideoItem
                val c2 = second as VideoItem
                return c1.equals(c2)
            }
        }
    }

    override fun resolveName(name: String?, album: String?): String? {
        // Every input, including null, resolves to null.
        return null
    }

    override fun isSupported(name: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        // Every codec name and capability set is reported as unsupported.
        return false
    }

    override fun createMyFragment(): androidx.fragment.app.Fragment {
        // Each call builds a new fragment instance.
        return EditorStickerFragment()
    }

    override fun getCodecCount(): Int {
        return MediaCodecList.getCodecCount()
    }

    override fun onSubOptionSelected(host: app.filter2.SubOptionHost, subOption: MakeupSubOption) {
    }

    override fun logFormLoadError(error: FormError) {
        // Only the error code goes into the log line, under the tag "UserMessagingPlatform".
        Log.e(
            "UserMessagingPlatform",
            "Failed to load and cache a form, error=" + error.errorCode
        )
    }

    // Keep the MIME cases here in step with getCueReplacementBehavior and supportsFormat, since a format missing
    // from any of the three throws or is treated as not a subtitle.
    override fun create(format: Format): SubtitleParser {
        when (format.sampleMimeType) {
            MimeTypes.TEXT_VTT -> {
                return WebvttParser()
            }

            MimeTypes.APPLICATION_PGS -> {
                return PgsParser()
            }

            MimeTypes.APPLICATION_SUBRIP -> {
                return SubripParser()
            }

            MimeTypes.TEXT_SSA -> {
                // SSA, Tx3g, VobSub and DVB parsers receive format.initializationData. The other
                // five parsers are built with no arguments.
                return SsaParser(format.initializationData)
            }

            MimeTypes.APPLICATION_MP4VTT -> {
                return Mp4WebvttParser()
            }

            MimeTypes.APPLICATION_TTML -> {
                return TtmlParser()
            }

            MimeTypes.APPLICATION_TX3G -> {
                return Tx3gParser(format.initializationData)
            }

            MimeTypes.APPLICATION_VOBSUB -> {
                return VobsubParser(format.initializationData)
            }

            MimeTypes.APPLICATION_DVBSUBS -> {
                return DvbParser(format.initializationData)
            }

            else -> {
                throw IllegalArgumentException(StringHelper.concatPair("Unsupported MIME type: ", format.sampleMimeType))
            }
        }
    }

    override fun toString(): String {
        when (a) {
            // Only a value of 23 names itself "EmptyAction". Every other instance falls back to
            // Object.toString, which gives the class name and hash code.
            23 -> return "EmptyAction"
            else -> return super.toString()
        }
    }

    override fun createCategoryFragment(category: StickerCategory): StickerFragment {
        // Each call builds a new fragment bound to the given category.
        return CategoryStickerFragment(category)
    }

    override fun isEnabled(): Boolean {
        // Reported as disabled for every instance.
        return false
    }

    override fun onResultReceived(result: Any?) {
        val adHolder = result as AdHolder?
    }

    override fun supportsFormat(format: Format): Boolean {
        // Unlike create and getCueReplacementBehavior, a null or unknown MIME type gives false
        // here instead of throwing.
        return MimeTypes.TEXT_SSA == format.sampleMimeType || MimeTypes.TEXT_VTT == format.sampleMimeType || MimeTypes.APPLICATION_MP4VTT == format.sampleMimeType || MimeTypes.APPLICATION_SUBRIP == format.sampleMimeType || MimeTypes.APPLICATION_TX3G == format.sampleMimeType || MimeTypes.APPLICATION_PGS == format.sampleMimeType || MimeTypes.APPLICATION_VOBSUB == format.sampleMimeType || MimeTypes.APPLICATION_DVBSUBS == format.sampleMimeType || MimeTypes.APPLICATION_TTML == format.sampleMimeType
    }

    // @Synchronized locks on the s_2 instance this is called on. Only the first call's context is
    // passed to EncryptedPrefs, and later calls return the stored instance and ignore their
    // context.
    @Synchronized
    fun z(context: Context): EncryptedPrefs {
        if (EncryptedPrefs.instance == null) {
            EncryptedPrefs.instance = EncryptedPrefs(context)
        }
        return EncryptedPrefs.instance!!
    }

    override fun getValue(): Any {
        // A value of 27 reads the D3_2 flag, 28 reads the q4_2 flag, and any other value reads the
        // f3_2 flag. Each result is cast to Boolean, so a flag holding another type throws
        // ClassCastException.
        when (a) {
            27 -> {
                (B3_2.b.a.get() as C3 as D3_2).javaClass
                val booleanValue = D3_2.a.b() as Boolean
                return booleanValue
            }

            28 -> {
                val flagList = FlagRegistry.registered
                (o4_2.b.a.get() as p4_2 as q4_2).javaClass
                val flag = q4_2.a.b() as Boolean
                flag.javaClass
                return flag
            }

            else -> {
                val flagList = FlagRegistry.registered
                (d3_2.b.a.get() as e3_2 as f3_2).javaClass
                val flag = f3_2.a.b() as Boolean
                flag.javaClass
                return flag
            }
        }
    }


    companion object {
        /**
         * Starts as null and can be reassigned from outside.
         */
        @JvmField
        var b: s_2? = null
        /**
         * Of the four shared instances, only 27 and 28 reach dedicated branches. 26 and 29 take
         * the default branch in every method that reads the type.
         */
        @JvmField
        val c = s_2(26)
        @JvmField
        val d = s_2(27)
        @JvmField
        val e = s_2(28)
        @JvmField
        val f = s_2(29)

        @JvmStatic
        @Throws(IOException::class)
        fun y(url: String?): HttpResponse {
            // A malformed URL string throws MalformedURLException, which is an IOException. Only
            // http and https URLs yield an HttpURLConnection, so other schemes fail the cast.
            val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            connection.setRequestMethod("GET")
            // No status code or body is read here; the connected connection is passed to
            // HttpResponse as it is.
            connection.connect()
            return HttpResponse(connection)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun C(manager: PackageManager, name: String): Array<Signature>? {
        // The flag 64 is PackageManager.GET_SIGNATURES, and without it the signatures field comes
        // back null. A package that is not installed throws NameNotFoundException.
        return manager.getPackageInfo(name, 64).signatures
    }


}
