/*
 * Bundles several unrelated jobs behind four fields, owner, extra, lock and count, whose types and
 * meaning are set by whichever constructor built the instance. The key constructor stores a
 * maximum tag length in count for computeMac. The Activity constructor backs loadBitmap,
 * getScaledBitmap and printBitmap, which read images through the content resolver, shrink them by
 * a power-of-two sample size and hand a URI to the print service. The int constructor with 2
 * prepares the reference-counted HandlerThread that looper and onRelease share under lock, and
 * parseConsentResponse reads a response from extra and writes its results through the object in
 * owner.
 */
package app.media

import adoverlay.OverlayException
import app.dispatch2.NativeAdOptions
import adlog.AdLogger
import binding.Holder
import binding.Target
import consent.RequirementStatus
import crypto.MacComputer
import curve.CurveData
import guard.Ensure
import looper.LooperHandler
import print.PrintUriAdapter
import promo.ads.banner.MosaicTextInfo
import support.Settings
import tasks.StorageActionTask
import util.Checks

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.util.SparseIntArray
import android.view.ViewGroup

import androidx.work.impl.model.z_2

import com.fenvaro.media.matrix.proc.base.CurveChannelType
import com.google.android.gms.internal.ads.Be_2
import com.google.android.gms.internal.ads.hB
import com.google.android.gms.internal.consent_sdk.M_2
import com.google.android.gms.internal.consent_sdk.N_2

import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.util.Arrays

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * A method only works on an instance from the constructor whose field types it casts to:
 * computeMac on an Activity instance fails with a ClassCastException, and methods that synchronize
 * on lock!! throw when that constructor left lock null.
 */
class ImagePrintHelper : MacComputer {

    @JvmField
    var owner: Any? = null
    @JvmField
    var extra: Any? = null
    @JvmField
    var lock: Any? = null
    @JvmField
    var count = 0

    constructor()

    /**
     * Stores the layout params in owner and the parent in extra, and records in count the index
     * P() had before it is removed, since removal shifts the later children; a null or
     * non-ViewGroup parent throws OverlayException before any removal, with lock already set.
     */
    @Throws(OverlayException::class)
    constructor(webView: Be_2) {
        owner = webView.layoutParams
        val parent = webView.parent
        lock = webView.K()
        if (parent == null || parent !is ViewGroup) {
            throw OverlayException("Could not get the parent of the WebView for an overlay.")
        }
        extra = parent
        count = parent.indexOfChild(webView.P())
        parent.removeView(webView.P())
        webView.M0(true)
    }

    constructor(name: String, target: Target) {
        val settings = Settings(1)
        lock = Holder(settings)
        owner = name
        extra = target
    }

    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class)
    constructor(algorithm: String, key: SecretKeySpec) {
        var index = 1
        val local = hB(this, 1)
        owner = local
        extra = algorithm
        lock = key
        // The length runs before the name is checked, so a 15-byte key fails here even with an
        // unknown algorithm name.
        if (key.encoded.size < 16) {
            throw InvalidAlgorithmParameterException("key size too small, need at least 16 bytes")
        }
        // Matching is exact and case-sensitive: "HMACSHA256" keeps index at 1, so count becomes
        // 32, while "HmacSHA256" lands in else with -1 and the next when throws
        // NoSuchAlgorithmException.
        when (algorithm) {
            "HMACSHA1" -> index = 0
            "HMACSHA256" -> {}
            "HMACSHA384" -> index = 2
            "HMACSHA512" -> index = 3
            else -> index = -1
        }
        // largest tag size in bytes for the chosen algorithm
        when (index) {
            0 -> count = 20
            1 -> count = 32
            2 -> count = 48
            3 -> count = 64
            else -> throw NoSuchAlgorithmException("unknown Hmac algorithm: " + algorithm)
        }
        local.get()
    }

    /**
     * Serves the image and print methods: loadBitmap and printBitmap read owner, getScaledBitmap
     * guards extra with lock, and count 2 goes to PrintUriAdapter.
     */
    constructor(activity: Activity) {
        extra = null
        lock = Any()
        count = 2
        owner = activity
    }

    /**
     * Value 2 prepares looper state with no thread, zero users and a fresh lock object; any value
     * other than 2, 4 or 5 takes the default branch.
     */
    constructor(i: Int) {
        when (i) {
            2 -> {
                owner = null
                extra = null
                count = 0
                lock = Any()
            }

            4 -> {
                val curveData = CurveData()
                Color.argb(128, 200, 200, 200)
                Color.argb(128, 200, 0, 0)
                Color.argb(128, 0, 200, 0)
                Color.argb(128, 0, 0, 200)
                val rgb = CurveChannelType.RGB
                owner = curveData
                extra = null
                count = -1
                lock = rgb
            }

            5 -> {
                owner = Object()
                extra = null
                lock = null
                count = 0
            }

            else -> {
                owner = arrayOfNulls<SparseIntArray>(9)
                extra = ArrayList<Any>()
                lock = MetricsListener(this)
                count = 1
            }
        }
    }

    /**
     * Runs data through the Mac from owner and keeps the first tagSize bytes of the full result;
     * with HMACSHA1 count is 20, so tagSize 16 returns 16 bytes, 20 the whole MAC and 21 throws
     * here, while a negative tagSize passes this check and fails in Arrays.copyOf.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    override fun computeMac(tagSize: Int, data: ByteArray): ByteArray {
        if (tagSize > count) {
            throw InvalidAlgorithmParameterException("tag size too big")
        }
        val local = owner as hB
        (local.get() as Mac).update(data)
        return Arrays.copyOf((local.get() as Mac).doFinal(), tagSize)
    }

    /**
     * Hands out the looper of one shared HandlerThread and counts callers in count, so each call
     * must be matched by one onRelease; the first caller, at count 0 with no thread, starts the
     * thread and puts a LooperHandler for it in extra.
     */
    val looper: Looper?
        get() {
            synchronized(lock!!) {
                if (count == 0) {
                    if ((owner as HandlerThread?) == null) {
                        AdLogger.debug("Starting the looper thread.")
                        owner = HandlerThread("LooperProvider")
                        (owner as HandlerThread).start()
                        extra = LooperHandler((owner as HandlerThread).looper, 2)
                        AdLogger.debug("Looper thread started.")
                    } else {
                        // Count is 0 but the thread was kept, so threads waiting on lock are woken
                        // and no second thread is started.
                        AdLogger.debug("Resuming the looper thread")
                        (lock as Object).notifyAll()
                    }
                } else {
                    Ensure.notNullWithMessage(
                        owner as HandlerThread?,
                        "Invalid state: handlerThread should already been initialized."
                    )
                }
                // E.g. two looper calls leave count at 2, and the thread quits only after the
                // second onRelease.
                count++
                return (owner as HandlerThread).looper
            }
        }

    fun onRelease() {
        synchronized(lock!!) {
            // A release with no matching acquire fails this check. The last release quits the
            // thread held in owner and clears owner and extra.
            Checks.checkState(count > 0)
            count--
            if (count == 0 && owner as HandlerThread? != null) {
                (owner as HandlerThread).quit()
                owner = null
                extra = null
            }
        }
    }

    /**
     * Builds a MosaicTextInfo from the response in extra, using count, the RequirementStatus
     * placed in lock and an optional form. The is_pub_misconfigured flag, true only for status 8,
     * is committed before any validation, so it is written even when the response is then
     * rejected.
     */
    fun parseConsentResponse(): MosaicTextInfo {
        val response = extra as NativeAdOptions
        val status = response.status
        val misconfigured = status == 8
        val storage = owner as z_2
        (storage.d as com.google.android.gms.internal.consent_sdk.g_2).b.edit()
            .putBoolean("is_pub_misconfigured", misconfigured).commit()
        // codes are one-based; zero is not a valid value
        val statusIndex = status - 1
        if (status == 0) {
            throw NullPointerException()
        }
        // Status 2, 3 or 4 gives count 3, 5 gives 2 and 6 gives 1; 7 and 8 throw with the server
        // message, and 1, negatives or anything above 8 throw a generic error.
        when (statusIndex) {
            1, 2, 3 -> count = 3
            4 -> count = 2
            5 -> count = 1
            6 -> throw N_2(1, "Invalid response from server: " + (response.message as String?))
            7 -> throw N_2(3, "Publisher misconfiguration: " + (response.message as String?))
            else -> throw N_2(1, "Invalid response from server.")
        }
        val privacyStatus = response.privacyStatus
        val privacyIndex = privacyStatus - 1
        if (privacyStatus == 0) {
            throw NullPointerException()
        }
        // privacyStatus 2 becomes REQUIRED and 3 NOT_REQUIRED; any other non-zero value throws.
        if (privacyIndex != 1) {
            if (privacyIndex != 2) {
                throw N_2(1, "Invalid response from server.")
            }
            lock = RequirementStatus.NOT_REQUIRED
        } else {
            lock = RequirementStatus.REQUIRED
        }
        val formContent = response.formContent as String?
        val form = if (formContent == null) null
        else com.google.android.gms.internal.consent_sdk.l_2(response.formId as String?, formContent)
        @Suppress("UNCHECKED_CAST")
        val set = HashSet(response.storedInfo as List<String>)
        (storage.d as com.google.android.gms.internal.consent_sdk.g_2).b.edit().putStringSet("stored_info", set).commit()
        @Suppress("UNCHECKED_CAST")
        for (action in response.actions as List<com.google.android.gms.internal.consent_sdk.q_2>) {
            val actionType = action.b
            val actionIndex = actionType - 1
            if (actionType == 0) {
                throw NullPointerException()
            }
            val operation: String?
            if (actionIndex != 0) {
                if (actionIndex == 1) {
                    operation = "write"
                } else if (actionIndex == 2) {
                    operation = "clear"
                } else {
                    operation = null
                }
            } else {
                operation = null
            }
            if (operation != null) {
                val key = action.a
                val targets = arrayOf<com.google.android.gms.internal.consent_sdk.w_2>(
                    storage.c as androidx.work.impl.model.i_2
                )
                val executor = storage.b as M_2
                val task = StorageActionTask(operation, key, targets, 10, false)
                executor.a.execute(task)
            }
        }
        return MosaicTextInfo(count, lock as RequirementStatus, form)
    }

    /**
     * Starts a print job named name through the system print service with color mode 2 and an
     * unknown landscape media size; the adapter receives this helper, the URI and count.
     */
    fun printBitmap(uri: Uri, name: String) {
        val adapter = PrintUriAdapter(this, name, uri, count)
        val printManager = (owner as Activity).getSystemService("print") as PrintManager
        val builder = PrintAttributes.Builder()
        builder.setColorMode(2)
        builder.setMediaSize(PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE)
        printManager.print(name, adapter, builder.build())
    }

    /**
     * Decodes the URI through the Activity's content resolver; the stream is closed in every case
     * and a close failure is only logged, so it never replaces the result or an earlier exception.
     * With opt.inJustDecodeBounds set, only the size fields of opt are filled and null comes back.
     */
    @Throws(FileNotFoundException::class)
    fun loadBitmap(uri: Uri?, opt: BitmapFactory.Options?): Bitmap? {
        var input: InputStream? = null
        val bmp: Bitmap?
        if (uri == null) {
            throw IllegalArgumentException("bad argument to loadBitmap")
        }
        try {
            input = (owner as Activity).contentResolver.openInputStream(uri)
            bmp = BitmapFactory.decodeStream(input, null, opt)
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (t: IOException) {
                    Log.w("PrintHelper", "close fail ", t)
                }
            }
        }
        return bmp
    }

    @Throws(FileNotFoundException::class)
    fun getScaledBitmap(imageUri: Uri?): Bitmap? {
        if (imageUri == null) {
            throw IllegalArgumentException("bad argument to getScaledBitmap")
        }
        var factoryOptions = BitmapFactory.Options()
        factoryOptions.inJustDecodeBounds = true
        loadBitmap(imageUri, factoryOptions)
        val srcWidth = factoryOptions.outWidth
        val srcHeight = factoryOptions.outHeight
        if (srcWidth <= 0 || srcHeight <= 0) {
            return null
        }
        // halve the longer side until it fits, doubling the sample size each time
        var maxSide = Math.max(srcWidth, srcHeight)
        var scaleFactor = 1
        // E.g. 8000x6000: 8000 becomes 4000 then 2000, so scaleFactor is 4 and the result is about
        // 2000x1500.
        while (maxSide > 3500) {
            maxSide = maxSide ushr 1
            scaleFactor = scaleFactor shl 1
        }
        // Catches a sample size that rounds the shorter side to zero, e.g. 10000x1 gives
        // scaleFactor 4 and 1 / 4 = 0, so null is returned.
        if (scaleFactor <= 0 || Math.min(srcWidth, srcHeight) / scaleFactor <= 0) {
            return null
        }
        // The second-pass options sit in extra only while decoding; both the failure path, before
        // rethrowing, and the normal path clear extra under lock.
        synchronized(lock!!) {
            factoryOptions = BitmapFactory.Options()
            extra = factoryOptions
            factoryOptions.inMutable = true
            factoryOptions.inSampleSize = scaleFactor
        }
        val bitmap: Bitmap? = try {
            loadBitmap(imageUri, factoryOptions)
        } catch (e: Throwable) {
            synchronized(lock!!) { extra = null }
            throw e
        }
        synchronized(lock!!) {
            extra = null
            return bitmap
        }
    }

    companion object {
        @JvmField
        var handlerThread: HandlerThread? = null
        @JvmField
        var handler: Handler? = null

        /**
         * Only effectIndex 1 changes anything: it draws the bitmap through a zero-saturation
         * ColorMatrix into a new ARGB_8888 bitmap of the same size and returns that gray copy,
         * leaving the input untouched; any other index returns the input itself.
         */
        @JvmStatic
        fun applyGrayscaleEffect(bitmap: Bitmap, effectIndex: Int): Bitmap {
            var bitmap = bitmap
            if (effectIndex == 1) {
                val result = Bitmap.createBitmap(
                    bitmap.width,
                    bitmap.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(result)
                val paint = Paint()
                val imageFilter = ColorMatrix()
                imageFilter.setSaturation(0f)
                paint.setColorFilter(ColorMatrixColorFilter(imageFilter))
                canvas.drawBitmap(bitmap, 0f, 0f, paint)
                canvas.setBitmap(null)
                bitmap = result
            }
            return bitmap
        }
    }
}
