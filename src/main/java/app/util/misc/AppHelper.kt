/*
 * Groups unrelated helpers in one singleton: ad intent launching, a binary search over a packed
 * rule list, colour and protocol conversions, navigation entries, stack trace trimming and fixed
 * filter menus. launchOverlay builds or takes an intent and always hands it to
 * startActivitySafely. That method either opens the intent's data or starts the activity, then
 * reports to the two optional callbacks. The interface members mostly do nothing or pass through:
 * bitmaps are recycled instead of pooled, and the cache and log store keep nothing. getInstance
 * shares one MediaPlayerController across callers and rebinds its context on each call.
 */
package app.util.misc

import adsconfig.AdFlags
import adsconfig.AiEffectPreviewBinding
import adlog.AdLogger
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.datastore.core.b_2
import androidx.datastore.core.c_2
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavViewModelStoreProvider
import androidx.navigation.internal.NavContext
import app.filter2.FilterDefaultIntensity
import app.filter2.FilterWithIntensity
import app.filter2.ModelAttributeData
import app.gallery.MediaPlayerController
import app.makeup2.MakeupManager
import app.serial.AdDebugLog
import app.serial.AdIntents
import bitmappool.BitmapPool
import okio.Buffer as BufferSource
import model.ColorValue
import com.fenvaro.camera.makeup.R
import com.google.android.gms.ads.internal.overlay.zzc
import com.google.android.gms.internal.ads.Nk
import com.google.android.gms.internal.ads.S7_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.components.ComponentRegistrar
import componentfactory.ComponentFactory
import components.ComponentSpec
import components.RegistrarProcessor
import crash.StackTraceTrimmer
import diskcache.DiskCache
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.UUID
import keys.CacheKey
import logstore.LogStore
import maps.MapEntryWrapper
import okhttp3.Protocol
import overlay.AlbumBuilder
import overlay.LaunchListener
import promo.ads.banner.DialogListener
import storage.BackgroundDao
import transform.Transformer

object AppHelper : RegistrarProcessor, BitmapPool, DiskCache, Transformer, StackTraceTrimmer, LogStore, ComponentFactory, c_2 {

    /**
     * Returns whether the launch succeeded and reports the outcome to resultCallback;
     * launchCallback hears only of successful launches. With useDataUri, the intent's data goes to
     * AdIntents.openData, and only a result of 5 counts as success. Otherwise the intent URI is
     * logged and the activity is started, and false is returned only on ActivityNotFoundException.
     */
    @JvmStatic
    fun startActivitySafely(
        context: Context,
        intent: Intent,
        launchCallback: AlbumBuilder?,
        resultCallback: LaunchListener?,
        useDataUri: Boolean,
        nk: Nk?,
        label: String?
    ): Boolean {
        if (useDataUri) {
            val data = intent.data
            var i: Int
            try {
                // An exception other than ActivityNotFoundException propagates, so neither
                // callback runs.
                i = AdIntents.openData(context, data)
                if (launchCallback != null) {
                    launchCallback.onLaunched()
                }
            } catch (e: ActivityNotFoundException) {
                AdLogger.warn(e.message ?: "", null)
                // A missing activity is logged and reported to resultCallback as 6, so the method
                // returns false.
                i = 6
            }
            // resultCallback receives the raw code, not the boolean returned.
            resultCallback?.onLaunchResult(i)
            return i == 5
        }
        try {
            val str = "Launching an intent: "
            val uri = intent.toURI()
            AdDebugLog.log(str + uri)
            // The config value is cast to Boolean, so a value of any other type throws
            // ClassCastException, which this try does not catch. When it reads true, the logged
            // start with nk and label is used.
            if (AdFlags.instance.config.read(S7_2.jd) as Boolean) {
                AdIntents.startActivityLogged(context, intent, nk, label)
            } else {
                AdIntents.startActivity(context, intent)
            }
            if (launchCallback != null) {
                launchCallback.onLaunched()
            }
            if (resultCallback != null) {
                resultCallback.onActivityStarted(true)
            }
        } catch (e: ActivityNotFoundException) {
            // Only a missing activity is caught; the warning logs the message, or an empty string
            // when it is null.
            AdLogger.warn(e.message ?: "", null)
            if (resultCallback != null) {
                resultCallback.onActivityStarted(false)
            }
            return false
        }
        return true
    }

    /**
     * Returns false early when overlayInfo is null, when it has no launch intent and no URL, or
     * when its component cannot be split. Otherwise it returns whatever startActivitySafely
     * returns, with overlayInfo.j as the data-URI switch.
     */
    @JvmStatic
    fun launchOverlay(
        context: Context,
        overlayInfo: zzc?,
        launchCallback: AlbumBuilder?,
        resultCallback: LaunchListener?,
        nk: Nk?,
        label: String?
    ): Boolean {
        if (overlayInfo == null) {
            AdLogger.warn("No intent data for launcher overlay.", null)
            return false
        }
        // Runs before either launch path.
        S7_2.a(context)
        val launchIntent = overlayInfo.h
        // When h is set, the URL, package, component and flag fields are all ignored.
        if (launchIntent != null) {
            return startActivitySafely(context, launchIntent, launchCallback, resultCallback, overlayInfo.j, nk, label)
        }
        val intent = Intent()
        val url = overlayInfo.b
        // TextUtils.isEmpty is true for both null and "", so either one stops the launch.
        if (TextUtils.isEmpty(url)) {
            AdLogger.warn("Open GMSG did not contain a URL.", null)
            return false
        }
        val mimeType = overlayInfo.c
        // setDataAndType keeps both values, because Intent.setData clears the type and setType
        // clears the data.
        if (!TextUtils.isEmpty(mimeType)) {
            intent.setDataAndType(Uri.parse(url), mimeType)
        } else {
            intent.data = Uri.parse(url)
        }
        intent.action = "android.intent.action.VIEW"
        val packageName = overlayInfo.d
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName)
        }
        val component = overlayInfo.e
        if (!TextUtils.isEmpty(component)) {
            // Expects "package/class"; limit 2 keeps later slashes in the class part, so "a/b/c"
            // gives package a and class b/c. Text with no slash fails the launch.
            val split = component.split("/", limit = 2)
            if (split.size < 2) {
                AdLogger.warn("Could not parse component name from open GMSG: $component", null)
                return false
            }
            intent.setClassName(split[0], split[1])
        }
        val flags = overlayInfo.f
        if (!TextUtils.isEmpty(flags)) {
            // Flags are a decimal string; text that does not parse adds 0, which leaves the
            // existing flags as they are.
            val parseInt = try {
                Integer.parseInt(flags)
            } catch (ex: NumberFormatException) {
                AdLogger.warn("Could not parse intent flags.", null)
                0
            }
            intent.addFlags(parseInt)
        }
        // The two config branches exclude each other: when L4 reads true, a fixed flag and the
        // custom-tabs user opt-out extra are added. Only when L4 is false and K4 reads true does
        // AdIntents.prepareIntent adjust the intent instead.
        if (AdFlags.instance.config.read(S7_2.L4) as Boolean) {
            intent.addFlags(268435456)
            intent.putExtra("android.support.customtabs.extra.user_opt_out", true)
        } else if (AdFlags.instance.config.read(S7_2.K4) as Boolean) {
            AdIntents.prepareIntent(context, intent)
        }
        return startActivitySafely(context, intent, launchCallback, resultCallback, overlayInfo.j, nk, label)
    }

    /**
     * Binary search over newline-separated rules in [bs] for the rule matching the labels of
     * [bs1] starting at label [i]; the labels are compared as if joined by dots.
     */
    @JvmStatic
    fun findSuffixRule(bs: ByteArray, bs1: Array<ByteArray>, i: Int): String? {
        // low and high are byte offsets into bs, not line numbers.
        var high = bs.size
        var low = 0
        while (low < high) {
            // Steps back from the midpoint to the newline before it, or to -1 at the start of bs,
            // so lineStart is the first byte of the line that holds mid.
            var mid = (low + high) / 2
            while (mid > -1 && bs[mid] != '\n'.code.toByte()) {
                mid--
            }
            val lineStart = mid + 1
            var offset = 1
            var lineEnd: Int
            // Finds the newline that ends the line. bs is expected to end with '\n' so that every
            // line has one; the scan starts one byte past lineStart.
            while (true) {
                lineEnd = lineStart + offset
                if (bs[lineEnd] == '\n'.code.toByte()) {
                    break
                }
                offset++
            }
            val lineLength = lineEnd - lineStart
            var labelIndex = i
            var expectDot = false
            var byteIndex = 0
            var lineIndex = 0
            var compare = 0
            // Compares unsigned bytes of the labels with the line and inserts a '.' between
            // labels; for example, labels [co, uk] match the line "co.uk" byte for byte.
            while (true) {
                val labelByte = if (expectDot) {
                    expectDot = false
                    46
                } else {
                    bs1[labelIndex][byteIndex].toInt() and 255
                }
                compare = labelByte - (bs[lineStart + lineIndex].toInt() and 255)
                if (compare != 0) {
                    break
                }
                lineIndex++
                byteIndex++
                if (lineIndex == lineLength) {
                    break
                }
                // When a label is used up and another follows, expectDot is set and byteIndex
                // becomes -1. The dot is compared next, and the increment after it brings
                // byteIndex back to 0 for the new label.
                if (bs1[labelIndex].size != byteIndex) {
                    continue
                }
                if (labelIndex == bs1.size - 1) {
                    break
                }
                labelIndex++
                expectDot = true
                byteIndex = -1
            }
            // compare > 0 means the labels sort after this line, so the search moves past its
            // newline; compare < 0 falls through to high = mid.
            if (compare >= 0) {
                if (compare > 0) {
                    low = lineEnd + 1
                    continue
                }
                // With an equal prefix, the leftover lengths decide the order. For the line "co"
                // and labels [co, uk], 2 label bytes remain against 0 line bytes, so the labels
                // sort later. For "co.uk" both remaining counts are 0, which is an exact match.
                val lineRemaining = lineLength - lineIndex
                var labelRemaining = bs1[labelIndex].size - byteIndex
                for (next in labelIndex + 1 until bs1.size) {
                    labelRemaining += bs1[next].size
                }
                if (labelRemaining >= lineRemaining) {
                    if (labelRemaining <= lineRemaining) {
                        val charset = StandardCharsets.UTF_8
                        // Returns the whole matched line decoded as UTF-8, without its newline.
                        return String(bs, lineStart, lineLength, charset)
                    }
                    low = lineEnd + 1
                    continue
                }
            }
            // mid is the newline before the line, or -1, so the next range ends just before this
            // line.
            high = mid
        }
        // No line matched exactly.
        return null
    }

    /** Converts a four-element array of 0–1 channel values, or a packed ARGB number, to a colour. */
    @JvmStatic
    fun toColor(value: Any?): ColorValue {
        val defaultColor = MakeupManager.zeroColor
        // Array channels are scaled to 0–255 without rounding; for example, 0.5 becomes 127.5.
        if (value is DoubleArray && value.size == 4) {
            return ColorValue(value[0] * 255.0, value[1] * 255.0, value[2] * 255.0, value[3] * 255.0)
        }
        // A Double is truncated to Int before unpacking; for example, 0xFF102030 gives red 16,
        // green 32, blue 48 and alpha 255.
        val packed = if (value is Int || value is Double) (value as Number).toInt() else 0
        // Any other value, including null or an array of another length, gives all-zero channels.
        return if (!(value is Int || value is Double)) {
            ColorValue(0.0, 0.0, 0.0, 0.0)
        } else {
            ColorValue(
                (packed shr 16 and 255).toDouble(),
                (packed shr 8 and 255).toDouble(),
                (packed and 255).toDouble(),
                (packed shr 24 and 255).toDouble()
            )
        }
    }

    /**
     * Drops every HTTP_1_0 entry and returns the string forms of the rest, keeping their order and
     * any duplicates.
     */
    @JvmStatic
    fun protocolsToStrings(protocols: List<Protocol>): ArrayList<String> {
        val arrayList = ArrayList<Protocol>()
        for (next in protocols) {
            if (next != Protocol.HTTP_1_0) {
                arrayList.add(next)
            }
        }
        val arrayList2 = ArrayList<String>(arrayList.size)
        for (protocol in arrayList) {
            arrayList2.add(protocol.toString())
        }
        return arrayList2
    }

    /**
     * Writes each name as a one-byte length followed by its UTF-8 bytes; for example, [HTTP_2,
     * HTTP_1_1] becomes 2,"h2",8,"http/1.1". writeByte keeps only the low 8 bits of the length,
     * and the length counts chars, which matches the byte count for ASCII names.
     */
    @JvmStatic
    fun protocolsToBytes(protocols: List<Protocol>): ByteArray {
        val buffer = BufferSource()
        for (name in protocolsToStrings(protocols)) {
            buffer.writeByte(name.length)
            buffer.writeUtf8(name)
        }
        return buffer.readByteArray(buffer.size)
    }

    /**
     * Each call makes a new entry whose id is a fresh random UUID, with null as the final
     * argument; a null context becomes a null NavContext.
     */
    @JvmStatic
    fun createNavEntry(
        context: Context?,
        destination: NavDestination,
        bundle: Bundle?,
        hostLifecycleState: Lifecycle.State,
        viewModelStoreOwner: NavViewModelStoreProvider?
    ): NavBackStackEntry {
        val uuid = UUID.randomUUID()
        return NavBackStackEntry.create(context?.let { NavContext(it) }, destination, bundle, hostLifecycleState, viewModelStoreOwner, uuid.toString(), null)
    }

    /**
     * Builds a path holding a single straight segment from the first point to the second.
     */
    @JvmStatic
    fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path {
        val path = Path()
        path.moveTo(x1, y1)
        path.lineTo(x2, y2)
        return path
    }

    /**
     * A missing property gives null, which compares as false.
     */
    @JvmStatic
    fun isDalvik(): Boolean {
        return "Dalvik" == System.getProperty("java.vm.name")
    }


    /**
     * Recycles the bitmap at once instead of keeping it, so callers must not draw it after handing
     * it back.
     */
    override fun putBitmap(bitmap: Bitmap) = bitmap.recycle()

    override fun create(container: AiEffectPreviewBinding): Any = AnalyticsConnectorRegistrar.zza(container)

    /** Collapses repeated runs of frames, keeping at most ten repetitions of each run. */
    override fun trim(elements: Array<java.lang.StackTraceElement?>): Array<java.lang.StackTraceElement?> {
        // Maps each frame to the index where it last appeared; a repeat at distance d marks a
        // possible run of d frames.
        val hashMap = HashMap<java.lang.StackTraceElement?, Int>()
        val elements1 = arrayOfNulls<java.lang.StackTraceElement>(elements.size)
        var repeatCount = 1
        var outIndex = 0
        var index = 0
        while (index < elements.size) {
            val element = elements[index]
            val previous = hashMap[element]
            var last = index
            var collapsed = false
            if (previous != null) {
                val distance = index - previous
                // The run needs d frames from here that equal the d frames starting at the earlier
                // occurrence. In A B A B A B, index 2 matches index 0 at distance 2, so frames 2–3
                // are copied and index jumps to 4.
                if (index + distance <= elements.size) {
                    var matched = 0
                    while (matched < distance && elements[previous + matched] == elements[index + matched]) {
                        matched++
                    }
                    if (matched >= distance) {
                        val count = index - previous
                        // repeatCount is 1 after an uncollapsed frame, so nine repeats are copied
                        // after the first run. Later matching repeats are dropped, but the index
                        // still skips past them.
                        if (repeatCount < 10) {
                            System.arraycopy(elements, index, elements1, outIndex, count)
                            outIndex += count
                            repeatCount++
                        }
                        last = count - 1 + index
                        collapsed = true
                    }
                }
            }
            if (!collapsed) {
                elements1[outIndex] = elements[index]
                outIndex++
                repeatCount = 1
            }
            hashMap.put(element, index)
            index = last + 1
        }
        val trimmed = arrayOfNulls<java.lang.StackTraceElement>(outIndex)
        System.arraycopy(elements1, 0, trimmed, 0, outIndex)
        // Returns the input array itself when nothing was dropped, and a shorter copy otherwise.
        if (outIndex < elements.size) {
            return trimmed
        }
        return elements
    }

    override fun getItems(): Set<Any> = Collections.emptySet()

    /**
     * The log store, memory-trim and cache writes do nothing, and getFile and getLogText always
     * return null.
     */
    override fun closeLog() = Unit

    override fun writeLog(timestamp: Long, message: String?) = Unit

    override fun trimMemory(level: Int) = Unit

    /**
     * Rethrows the exception passed in, so this member never returns normally.
     */
    override fun b(exception: b_2): Any {
        throw exception
    }

    override fun getFile(key: CacheKey): File? {
        return null
    }

    override fun clearMemory() = Unit

    override fun getLogText(): String? {
        return null
    }

    /**
     * Both getters allocate a new bitmap on every call; a null config throws NullPointerException
     * at !!.
     */
    override fun getBitmap(width: Int, height: Int, config: android.graphics.Bitmap.Config?): Bitmap {
        return Bitmap.createBitmap(width, height, config!!)
    }

    override fun obtainBitmap(width: Int, height: Int, config: android.graphics.Bitmap.Config?): Bitmap {
        return Bitmap.createBitmap(width, height, config!!)
    }

    override fun writeFile(key: CacheKey, writer: BackgroundDao) = Unit

    /**
     * The argument must be a Map.Entry, or the cast throws ClassCastException.
     */
    override fun transform(o: Any?): Any {
        val entry = o as Map.Entry<*, *>
        return MapEntryWrapper(entry)
    }

    /** Face-shape and facial-feature adjustment items (26 total). */
    fun faceShapeItems(): List<FilterWithIntensity> {
        // Each call builds a new list. In every entry the first two ModelAttributeData values
        // equal the default intensity, 0.0 or 0.5, and the third is 1.0.
        return listOf(
            FilterWithIntensity("cheek_thinning_mode2", R.drawable.menu_face_round_defcon, R.string.iap_channel_face_round, 0.0,  ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("cheek_v",              R.drawable.menu_v_shaped_defcon,    R.string.iap_channel_v_chin,   0.0,  ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("cheek_narrow_mode2",   R.drawable.menu_beautiful_cheek,    R.string.iap_channel_cheek,    0.0,  ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("cheek_short",          R.drawable.menu_short_chin_defcon,  R.string.iap_channel_short_chin, 0.0, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("cheek_small_mode2",    R.drawable.menu_small_chin_defcon,  R.string.iap_channel_small_chin, 0.0, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("intensity_cheekbones", R.drawable.menu_cheekbone_defcon,   R.string.iap_channel_cheekbones, 0.0, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("intensity_lower_jaw",  R.drawable.menu_lower_jaw_defcon,   R.string.iap_channel_lower_jaw, 0.0, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("intensity_chin",       R.drawable.menu_lipit_defcon,       R.string.iap_channel_chin, 0.5, ModelAttributeData(0.5, 0.5, 1.0)),
            FilterWithIntensity("intensity_forehead_mode2", R.drawable.menu_forehead_defcon, R.string.iap_channel_forehead, 0.5, ModelAttributeData(0.5, 0.5, 1.0)),
            FilterWithIntensity("eye_enlarging_mode2",  R.drawable.menu_eye_stretch_defcon, R.string.iap_channel_eye_stretch, 0.0, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("intensity_eye_circle", R.drawable.menu_remove_dark_circle_defcon, R.string.iap_channel_remove_dark_circle, 0.0, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("intensity_canthus",    R.drawable.menu_eye_corners_defcon, R.string.iap_channel_eye_corners, 0.0, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("intensity_eye_space",  R.drawable.menu_eye_distance_defcon, R.string.iap_channel_eye_distance, 0.5, ModelAttributeData(0.5, 0.5, 1.0)),
            FilterWithIntensity("intensity_eye_rotate", R.drawable.menu_eye_tilt_defcon,    R.string.iap_channel_eye_tilt, 0.5, ModelAttributeData(0.5, 0.5, 1.0)),
            FilterWithIntensity("intensity_eye_lid",    R.drawable.menu_eye_bag_defcon,     R.string.iap_channel_eye_bag, 0.0, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("intensity_eye_height", R.drawable.menu_eye_height_defcon,  R.string.iap_channel_eye_height, 0.5, ModelAttributeData(0.5, 0.5, 1.0)),
            FilterWithIntensity("intensity_nose_mode2", R.drawable.menu_thin_nose_defcon,   R.string.iap_channel_thin_nose, 0.0, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("intensity_long_nose",  R.drawable.menu_nose_height_defcon, R.string.iap_channel_nose_height, 0.5, ModelAttributeData(0.5, 0.5, 1.0)),
            FilterWithIntensity("intensity_mouth_mode2", R.drawable.menu_mouth_width_defcon, R.string.iap_channel_mouth_width, 0.5, ModelAttributeData(0.5, 0.5, 1.0)),
            FilterWithIntensity("intensity_smile",      R.drawable.menu_smile_defcon,       R.string.iap_channel_smile, 0.0, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterWithIntensity("intensity_lip_thick",  R.drawable.menu_lip_height_defcon,  R.string.iap_channel_lip_height, 0.5, ModelAttributeData(0.5, 0.5, 1.0)),
            FilterWithIntensity("intensity_brow_height", R.drawable.menu_eyebrow_height_defcon, R.string.iap_channel_eyebrow_height, 0.5, ModelAttributeData(0.5, 0.5, 1.0)),
            FilterWithIntensity("intensity_brow_space", R.drawable.menu_eyebrow_distance_defcon, R.string.iap_channel_eyebrow_distance, 0.5, ModelAttributeData(0.5, 0.5, 1.0)),
            FilterWithIntensity("intensity_brow_thick", R.drawable.menu_eyebrow_thickness_defcon, R.string.iap_channel_eyebrow_thickness, 0.5, ModelAttributeData(0.5, 0.5, 1.0)),
            FilterWithIntensity("intensity_philtrum",   R.drawable.menu_philtrum_length_defcon, R.string.iap_channel_philtrum_length, 0.5, ModelAttributeData(0.5, 0.5, 1.0)),
            FilterWithIntensity("face_threed",          R.drawable.menu_3d_face_nor,        R.string.iap_channel_light_beauty, 0.0, ModelAttributeData(0.0, 0.0, 1.0)),
        )
    }

    /** Skin-smoothing filter items (8 total). */
    fun skinItems(): List<FilterDefaultIntensity> {
        // Each call builds a new list; blur_level is the only entry whose third ModelAttributeData
        // value is 6.0, and the others use 1.0.
        return listOf(
            FilterDefaultIntensity("blur_level",              R.drawable.menu_smooth_defcon,     R.string.com_histogram_function_smooth,     ModelAttributeData(0.0, 0.0, 6.0)),
            FilterDefaultIntensity("color_level_mode2",       R.drawable.menu_whitening_defcon,  R.string.com_histogram_function_whitening, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterDefaultIntensity("red_level",               R.drawable.menu_ruddy_defcon,      R.string.com_histogram_function_ruddy,       ModelAttributeData(0.0, 0.0, 1.0)),
            FilterDefaultIntensity("sharpen",                 R.drawable.menu_sharpness_defcon,  R.string.com_histogram_function_sharpness,  ModelAttributeData(0.0, 0.0, 1.0)),
            FilterDefaultIntensity("eye_bright",              R.drawable.menu_eye_bright_defcon, R.string.com_histogram_function_eye_bright, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterDefaultIntensity("tooth_whiten",            R.drawable.menu_teeth_white_defcon, R.string.com_histogram_function_teeth_white, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterDefaultIntensity("remove_pouch_strength_mode2",        R.drawable.menu_remove_eye_bags_defcon, R.string.com_histogram_function_eye_bag, ModelAttributeData(0.0, 0.0, 1.0)),
            FilterDefaultIntensity("remove_nasolabial_folds_strength_mode2", R.drawable.menu_remove_nasolabial_defcon, R.string.com_histogram_function_eye_nasolabial, ModelAttributeData(0.0, 0.0, 1.0)),
        )
    }

    /**
     * Locks on AppHelper, so concurrent first calls still create a single controller. Every later
     * call overwrites the stored context, so the most recent caller's context is the one kept.
     */
    @Synchronized
    fun getInstance(context: Context): MediaPlayerController {
        if (MediaPlayerController.instance == null) {
            MediaPlayerController.instance = MediaPlayerController(context)
        } else {
            MediaPlayerController.instance!!.context = context
        }
        return MediaPlayerController.instance!!
    }

    /**
     * Keeps the registrar's order and passes unnamed components through unchanged. A named
     * component is rebuilt with the same fields, and its factory is replaced by DialogListener(1,
     * name, component), which receives the original component.
     */
    fun wrapComponents(registrar: ComponentRegistrar): List<ComponentSpec<*>> {
        val components = registrar.getComponents()
        val arrayList = ArrayList<ComponentSpec<*>>()
        for (component in components) {
            val name = component.name
            val wrapped = if (name != null) {
                val factory = DialogListener(1, name, component)
                val type = component.type
                val events = component.events
                val interfaces = component.interfaces
                val dependencies = component.dependencies
                val instantiation = component.instantiation
                ComponentSpec<Any?>(name, interfaces, dependencies, instantiation, type, factory, events)
            } else {
                component
            }
            arrayList.add(wrapped)
        }
        return arrayList
    }
}
