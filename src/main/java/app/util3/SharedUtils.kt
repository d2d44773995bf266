/*
 * Static helpers for several unrelated jobs: packing and unpacking 32- and 64-bit integers in
 * either byte order, closing and copying streams and descriptors, building an asynchronous
 * Handler, turning a PKCS#8 private key into a post-quantum key object by algorithm identifier,
 * parsing media-type strings, reading a finished future, mapping a billing phase to a period, and
 * opening confirm and rename dialogs. The byte helpers build on one another: the long forms call
 * the int forms, and the key parser reads the HSS level count with readIntBigEndian.
 * parseMediaType takes its parameters from getParameterNamesAndValues, starting where its own
 * match ended, and parseMediaTypeOrNull wraps it. The only shared mutable state is
 * suppressLayoutSupported, which setSuppressLayoutCompat clears for the life of the process once
 * the layout call proves unavailable.
 */
package app.util3

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.system.ErrnoException
import android.system.Os
import android.util.Log
import android.view.View
import android.view.ViewGroup
import animation.ViewGroupUtils
import asn1.OctetString
import asn1.Sequence
import billing.Monthly
import billing.NoPeriod
import billing.Quarterly
import app.billing.offer.RankedOffer
import billing.Weekly
import billing.Yearly
import callbacks.ConfirmCallback
import callbacks.ErrorCallback
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.google.android.gms.internal.ads.nC
import com.google.common.base.Preconditions as MathUtils
import platform.compat.ApiCompat
import crypto.AsymmetricKeyParameter
import app.dialog.CheckboxConfirmDialog
import app.dialog.SearchInputDialog
import files.FileNameUtils
import gf2.GF2mField
import gf2.Permutation
import gf2.PolynomialGF2mSmallM
import graphics.PathTarget
import java.io.Closeable
import java.io.FileDescriptor
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.regex.Matcher
import kotlin.jvm.internal.Ref
import lms.HssPrivateKey
import lms.HssPublicKey
import lms.LmsPublicKey
import lms.SeedGenerator
import mceliece.McElieceCca2PrivateKeyParameters
import gallery.GalleryItem
import newhope.NewHopePrivateKey
import oids.AlgorithmOids
import pkcs.PkcsObjectIdentifiers
import pkcs.PrivateKeyInfo
import util.AndroidVersions
import pqcasn1.McElieceCca2PrivateKey
import pqcasn1.PqcOids
import pqcasn1.Sphincs256KeyParams
import pqcasn1.XmssKeyParams
import pqcasn1.XmssMtKeyParams
import pqcasn1.XmssMtPrivateKey
import pqcasn1.XmssPrivateKey
import pqcutil.KeyUtils
import qtesla.QTeslaPrivateKey
import sphincs.SphincsPrivateKey
import x509.AlgorithmIdentifier
import xmss.BdsState
import xmss.BdsStateMap
import xmss.XmssMtParameters
import xmss.XmssMtPrivateKeyBuilder
import xmss.XmssMtPrivateKeyParameters
import xmss.XmssParameters
import xmss.XmssPrivateKeyBuilder
import xmss.XmssPrivateKeyParameters
import xmss.CursorUtil

abstract class SharedUtils {
    /**
     * This is the only abstract member, so subclasses must supply it; every other helper lives in
     * the companion and needs no instance.
     */
    abstract fun applyOffset(target: PathTarget, first: Float, second: Float)

    companion object {
        // Used only as the log tag when closing a file descriptor fails.
        private const val TAG: String = "ExifInterfaceUtils"

        // Starts true and can only be turned false, by setSuppressLayoutCompat after its first
        // NoSuchMethodError; from then on that method does nothing below API 29.
        @JvmField
        var suppressLayoutSupported = true

        @JvmStatic
        fun readIntBigEndian(offset: Int, bytes: ByteArray): Int {
            // The top byte is left unmasked because shifting it by 24 drops its sign-extension
            // bits, while the lower three are masked with 255 to stop them from sign-extending.
            // For example, bytes 01 02 03 04 give 16909060, and a first byte of 0xFF gives a
            // negative result. It needs four bytes from offset, or indexing throws.
            return (((bytes[offset].toInt()) shl 24) or ((bytes[offset + 1].toInt() and 255) shl 16) or ((bytes[offset + 2].toInt() and 255) shl 8) or (
                    (bytes[offset + 3].toInt() and 255))) and -1
        }

        @JvmStatic
        fun closeFileDescriptor(descriptor: FileDescriptor) {
            try {
                // An ErrnoException is logged and not rethrown, so callers cannot tell whether the
                // close succeeded.
                Os.close(descriptor)
            } catch (e: ErrnoException) {
                Log.e(TAG, "Error closing fd.", e)
            }
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            // A null argument is a no-op.
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignored: IOException) {
                } catch (e: RuntimeException) {
                    // RuntimeException is caught before the general Exception clause so that it
                    // propagates, while IOException and other checked exceptions are swallowed.
                    throw e
                } catch (ignored2: Exception) {
                }
            }
        }

        @JvmStatic
        fun toLongArray(serializable: Serializable?): LongArray? {
            // An IntArray is widened element by element into a new array, so [1, -2] becomes [1L,
            // -2L]. A LongArray is returned as the same reference, and null or any other type
            // yields null.
            if (serializable is IntArray) {
                val intArray: IntArray = serializable
                val longs = LongArray(intArray.size)
                for (index in intArray.indices) {
                    longs[index] = intArray[index].toLong()
                }
                return longs
            } else if (serializable is LongArray) {
                return serializable
            } else {
                return null
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyExactly(
            input: androidx.exifinterface.media.b_2,
            output: androidx.exifinterface.media.c_2,
            count: Int
        ) {
            // Copies in chunks of at most 8192 bytes. For a count of 10000, it reads 8192 and then
            // 1808, and a count of zero or less copies nothing.
            val buffer = ByteArray(8192)
            var remaining = count
            while (remaining > 0) {
                val min: Int = minOf(remaining, buffer.size)
                val read: Int = input.read(buffer, 0, min)
                // Each read must fill the whole requested chunk, so a short read fails even if
                // later reads would have delivered the rest. The check comes before the write, so
                // a partial chunk is never written.
                if (read != min) {
                    throw IOException("Failed to copy the given amount of bytes from the inputstream to the output stream.")
                }
                remaining -= read
                output.write(buffer, 0, read)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(stream: InputStream, stream2: OutputStream) {
            // Copies until read returns -1. It neither closes nor flushes either stream, so that
            // stays with the caller.
            val buff: ByteArray = ByteArray(8192)
            while (true) {
                val read: Int = stream.read(buff)
                if (read == -1) {
                    return
                }
                stream2.write(buff, 0, read)
            }
        }

        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            // From API 28 the compat helper is used. Below that, the hidden Handler(Looper,
            // Callback, boolean) constructor is reached by reflection with true for the async
            // flag.
            if (Build.VERSION.SDK_INT >= 28) {
                return ApiCompat.createAsyncHandler(looper)
            } else {
                return try {
                    val declaredConstructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    declaredConstructor.newInstance(looper, null, true)
                } catch (e: IllegalAccessException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    // When reflection fails, the fallback is an ordinary Handler, so messages from
                    // this Handler are not asynchronous.
                    Handler(looper)
                } catch (e2: InstantiationException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e2)
                    Handler(looper)
                } catch (e3: NoSuchMethodException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e3)
                    Handler(looper)
                } catch (e4: InvocationTargetException) {
                    // The constructor itself threw: RuntimeExceptions and Errors are rethrown as
                    // they are, and anything else is wrapped, so callers never see
                    // InvocationTargetException.
                    val cause: Throwable? = e4.cause
                    if (cause is RuntimeException) {
                        throw cause
                    } else if (cause is Error) {
                        throw cause
                    } else {
                        throw RuntimeException(cause)
                    }
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parsePrivateKey(keyInfo: PrivateKeyInfo): AsymmetricKeyParameter {
            // Checks the algorithm OID in a fixed order: qTESLA arc, SPHINCS-256, NewHope, the
            // PKCS hash-signature OID (LMS or HSS), XMSS, XMSS^MT, then McEliece CCA2. Anything
            // else ends in a RuntimeException.
            val algorithm: AlgorithmIdentifier = keyInfo.privateKeyAlgorithm
            val oid = algorithm.algorithm
            val prefix: String = AlgorithmOids.qTesla.id
            val oidString: String = oid.id
            // Any identifier below the prefix arc selects this branch.
            if (oidString.length > prefix.length && oidString[prefix.length] == '.' && oidString.startsWith(prefix)) {
                val octets = OctetString.getInstance(keyInfo.parsePrivateKey())
                // The security category comes from a map keyed by OID, and the cast throws if the
                // OID has no entry.
                val category: Int = KeyUtils.securityCategories.get(algorithm.algorithm) as Int
                val keyBytes = octets.octets
                val key = QTeslaPrivateKey()
                val expectedSize: Int
                // Only categories 5 and 6 are accepted, and each fixes the exact secret length:
                // category 5 needs 5224 bytes and category 6 needs 12392. A 5224-byte secret under
                // category 6 is therefore rejected as an invalid size.
                if (category != 5) {
                    if (category != 6) {
                        throw IllegalArgumentException(nC.h(category, "unknown security category: "))
                    }
                    expectedSize = 12392
                } else {
                    expectedSize = 5224
                }
                if (keyBytes.size != expectedSize) {
                    throw IllegalArgumentException("invalid key size for security category")
                }
                key.securityCategory = category
                key.secret = ByteArrays.duplicate(keyBytes)
                return key
            } else if (oid.matches(AlgorithmOids.sphincs256)) {
                val keyBytes = OctetString.getInstance(keyInfo.parsePrivateKey()).octets
                val treeDigest = KeyUtils.getSphincsTreeDigest(Sphincs256KeyParams.getInstance(algorithm.parameters))
                return SphincsPrivateKey(treeDigest, keyBytes)
            } else {
                if (oid.matches(AlgorithmOids.newHope)) {
                    val keyBytes = OctetString.getInstance(keyInfo.parsePrivateKey()).octets
                    // An odd byte count drops the last byte. Six bytes give three coefficients,
                    // and the pair 34 12 becomes 0x1234.
                    val shorts = ShortArray(keyBytes.size / 2)
                    // Two little-endian bytes per coefficient.
                    for (index in shorts.indices) {
                        shorts[index] = ((keyBytes[(index * 2) + 1].toInt() and 255 shl 8) or (keyBytes[index * 2].toInt() and 255)).toShort()
                    }
                    return NewHopePrivateKey(shorts)
                } else if (oid.matches(PkcsObjectIdentifiers.hashSignature)) {
                    val bytes = OctetString.getInstance(keyInfo.parsePrivateKey()).octets
                    val org = keyInfo.publicKey
                    // The first four bytes hold the number of levels.
                    if (readIntBigEndian(0, bytes) == 1) {
                        if (org != null) {
                            val bytes2 = org.getOctets()
                            val copyOfRange = ByteArrays.copyOfRange(bytes, 4, bytes.size)
                            val copyOfRange2 = ByteArrays.copyOfRange(bytes2, 4, bytes2.size)
                            val privateKey = SeedGenerator.getInstance(copyOfRange)
                            privateKey.publicKey = LmsPublicKey.getInstance(copyOfRange2)
                            return privateKey
                        }
                        return SeedGenerator.getInstance(ByteArrays.copyOfRange(bytes, 4, bytes.size))
                    } else if (org != null) {
                        val bytes3 = org.getOctets()
                        // With more than one level, the private key is rebuilt as HSS from the
                        // bytes after the count, whether or not a public key is present.
                        val hssKey = HssPrivateKey.getInstance(ByteArrays.copyOfRange(bytes, 4, bytes.size))
                        HssPublicKey.getInstance(bytes3)
                        return hssKey
                    } else {
                        return HssPrivateKey.getInstance(ByteArrays.copyOfRange(bytes, 4, bytes.size))
                    }
                } else if (oid.matches(AlgorithmOids.xmss)) {
                    // The tree height and tree digest come from the algorithm parameters, not from
                    // the private-key structure.
                    val keyParams = XmssKeyParams.getInstance(algorithm.parameters)
                    val treeDigest = keyParams.treeDigest.algorithm
                    var xmssKey: XmssPrivateKey? = null
                    val encoded = keyInfo.parsePrivateKey()
                    if (encoded != null) {
                        xmssKey = XmssPrivateKey(Sequence.getInstance(encoded))
                    }
                    try {
                        val builder = XmssPrivateKeyBuilder(XmssParameters(keyParams.height, KeyUtils.getDigest(treeDigest)))
                        // If the private-key field parsed to null, xmssKey stays null and this
                        // dereference throws NullPointerException.
                        val index = xmssKey!!.index
                        val bdsState = xmssKey.bdsState
                        try {
                            builder.index = index
                            builder.secretKeySeed = CursorUtil.cloneArray(ByteArrays.duplicate(xmssKey.secretKeySeed))
                            builder.secretKeyPrf = CursorUtil.cloneArray(ByteArrays.duplicate(xmssKey.secretKeyPrf))
                            builder.publicSeed = CursorUtil.cloneArray(ByteArrays.duplicate(xmssKey.publicSeed))
                            builder.root = CursorUtil.cloneArray(ByteArrays.duplicate(xmssKey.root))
                            // Version 0 keys leave maxIndex at whatever the builder defaults to,
                            // and other versions copy it from the key.
                            if (xmssKey.version != 0) {
                                builder.maxIndex = xmssKey.maxIndex
                            }
                            // The serialized BDS state is restored only when present and is
                            // rebound to the tree digest. Without it, the builder gets no state.
                            if (ByteArrays.duplicate(bdsState) != null) {
                                builder.bdsState = (CursorUtil.deserialize(ByteArrays.duplicate(bdsState), BdsState::class.java) as BdsState)
                                    .withWOTSDigest(treeDigest)
                            }
                            return XmssPrivateKeyParameters(builder)
                        } catch (e: ClassNotFoundException) {
                            // Deserialization can fail with ClassNotFoundException, which is
                            // reported as IOException to match the declared throws.
                            throw IOException("ClassNotFoundException processing BDS state: " + e.message)
                        }
                    } catch (e: ClassNotFoundException) {
                        throw IOException("ClassNotFoundException processing BDS state: " + e.message)
                    }
                } else if (!oid.matches(PqcOids.xmssMt)) {
                    if (oid.matches(PqcOids.mcElieceCca2)) {
                        val key = McElieceCca2PrivateKey.getInstance(keyInfo.parsePrivateKey())
                        // The field is built twice from the same encoded value, once for the key
                        // and once for the Goppa polynomial. The digest is passed by name, not as
                        // an object.
                        return McElieceCca2PrivateKeyParameters(
                            key.n,
                            key.k,
                            GF2mField(key.field),
                            PolynomialGF2mSmallM(GF2mField(key.field), key.goppaPoly),
                            Permutation(key.permutation),
                            KeyUtils.getDigestName(key.digest.algorithm)
                        )
                    }
                    throw RuntimeException("algorithm identifier in private key not recognised")
                } else {
                    // This follows the XMSS path but adds the layer count to the parameters and
                    // restores a BdsStateMap instead of a single BdsState.
                    val keyParams = XmssMtKeyParams.getInstance(algorithm.parameters)
                    val treeDigest = keyParams.treeDigest.algorithm
                    var xmssMtKey: XmssMtPrivateKey? = null
                    try {
                        val encoded = keyInfo.parsePrivateKey()
                        if (encoded != null) {
                            xmssMtKey = XmssMtPrivateKey(Sequence.getInstance(encoded))
                        }
                        val builder = XmssMtPrivateKeyBuilder(
                            XmssMtParameters(keyParams.height, keyParams.layers, KeyUtils.getDigest(treeDigest))
                        )
                        val index = xmssMtKey!!.index
                        val bdsState = xmssMtKey.bdsState
                        try {
                            builder.index = index
                            builder.secretKeySeed = CursorUtil.cloneArray(ByteArrays.duplicate(xmssMtKey.secretKeySeed))
                            builder.secretKeyPrf = CursorUtil.cloneArray(ByteArrays.duplicate(xmssMtKey.secretKeyPrf))
                            builder.publicSeed = CursorUtil.cloneArray(ByteArrays.duplicate(xmssMtKey.publicSeed))
                            builder.root = CursorUtil.cloneArray(ByteArrays.duplicate(xmssMtKey.root))
                            if (xmssMtKey.version != 0) {
                                builder.maxIndex = xmssMtKey.maxIndex
                            }
                            if (ByteArrays.duplicate(bdsState) != null) {
                                builder.setBdsState(
                                    (CursorUtil.deserialize(ByteArrays.duplicate(bdsState), BdsStateMap::class.java) as BdsStateMap)
                                        .withWOTSDigest(treeDigest)
                                )
                            }
                            return XmssMtPrivateKeyParameters(builder)
                        } catch (e2: ClassNotFoundException) {
                            throw IOException("ClassNotFoundException processing BDS state: " + e2.message)
                        }
                    } catch (e3: ClassNotFoundException) {
                        throw IOException("ClassNotFoundException processing BDS state: " + e3.message)
                    }
                }
            }
        }

        @JvmStatic
        fun parseMediaType(string: String): okhttp3.u_2 {
            // lookingAt requires only a prefix of the string to match. Whatever follows is handed
            // to getParameterNamesAndValues, which starts at this match's end.
            val typeSubtype: Matcher = okhttp3.u_2.d.matcher(string)
            if (typeSubtype.lookingAt()) {
                // Lowercasing with Locale.US keeps case folding independent of the device locale.
                val type: String = typeSubtype.group(1).lowercase(Locale.US)
                // The subtype is checked here but not kept.
                typeSubtype.group(2).lowercase(Locale.US)
                val parameterNamesAndValues: MutableList<String?> = getParameterNamesAndValues(string, typeSubtype)
                // The result keeps the original string, the lowercased type, and the parameters as
                // one flat array of alternating names and values.
                return okhttp3.u_2(string, type, parameterNamesAndValues.toTypedArray())
            }
            throw IllegalArgumentException("No subtype found for: \"$string\"")
        }

        @JvmStatic
        @Throws(ExecutionException::class)
        fun getUninterruptibly(future: com.google.common.util.concurrent.ListenableFuture<*>): Any? {
            // The future must already be done, or the Guava precondition throws
            // IllegalStateException. So get never waits, and the loop only repeats when get is
            // interrupted.
            MathUtils.checkState(future.isDone, "Future was expected to be done: %s", future)
            var interrupted = false
            try {
                while (true) {
                    try {
                        return future.get()
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                // The interrupt that was swallowed during retries is restored on the current
                // thread before returning or throwing. An ExecutionException from get passes
                // through unchanged.
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        @JvmStatic
        fun parseBillingPeriod(result: com.android.billingclient.api.ProductDetails.PricingPhase): RankedOffer {
            // A phase with a finite cycle count and any period string other than these ISO 8601
            // durations both map to NoPeriod.
            if (result.billingCycleCount == 0) {
                // For example, "P3M" with a cycle count of 0 gives Quarterly, "P3M" with a count
                // of 4 gives NoPeriod, and "P6M" with 0 also gives NoPeriod.
                when (result.billingPeriod) {
                    "P1W" -> return Weekly
                    "P1M" -> return Monthly
                    "P3M" -> return Quarterly
                    "P1Y" -> return Yearly
                    else -> return NoPeriod
                }
            } else {
                return NoPeriod
            }
        }

        @JvmStatic
        fun writeIntBigEndian(bytes: ByteArray, value: Int, offset: Int) {
            // Argument order is (bytes, value, offset), unlike the readers' (offset, bytes) and
            // writeLongBigEndian's (offset, value, bytes). toByte keeps the low eight bits, so
            // 0x01020304 is written as 01 02 03 04.
            bytes[offset] = (value ushr 24).toByte()
            bytes[offset + 1] = (value ushr 16).toByte()
            bytes[offset + 2] = (value ushr 8).toByte()
            bytes[offset + 3] = value.toByte()
        }

        @JvmStatic
        fun writeIntLittleEndian(bytes: ByteArray, value: Int, offset: Int) {
            // Least significant byte first, so 0x01020304 is written as 04 03 02 01.
            bytes[offset] = value.toByte()
            bytes[offset + 1] = (value ushr 8).toByte()
            bytes[offset + 2] = (value ushr 16).toByte()
            bytes[offset + 3] = (value ushr 24).toByte()
        }

        @JvmStatic
        fun readIntLittleEndian(offset: Int, bytes: ByteArray): Int {
            // Mirrors readIntBigEndian: only the highest byte, here at offset + 3, is left
            // unmasked because the shift by 24 removes its sign bits.
            return ((bytes[offset].toInt() and 255) or ((bytes[offset + 1].toInt() and 255) shl 8) or ((bytes[offset + 2].toInt() and 255) shl 16) or (
                    bytes[offset + 3].toInt() shl 24)) and -1
        }

        @JvmStatic
        fun readIntArrayLittleEndian(src: ByteArray, dst: IntArray, count: Int) {
            // Always reads from the start of src, four bytes per value. src needs at least 4 *
            // count bytes and dst at least count slots.
            var offset = 0
            for (index in 0 until count) {
                dst[index] = readIntLittleEndian(offset, src)
                offset += 4
            }
        }

        @JvmStatic
        fun readLongLittleEndian(offset: Int, bytes: ByteArray): Long {
            // Each 32-bit half is masked with 4294967295 so that a negative low word cannot
            // sign-extend into the high half. A low word of -1 alone therefore gives 4294967295L,
            // not -1L.
            return (readIntLittleEndian(offset, bytes).toLong() and 4294967295 or ((readIntLittleEndian(
                offset + 4,
                bytes
            ).toLong() and 4294967295) shl 32))
        }

        @JvmStatic
        fun writeLongBigEndian(offset: Int, value: Long, bytes: ByteArray) {
            // Writes eight bytes, the high word at offset and the low word at offset + 4.
            writeIntBigEndian(bytes, (value ushr 32).toInt(), offset)
            writeIntBigEndian(bytes, (value and 4294967295).toInt(), offset + 4)
        }

        @JvmStatic
        fun parseMediaTypeOrNull(string: String): okhttp3.u_2? {
            // Only IllegalArgumentException becomes null, which covers both the missing-subtype
            // and bad-parameter cases. Other exceptions still propagate.
            return try {
                parseMediaType(string)
            } catch (ignored: IllegalArgumentException) {
                null
            }
        }

        @JvmStatic
        fun showConfirmDialog(activity: Context, alwaysAsk: Boolean, event: ConfirmCallback) {
            // On Android R or later with alwaysAsk false, the callback gets true at once and no
            // dialog is shown.
            if (AndroidVersions.isAtLeastR() && !alwaysAsk) {
                event.invoke(true)
            } else {
                val checkboxConfirmDialog =
                    CheckboxConfirmDialog(
                        activity,
                        alwaysAsk
                    )
                checkboxConfirmDialog.confirmView.setText(2132017407)
                // onConfirm is left empty, so the caller hears back only through onConfirmChecked,
                // which passes the checkbox state.
                checkboxConfirmDialog.callback = object : callback.ConfirmCallback {
                    override fun onConfirm() {}

                    override fun onConfirmChecked(checked: Boolean) = event.invoke(checked)
                }
                checkboxConfirmDialog.show()
            }
        }

        @JvmStatic
        fun showRenameDialog(context: Context, mediaObject: GalleryItem, event: ErrorCallback) {
            val searchInputDialog = SearchInputDialog(context)
            // These holders pass the extension and the id to the listener. They stay null for a
            // GalleryItem that is neither a MediaItem nor an AlbumItem, or for a MediaItem without
            // a path.
            val ref2: Ref.ObjectRef<Any?> = Ref.ObjectRef<Any?>()
            val ref3: Ref.ObjectRef<Any?> = Ref.ObjectRef<Any?>()
            var r1: String? = null
            if (mediaObject is MediaItem) {
                val mediaItem: MediaItem = mediaObject
                val path = mediaItem.path
                if (path != null) {
                    // A media item is prefilled with its file name minus the extension. The
                    // extension is kept aside for the listener, so the user edits only the base
                    // name.
                    r1 = FileNameUtils.getNameWithoutExtension(path)
                    ref2.element = FileNameUtils.getExtension(path)
                }
                ref3.element = mediaItem.id
            } else if (mediaObject is AlbumItem) {
                val albumItem: AlbumItem = mediaObject
                r1 = albumItem.name
                ref3.element = albumItem.id
            }
            if (r1 != null) {
                searchInputDialog.inputField.setText(r1)
                // Places the cursor at the end of the prefilled name. The submit button starts
                // disabled whenever a name was prefilled.
                searchInputDialog.inputField.setSelection(r1.length)
                searchInputDialog.clearButton.visibility = View.VISIBLE
                searchInputDialog.submitButton.isEnabled = false
            }
            searchInputDialog.setTitle(2132017508)
            // RenameInputListener receives the extension and id holders together with the caller's
            // callback.
            searchInputDialog.listener = RenameInputListener(ref2, ref3, event, context)
            searchInputDialog.show()
        }

        @JvmStatic
        fun startsWithBytes(bytes: ByteArray, prefix: ByteArray?): Boolean {
            // A null prefix gives false and an empty prefix gives true. For bytes [1,2,3], the
            // prefix [1,2] matches but [1,2,3,4] does not, because it is longer.
            if (prefix == null) {
                return false
            }
            if (bytes.size < prefix.size) {
                return false
            }
            for (index in prefix.indices) {
                if (bytes[index] != prefix[index]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun setSuppressLayoutCompat(viewGroup: ViewGroup, suppress: Boolean) {
            // From API 29 the call is made directly. Below that, it is attempted only while the
            // shared flag still allows it.
            if (Build.VERSION.SDK_INT >= 29) {
                ViewGroupUtils.suppressLayout(viewGroup, suppress)
            } else if (suppressLayoutSupported) {
                // Older platforms may lack the hidden method; stop trying after the first failure.
                try {
                    ViewGroupUtils.suppressLayout(viewGroup, suppress)
                } catch (e: NoSuchMethodError) {
                    suppressLayoutSupported = false
                }
            }
        }

        @Throws(IllegalArgumentException::class)
        private fun getParameterNamesAndValues(string: String, typeSubtype: Matcher): MutableList<String?> {
            // The list always grows by a name and a value together, so its size is even and it
            // lines up with the flat array parseMediaType builds.
            val parameterNamesAndValues: MutableList<String?> = mutableListOf<String?>()
            val parameterMatcher: Matcher = okhttp3.u_2.e.matcher(string)
            var end: Int = typeSubtype.end()
            while (end < string.length) {
                // The region pins the next match to start exactly where the previous one ended,
                // and lookingAt rejects any gap. A malformed segment fails with the remaining text
                // quoted.
                parameterMatcher.region(end, string.length)
                if (!parameterMatcher.lookingAt()) {
                    throw IllegalArgumentException(
                        "Parameter is not formatted correctly: \"" + string.substring(end) + "\" for: \"" + string + "\""
                    )
                }
                val name: String? = parameterMatcher.group(1)
                // A match with no name group is stepped over without adding anything.
                if (name == null) {
                    end = parameterMatcher.end()
                    continue
                }
                // The value comes from the second group, or from the third when the second is
                // absent. A single-quoted value is unwrapped only when it is longer than two
                // characters, so 'abc' becomes abc while '' is kept as is.
                var value: String? = parameterMatcher.group(2)
                if (value == null) {
                    value = parameterMatcher.group(3)
                } else if (value.startsWith("'") && value.endsWith("'") && value.length > 2) {
                    value = value.substring(1, value.length - 1)
                }
                parameterNamesAndValues.add(name)
                parameterNamesAndValues.add(value)
                end = parameterMatcher.end()
            }
            return parameterNamesAndValues
        }
    }
}
