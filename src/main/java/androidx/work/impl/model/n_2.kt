/*
 * Packs several unrelated jobs into one open class. Each constructor stores a kind code in a and
 * fills the untyped slots b to e with that kind's objects. Every method casts those slots back to
 * the types its own kind put there, so a call on an instance of another kind fails with a
 * ClassCastException or works on the wrong data. Within a kind, methods share the slot
 * collections, so call order matters: B and z clear d and e before y fills them, and the XML
 * registry needs ids registered through j or m before set or get calls succeed.
 */
package androidx.work.impl.model

import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.common.util.Consumer

import adlog.AdLogger
import checks.Checks
import app.serial.DeviceInfo

import adsconfig.AdsFlags
import adsruntime.AdsRuntime
import adsruntime.JsFunction
import adsutil.AdsLogger
import adsutil.JsonHeaders
import adsutil.JsonSerializable
import adsutil.PingResult
import adformat.AdFormats
import adrequest.RequestContext
import emojimetadata.MetadataList
import emojirepo.EmojiMetadata
import emojirepo.EmojiNode
import fieldmath.FieldMath
import fileutil.FileNames
import fileutil.FileOps
import goppa.FieldPolynomial
import goppa.FiniteField
import ioutil.IoUtils
import jsonutil.JsonReaders
import app.database.migration.MediaDao
import androidx.sqlite.db.SupportSQLiteStatement
import storage.MediaStoreUtils
import storage.StorageConfig
import worker.LooperWorker

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteConstraintException
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.JsonReader
import android.util.JsonWriter
import android.util.Log
import android.widget.VideoView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStoreAccess
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.work.impl.WorkDatabase_Impl

import com.fenvaro.lib.photos.editor.activity.StorageActivity
import com.fenvaro.lib.photos.editor.view.StorageDialog
import com.fenvaro.lib.photos.editor.view.StorageDialogListener
import com.fenvaro.photos.gallery.data.ScanProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.store.MediaStoreState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.gms.ads.internal.client.zzt
import com.google.android.gms.internal.ads.Ad_2
import com.google.android.gms.internal.ads.B_2
import com.google.android.gms.internal.ads.Bi
import com.google.android.gms.internal.ads.Bx
import com.google.android.gms.internal.ads.Cd_2
import com.google.android.gms.internal.ads.E9_2
import com.google.android.gms.internal.ads.Fh
import com.google.android.gms.internal.ads.Gf
import com.google.android.gms.internal.ads.Hr
import com.google.android.gms.internal.ads.Hs
import com.google.android.gms.internal.ads.I4_2
import com.google.android.gms.internal.ads.In
import com.google.android.gms.internal.ads.Jk
import com.google.android.gms.internal.ads.Km
import com.google.android.gms.internal.ads.Mu
import com.google.android.gms.internal.ads.Nm
import com.google.android.gms.internal.ads.Pg
import com.google.android.gms.internal.ads.S7_2
import com.google.android.gms.internal.ads.T1_2
import com.google.android.gms.internal.ads.Tq
import com.google.android.gms.internal.ads.X1_2
import com.google.android.gms.internal.ads.Xw
import com.google.android.gms.internal.ads.Yr
import com.google.android.gms.internal.ads.cH
import com.google.android.gms.internal.ads.dr
import com.google.android.gms.internal.ads.fe_2
import com.google.android.gms.internal.ads.g2_2
import com.google.android.gms.internal.ads.gf
import com.google.android.gms.internal.ads.hq
import com.google.android.gms.internal.ads.hr
import com.google.android.gms.internal.ads.jq
import com.google.android.gms.internal.ads.ka_2
import com.google.android.gms.internal.ads.kq
import com.google.android.gms.internal.ads.mt
import com.google.android.gms.internal.ads.nq
import com.google.android.gms.internal.ads.oq
import com.google.android.gms.internal.ads.pa_2
import com.google.android.gms.internal.ads.pc_2
import com.google.android.gms.internal.ads.ra_2
import com.google.android.gms.internal.ads.sq
import com.google.android.gms.internal.ads.va_2
import com.google.android.gms.internal.ads.ya_2
import com.google.android.gms.internal.ads.yd_2
import com.google.android.gms.internal.ads.yo
import com.google.android.gms.internal.ads.yp
import com.google.android.gms.internal.ads.yw
import com.google.android.gms.internal.ads.zd_2
import com.google.android.gms.internal.ads.zw
import com.google.common.util.concurrent.ListenableFuture

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Reader
import java.io.StringReader
import java.nio.ByteBuffer
import java.nio.file.Files
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Future
import java.util.zip.Inflater

import org.apache.xerces.xni.parser.XMLComponentManager
import org.apache.xerces.xni.parser.XMLConfigurationException

import org.json.JSONException
import org.json.JSONObject

/**
 * Shared holder whose meaning of [b], [c], [d] and [e] depends on the kind stored in [a].
 */
open class n_2 : JsonSerializable, X1_2, Cd_2, yw, Tq, StorageDialogListener, XMLComponentManager {

    /**
     * Kind code fixed by the constructor. zza, b and o branch on it; every other method assumes
     * the matching kind without checking it.
     */
    @JvmField
    val a: Int

    /**
     * First slot, typed by kind: the media DAO for kind 21, the added-fragment list for the
     * default kind, recognized property ids for kind 24, and the key size for kind 16.
     */
    @JvmField
    var b: Any? = null

    /**
     * Second slot: the ContentResolver for kind 21, the who-to-manager map for the default kind,
     * property values for kind 24, and the modulus for kind 26.
     */
    @JvmField
    var c: Any? = null

    /**
     * Third slot: items added by moves for kind 21, saved state bundles for the default kind,
     * recognized feature ids for kind 24, and the squaring-matrix rows for kind 26.
     */
    @JvmField
    var d: Any? = null

    /**
     * Fourth slot: replaced originals for kind 21, feature states for kind 24, inverse matrix rows
     * for kind 26, and the subtitle decoder's Inflater, which is created on first use.
     */
    @JvmField
    var e: Any? = null

    /**
     * Kind 17 keeps tracks and flags. d and e become two fresh BooleanArrays sized from tracks.a,
     * so every entry starts false. This matches the kind-1 constructor further down.
     */
    constructor(tracks: cH, flags: BooleanArray) {
        a = 17
        b = tracks
        c = flags
        val length = tracks.a
        d = BooleanArray(length)
        e = BooleanArray(length)
    }

    /**
     * For kind 12, passes c, d and e to the listener reached through b. Any other kind only
     * overwrites c with the number 12.
     */
    override fun zza() {
        when (a) {
            12 -> {
                val listener = (b as In).e as Nm
                val config = d as hq?
                val callback = e as Km?
                listener.a(c as oq?, config, callback)
            }
            else ->
                c = 12
        }
    }

    /**
     * General constructor: the four values go to b, c, d and e in argument order, and kind becomes
     * a.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        a = kind
        b = first
        c = second
        d = third
        e = fourth
    }

    /**
     * Same as the general constructor, except that last goes to e and first to third move into b
     * to d. The reordered flag only selects this overload and is not stored.
     */
    constructor(last: Any?, first: Any?, second: Any?, third: Any?, kind: Int, reordered: Boolean) {
        a = kind
        b = first
        c = second
        d = third
        e = last
    }

    /**
     * Runs once the engine promise resolves. It registers the call under a random id, then hands
     * the function name and a JSON object holding that id and the serialized arguments to the
     * session. If registering, serializing or calling throws, the exception goes to result.b and
     * is logged. promise.c0() then runs even if that reporting throws. On success, c0 is not
     * called here.
     */
    override fun zza_6(engine: Any?) {
        val session: ka_2 = engine as ra_2
        AdLogger.debug("callJs > getEngine: Promise fulfilled")
        val args = c
        val result = d as Ad_2
        val function = e as JsFunction
        val promise = b as pa_2
        try {
            // A fresh UUID per call keeps two concurrent calls of the same function apart in the
            // E9_2.o registry, where the function, promise and result are stored together.
            val callId = UUID.randomUUID().toString()
            E9_2.o.a(callId, ya_2(function, promise, result))
            val json = JSONObject()
            json.put("id", callId)
            // The argument payload comes from the function's own serializer cast to va_2, so the
            // shape of args depends on each function.
            json.put("args", (function.argsSerializer as va_2).b_4(args))
            session.o(function.name as String?, json)
        } catch (ex: Exception) {
            // The inner try/finally makes promise.c0() run even when result.b or the logger
            // throws.
            try {
                result.b(ex)
                AdsLogger.error("Unable to invokeJavascript", ex)
            } finally {
                promise.c0()
            }
        }
    }

    /**
     * Kind 22 keeps only the worker in b; c, d and e are cleared explicitly.
     */
    constructor(worker: LooperWorker?) {
        a = 22
        c = null
        d = null
        e = null
        b = worker
    }

    /**
     * Kind 26 works over field b and modulus c. It fills d with the matrix whose row i is x^(2i)
     * reduced modulo the modulus, which the code calls the squaring matrix, and then inverts it
     * into e by Gauss-Jordan elimination. For degree 4, the rows of d are 1, x^2, x^4 mod c and
     * x^6 mod c. A zero modulus or a singular matrix throws ArithmeticException.
     */
    constructor(field: FiniteField, modulus: FieldPolynomial) {
        a = 26
        b = field
        c = modulus
        val degree = modulus.degree()
        d = arrayOfNulls<FieldPolynomial>(degree)
        // Rows below half the degree are the plain monomials x^(2i).
        val baseField = b as FiniteField
        // half is degree/2. For every row i below it, 2i is at most degree-2, so those monomials
        // need no reduction. For degree 5, rows 0 and 1 are 1 and x^2.
        val half = degree shr 1
        var i = 0
        while (i < half) {
            val shift = i shl 1
            // The array has length shift+1 and only its top entry is 1. A shift of 4 gives
            // [0,0,0,0,1], the monomial x^4.
            val coefficients = IntArray(shift + 1)
            coefficients[shift] = 1
            (d as Array<FieldPolynomial?>)[i] = FieldPolynomial(baseField, coefficients)
            i++
        }
        // The remaining rows are x^(2i) reduced modulo the field polynomial.
        var row = half
        while (row < degree) {
            val shift = row shl 1
            val monomialCoefficients = IntArray(shift + 1)
            monomialCoefficients[shift] = 1
            val monomial = FieldPolynomial(baseField, monomialCoefficients)
            val rows = d as Array<FieldPolynomial?>
            val dividend = monomial.coefficients
            val divisor = modulus.coefficients
            val divisorDegree = FieldPolynomial.degreeOf(divisor)
            // A modulus with no non-zero coefficient has degree -1 and is rejected before any
            // division is tried.
            if (divisorDegree == -1) {
                throw ArithmeticException("Division by zero")
            }
            val length = dividend.size
            var remainder = IntArray(length)
            val leadIndex = FieldPolynomial.degreeOf(divisor)
            // leadInverse is the field inverse of the modulus's top coefficient. It is computed
            // once per row and scales each quotient step so that step matches the remainder's top
            // coefficient.
            val leadInverse = baseField.inverse(if (leadIndex == -1) 0 else divisor[leadIndex])
            System.arraycopy(dividend, 0, remainder, 0, length)
            // Long division: it repeats while the remainder's degree is at least the modulus
            // degree. Each pass shifts the modulus up by the degree gap, scales it by the
            // remainder's top coefficient times leadInverse, and adds it to the remainder. The
            // loop relies on add cancelling the matching top term so the degree falls.
            while (divisorDegree <= FieldPolynomial.degreeOf(remainder)) {
                val topIndex = FieldPolynomial.degreeOf(remainder)
                val factor = FieldMath.multiply(if (topIndex == -1) 0 else remainder[topIndex], leadInverse, baseField.polynomial)
                val shiftBy = FieldPolynomial.degreeOf(remainder) - divisorDegree
                val divisorTop = FieldPolynomial.degreeOf(divisor)
                val shifted: IntArray
                if (divisorTop == -1) {
                    shifted = IntArray(1)
                } else {
                    // shifted is the modulus moved up by shiftBy places: coefficient k lands at
                    // k+shiftBy and the lower slots stay zero. A degree-5 modulus with shiftBy 1
                    // gives an array of length 7.
                    shifted = IntArray(divisorTop + shiftBy + 1)
                    System.arraycopy(divisor, 0, shifted, shiftBy, divisorTop + 1)
                }
                remainder = monomial.add(monomial.multiplyByElement(factor, shifted), remainder)
            }
            rows[row] = FieldPolynomial(baseField, remainder)
            row++
        }
        // size equals degree, since c is the same modulus. squares gets a copy of each row with
        // its own coefficient array, so elimination can rewrite those rows while d keeps the
        // original matrix.
        val size = (c as FieldPolynomial).degree()
        val squares = arrayOfNulls<FieldPolynomial>(size) as Array<FieldPolynomial>
        var index = size - 1
        for (k in index downTo 0) {
            val source = (d as Array<FieldPolynomial>)[k]
            val copy = FieldPolynomial()
            copy.field = source.field
            copy.deg = source.deg
            val sourceCoefficients = source.coefficients
            val coefficients = IntArray(sourceCoefficients.size)
            System.arraycopy(sourceCoefficients, 0, coefficients, 0, sourceCoefficients.size)
            copy.coefficients = coefficients
            squares[k] = copy
        }
        // e starts as the identity, with row k being the monomial x^k. Every row operation done on
        // squares is repeated on e, so once squares becomes the identity, e holds the inverse.
        e = arrayOfNulls<FieldPolynomial>(size)
        val matrixField = b as FiniteField
        while (index >= 0) {
            val inverseRows = e as Array<FieldPolynomial?>
            val unit = FieldPolynomial()
            unit.field = matrixField
            unit.deg = index
            unit.coefficients = IntArray(index + 1)
            unit.coefficients[index] = 1
            inverseRows[index] = unit
            index--
        }
        // Gauss-Jordan elimination that inverts the squaring matrix.
        for (col in 0 until size) {
            // Zero pivot: the rows below are searched for a non-zero entry in this column, and
            // that row is swapped in along with its partner row in e. Setting other to size ends
            // the search after the first hit.
            if (squares[col].coefficient(col) == 0) {
                var swapped = false
                var other = col + 1
                while (other < size) {
                    if (squares[other].coefficient(col) != 0) {
                        val temp = squares[col]
                        squares[col] = squares[other]
                        squares[other] = temp
                        val inverseRows = e as Array<FieldPolynomial>
                        val inverseTemp = inverseRows[col]
                        inverseRows[col] = inverseRows[other]
                        inverseRows[other] = inverseTemp
                        other = size
                        swapped = true
                    }
                    other++
                }
                // No row from col down has a non-zero entry in this column, so the matrix has no
                // inverse.
                if (!swapped) {
                    throw ArithmeticException("Squaring matrix is not invertible.")
                }
            }
            // The pivot row and its partner in e are both scaled by the pivot's inverse, so the
            // pivot becomes 1. The contains checks reject a scalar outside the field.
            val inverse = matrixField.inverse(squares[col].coefficient(col))
            val pivot = squares[col]
            if (!pivot.field.contains(inverse)) {
                throw ArithmeticException("Not an element of the finite field this polynomial is defined over.")
            }
            pivot.coefficients = pivot.multiplyByElement(inverse, pivot.coefficients)
            pivot.updateDegree()
            val inversePivot = (e as Array<FieldPolynomial>)[col]
            if (!inversePivot.field.contains(inverse)) {
                throw ArithmeticException("Not an element of the finite field this polynomial is defined over.")
            }
            inversePivot.coefficients = inversePivot.multiplyByElement(inverse, inversePivot.coefficients)
            inversePivot.updateDegree()
            // Every other row has its entry in this column cleared: with factor equal to that
            // entry, factor times the pivot row is added to it, and the same is done in e. Like
            // the division above, this relies on add cancelling the entry.
            for (other in 0 until size) {
                if (other != col) {
                    val factor = squares[other].coefficient(col)
                    if (factor != 0) {
                        val pivotRow = squares[col]
                        val pivotField = pivotRow.field
                        if (!pivotField.contains(factor)) {
                            throw ArithmeticException("Not an element of the finite field this polynomial is defined over.")
                        }
                        val scaled = FieldPolynomial(pivotField, pivotRow.multiplyByElement(factor, pivotRow.coefficients))
                        val inverseRow = (e as Array<FieldPolynomial>)[col]
                        val inverseField = inverseRow.field
                        if (!inverseField.contains(factor)) {
                            throw ArithmeticException("Not an element of the finite field this polynomial is defined over.")
                        }
                        val scaledInverse = FieldPolynomial(inverseField, inverseRow.multiplyByElement(factor, inverseRow.coefficients))
                        val target = squares[other]
                        target.coefficients = target.add(target.coefficients, scaled.coefficients)
                        target.updateDegree()
                        val inverseTarget = (e as Array<FieldPolynomial>)[other]
                        inverseTarget.coefficients = inverseTarget.add(inverseTarget.coefficients, scaledInverse.coefficients)
                        inverseTarget.updateDegree()
                    }
                }
            }
        }
    }

    /**
     * Kind 7 stores context in d and name in e, takes b from gf.k.m(), and builds in c a parameter
     * map with protocol, OS, device, app, lite and network entries. The is_bstar and plugin
     * entries are added only when their flags are on.
     */
    constructor(context: Context, name: String?) {
        a = 7
        d = context
        e = name
        b = gf.k.m() as String?
        val params: MutableMap<String, String?> = LinkedHashMap()
        c = params
        // The fixed keys come first, and LinkedHashMap keeps insertion order for anyone who
        // iterates c.
        params["s"] = "gmob_sdk"
        params["v"] = "3"
        params["os"] = Build.VERSION.RELEASE
        params["api_v"] = Build.VERSION.SDK
        val runtime = AdsRuntime.instance
        params["device"] = DeviceInfo.deviceModel()
        // Uses the application context's package name, and falls back to the passed context's own
        // package name when applicationContext is null.
        params["app"] = if (context.applicationContext != null) context.applicationContext.packageName else context.packageName
        params["is_lite_sdk"] = if (DeviceInfo.isLiteSdk(context)) "1" else "0"
        val networkMonitor = runtime.networkMonitor
        // The network values come from a task submitted to zd_2.a. future.get() blocks this
        // constructor until the task finishes; the second get returns the same finished result.
        val future: Future<*> = zd_2.a.b(I4_2(2, networkMonitor, context))
        try {
            params["network_coarse"] = Integer.toString((future.get() as pc_2).j)
            params["network_fine"] = Integer.toString((future.get() as pc_2).k)
        } catch (ex: Exception) {
            // A failure leaves out the network entries; the exception is reported and construction
            // continues.
            AdsRuntime.instance.state.reportException("CsiConfiguration.CsiConfiguration", ex)
        }
        val bstarFlag = S7_2.zb
        val flags = AdsFlags.instance
        if (flags.values.a(bstarFlag) as Boolean) {
            val current = c as MutableMap<String, String?>
            current["is_bstar"] = if (DeviceInfo.isBstar(context)) "1" else "0"
        }
        val pluginFlag = S7_2.E9
        val values = flags.values
        // plugin needs both the E9 and A2 flags on, plus a pluginName for which Hs.k returns
        // false.
        if (values.a(pluginFlag) as Boolean && values.a(S7_2.A2) as Boolean) {
            val current = AdsRuntime.instance
            if (!Hs.k(current.state.pluginName)) {
                (c as MutableMap<String, String?>)["plugin"] = current.state.pluginName
            }
        }
    }

    /**
     * Kind 13 parses a server response object. From responses it reads the response object's
     * ad_configs into b and its common block into c. From actions it collects name/info pairs into
     * d. bundle goes to e and may receive timing entries. Other keys are skipped, and parse errors
     * propagate to the caller.
     */
    @Throws(IOException::class, JSONException::class)
    constructor(
        jsonReader: JsonReader,
        bundle: Bundle?
    ) {
        this.a = 13
        this.e = bundle
        // The parse start time goes into the bundle only when the o2 flag is on and a bundle was
        // given.
        if ((AdsFlags.instance.values.a(S7_2.o2) as Boolean) && bundle != null) {
            val key = Jk.SERVER_RESPONSE_PARSE_START.zza()
            bundle.putLong(key, System.currentTimeMillis())
        }
        // b stays an empty list when ad_configs is absent. If ad_configs appears twice, the later
        // one replaces the earlier list.
        var list: List<hq> = Collections.emptyList()
        val list2 = ArrayList<nq>()
        jsonReader.beginObject()
        var jqVar: jq? = null
        while (jsonReader.hasNext()) {
            val nextName = jsonReader.nextName()
            if ("responses" == nextName) {
                jsonReader.beginArray()
                // Only one element of responses is read. An empty array makes beginObject throw,
                // and a second element makes endArray throw; both are IllegalStateException, which
                // E turns into kq.
                jsonReader.beginObject()
                while (jsonReader.hasNext()) {
                    val nextString = jsonReader.nextName()
                    if ("ad_configs" == nextString) {
                        val mutableList = ArrayList<hq>()
                        list = mutableList
                        jsonReader.beginArray()
                        while (jsonReader.hasNext()) {
                            mutableList.add(hq(jsonReader))
                        }
                        jsonReader.endArray()
                    } else if (nextString == "common") {
                        // When the p2 flag is on and a bundle exists, the common block's s and t
                        // values are put into the bundle under the normalization start and end
                        // keys.
                        val common = jq(jsonReader)
                        jqVar = common
                        if ((AdsFlags.instance.values.a(S7_2.p2) as Boolean) && bundle != null) {
                            bundle.putLong(
                                Jk.NORMALIZATION_AD_RESPONSE_START.zza(),
                                common.s
                            )
                            bundle.putLong(
                                Jk.NORMALIZATION_AD_RESPONSE_END.zza(),
                                common.t
                            )
                        }
                    } else {
                        jsonReader.skipValue()
                    }
                }
                jsonReader.endObject()
                jsonReader.endArray()
            } else if (nextName != "actions") {
                jsonReader.skipValue()
            } else {
                jsonReader.beginArray()
                while (jsonReader.hasNext()) {
                    jsonReader.beginObject()

                    // Name and info reset for each action. An action without a name is dropped,
                    // while a missing info stays null, so {"info":{}} alone adds nothing to d.
                    var actionName: String? = null
                    var info: JSONObject? = null
                    while (jsonReader.hasNext()) {
                        val field = jsonReader.nextName()

                        if ("name" == field) {
                            actionName = jsonReader.nextString()
                        } else if ("info" == field) {
                            info = JsonReaders.readObject(jsonReader)
                        } else {
                            jsonReader.skipValue()
                        }
                    }

                    if (actionName != null) {
                        list2.add(nq(actionName, info))
                    }

                    jsonReader.endObject()
                }
                jsonReader.endArray()
            }
        }
        this.d = list2
        this.b = list
        // Without a common block, c is built from an empty JSON object, so c is never null for
        // this kind.
        this.c = jqVar ?: jq(JsonReader(StringReader("{}")))
    }

    /**
     * Kind 15: b holds Mu.zzl(config) when a config is passed and Mu.zzn() otherwise. The three Yr
     * values go to c, d and e.
     */
    constructor(config: Mu?, first: Yr?, second: Yr?, third: Yr?) {
        this.a = 15
        this.b = if (config != null) Mu.zzl(config) else Mu.zzn()
        this.c = first
        this.d = second
        this.e = third
    }

    /**
     * Kind 21, the media mover: b is the DAO and c the resolver. d and e collect new records and
     * the originals they replaced, which B and z return.
     */
    constructor(resolver: ContentResolver, dao: MediaDao) {
        this.a = 21
        this.b = dao
        this.c = resolver
        this.d = ArrayList<MediaItem>()
        this.e = ArrayList<MediaItem>()
    }

    /**
     * Kind 0: b is the work database, and c, d and e hold objects built on it. q acquires its
     * statement from d.
     */
    constructor(database: WorkDatabase_Impl) {
        this.a = 0
        this.b = database
        this.c = b_2(database, 4)
        this.d = h(database, 2)
        this.e = h(database, 3)
    }

    /**
     * The kind comes from the argument. 6 sets up the subtitle decoder's two buffers and state, 16
     * the AES parameter slots, and 24 the XML registry. 18 leaves every slot null, and any other
     * value sets up the fragment store.
     */
    constructor(i: Int) {
        this.a = i
        when (i) {
            6 -> {
                this.b = yo()
                this.c = yo()
                this.d = g2_2(0)
            }
            // Only e gets a default, Xw.h, which H passes on. F fills b and G fills d, and H
            // rejects a null b, c or d.
            16 -> {
                this.b = null
                this.c = null
                this.d = null
                this.e = Xw.h
            }
            18 -> {
            }
            // d holds recognized feature ids and b recognized property ids, while e and c hold
            // their current values. A get or set on an id not registered through j or m throws.
            24 -> {
                this.d = ArrayList<String>()
                this.b = ArrayList<String>()
                this.e = HashMap<String, Boolean>()
                this.c = HashMap<String, Any?>()
            }
            else -> {
                // Default kind: b lists added fragments, c maps each fragment's who to its manager
                // object, and d maps who to saved state.
                this.b = ArrayList<Fragment>()
                this.c = HashMap<String, Any?>()
                this.d = HashMap<String, Bundle>()
            }
        }
    }

    /**
     * Kind 2 keeps the video, image, cover and container views in b to e; root is not stored.
     */
    constructor(root: ConstraintLayout, videoView: VideoView, imageView: SubsamplingScaleImageView, coverView: AppCompatImageView, container: ConstraintLayout) {
        this.a = 2
        this.b = videoView
        this.c = imageView
        this.d = coverView
        this.e = container
    }

    /**
     * Kind 19 indexes emoji metadata. Each entry's codepoint is written into c, two chars per
     * entry, and each entry is added over its codepoints to the node in d. b keeps the list and e
     * the typeface.
     */
    constructor(
        typeface: Typeface,
        metadataList: MetadataList
    ) {
        this.a = 19
        this.e = typeface
        this.b = metadataList
        this.d = EmojiNode(1024)
        val offset = metadataList.offset(6)
        val size: Int
        // An offset of 0 means the field is absent, which gives 0 entries. Otherwise the count is
        // read where the stored relative offset points. With 10 entries, c becomes a CharArray of
        // 20.
        if (offset != 0) {
            val position = offset + metadataList.position
            val vector = (metadataList.buffer as ByteBuffer).getInt(position) + position
            size = (metadataList.buffer as ByteBuffer).getInt(vector)
        } else {
            size = 0
        }
        this.c = CharArray(size * 2)
        val offset1 = metadataList.offset(6)
        val size1: Int
        if (offset1 != 0) {
            val position = offset1 + metadataList.position
            val vector = (metadataList.buffer as ByteBuffer).getInt(position) + position
            size1 = (metadataList.buffer as ByteBuffer).getInt(vector)
        } else {
            size1 = 0
        }
        for (i in 0 until size1) {
            val metadata = EmojiMetadata(this, i)
            val item = metadata.item()
            val idOffset = item.offset(4)
            val codepointAsInt = if (idOffset != 0) (item.buffer as ByteBuffer).getInt(idOffset + item.position) else 0
            // Character.toChars writes one char for a BMP codepoint and two for a supplementary
            // one, so the two-char slot at i*2 is enough. A one-char entry leaves its second slot
            // as the zero char, and an absent id gives codepoint 0.
            Character.toChars(codepointAsInt, this.c as CharArray, i * 2)
            // An entry with no codepoints fails this check before put could receive an end of -1.
            Checks.checkArgument("invalid metadata codepoint length", metadata.codepointsLength() > 0)
            val end = metadata.codepointsLength() - 1
            (this.d as EmojiNode).put(metadata, 0, end)
        }
    }

    /**
     * Kind 1 has the same layout as kind 17 but is sized from tracks.length; d and e start all
     * false.
     */
    constructor(
        tracks: TrackGroupArray,
        flags: BooleanArray
    ) {
        this.a = 1
        this.b = tracks
        this.c = flags
        val length = tracks.length
        this.d = BooleanArray(length)
        this.e = BooleanArray(length)
    }

    companion object {

        /**
         * Parses a server response from reader into a kind-13 instance. IOException,
         * IllegalStateException, JSONException, NumberFormatException and AssertionError all
         * become kq with the cause kept. The reader is closed on every path, including success.
         */
        @JvmStatic
        @Throws(kq::class)
        fun E(reader: Reader, bundle: Bundle?): n_2 {
            try {
                return n_2(JsonReader(reader), bundle)
            } catch (ex: IOException) {
                throw kq("unable to parse ServerResponse", ex)
            } catch (ex: IllegalStateException) {
                throw kq("unable to parse ServerResponse", ex)
            } catch (ex: JSONException) {
                throw kq("unable to parse ServerResponse", ex)
            } catch (ex: NumberFormatException) {
                throw kq("unable to parse ServerResponse", ex)
            } catch (ex: AssertionError) {
                throw kq("unable to parse ServerResponse", ex)
            } finally {
                IoUtils.closeQuietly(reader)
            }
        }

        /**
         * Moves one media item to target for a kind-21 mover. It finds the plain record (stored)
         * and any featured record, copies the content, rewrites MediaStore and DAO rows, and
         * appends the new record to mover.d and the old one to mover.e. Nothing happens when
         * item.path is null or no plain record is found.
         */
        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun y(mover: n_2, target: File, item: MediaItem, targetPath: String?) {
            var featured: MediaItem? = item
            val sourcePath = item.path
            if (sourcePath != null) {
                val source = File(sourcePath)
                val dao = mover.b as MediaDao
                val stored: MediaItem?
                if (item is FeaturedImageItem) {
                    // A featured item is looked up as the plain image or video with the same id,
                    // and featured keeps the featured item itself.
                    stored = dao.getImageById(item.id)
                } else if (item is FeaturedVideoItem) {
                    stored = dao.getVideoById(item.id)
                } else {
                    val match: MediaItem? = if (item is ImageItem) dao.getFeaturedImageById(item.id)
                    else if (item is VideoItem) dao.getFeaturedVideoById(item.id) else null
                    // A plain item is its own stored record, and featured becomes the featured
                    // record with the same id, or null. For any other item type, stored stays item
                    // and featured is null.
                    stored = featured
                    featured = match
                }
                if (stored != null) {
                    // The work happens on a copy, so stored keeps its old values for the delete
                    // calls and the removed list.
                    val moved = stored.copy()
                    val parentFile = target.parentFile
                    moved.bucketName = parentFile?.name
                    moved.displayName = target.name
                    moved.path = targetPath
                    val values = moved.toContentValues()
                    // _id and bucket_id are dropped so the non-scoped insert below gets a fresh
                    // id, with the bucket read back from MediaStore afterwards.
                    values.remove("_id")
                    values.remove("bucket_id")
                    val scoped = StorageConfig.isScopedStorage()
                    val removed = mover.e as ArrayList<MediaItem>
                    val added = mover.d as ArrayList<MediaItem>
                    val resolver = mover.c as ContentResolver
                    // Scoped storage: a new MediaStore row is inserted under the target's relative
                    // path and filled from the old content URI instead of copying files. Nothing
                    // changes when relativePath or the new URI is null, or when writeStream
                    // returns false.
                    if (scoped) {
                        val insertValues = ContentValues()
                        val isImage = moved is ImageItem
                        val relativePath = MediaStoreUtils.relativePath(target, "", isImage)
                        if (isImage) {
                            insertValues.put("datetaken", moved.dateTaken)
                            insertValues.put("_display_name", moved.displayName)
                            insertValues.put("title", moved.title)
                            if (relativePath != null) {
                                insertValues.put("relative_path", relativePath)
                                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insertValues)
                                if (uri != null) {
                                    // The old item's content is streamed into the new URI. use
                                    // closes this stream and the cursor below on every path.
                                    resolver.openInputStream(moved.getContentUri(null)).use { stream ->
                                        if (MediaStoreUtils.writeStream(resolver, uri, stream)) {
                                            resolver.query(uri, ImageItem.PROJECTION, null, null, null).use { cursor ->
                                            if (cursor != null && cursor.moveToFirst()) {
                                                // The new record is read back from MediaStore and
                                                // replaces the old one in the DAO. It keeps the old
                                                // record's favorite, private, recycled and tag
                                                // fields, and the old MediaStore row is deleted
                                                // after the DAO insert.
                                                val inserted = ImageItem.createFromCursor(cursor, false)
                                                if (inserted != null) {
                                                    dao.deleteImage(stored as ImageItem)
                                                    inserted.favorite = moved.favorite
                                                    inserted.favoriteTime = moved.favoriteTime
                                                    inserted.isPrivate = moved.isPrivate
                                                    inserted.privateTime = moved.privateTime
                                                    inserted.recycled = moved.recycled
                                                    inserted.recycledDate = moved.recycledDate
                                                    inserted.tags = moved.tags
                                                    dao.insertImage(inserted)
                                                    resolver.delete(stored.getContentUri(null), null, null)
                                                    added.add(inserted)
                                                    removed.add(stored)
                                                    val featuredItem = featured
                                                    if (featuredItem != null && featuredItem is FeaturedImageItem) {
                                                        dao.deleteFeaturedImage(featuredItem)
                                                        val key = featuredItem.featuredKey
                                                        // The old featured record is always deleted, but it
                                                        // is re-created for the new item only when its key
                                                        // equals the new item's groupKey.
                                                        if (key == inserted.groupKey) {
                                                            val replacement = FeaturedImageItem(inserted)
                                                            replacement.featuredKey = key
                                                            dao.insertFeaturedImage(replacement)
                                                        }
                                                    }
                                                }
                                            }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (moved is VideoItem) {
                            insertValues.put("datetaken", moved.dateTaken)
                            insertValues.put("_display_name", moved.displayName)
                            insertValues.put("title", moved.title)
                            if (relativePath != null) {
                                insertValues.put("relative_path", relativePath)
                                val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insertValues)
                                if (uri != null) {
                                    resolver.openInputStream(moved.getContentUri(null)).use { stream ->
                                        if (MediaStoreUtils.writeStream(resolver, uri, stream)) {
                                            resolver.query(uri, VideoItem.PROJECTION, null, null, null).use { cursor ->
                                            if (cursor != null && cursor.moveToNext()) {
                                                val inserted = VideoItem.createFromCursor(cursor, false)
                                                if (inserted != null) {
                                                    inserted.favorite = moved.favorite
                                                    inserted.favoriteTime = moved.favoriteTime
                                                    inserted.isPrivate = moved.isPrivate
                                                    inserted.privateTime = moved.privateTime
                                                    inserted.recycled = moved.recycled
                                                    inserted.recycledDate = moved.recycledDate
                                                    inserted.tags = moved.tags
                                                    dao.deleteVideo(stored as VideoItem)
                                                    dao.insertVideo(inserted)
                                                    resolver.delete(stored.getContentUri(null), null, null)
                                                    added.add(inserted)
                                                    removed.add(stored)
                                                    val featuredItem = featured
                                                    if (featuredItem != null && featuredItem is FeaturedVideoItem) {
                                                        dao.deleteFeaturedVideo(featuredItem)
                                                        val key = featuredItem.featuredKey
                                                        if (key == inserted.groupKey) {
                                                            val replacement = FeaturedVideoItem(inserted)
                                                            replacement.featuredKey = key
                                                            dao.insertFeaturedVideo(replacement)
                                                        }
                                                    }
                                                }
                                            }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Non-scoped storage: the file is copied to target, then MediaStore and
                        // the DAO are updated. An IOException anywhere in this block deletes
                        // target if it exists.
                        try {
                            // On API 30 and up, Files.copy is tried first, with FileOps.copy as
                            // the fallback when it throws. Files.copy fails when target already
                            // exists, and A and C pick a free name beforehand.
                            if (Build.VERSION.SDK_INT >= 30) {
                                try {
                                    Files.copy(source.toPath(), target.toPath())
                                } catch (ex: IOException) {
                                    FileOps.copy(source, target)
                                }
                            } else {
                                FileOps.copy(source, target)
                            }
                            // moved still carries stored's id at this point, so getContentUri below
                            // points at the new row only after id is reassigned.
                            val uri = resolver.insert(moved.collectionUri, values)
                            if (uri != null) {
                                // The new row's id is the last path segment of the returned URI,
                                // parsed by ContentUris and narrowed to Int.
                                val newId = ContentUris.parseId(uri).toInt()
                                moved.id = newId
                                val movedUri = moved.getContentUri(null)
                                resolver.query(movedUri, arrayOf("bucket_id"), null, null, null)?.use { cursor ->
                                    if (cursor.moveToFirst()) {
                                        moved.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"))
                                    }
                                }
                                // If MediaStore issued a new id, the DAO row is deleted and
                                // inserted again; if the id is unchanged, the row is updated in
                                // place.
                                if (newId != stored.id) {
                                    if (stored is ImageItem) {
                                        dao.deleteImage(stored)
                                        dao.insertImage(moved as ImageItem)
                                    } else if (stored is VideoItem) {
                                        dao.deleteVideo(stored)
                                        dao.insertVideo(moved as VideoItem)
                                    }
                                } else if (stored is ImageItem) {
                                    dao.updateImage(moved as ImageItem)
                                } else if (stored is VideoItem) {
                                    dao.updateVideo(moved as VideoItem)
                                }
                                added.add(moved)
                                removed.add(stored)
                                val storedUri = stored.getContentUri(null)
                                // The old MediaStore row and the source file are removed only
                                // after the new record has been saved.
                                resolver.delete(storedUri, null, null)
                                if (source.exists()) {
                                    FileOps.delete(source)
                                }
                            } else {
                                // When insert returns null, the existing row, addressed by the old
                                // id moved still holds, is updated with the new values. The source
                                // file is not deleted on this path. A constraint failure is
                                // printed and adds nothing to either list.
                                try {
                                    val movedUri = moved.getContentUri(null)
                                    resolver.update(movedUri, values, null, null)
                                    val queryUri = moved.getContentUri(null)
                                    resolver.query(queryUri, arrayOf("bucket_id"), null, null, null)?.use { cursor ->
                                        if (cursor.moveToFirst()) {
                                            moved.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"))
                                        }
                                    }
                                    if (stored is ImageItem) {
                                        dao.updateImage(moved as ImageItem)
                                    } else if (stored is VideoItem) {
                                        dao.updateVideo(moved as VideoItem)
                                    }
                                    added.add(moved)
                                    removed.add(stored)
                                } catch (ex: SQLiteConstraintException) {
                                    ex.printStackTrace()
                                }
                            }
                            // Unlike the scoped branch, any featured record is re-created for
                            // moved with its old key, with no key comparison.
                            val featuredItem = featured
                            if (featuredItem != null) {
                                if (featuredItem is FeaturedImageItem) {
                                    val key = featuredItem.featuredKey
                                    val replacement = FeaturedImageItem(moved as ImageItem)
                                    replacement.featuredKey = key
                                    dao.deleteFeaturedImage(featuredItem)
                                    dao.insertFeaturedImage(replacement)
                                } else if (featuredItem is FeaturedVideoItem) {
                                    val key = featuredItem.featuredKey
                                    val replacement = FeaturedVideoItem(moved as VideoItem)
                                    replacement.featuredKey = key
                                    dao.deleteFeaturedVideo(featuredItem)
                                    dao.insertFeaturedVideo(replacement)
                                }
                            }
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                            if (target.exists()) {
                                FileOps.delete(target)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves item into album. If the item is already in the same bucket, it is only recorded in
     * both lists. Otherwise a free file name is picked in album.path and y is called.
     */
    @Throws(FileNotFoundException::class)
    fun A(album: AlbumItem, item: MediaItem) {
        if (album.bucketId == item.bucketId) {
            (d as ArrayList<MediaItem>).add(item)
            (e as ArrayList<MediaItem>).add(item)
            return
        }
        // On a name clash, a counter is placed before the extension until a free name is found. If
        // baseName gives photo and extension gives jpg, the tries are photo(1).jpg, photo(2).jpg
        // and so on.
        var path = album.path + File.separator + item.displayName
        var file = File(path)
        if (file.exists()) {
            val name = item.displayName
            var copyIndex = 1
            do {
                path = album.path + File.separator + FileNames.baseName(name) + "(" + copyIndex + ")." +
                    FileNames.extension(name)
                file = File(path)
                copyIndex++
            } while (file.exists())
        }
        y(this, file, item, path)
    }

    /**
     * Moves a batch into the folder mAlbumName under StorageConfig.rootPath and returns two lists:
     * removed originals first, then new records. Both lists are the mover's own d and e, cleared
     * at the start, so the next batch call overwrites a returned result.
     */
    fun B(mUpdatedMediaItems: MutableList<MediaItem>, mAlbumName: String, listener: ScanProgressListener?): ArrayList<List<MediaItem>> {
        val added = d as ArrayList<MediaItem>
        added.clear()
        val removed = e as ArrayList<MediaItem>
        removed.clear()
        if (!mUpdatedMediaItems.isEmpty()) {
            // Outside scoped storage, MediaStoreState.suppressObserver is true for the batch and
            // reset after it. An empty list leaves the flag untouched.
            MediaStoreState.suppressObserver = !StorageConfig.isScopedStorage()
            if (StorageConfig.isScopedStorage()) {
                // Under scoped storage the items are processed in reverse order, and the caller's
                // list itself is reversed.
                Collections.reverse(mUpdatedMediaItems)
            }
            val size = mUpdatedMediaItems.size
            listener?.onStart(size)
            // The first failing item stops the batch.
            try {
                for (i in 0 until size) {
                    C(mUpdatedMediaItems[i], mAlbumName)
                    listener?.onProgress(i)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // onComplete runs even when the batch stops early, after onProgress for the last
                // item that finished.
                listener?.onComplete()
            }
            if (!StorageConfig.isScopedStorage()) {
                MediaStoreState.suppressObserver = false
            }
        }
        return arrayListOf<List<MediaItem>>(removed, added)
    }

    /**
     * Uses the same naming rule as A, but the folder is rootPath/albumName given by name, and the
     * resolved file goes to y.
     */
    @Throws(FileNotFoundException::class)
    fun C(item: MediaItem, albumName: String) {
        val separator = File.separator
        var path = StorageConfig.rootPath + separator + albumName + separator + item.displayName
        var file = File(path)
        if (file.exists()) {
            val name = item.displayName
            var copyIndex = 1
            do {
                path = StorageConfig.rootPath + separator + albumName + separator + FileNames.baseName(name) +
                    "(" + copyIndex + ")." + FileNames.extension(name)
                file = File(path)
                copyIndex++
            } while (file.exists())
        }
        y(this, file, item, path)
    }

    /**
     * Saves state for who when state is non-null, and removes the entry when it is null. Either
     * way it returns the previous bundle for who, or null.
     */
    fun D(who: String, state: Bundle?): Bundle? {
        val savedState = d as HashMap<String, Bundle>
        if (state != null) {
            return savedState.put(who, state)
        }
        return savedState.remove(who)
    }

    /**
     * Accepts only 16, 24 or 32 as the key size and stores it in b. Any other value throws and
     * leaves b as it was.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun F(keySize: Int) {
        if (keySize != 16 && keySize != 24 && keySize != 32) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                    Integer.valueOf(keySize)
                )
            )
        }
        b = keySize
    }

    /**
     * Sets the tag size slot d to 16, which H checks for null.
     */
    fun G() {
        d = 16
    }

    /**
     * Builds Bx from the key size in b and the variant in e once b, c and d are all set. c and d
     * are only checked, not passed on, and a null e is passed through as is.
     */
    @Throws(GeneralSecurityException::class)
    fun H(): Bx {
        val keySize = b as Int?
        if (keySize == null) {
            throw GeneralSecurityException("Key size is not set")
        }
        if (c as Int? == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        if (d as Int? == null) {
            throw GeneralSecurityException("Tag size is not set")
        }
        val intValue: Int = keySize
        val variant = e as Xw?
        return Bx(intValue, variant)
    }

    /**
     * Only when the v2 flag is on, attaches to future a zw wrapping a Bi listener built from this
     * and key, run on the executor in b. With the flag off, nothing is attached.
     */
    fun I(future: ListenableFuture<*>, key: Jk?) {
        val flag = S7_2.v2
        if (AdsFlags.instance.values.a(flag) as Boolean) {
            val listener = Bi(this, 5, key, false)
            future.addListener(zw(0, future, listener), b as yd_2?)
        }
    }

    /**
     * Ends the StorageActivity held in e.
     */
    override fun finishActivity() {
        (e as StorageActivity).finish()
    }

    /**
     * Success callback. For kind 9, it posts a B_2 built from b, the URL and d to the executor
     * found through e. For other kinds, it records the ping outcome on the request in b, then,
     * when d holds an ad, reads a paid-value JSON from the pinger in e and may forward it.
     */
    override fun b(o1: Any?) {
        when (this.a) {
            9 -> {
                val url = o1 as String?
                val executor = (this.e as Gf).e
                val request = this.d as RequestContext?
                val pinger = this.b as Hr?
                executor.a(B_2(pinger, 5, url, request))
            }

            else -> {
                val result = o1 as PingResult?
                val pinger = this.e as Hr
                val request = this.b as dr?
                if (request != null) {
                    // request.g gets true only for PingResult.SUCCESS, and a null result counts as
                    // false. The request then goes to the tracker in c when one is set; otherwise
                    // request.k() goes to the pinger's f.
                    request.g(result == PingResult.SUCCESS)
                    val tracker = this.c as hr?
                    if (tracker == null) {
                        pinger.f.b(request.k())
                    } else {
                        tracker.a(request)
                        tracker.h()
                    }
                }
                val ad = this.d as Fh?

                if (ad != null) {
                    // The JSON text comes from pinger.d.b; an empty or null string skips the
                    // paid-value step.
                    val str = pinger.d.b
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            val json = JSONObject(str)
                            val type = json.optString("type")
                            val precision = json.optString("precision")
                            val currency = json.optString("currency")
                            var value = json.optLong("value", 0L)
                            // type is matched by hash first and confirmed by string equality, so
                            // any other text maps to -1. CPM becomes revenue type 1, CPC 2,
                            // ONE_PIXEL 3 and anything else 0.
                            val typeHash = type.hashCode()
                            val typeIndex =
                                if (typeHash == 66934) {
                                    if (type == "CPC") 1 else -1
                                } else if (typeHash != 66944) {
                                    if (typeHash == 1349395245 && type == "ONE_PIXEL") 2 else -1
                                } else if (type == "CPM") 0 else -1
                            val revenueType =
                                if (typeIndex == 0) 1 else if (typeIndex == 1) 2 else if (typeIndex != 2) 0 else 3
                            // Only ONE_PIXEL divides the value by 1000, using integer division:
                            // 5000 becomes 5 and 999 becomes 0.
                            if (revenueType == 3) {
                                value /= 1000
                            }
                            // precision uses the same hash-then-equals match: ESTIMATED becomes 1,
                            // PUBLISHER_PROVIDED 2, PRECISE 3 and anything else 0. For
                            // {"type":"CPM","precision":"PRECISE","value":5000}, zzt gets 1, 3,
                            // 5000 and the currency.
                            val precisionHash = precision.hashCode()
                            val precisionIndex =
                                if (precisionHash == -2131980260) {
                                    if (precision == "ESTIMATED") 0 else -1
                                } else if (precisionHash == 399232571) {
                                    if (precision == "PRECISE") 2 else -1
                                } else if (precisionHash == 1271254246 && precision == "PUBLISHER_PROVIDED") 1 else -1
                            val precisionType =
                                if (precisionIndex == 0) 1 else if (precisionIndex == 1) 2 else if (precisionIndex != 2) 0 else 3
                            val paidValue = zzt(revenueType, precisionType, value, currency)
                            // The paid event is sent only when the ad's format is not 1 and
                            // ad.c.B0 is true.
                            if (AdFormats.formatOf(ad.e.a.b as sq) != 1 && ad.c.B0) {
                                ad.o1(mt(paidValue, 16))
                            }
                        } catch (ex: JSONException) {
                            // Malformed JSON is reported and the paid event is skipped; the ping
                            // outcome above has already been recorded.
                            AdsRuntime.instance.state.reportException("UrlPinger.pingUrl", ex)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns RESULT_OK (-1) with storagePath set to the activity's default path when b is null or
     * empty, and to c otherwise. Then it dismisses the dialog in d and finishes the activity with
     * the exit animation.
     */
    override fun finishWithResult() {
        val activity = this.e as StorageActivity
        if (TextUtils.isEmpty(this.b as String?)) {
            activity.setResult(
                -1, Intent().putExtra(
                    "storagePath",
                    activity.defaultStoragePath
                )
            )
        } else {
            activity.setResult(
                -1, Intent().putExtra(
                    "storagePath",
                    this.c as String?
                )
            )
        }
        (this.d as StorageDialog).dismiss()
        activity.finish()
        // Called after finish(). The 0 means no enter animation, while the exit uses the storage
        // exit animation.
        activity.overridePendingTransition(
            0,
            com.fenvaro.camera.makeup.R.anim.mergeda_storage_exit
        )
    }

    /**
     * Returns a feature's stored state. An unknown id throws from n, and a registered id with no
     * state yet returns false.
     */
    override fun getFeature(featureId: String): Boolean {
        val state = (e as HashMap<String, Boolean>)[featureId]
        if (state == null) {
            n(featureId)
            return false
        }
        return state
    }

    /**
     * Returns a property's stored value. For a missing or null value, p throws if the id is not
     * registered; otherwise null is returned.
     */
    override fun getProperty(propertyId: String): Any? {
        val value = (c as HashMap<String, Any?>)[propertyId]
        if (value == null) {
            p(propertyId)
        }
        return value
    }

    /**
     * Adds a fragment to the added list and marks it added, and adding the same fragment twice
     * throws. The duplicate check runs before the lock is taken.
     */
    fun i(fragment: Fragment) {
        if ((b as ArrayList<Fragment>).contains(fragment)) {
            throw IllegalStateException("Fragment already added: $fragment")
        }
        synchronized(b as ArrayList<Fragment>) {
            (b as ArrayList<Fragment>).add(fragment)
        }
        FragmentStoreAccess.setAdded(fragment, true)
    }

    /**
     * Registers feature ids, skipping ones already present; a null or empty array does nothing.
     * Each contains check scans the whole list.
     */
    fun j(featureIds: Array<String>?) {
        val count = featureIds?.size ?: 0
        for (index in 0 until count) {
            val featureId = featureIds!![index]
            if (!(d as ArrayList<String>).contains(featureId)) {
                (d as ArrayList<String>).add(featureId)
            }
        }
    }

    /**
     * Writes the request under params: a firstline object with uri from b and verb from c, headers
     * from d through JsonHeaders, and e as a Base64 body only when it is non-null. The caller must
     * already have opened an enclosing object for the params name.
     */
    @Throws(IOException::class)
    override fun writeTo(writer: JsonWriter) {
        writer.name("params").beginObject()
        writer.name("firstline").beginObject()
        writer.name("uri").value(b as String?)
        writer.name("verb").value(c as String?)
        writer.endObject()
        JsonHeaders.write(writer, d as Map<*, *>?)
        val body = e as ByteArray?
        if (body != null) {
            // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
            writer.name("body").value(Base64.encodeToString(body, 0))
        }
        // Closes the params object opened at the start.
        writer.endObject()
    }

    // Decodes (optionally inflated) bitmap subtitle segments into cues.
    override fun l(
        data: ByteArray,
        offset: Int,
        length: Int,
        output: Consumer<T1_2>
    ) {
        // Kind 6 only: b and c are the two buffers and d the decode state, all made by the Int
        // constructor.
        val buffer = this.b as yo
        buffer.h(offset + length, data)
        buffer.j(offset)
        // The Inflater is created on first use and kept in e for later calls.
        if (this.e as Inflater? == null) {
            this.e = Inflater()
        }
        val inflater = this.e as Inflater
        val inflated = this.c as yo
        // When yp.f returns true, the inflated data in c replaces the input in b; otherwise the
        // input is decoded as it is.
        if (yp.f(buffer, inflated, inflater)) {
            val bytes = inflated.a
            buffer.h(inflated.c, bytes)
        }
        // The decode state is reset at the start of every call, so no partial object or palette
        // flag carries over from an earlier call.
        val state = this.d as g2_2
        state.c = 0
        state.d = 0
        state.e = 0
        state.f = 0
        state.g = 0
        state.h = 0
        val bitmapData = state.i as yo
        bitmapData.g(0)
        state.b = false
        val cues = ArrayList<Pg>()
        // Each pass takes sectionType from A() and sectionLength from E(). nextSection is buffer.b
        // plus the length, and a nextSection past buffer.c gives no cue for that section.
        while (buffer.s() >= 3) {
            val limit = buffer.c
            val sectionType = buffer.A()
            val sectionLength = buffer.E()
            val nextSection = buffer.b + sectionLength
            val cue: Pg?
            if (nextSection > limit) {
                buffer.j(limit)
                cue = null
            } else {
                val palette = state.a
                // Types 20, 21 and 22 only update state and never give a cue, and other types are
                // passed over. Type 128 is the only one that can emit a cue.
                if (sectionType != 128) {
                    when (sectionType) {
                        20 -> {
                            // A palette section's length must have the form 5n+2: after k(2) it
                            // holds n entries of five values (id, Y, Cr, Cb, alpha). A length of
                            // 12 gives 2 entries. Earlier palette entries are cleared first, and
                            // any other length leaves the palette and state.b untouched.
                            if (sectionLength % 5 == 2) {
                                buffer.k(2)
                                Arrays.fill(palette, 0)
                                val entries = sectionLength / 5
                                for (entry in 0 until entries) {
                                    val entryId = buffer.A()
                                    val luma = buffer.A()
                                    val cr = buffer.A()
                                    val cb = buffer.A()
                                    val alpha = buffer.A()
                                    // Y, Cr and Cb are converted to RGB with the ITU-R BT.601
                                    // coefficients. Each channel is clamped to 0..255 and packed
                                    // as alpha<<24 | R<<16 | G<<8 | B. Y, Cr and Cb all 128 with
                                    // alpha 255 give the grey 0xFF808080.
                                    val y = luma.toDouble()
                                    val crOffset = (cr - 128).toDouble()
                                    val red = Math.max(0, Math.min((1.402 * crOffset + y).toInt(), 255)) shl 16
                                    val cbOffset = (cb - 128).toDouble()
                                    palette[entryId] =
                                        (Math.max(0, Math.min((y - 0.34414 * cbOffset - crOffset * 0.71414).toInt(), 255)) shl 8) or
                                            ((alpha shl 24) or red) or
                                            Math.max(0, Math.min((cbOffset * 1.772 + y).toInt(), 255))
                                }
                                state.b = true
                            }
                        }

                        21 -> run section@{
                            if (sectionLength < 4) {
                                return@section
                            }
                            buffer.k(3)
                            // The 0x80 bit in this value marks the first fragment of an object.
                            // Only that fragment carries dataLength, the width (state.g) and
                            // height (state.h), and calls bitmapData.g(dataLength).
                            val firstFragment = buffer.A() and 0x80
                            var remaining = sectionLength - 4
                            if (firstFragment != 0) {
                                if (remaining < 7) {
                                    return@section
                                }
                                // dataLength includes the four width and height values, so 4 is
                                // subtracted. remaining becomes sectionLength - 11 (4 + 7 header
                                // values), so a first fragment in a section of 111 leaves 100.
                                var dataLength = buffer.C()
                                if (dataLength < 4) {
                                    return@section
                                }
                                state.g = buffer.E()
                                state.h = buffer.E()
                                dataLength -= 4
                                bitmapData.g(dataLength)
                                remaining = sectionLength - 11
                            }
                            val position = bitmapData.b
                            val dataLimit = bitmapData.c
                            // count is the smaller of remaining and dataLimit - position, and
                            // bitmapData.j(position + count) follows. A later fragment then
                            // continues from there.
                            if (position < dataLimit && remaining > 0) {
                                val count = Math.min(remaining, dataLimit - position)
                                buffer.f(bitmapData.a, position, count)
                                bitmapData.j(position + count)
                            }
                        }

                        22 -> {
                            // Sections shorter than 19 are ignored. Otherwise the plane width and
                            // height go to state.c and state.d, k(11) is called, and x and y go to
                            // state.e and state.f.
                            if (sectionLength >= 19) {
                                state.c = buffer.E()
                                state.d = buffer.E()
                                buffer.k(11)
                                state.e = buffer.E()
                                state.f = buffer.E()
                            }
                        }
                    }
                    cue = null
                } else {
                    // A cue needs a plane size (state.c, state.d), an object size (state.g,
                    // state.h), a palette (state.b), and a non-zero bitmapData.c with bitmapData.b
                    // equal to it. Otherwise the end section only resets the state.
                    val dataLimit = bitmapData.c
                    if (state.c != 0 && state.d != 0 && state.g != 0 && state.h != 0 && dataLimit != 0 &&
                        bitmapData.b == dataLimit && state.b
                    ) {
                        bitmapData.j(0)
                        val pixelCount = state.g * state.h
                        val pixels = IntArray(pixelCount)
                        var index = 0
                        // Run-length decode: a non-zero value from A() is one pixel of that
                        // palette colour.
                        while (index < pixelCount) {
                            val colorIndex = bitmapData.A()
                            if (colorIndex != 0) {
                                pixels[index] = palette[colorIndex]
                                index++
                                continue
                            }
                            // A zero is followed by a flag value. Its low 6 bits give the run
                            // length, 0x40 adds another value as the low 8 bits, and 0x80 means a
                            // palette index follows; otherwise palette[0] is used. 0x45 then 0x10
                            // gives 1296 pixels of palette[0]. A flag of 0 writes nothing.
                            val runFlags = bitmapData.A()
                            if (runFlags != 0) {
                                var runLength = runFlags and 0x3f
                                if ((runFlags and 0x40) != 0) {
                                    runLength = (runLength shl 8) or bitmapData.A()
                                }
                                val color = if ((runFlags and 0x80) == 0) palette[0] else palette[bitmapData.A()]
                                val end = index + runLength
                                Arrays.fill(pixels, index, end, color)
                                index = end
                            }
                        }
                        val createBitmap: Bitmap = Bitmap.createBitmap(
                            pixels,
                            state.g,
                            state.h,
                            Bitmap.Config.ARGB_8888,
                        )
                        val x = state.e.toFloat()
                        val planeWidth = state.c.toFloat()
                        val y = state.f.toFloat()
                        val planeHeight = state.d.toFloat()
                        // Position and size are fractions of the plane. On a 1920x1080 plane, a
                        // 960x90 object at (480, 900) gives x 0.25, y about 0.833, width 0.5 and
                        // height about 0.083.
                        val widthRatio = state.g / planeWidth
                        val heightRatio = state.h / planeHeight
                        cue = Pg(
                            null,
                            null,
                            null,
                            createBitmap,
                            y / planeHeight,
                            0,
                            0,
                            x / planeWidth,
                            0,
                            Integer.MIN_VALUE,
                            -3.4028235E38f,
                            widthRatio,
                            heightRatio,
                            Integer.MIN_VALUE,
                            0.0f,
                            0
                        )
                    } else {
                        cue = null
                    }
                    // The state resets after every end section, whether or not a cue was built.
                    state.c = 0
                    state.d = 0
                    state.e = 0
                    state.f = 0
                    state.g = 0
                    state.h = 0
                    bitmapData.g(0)
                    state.b = false
                }
                buffer.j(nextSection)
            }
            if (cue != null) {
                cues.add(cue)
            }
        }
        // All cues from this call go out in one T1_2 with -Long.MAX_VALUE for both times, and the
        // consumer is called even when the list is empty.
        output.accept(T1_2(-Long.MAX_VALUE, -Long.MAX_VALUE, cues))
    }

    /**
     * Registers property ids into b, skipping duplicates; a null array does nothing.
     */
    fun m(propertyIds: Array<String>?) {
        val count = propertyIds?.size ?: 0
        for (index in 0 until count) {
            val propertyId = propertyIds!![index]
            if (!(b as ArrayList<String>).contains(propertyId)) {
                (b as ArrayList<String>).add(propertyId)
            }
        }
    }

    /**
     * Throws XMLConfigurationException with type 0, which Xerces defines as not recognized, for
     * any feature id not registered through j.
     */
    fun n(featureId: String) {
        if (!(d as ArrayList<String>).contains(featureId)) {
            throw XMLConfigurationException(0.toShort(), featureId)
        }
    }

    /**
     * Failure callback. Kind 9 posts an fe_2 with this, the throwable, b, the URL in c and d to
     * the executor in e. Other kinds mark the request in b failed and hand it to the tracker in c,
     * or to the f of e when no tracker is set. No paid-value step runs here.
     */
    override fun o(e: Throwable) {
        when (this.a) {
            9 -> {
                val executor = (this.e as Gf).e
                val request = this.d as RequestContext?
                val pinger = this.b as Hr?
                val url = this.c as String?
                executor.a(fe_2(this, e, pinger, url, request))
            }
            else -> {
                val request = (this.b as dr?)
                if (request != null) {
                    request.g(false)
                    val tracker = (this.c as hr?)
                    if (tracker == null) {
                        (this.e as Hr).f.b(request.k())
                    } else {
                        tracker.a(request)
                        tracker.h()
                    }
                }
            }
        }
    }

    /**
     * Works like n, but for property ids registered through m.
     */
    fun p(propertyId: String) {
        if (!(this.b as ArrayList<String>).contains(propertyId)) {
            throw XMLConfigurationException(0.toShort(), propertyId)
        }
    }

    /**
     * statement.release(compiled) runs on every path once the statement is acquired, even when the
     * update throws.
     */
    fun q(workSpecId: String) {
        // Kind 0 only. Runs the statement from d with workSpecId bound to its first parameter,
        // inside a transaction; a call on the main thread fails the assertion first.
        val database: RoomDatabase = b as WorkDatabase_Impl
        database.assertNotMainThread()
        val statement: SharedSQLiteStatement = d as h
        val compiled: SupportSQLiteStatement = statement.acquire()
        compiled.bindString(1, workSpecId)
        try {
            // setTransactionSuccessful is reached only if the update returns normally. If it
            // throws, endTransaction rolls the transaction back.
            database.beginTransaction()
            try {
                compiled.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            statement.release(compiled)
        }
    }

    /**
     * Looks up an active fragment by who in c. A missing entry and an entry set to null by x both
     * give null.
     */
    fun r(who: String): Fragment? {
        val manager = (c as HashMap<String, Any?>)[who]
        if (manager != null) {
            return FragmentStoreAccess.fragmentOf(manager)
        }
        return null
    }

    /**
     * Checks each active fragment's own id first. On a miss it searches through
     * the candidate's child fragment manager, so the lookup descends depth-first.
     */
    fun s(who: String): Fragment? {
        // Entries set to null by x are passed over. The first match in the HashMap's iteration
        // order is returned.
        for (manager in (this.c as HashMap<String, Any?>).values) {
            if (manager != null) {
                val candidate = FragmentStoreAccess.fragmentOf(manager)
                var fragment: Fragment? = candidate
                if (who != FragmentStoreAccess.whoOf(candidate)) {
                    fragment = FragmentStoreAccess.findChildByWho(candidate, who)
                }
                if (fragment != null) {
                    return fragment
                }
            }
        }
        return null
    }

    /**
     * The id is validated with n before storing, so an unregistered feature throws and nothing is
     * stored.
     */
    fun setFeature(featureId: String, state: Boolean) {
        n(featureId)
        (e as HashMap<String, Boolean>)[featureId] = state
    }

    /**
     * p must pass before the value is stored, and null values are allowed.
     */
    fun setProperty(propertyId: String, value: Any?) {
        p(propertyId)
        (c as HashMap<String, Any?>)[propertyId] = value
    }

    /**
     * Returns the active managers, leaving out entries that x set to null.
     */
    fun t(): ArrayList<Any> {
        val list = ArrayList<Any>()
        for (manager in (c as HashMap<String, Any?>).values) {
            if (manager != null) {
                list.add(manager)
            }
        }
        return list
    }

    /**
     * Returns one slot per active entry, and entries set to null by x give a null slot, so the
     * size matches c.
     */
    fun u(): ArrayList<Fragment?> {
        val list = ArrayList<Fragment?>()
        for (manager in (c as HashMap<String, Any?>).values) {
            if (manager != null) {
                list.add(FragmentStoreAccess.fragmentOf(manager))
                continue
            }
            list.add(null)
        }
        return list
    }

    /**
     * Returns a copy taken under the lock, or a shared immutable empty list when no fragment is
     * added; the emptiness check runs outside the lock.
     */
    fun v(): List<Fragment> {
        if ((b as ArrayList<Fragment>).isEmpty()) {
            return Collections.emptyList()
        }
        synchronized(b as ArrayList<Fragment>) {
            return ArrayList(b as ArrayList<Fragment>)
        }
    }

    /**
     * Adds the manager under its fragment's who unless a non-null manager is already there. A null
     * placeholder left by x is overwritten.
     */
    fun w(manager: Any) {
        val fragment = FragmentStoreAccess.fragmentOf(manager)
        val who = FragmentStoreAccess.whoOf(fragment)
        val active = this.c as HashMap<String, Any?>
        if (active[who] != null) {
            return
        }
        active[FragmentStoreAccess.whoOf(fragment)] = manager
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Added fragment to active set $fragment")
        }
    }

    /**
     * Drops the fragment from the retained set handled through e if it is retained. It then clears
     * the active entry only when c maps who to this exact manager instance, setting the entry to
     * null so its key stays for u.
     */
    fun x(manager: Any) {
        val fragment = FragmentStoreAccess.fragmentOf(manager)
        if (FragmentStoreAccess.isRetained(fragment)) {
            FragmentStoreAccess.removeRetained(e, fragment)
        }
        val active = this.c as HashMap<String, Any?>
        if (active[FragmentStoreAccess.whoOf(fragment)] !== manager) {
            return
        }
        if (active.put(FragmentStoreAccess.whoOf(fragment), null) == null) {
            return
        }
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Removed fragment from active set $fragment")
        }
    }

    /**
     * Same batch flow as B, but each item goes to mAlbumItem through A. Here suppressObserver is
     * reset outside the empty-list check, so it is set to false even when nothing was moved.
     */
    fun z(mUpdatedMediaItems: MutableList<MediaItem>, mAlbumItem: AlbumItem, listener: ScanProgressListener?): ArrayList<List<MediaItem>> {
        val added = d as ArrayList<MediaItem>
        added.clear()
        val removed = e as ArrayList<MediaItem>
        removed.clear()
        if (!mUpdatedMediaItems.isEmpty()) {
            MediaStoreState.suppressObserver = !StorageConfig.isScopedStorage()
            if (StorageConfig.isScopedStorage()) {
                Collections.reverse(mUpdatedMediaItems)
            }
            val size = mUpdatedMediaItems.size
            listener?.onStart(size)
            // The first failing item stops the batch.
            try {
                for (i in 0 until size) {
                    A(mAlbumItem, mUpdatedMediaItems[i])
                    listener?.onProgress(i)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                listener?.onComplete()
            }
        }
        if (!StorageConfig.isScopedStorage()) {
            MediaStoreState.suppressObserver = false
        }
        // Removed originals come first and new records second. Both are the mover's own lists, so
        // the next batch call clears them.
        return arrayListOf<List<MediaItem>>(removed, added)
    }
}
