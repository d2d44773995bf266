/*
 * Adapts one object to many unrelated callback interfaces, among them Glide loaders and fetchers,
 * a WebView message listener, accessibility commands, timing and JSON log writers, and an XML
 * prolog dispatcher, each driven by a single payload. The constructors store that payload in
 * target together with a kind code. Every method casts target to the one type it needs, so a
 * holder only works for the methods that match what it was built with. The kind value picks the
 * first constructor's payload, the loader returned by build(multiFactory) and the text of
 * toString; no other method reads it. build(multiFactory) hands this holder to Glide's loaders as
 * their fetcher factory, so those loaders call back into it later.
 */
package app.bridge

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments
import accessibility.DelegatingHolderRef
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat as NodeInfo
import androidx.core.view.accessibility.AccessibilityViewCommand as ViewCommand
import actions.Action
import adsessions.SessionServiceRef
import android.content.ContentResolver
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import boundary.ServiceWrapper
import callbacks.CompletionListener
import com.fenvaro.camera.makeup.data.CombBundleCombineStep
import com.fenvaro.camera.makeup.data.CombBundleLoadStep
import com.fenvaro.camera.makeup.data.CombBundleMapStep
import com.fenvaro.camera.makeup.data.MakeupRef
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView
import com.google.android.gms.internal.ads.MB
import com.google.android.gms.internal.ads.Rs
import com.google.android.gms.internal.ads.Xq
import com.google.android.gms.internal.ads.`as`
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import crashreports.SettingsRef
import egl.EglCoreRef
import fragments.DescendantProvider
import fragments.FragmentRef
import handlers.StateHandler
import helpers.RenderHelper
import holders.ValuePair
import imageload.LoaderRef
import java.io.CharConversionException
import java.io.EOFException
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import jobs.QueryCallable
import jobs.StickerWriteRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.AssetUriLoader.AssetFetcherFactory
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.ResourceLoader
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.UriLoader.LocalUriFetcherFactory as UriFetcherFactory
import logging.DigestHelper
import logging.JsonParamsWriter
import logging.LogConfig
import app.makeup.db.MakeupCombBundleDao as MakeupCombBundleDaoRef
import messages.MessageData
import network.ReferenceException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.apache.xerces.impl.io.MalformedByteSequenceException
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import peers.PeerFactory
import ports.PortHolder
import providers.Provider
import scanner.Dispatcher
import scanner.DtdScanner
import scanner.ProologRef
import sessions.RenderSession
import sizing.ButtonSize
import studio.StudioSettingsRef
import taskhelpers.TaskHelper
import tasks.Continuation
import tasks.Task
import text.Strings
import timing.TimingListener

/**
 * Which interface method a caller invokes decides the behaviour, and the object in target must
 * have the type that method casts to, or the call throws ClassCastException.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class TypedHolder : WebMessageListenerBoundaryInterface, Action, ModelLoaderFactory<Any?, Any?>, Rs, ViewCommand,
    ButtonSize, JsonParamsWriter, TimingListener, AssetFetcherFactory<Any?>, UriFetcherFactory<Any?>, Continuation,
    CompletionListener, Provider, DescendantProvider, Dispatcher, callback.ConfirmCallback {
    /**
     * As a public mutable JvmField, target can be replaced by outside code after construction, and
     * every method reads its current value at call time; kind is fixed once set.
     */
    @JvmField
    var target: Any?
    @JvmField
    val kind: Int

    /**
     * Kind 13 starts with an empty ArrayDeque, kind 25 with a DelegatingHolderRef that points back
     * at this holder, and every other kind with a StateHandler(4).
     */
    constructor(kind: Int) : super() {
        this.kind = kind
        this.target = when (kind) {
            13 -> ArrayDeque<Any>()
            25 -> DelegatingHolderRef(this)
            else -> StateHandler(4)
        }
    }

    /**
     * Leaves target null, so any method that casts it throws until a caller assigns the field;
     * kind is whatever was passed.
     */
    constructor(kind: Int, flag: Boolean) : super() {
        this.kind = kind
        this.target = null
    }

    /**
     * The caller must pair payload and kind so that later casts succeed, for example an
     * AssetManager with kind 16 before build() is called.
     */
    constructor(target: Any?, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }

    /**
     * Only the second RecyclerView is kept, as target with kind 23.
     */
    constructor(unused: RecyclerView, other: RecyclerView) : super() {
        this.kind = 23
        this.target = other
    }

    /**
     * Stores the lambda that runAction and onConfirm invoke, under kind 24.
     */
    constructor(callback: () -> Unit) : super() {
        this.kind = 24
        this.target = callback
    }

    /**
     * Wraps the whole array in big-endian order but caps it at length. For a 10-byte array and
     * length 6, remaining() is 6, so readShort(4) reads bytes 4 and 5 while readShort(5) returns
     * -1.
     */
    constructor(length: Int, bytes: ByteArray) : super() {
        this.kind = 21
        this.target = (ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(length)
    }

    /**
     * Works only when target holds a () -> Unit, as the kind 24 constructor sets up; any other
     * payload throws ClassCastException here.
     */
    override fun runAction() {
        val action = target as () -> Unit
        action()
    }

    /** A confirm dialog's button runs the kind 24 callback. */
    override fun onConfirm() = runAction()

    /**
     * The enabled state is ignored and no field changes.
     */
    override fun setEnabled(enabled: Boolean) {}

    /**
     * Always returns null, so no virtual node info is produced for any id.
     */
    fun createNodeInfo(id: Int): NodeInfo? {
        return null
    }

    /**
     * postValue delivers the settings on the main thread after this call returns. If several posts
     * happen before delivery, observers see only the last.
     */
    override fun accept(value: Any?) {
        val settings = value as StudioSettingsRef
        val holder = target as androidx.lifecycle.MutableLiveData<Any?>
        holder.postValue(settings)
    }

    /**
     * The call runs synchronously through the Firebase Performance wrapper, so the request is
     * timed. An IOException is rethrown as ReferenceException whose message is the exception class
     * name, a dash and its message, e.g. java.net.SocketTimeoutException-timeout.
     */
    @Throws(ReferenceException::class)
    fun execute(request: Request): Response {
        try {
            val client = target as OkHttpClient
            return FirebasePerfOkHttpClient.execute(client.newCall(request))
        } catch (e: IOException) {
            throw ReferenceException("${e.javaClass.name}-${e.message}")
        }
    }

    /**
     * Elapsed time is wall-clock milliseconds, so startTime must also come from
     * System.currentTimeMillis; a start of 1000 and a current time of 1250 record 250 for the
     * phase.
     */
    override fun recordTiming(phase: Int, startTime: Long) {
        val writer = target as StickerWriteRef
        writer.tracker.recordDuration(phase, System.currentTimeMillis() - startTime)
    }

    /**
     * Uses the same elapsed-time rule as recordTiming, but the outcome also carries arg, with the
     * two values before it passed as null.
     */
    override fun recordEvent(phase: Int, arg: String?, startTime: Long) {
        val writer = target as StickerWriteRef
        writer.tracker.recordOutcome(phase, System.currentTimeMillis() - startTime, null, null, arg)
    }

    /**
     * Reports the button's end padding as the offset; target must be the same
     * ExtendedFloatingActionButton that getWidth and getHeight read.
     */
    override fun getOffset(): Int {
        val x = target as ExtendedFloatingActionButton
        return x.paddingEnd
    }

    /**
     * Kind 16 builds an AssetUriLoader with this holder as fetcher factory, so buildFetcher below
     * opens the assets. Kind 17 builds a ResourceLoader over whatever loader the multi-factory has
     * for Uri to AssetFileDescriptor. Kind 7 wraps the WeakReference in a LoaderRef. Every other
     * kind gets a UriLoader whose fetchers come from build(uri), which then needs target to be a
     * ContentResolver.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Any?, Any?> {
        when (kind) {
            16 -> {
                val ref = target as AssetManager
                return AssetUriLoader(ref, this) as ModelLoader<Any?, Any?>
            }
            17 -> {
                // The inner loader is looked up from the multi-factory at build time, so the
                // ResourceLoader uses whatever Uri loader is registered then.
                val modelLoader2Ref = multiFactory.build(Uri::class.java,
                    AssetFileDescriptor::class.java)
                val ref0 = target as Resources
                return ResourceLoader(ref0, modelLoader2Ref) as ModelLoader<Any?, Any?>
            }
            7 -> {
                val ref = target as WeakReference<*>
                val loaderFactoryRef = LoaderRef()
                loaderFactoryRef.reference = ref
                return loaderFactoryRef
            }
            else -> return UriLoader(this) as ModelLoader<Any?, Any?>
        }
    }

    /**
     * No state is released, and target stays referenced.
     */
    override fun teardown() {}

    /**
     * Always returns null, so focus lookup finds no virtual node.
     */
    fun findFocus(focus: Int): NodeInfo? {
        return null
    }

    override fun getHeight(): Int {
        val x = target as ExtendedFloatingActionButton
        return x.measuredHeight
    }

    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(-2, -2)
    }

    /**
     * These two feature names are what this listener reports to the WebView boundary as supported.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    /**
     * The width is rebuilt from the measured width by removing the spacing beside the icon on both
     * sides and adding back the start and end padding.
     */
    override fun getWidth(): Int {
        val x = target as ExtendedFloatingActionButton
        // With measuredWidth 200, collapsed padding 16, paddingStart 24 and paddingEnd 24, the width is 200 - 32 + 24 +
        // 24 = 216.
        return x.measuredWidth - 2 * ((x.collapsedSize - x.iconSize) / 2) + x.paddingStart + x.paddingEnd
    }

    /**
     * index counts from the buffer start, but the check subtracts it from remaining(), which
     * equals the limit only while position is 0.
     */
    fun readShort(index: Int): Short {
        val x = target as ByteBuffer
        if (x.remaining() - index >= 2) {
            return x.getShort(index)
        }
        return -1
    }

    /**
     * Loops over prolog states until it hands off. It returns true after switching the dispatcher
     * to content (state 6) or to the DTD (states 17 to 19), and returns false after an encoding
     * error or early end of input. State 2 scans a comment, 3 a processing instruction, 4 a
     * DOCTYPE, and 5 sits between items.
     */
    override fun parseProlog(): Boolean {
        val reader = target as ProologRef
        loop@ while (true) {
            try {
                when (reader.state) {
                    // State 1 is entered right after state 5 consumed a '<', and markupDepth
                    // counts that opening.
                    1 -> {
                        reader.markupDepth++
                        // 33 is '!', 45 is '-'
                        if (reader.entityScanner.skipChar(33)) {
                            if (reader.entityScanner.skipChar(45)) {
                                if (!reader.entityScanner.skipChar(45)) {
                                    // After '<!-' a second '-' is required; the error is reported,
                                    // and if reporting returns, scanning still moves on to the
                                    // comment.
                                    reader.reportFatalError("InvalidCommentStart", null)
                                }
                                reader.state = 2
                                continue@loop
                            }
                            if (reader.entityScanner.skipString("DOCTYPE")) {
                                reader.state = 4
                                continue@loop
                            }
                            reader.reportFatalError("MarkupNotRecognizedInProlog", null)
                            continue@loop
                        }
                        // The element-name test runs before the check for '?', and the surrogate
                        // test runs last. Both an element start and a surrogate start end the
                        // prolog with the content dispatcher.
                        val startsElement = reader.startsElement(reader.entityScanner.peekChar())
                        val contentDispatcher = reader.contentDispatcher
                        if (startsElement) {
                            reader.state = 6
                            reader.dispatcher = contentDispatcher
                            return true
                        }
                        // 63 is '?'
                        if (reader.entityScanner.skipChar(63)) {
                            reader.state = 3
                            continue@loop
                        }
                        if (reader.startsWithSurrogate(reader.entityScanner.peekChar())) {
                            reader.state = 6
                            reader.dispatcher = contentDispatcher
                            return true
                        }
                        reader.reportFatalError("MarkupNotRecognizedInProlog", null)
                    }
                    2 -> {
                        // Comments and processing instructions both go back to state 5 to skip
                        // whitespace and look for the next item.
                        reader.scanComment()
                        reader.state = 5
                    }
                    3 -> {
                        reader.scanPI()
                        reader.state = 5
                    }
                    4 -> {
                        // Both checks report and still go on to scan the DOCTYPE. Setting
                        // seenDoctype afterward lets a second DOCTYPE be caught on a later pass.
                        if (reader.doctypeDisallowed) {
                            reader.reportFatalError("DoctypeNotAllowed", null)
                        }
                        if (reader.seenDoctype) {
                            reader.reportFatalError("AlreadySeenDoctype", null)
                        }
                        reader.seenDoctype = true
                        // A true result from scanDoctype passes parsing to the DTD dispatcher in
                        // state 17 and stops this loop.
                        val continueWithDtd = reader.scanDoctype()
                        val dtdDispatcher = reader.dtdDispatcher
                        if (continueWithDtd) {
                            reader.state = 17
                            reader.dispatcher = dtdDispatcher
                            return true
                        }
                        // With an external id, loadExternal is true only for documents that are
                        // not standalone. State 18 is used only when validation or external
                        // loading is on and no grammar is loaded yet; otherwise scanning drops
                        // through to state 5.
                        if (reader.externalId != null) {
                            reader.loadExternal = !reader.standalone
                            if (reader.validating || reader.loadExternalFeature) {
                                val grammarState = reader.grammarState
                                if (grammarState == null || !grammarState.loaded) {
                                    reader.state = 18
                                    reader.dispatcher = dtdDispatcher
                                    return true
                                }
                            }
                        } else {
                            // Without an external id, a pending grammar takes its place. It is
                            // given to the DTD scanner once and cleared so it is not reused, and
                            // state 19 follows under the same validation and grammar conditions.
                            val pendingGrammar = reader.pendingGrammar
                            if (pendingGrammar != null) {
                                reader.loadExternal = !reader.standalone
                                if (reader.validating || reader.loadExternalFeature) {
                                    val grammarState = reader.grammarState
                                    if (grammarState == null || !grammarState.loaded) {
                                        (reader.dtdScanner as DtdScanner).setInputSource(pendingGrammar)
                                        reader.pendingGrammar = null
                                        reader.state = 19
                                        reader.dispatcher = dtdDispatcher
                                        return true
                                    }
                                }
                            }
                        }
                        (reader.dtdScanner as DtdScanner).setInputSource(null)
                        // Every path that stays in the prolog clears the DTD scanner's input
                        // source just before this return to state 5.
                        reader.state = 5
                    }
                    5 -> {
                        // Whitespace between prolog items is skipped first. '<' leads back to
                        // state 1, '&' to state 8, and any other character to state 7.
                        reader.entityScanner.skipSpaces()
                        // 60 is '<', 38 is '&'
                        if (reader.entityScanner.skipChar(60)) {
                            reader.state = 1
                            continue@loop
                        } else if (reader.entityScanner.skipChar(38)) {
                            reader.state = 8
                            continue@loop
                        }
                        reader.state = 7
                    }
                    7 -> {
                        // One character is consumed on each pass, so stray text advances through
                        // the input.
                        reader.reportFatalError("ContentIllegalInProlog", null)
                        reader.entityScanner.scanChar()
                        reader.reportFatalError("ReferenceIllegalInProlog", null)
                    }
                    8 -> {
                        reader.reportFatalError("ReferenceIllegalInProlog", null)
                    }
                }
            } catch (e: MalformedByteSequenceException) {
                // Encoding failures are passed on with the exception's own domain, key and
                // arguments, and the scan ends with false.
                reader.errorReporter.reportError(e.domain, e.key, e.arguments, 2.toShort(), e)
                return false
            } catch (e: CharConversionException) {
                reader.errorReporter.reportError("http://www.w3.org/TR/1998/REC-xml-19980210",
                    "CharConversionFailure", null, 2.toShort(), e)
                return false
            } catch (e: EOFException) {
                // End of input anywhere in the prolog is reported as PrematureEOF, and the scan
                // returns false.
                reader.reportFatalError("PrematureEOF", null)
                return false
            }
        }
    }

    /**
     * target must be a ValuePair of a RenderHelper and an EglCoreRef. Each call builds a new
     * RenderSession over the same two objects.
     */
    override fun newSessionPair(): Any {
        val pair = target as ValuePair
        val mHelper = pair.first as RenderHelper
        val glCoreAdapter = pair.second as EglCoreRef
        return RenderSession(mHelper, glCoreAdapter)
    }

    @Throws(IOException::class)
    override fun writeParams(jsonWriter: JsonWriter) {
        LogConfig.shared
        jsonWriter.name("params").beginObject()

        // body
        val body = target as ByteArray
        val bodySize = body.size
        val bodyBase64Str = Base64.encodeToString(body, 0)
        // A raw body under 10000 bytes is written as Base64 text, and flag 0 is Base64.DEFAULT,
        // which inserts line breaks. Larger bodies are replaced by an MD5 digest of that text,
        // which is left out when the digest is null. A 12000-byte body gives only bodydigest plus
        // bodylength 12000.
        if (bodySize < 10000) {
            jsonWriter.name("body").value(bodyBase64Str)
        } else {
            val bodyMD5 = DigestHelper.digest(bodyBase64Str, "MD5")
            if (bodyMD5 != null) {
                jsonWriter.name("bodydigest").value(bodyMD5)
            }
        }
        // bodylength
        jsonWriter.name("bodylength").value(bodySize.toLong())

        jsonWriter.endObject()
    }

    /**
     * The UriLoader that build() makes for unlisted kinds calls this. target must be the
     * ContentResolver that the fetcher opens the Uri with.
     */
    override fun build(uri: Uri): DataFetcher<Any?> {
        val contentResolver = target as ContentResolver
        return StreamLocalUriFetcher(contentResolver, uri) as DataFetcher<Any?>
    }

    /**
     * Returns the start padding of the same button that getWidth reads.
     */
    override fun getMeasuredZ(): Int {
        val x = target as ExtendedFloatingActionButton
        return x.paddingStart
    }

    /**
     * The AssetUriLoader from build() calls this with the asset manager and path, and target is
     * not read.
     */
    override fun buildFetcher(assetManager: AssetManager, s: String): DataFetcher<Any?> {
        return StreamAssetPathFetcher(assetManager, s) as DataFetcher<Any?>
    }

    /**
     * Both branches return an already completed task with a null result, so callers continue at
     * once. With null settings only a warning is logged and no cached data is loaded.
     */
    override fun handleAppSettings(settings: Any?): Task {
        val task: Task
        if (settings == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings at app startup. Cannot send cached reports",
                null as Throwable?
            )
            task = TaskHelper.forResult(null)
        } else {
            val holder = target as androidx.work.impl.model.e_2
            SettingsRef.prepare(holder.c as SettingsRef)
            val c = holder.c as SettingsRef
            c.dataProvider.load(c.environment.id, null)
            c.completion.resolve(null)
            task = TaskHelper.forResult(null)
        }
        return task
    }

    override fun onComplete() {
        val view = target as SubsamplingScaleImageView
        // Clearing the flag when the animation completes lets the view treat later gestures as a
        // fresh start.
        view.animating = false
    }

    /**
     * The boundary message is unwrapped into ports and a payload. A string payload is then read as
     * JSON with a method and data.adSessionId: startSession starts a session, finishSession
     * removes an existing one, and any other method is ignored.
     */
    override fun onPostMessage(view: WebView, message: InvocationHandler,
        sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: InvocationHandler) {

        val wmbi = ServiceWrapper.proxy(
            WebMessageBoundaryInterface::class.java,
            message) as WebMessageBoundaryInterface

        // Parse the ports from the given boundary interface.
        val portArray = wmbi.ports
        // Each incoming port gets its own PortHolder of kind 15, in the order the ports arrived.
        val ports = arrayOfNulls<PortHolder>(portArray.size)
        for (i in portArray.indices) {
            val port = PortHolder(15, false)
            port.port = ServiceWrapper.proxy(
                WebMessagePortBoundaryInterface::class.java,
                portArray[i]) as WebMessagePortBoundaryInterface
            ports[i] = port
        }

        // Parse the payload from the given boundary interface.
        val parsedMessage: MessageData?
        if (FeatureFlags.messagePayload.isSupported()) {
            // With payload support, type 0 is read as a string and type 1 as an array buffer. Any
            // other type leaves the message null, and nothing further happens. Without payload
            // support, the older data string is used.
            val messagePayload = ServiceWrapper.proxy(
                WebMessagePayloadBoundaryInterface::class.java,
                wmbi.messagePayload) as WebMessagePayloadBoundaryInterface
            val type = messagePayload.type
            if (type != 0) {
                if (type != 1) {
                    parsedMessage = null
                } else {
                    val asArrayBuffer = messagePayload.asArrayBuffer
                    parsedMessage = MessageData()
                    Objects.requireNonNull(asArrayBuffer)
                    parsedMessage.data = null
                    parsedMessage.type = 1
                }
            } else {
                parsedMessage = MessageData(messagePayload.asString)
            }
        } else {
            val data = wmbi.data
            parsedMessage = MessageData(data)
        }

        // Only string messages reach the JSON step; any non-zero type throws IllegalStateException
        // before parsing.
        if (parsedMessage != null) {
            val replyProxyBoundaryInterface: IsomorphicObjectBoundaryInterface = ServiceWrapper.proxy(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy) as JsReplyProxyBoundaryInterface
            val replyProxyAdapter = replyProxyBoundaryInterface.getOrCreatePeer(
                PeerFactory(replyProxyBoundaryInterface, 3)) as JsReplyProxy

            val sessionRef = target as Xq
            val type = parsedMessage.type
            if (type != 0) {
                val text = Strings.concat(StringBuilder("Wrong data accessor type detected. "),
                    if (type != 0) (if (type != 1) "Unknown" else "ArrayBuffer") else "String",
                    " expected, but got ", "String")
                throw IllegalStateException(text)
            }
            val body = parsedMessage.data
            try {
                // A missing method, data or adSessionId throws JSONException, which is logged, and
                // the message is then dropped.
                val messageJson = JSONObject(body)
                val method = messageJson.getString("method")
                val data = messageJson.getJSONObject("data")
                val adSessionId = data.getString("adSessionId")
                val isStart = method == "startSession"
                val sessionService = sessionRef.b as SessionServiceRef
                // For example, {"method":"finishSession","data":{"adSessionId":"a1"}} looks up a1.
                // If it is present, its a() is called and it is removed from the map; if it is
                // absent, nothing happens.
                if (!isStart) {
                    if (method != "finishSession") {
                        return
                    }
                    val sessions = sessionService.sessions as HashMap<Any?, Any?>
                    val adSessionInternal = sessions[adSessionId] as `as`?
                    if (adSessionInternal != null) {
                        adSessionInternal.a()
                        sessions.remove(adSessionId)
                    }
                    return
                }
                // Starting is delegated to SessionServiceRef with the service and the id.
                SessionServiceRef.startSession(sessionService, adSessionId)
            } catch (e: JSONException) {
                MB.j("Error parsing JS message in JavaScriptSessionService.", e)
            }
        }
    }

    /**
     * The Room flow re-emits whenever the MakeupCombBundle table changes. Each list is mapped and
     * then loaded through mapLatest, which cancels a transform still running when a newer list
     * arrives. combine emits only after both the loaded flow and the repository source have each
     * produced a value, and then again on every later value from either.
     */
    fun loadMakeupBundles(): Flow<Any?> {
        val repository = target as MakeupRef
        val dao = repository.dao as MakeupCombBundleDaoRef
        // 0 is the bind-argument count, since the query has no placeholders.
        val query = androidx.room.RoomSQLiteQuery.acquire("\n            SELECT * FROM MakeupCombBundle\n        ", 0)
        val tables = arrayOf("MakeupCombBundle")
        val callable = QueryCallable(dao, 4, query, false)
        // false runs the query outside a transaction.
        val bundles = androidx.room.CoroutinesRoom.createFlow(dao.database, false, tables, callable)
        val mapped = bundles.mapLatest(CombBundleMapStep(null))
        val loaded = mapped.mapLatest(CombBundleLoadStep(repository, null))
        val other = repository.source.observe()
        val combiner = CombBundleCombineStep(null)
        return combine(loaded, other, combiner)
    }

    /**
     * When the behaviour allows dismissal, the view is moved a full width off to one side, made
     * fully transparent and reported to the listener, and the method returns true. Otherwise it
     * returns false and the view is left unchanged.
     */
    override fun perform(child: View, arguments: CommandArguments?): Boolean {
        val x = target as SwipeDismissBehavior<*>
        val canDismiss = x.canSwipeDismissView(child)
        if (canDismiss) {
            // 1 is View.LAYOUT_DIRECTION_RTL.
            val isRtl = child.layoutDirection == 1
            val direction = com.google.android.material.behavior.SwipeDismissAccess.swipeDirectionOf(x)
            // x.swipeDirection of 0 in RTL, or 1 in LTR, moves the view left by its width. A 300-wide view
            // shifts by -300 in that case and by 300 otherwise.
            val isEndToStart = (direction == 0 && isRtl) || (direction == 1 && !isRtl)
            val offset = if (isEndToStart) -child.width else child.width
            child.offsetLeftAndRight(offset)
            child.alpha = 0.0f
            x.listener?.onDismiss(child)
            return true
        }
        return false
    }

    /**
     * Always returns false, so no virtual view action is handled.
     */
    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 28 adds the fragment to the text, and that cast needs target to be a
            // FragmentRef.
            28 -> "${super.toString()}{fragment=${target as FragmentRef}}"
            else -> super.toString()
        }
    }

    override fun collectUniqueItems(): MutableSet<*> {
        // Collects the requestManager of every descendant fragment and skips nulls. The HashSet
        // drops duplicates, so two fragments that share one manager yield one entry.
        val uniqueItemsSet = (target as FragmentRef).collectDescendants()
        // The set is sized to the descendant count, the most entries it can end up holding.
        val collectUniqueItemsSetIterator = HashSet<Any?>(uniqueItemsSet.size)
        for (value in uniqueItemsSet) {
            val valueFragmentRef = value as FragmentRef
            val valueFragmentBase = valueFragmentRef.requestManager
            if (valueFragmentBase != null) {
                collectUniqueItemsSetIterator.add(valueFragmentBase)
            }
        }
        return collectUniqueItemsSetIterator
    }
}
