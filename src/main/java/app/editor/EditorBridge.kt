/*
 * Adapts one untyped target object to many unrelated callback interfaces. Each override casts
 * target to the single type it expects and forwards the call, so an instance only serves the
 * callbacks that match what it was built with, and any other call fails with a ClassCastException.
 * onResult and onError together count completions on a shared batch state, and the Retrofit
 * callbacks resume a waiting coroutine continuation. buildTraceRecord turns a Trace into a record,
 * recursing into subtraces. generateKey, hasKeyId and keysetHandle all lock on this, so choosing a
 * key id cannot interleave with other key calls on the same bridge.
 */
package app.editor

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.batch.BatchState
import kotlin.coroutines.Continuation as AwaitContinuation
import app.descriptor.SourceDescriptor
import app.imageview.ImageTarget
import app.imaging.BitmapCallback
import app.items.ResultItem
import app.keyregistry.KeyMaterialFactory
import app.keyset.KeyCollection
import app.keyset.KeyCollectionBuilder
import app.keyset.KeyEntry
import app.keyset.KeySpec
import app.keyset.KeyState
import app.keyset.OutputPrefix
import app.loading.ErrorCallback
import app.measurement.ConsentState
import app.measurement.ConsentStates
import app.measurement.MeasurementService
import app.measurement.MeasurementUploader
import app.measurement.NetworkResponseListener
import app.perf.TraceRecord
import app.resolution.ResolvedSource
import app.results.ResultCallback
import app.editor2.EditorPageController
import app.tasks.IndexedTask
import app.text.CueTimeline
import checks.Checks
import com.fenvaro.camera.makeup.data.MakeupApi
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.fenvaro.lib.photos.editor.widget.ShapeDismissListener
import com.fenvaro.lib.photos.editor.widget.ShapeView
import host.ShapeViewHost
import listener.OnSizeSelectedListener
import com.google.common.collect.D3_2
import com.google.firebase.perf.metrics.Counter
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.PerfSession
import org.apache.xerces.util.D_2
import org.apache.xerces.util.o_2
import org.apache.xerces.util.z_2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap

class EditorBridge : ShapeDismissListener, ShapeViewHost, ErrorCallback, CueTimeline, Callback<Any?>, ResultCallback,
    BitmapCallback, NetworkResponseListener, OnSizeSelectedListener {

    /**
     * Read by every callback. Its runtime type decides which methods can be called without a cast
     * failure. It is exposed as a plain Java field, so it can also be set after construction.
     */
    @JvmField
    var target: Any? = null

    /**
     * The id 13 gives a bare placeholder object. Any other id stores a new o_2 built around a
     * fresh w_2 table as target, then gives that object an empty list in its d field.
     */
    constructor(aID: Int) {
        when (aID) {
            13 -> target = Any()
            else -> {
                val table = org.apache.xerces.util.w_2()
                D3_2()
                val holder = o_2(table)
                target = holder
                org.apache.xerces.xni.b_2()
                org.apache.xerces.xni.b_2()
                z_2()
                val list = ArrayList<Any>()
                D_2()
                holder.d = list
            }
        }
    }

    /**
     * The general path: whatever is passed becomes the target for the matching callback.
     */
    constructor(target: Any?) {
        this.target = target
    }

    companion object {

        const val DEFAULT_IDENTITY = 0

        @JvmStatic
        fun resolve(descriptor: SourceDescriptor): ResolvedSource {
            IndexedTask(28)
            HashMap<Any, Any>()
            throw NullPointerException()
        }

        /** Returns a random positive, non-zero key id. */
        @JvmStatic
        fun nextNonZeroRandomInt(): Int {
            val secureRandom = SecureRandom()
            val bytes = ByteArray(4)
            var value = 0
            while (value == 0) {
                secureRandom.nextBytes(bytes)
                // The four random bytes are packed big-endian, and masking the first with 0x7f
                // clears the sign bit, so the result lies in 1..Int.MAX_VALUE. For example, bytes
                // FF 00 00 01 give 0x7F000001. The loop only repeats when all 31 bits come out
                // zero.
                value = ((bytes[0].toInt() and 0x7f) shl 24) or
                    ((bytes[1].toInt() and 0xff) shl 16) or
                    ((bytes[2].toInt() and 0xff) shl 8) or
                    (bytes[3].toInt() and 0xff)
            }
            return value
        }

        // A single character selects a consent state; anything else stays uninitialized.
        @JvmStatic
        fun valueOf(s: String?): EditorBridge {
            val state = if (!TextUtils.isEmpty(s) && s!!.length <= 1) ConsentStates.fromCode(s[0]) else ConsentState.UNINITIALIZED
            // Whatever state results is wrapped as the target of a new bridge.
            return EditorBridge(state)
        }
    }

    /**
     * Completion fires when successes plus failures first equal exactly 1. With no successes, this
     * first failure makes the sum 1 and the batch ends. Any later callback pushes the sum past 1
     * and changes only the counters, so onComplete runs once per state.
     */
    override fun onError(errorMsg: String) {
        val state = target as BatchState
        val failures = ++state.failureCount
        if (state.successCount + failures == 1) {
            state.loading = false
            state.done = true
            state.listener.onComplete(state.items)
        }
    }

    override fun onNetworkResponse(packageName: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?) {
        (target as MeasurementUploader).handleResponse(packageName, status, error, body, headers)
    }

    /**
     * Name, start time and duration come from the wrapped Trace, then its counters. Each subtrace
     * is wrapped in a new bridge and built the same way, so nested traces become nested records.
     */
    fun buildTraceRecord(): TraceRecord {
        val builder = TraceRecord.newBuilder()
        builder.setName((target as Trace).d)
        builder.setClientStartTimeUs((target as Trace).k.a)
        val trace = target as Trace
        builder.setDurationUs(trace.k.c(trace.l))
        @Suppress("UNCHECKED_CAST")
        for (counter in (target as Trace).e.values as Collection<Counter>) {
            val name = counter.a
            builder.putCounter(counter.b.get(), name)
        }
        val subtraces = (target as Trace).h
        if (!subtraces.isEmpty()) {
            @Suppress("UNCHECKED_CAST")
            for (subtrace in subtraces as ArrayList<Trace>) {
                builder.addSubtrace(EditorBridge(subtrace).buildTraceRecord())
            }
        }
        val attributes = (target as Trace).attributes
        builder.j()
        TraceRecord.mutableCustomAttributes(builder.b as TraceRecord).putAll(attributes)
        val owner = target as Trace
        // The session list is copied while holding its own monitor, so it is not read while other
        // code synchronized on it changes it. Null entries are dropped and the copy is made
        // read-only.
        val sessions: List<PerfSession> = synchronized(owner.g) {
            val present = ArrayList<PerfSession>()
            @Suppress("UNCHECKED_CAST")
            for (session in owner.g as List<PerfSession?>) {
                if (session != null) {
                    present.add(session)
                }
            }
            Collections.unmodifiableList(present)
        }
        val records = PerfSession.c(sessions)
        // Sessions are only attached when the conversion returns a non-null array.
        if (records != null) {
            val recordList = Arrays.asList(*records)
            builder.j()
            TraceRecord.addAllPerfSessions(builder.b as TraceRecord, recordList)
        }
        return builder.g() as TraceRecord
    }

    /**
     * The timeline has one event at time 0. Any negative time points to that event at index 0, and
     * a non-negative time has no later event, so the result is -1.
     */
    override fun nextEventIndex(timeUs: Long): Int {
        return if (timeUs < 0L) 0 else -1
    }

    /**
     * A null bitmap is ignored, and the image view keeps its current content.
     */
    override fun onBitmapLoaded(bitmap: Bitmap?) {
        if (bitmap != null) {
            (target as ImageTarget).imageView.setImageBitmap(bitmap)
        }
    }

    /**
     * position must be a valid index into formatItems. The chosen label is stored on the activity
     * and saved under the save_image_format preference.
     */
    override fun onSizeSelected(position: Int) {
        val activity = target as EditorSettingActivity
        activity.isChanged = true
        val format = activity.formatItems[position].labelText
        activity.format = format
        activity.savePreference("save_image_format", format)
    }

    /**
     * Index 0 is the only event, so any other index fails the argument check.
     */
    override fun eventTime(index: Int): Long {
        Checks.checkArgument(index == 0)
        return 0L
    }

    /**
     * Transport failures resume the waiting coroutine with the throwable, which is then thrown at
     * its suspension point.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        @Suppress("UNCHECKED_CAST")
        (target as AwaitContinuation<Any?>).resumeWith(Result.failure(t))
    }

    @get:Synchronized
    val keysetHandle: com.google.android.gms.internal.consent_sdk.b_2
        @Throws(GeneralSecurityException::class)
        get() {
            val keyset = (target as KeyCollectionBuilder).a() as KeyCollection
            if (keyset.getKeyCount() <= 0) {
                throw GeneralSecurityException("empty keyset")
            }
            return com.google.android.gms.internal.consent_sdk.b_2(keyset, 11)
        }

    @Synchronized
    fun hasKeyId(keyId: Int): Boolean {
        // A linear scan of the builder's current key list. generateKey retries its random id
        // whenever this finds a match.
        val unmodifiableList = Collections.unmodifiableList(((target as KeyCollectionBuilder).b as KeyCollection).getKeyList())
        for (key in unmodifiableList) {
            if ((key as KeyEntry).getKeyId() == keyId) {
                return true
            }
        }
        return false
    }

    @Throws(GeneralSecurityException::class)
    fun generateKey(template: KeySpec): KeyEntry {
        // The outer lock is held for the whole build. The inner synchronized on this is reentrant,
        // so it does not block. The new entry is returned but not added to the builder, so a
        // second call could draw the same id.
        synchronized(this) {
            val keyData = KeyMaterialFactory.create(template)
            var keyId: Int
            synchronized(this) {
                do {
                    keyId = nextNonZeroRandomInt()
                } while (this.hasKeyId(keyId))
            }
            var outputPrefixType = template.getOutputPrefixType()
            // A template without a prefix type gets TINK output prefixing.
            if (outputPrefixType === OutputPrefix.UNKNOWN_PREFIX) {
                outputPrefixType = OutputPrefix.TINK
            }
            val builder = KeyEntry.newBuilder()
            builder.c()
            KeyEntry.setKeyData(builder.b as KeyEntry, keyData)
            builder.c()
            KeyEntry.setKeyId(builder.b as KeyEntry, keyId)
            val status = KeyState.ENABLED
            builder.c()
            KeyEntry.setStatus(builder.b as KeyEntry, status)
            builder.c()
            KeyEntry.setOutputPrefixType(builder.b as KeyEntry, outputPrefixType)
            return builder.a() as KeyEntry
        }
    }

    /**
     * Scrolling is re-enabled even when no shape view is showing.
     */
    override fun hideShapeView() {
        val host = target as EditorPageController
        host.activity.scrollLayout.setCanScroll(true)
        val activity = host.activity
        val view: View? = activity.shapeView
        if (view != null && view.isShown) {
            val shapeView: ShapeView = activity.shapeView
            // Removal needs an attached window manager. Setting it to null afterwards makes a
            // repeated call skip this block.
            if (shapeView.windowManager != null) {
                shapeView.alpha = 0.0f
                shapeView.contentView.visibility = View.GONE
                shapeView.visibility = View.GONE
                shapeView.windowManager.removeViewImmediate(shapeView)
                shapeView.windowManager = null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun cues(timeUs: Long): List<Any?> {
        // From time 0 on, the whole target list is the active set of cues, and earlier times have
        // none. This matches the single event at 0.
        return if (timeUs >= 0L) target as List<Any?> else Collections.emptyList()
    }

    override fun eventTimeCount(): Int {
        return 1
    }

    /**
     * A 2xx response with a body resumes with that body. A 2xx response with a null body resumes
     * with a KotlinNullPointerException naming the API method. Any other status resumes with
     * HttpException.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val successful = response.isSuccessful
        @Suppress("UNCHECKED_CAST")
        val continuation = target as AwaitContinuation<Any?>
        if (successful) {
            val body = response.body()
            if (body == null) {
                // The !! throws if the request carries no Invocation tag, before the continuation
                // is resumed.
                val invocation = call.request().tag(Invocation::class.java)!!
                continuation.resumeWith(
                    Result.failure(
                        KotlinNullPointerException(
                            "Response from " +
                                MakeupApi::class.java.name + "." + invocation.method().name +
                                " was null but response body type was declared as non-null"
                        )
                    )
                )
            } else {
                continuation.resumeWith(Result.success(body))
            }
        } else {
            continuation.resumeWith(Result.failure(HttpException(response)))
        }
    }

    fun isDebugLoggable(): Boolean {
        // The logger goes through MeasurementService.checkInitialized before its tag is queried at
        // DEBUG level.
        val logger = (target as MeasurementService).logger
        MeasurementService.checkInitialized(logger)
        return Log.isLoggable(logger.logTag(), Log.DEBUG)
    }

    /**
     * Mirrors onError. A null result still counts as a success but adds no item, so onComplete can
     * receive an empty list.
     */
    override fun onResult(result: Any?) {
        val item = result as ResultItem?
        val state = target as BatchState
        state.successCount++
        val items = state.items
        if (item != null) {
            items.add(item)
        }
        if (state.successCount + state.failureCount == 1) {
            state.loading = false
            state.done = true
            state.listener.onComplete(items)
        }
    }

    /**
     * Leaves target null until the field is assigned. Until then, each callback's cast to a
     * non-null type throws.
     */
    constructor()
}
