/*
 * Adapts one stored object to many callback interfaces. Each instance keeps an integer kind and a
 * delegate, and every overridden method casts the delegate to the type it needs and forwards the
 * call, so a method only works on an instance built with a matching delegate; otherwise it throws
 * ClassCastException. Only onCloseMenu, onOpenSubMenu and build(MultiModelLoaderFactory) branch on
 * kind; every other method assumes its delegate type. Playback callbacks fan each event out to
 * every listener holder of a session, each on the holder's own executor. The companion adds a
 * shared instance slot and an ad loading entry point that takes either a background path or a
 * direct path, depending on flags.
 */
package app.delegate

import adcallbacks.AdLoadCallback
import ads.AdUnitConfig
import ads.LoadRequest
import adtasks.AdLoadTask
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.B_2
import toolbar.ToolbarMenuState
import androidx.core.view.DifferentialMotionFlingTarget
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.core.widget.NestedScrollViewFling
import androidx.fragment.app.T_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.media3.common.ColorInfo
import androidx.media3.common.DebugViewProvider
import androidx.media3.common.j0_2
import androidx.media3.common.k0_2
import androidx.media3.common.VideoSize
import androidx.media3.transformer.A0_2
import androidx.media3.transformer.t0_2
import androidx.media3.transformer.u0_2
import androidx.media3.transformer.v0_2
import androidx.media3.transformer.z_2
import com.bumptech.glide.load.model.ModelCache
import callback.ConfirmCallback
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.airbnb.lottie.network.FileExtension
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.fenvaro.camera.makeup.sdk.MakeupController
import com.google.android.gms.internal.ads.S7_2
import com.google.android.gms.internal.ads.Yb_2
import com.google.android.gms.internal.ads.q8_2
import com.google.android.gms.internal.ads.vt
import com.google.android.material.appbar.CollapsingToolbarInsets
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListeningExecutorService
import com.google.gson.TypeAdapter
import io.reactivex.functions.Consumer
import dispatch.ListenerEventTask
import executors.BackgroundExecutors
import androidx.lifecycle.viewmodel.CreationExtras
import flags.FlagRegistry
import helpers.ContextComponent
import com.google.gson.JsonIOException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.ResourceLoader
import com.bumptech.glide.load.model.UriLoader
import lottienet.NetworkCache
import logging.Logger
import media.TransformerOptions
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import android.view.Window
import metrics.FrameMetricsRecorder
import okhttp3.ResponseBody
import overlay.OverlayBridge
import playback.ErrorTask
import playback.ListenerCallTask
import playback.ListenerHolder
import playback.PlaybackError
import playback.PlaybackListener
import playback.PlaybackSession
import preview.PreviewController
import preview.PreviewDataListener
import previewdata.PreviewData
import retrofit2.Converter
import xmlscan.Dispatcher
import xmlscan.DocumentScanner
import java.io.CharConversionException
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.zip.ZipInputStream

/**
 * One class serving many roles: [kind] selects the role and [delegate] holds
 * the object that role works on.
 */
class TaggedDelegate : ConfirmCallback, DifferentialMotionFlingTarget, PlaybackListener, PreviewDataListener,
    ModelLoaderFactory<Any?, Any?>, UriLoader.LocalUriFetcherFactory<Any?>, Consumer<Any?>, Converter<Any?, Any?>,
    Dispatcher, MenuPresenter.Callback, MenuBuilder.Callback, OnApplyWindowInsetsListener, u0_2 {

    /**
     * Fixed at construction; onCloseMenu and onOpenSubMenu treat 23 specially, and build treats 13
     * and 14 specially, with every other value falling to their default branch.
     */
    @JvmField
    val kind: Int

    /**
     * The object every method casts and forwards to; it stays null after the (kind, flag)
     * constructor until assigned, and a cast of null to a non-null type throws.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Only the kind is recorded; the flag is not kept.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The caller must pair the kind with a delegate of the type that the intended methods cast to.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(makeupSdkController: MakeupController) {
        kind = 2
        delegate = makeupSdkController
    }

    constructor(context: Context) {
        kind = 10
        val component = ContextComponent(context)
        delegate = component
    }

    /**
     * onConfirm invokes this action.
     */
    constructor(action: Function0<*>) {
        kind = 18
        delegate = action
    }

    /**
     * Only the cache is kept; fromInputStream casts the delegate back to NetworkCache.
     */
    constructor(cache: NetworkCache, processor: Any?) {
        kind = 0
        delegate = cache
    }

    /**
     * Only the adapter is kept; convert reads each response body with it.
     */
    constructor(gson: com.google.gson.Gson, adapter: TypeAdapter<*>) {
        kind = 21
        delegate = adapter
    }

    /**
     * The builder is pre-sized for 4 entries but grows as needed; both list constructors use kind
     * 28, so the delegate is a builder whichever source was given.
     */
    constructor(items: Array<z_2>) {
        kind = 28
        val builder: ImmutableList.Builder<z_2> = ImmutableList.builderWithExpectedSize(4)
        builder.add(*items)
        delegate = builder
    }

    constructor(list: ArrayList<*>) {
        kind = 28
        val builder: ImmutableList.Builder<Any?> = ImmutableList.builderWithExpectedSize(4)
        builder.addAll(list)
        delegate = builder
    }

    /**
     * The delegate is a ViewModelProvider built from these three arguments.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultCreationExtras: CreationExtras) {
        kind = 27
        val provider = ViewModelProvider(store, factory, defaultCreationExtras)
        delegate = provider
    }

    /**
     * Kind 15 gets a ModelCache of size 16, which the default branch of build hands to
     * HttpGlideUrlLoader. Every other kind gets a FrameMetricsRecorder, which removeActivity
     * needs.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            15 -> delegate = ModelCache<Any?, Any?>(16)
            else -> delegate = FrameMetricsRecorder(0)
        }
    }

    /**
     * The action's return value is discarded.
     */
    override fun onConfirm() {
        (delegate as Function0<*>).invoke()
    }

    /**
     * A null V0 makes the selection count as not handled.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = (delegate as ToolbarMenuState).V0
        return listener != null && listener.onMenuItemSelected(menu, item)
    }

    /**
     * Passes every argument on to t0_2 in a different order, with timestamp first and dispatcher
     * ahead of callback, and appends the delegate, which must be a TransformerOptions.
     */
    override fun N(
        context: Context,
        format: ColorInfo,
        info: DebugViewProvider,
        callback: A0_2,
        executorService: ListeningExecutorService,
        dispatcher: j0_2,
        effects: List<*>,
        timestamp: Long,
        flag: Boolean
    ): v0_2 = t0_2(
        timestamp,
        context,
        format,
        info,
        dispatcher,
        callback,
        executorService,
        effects,
        delegate as TransformerOptions,
        flag
    )

    override fun onStateChanged(enabled: Boolean) {}

    /**
     * A zero velocity returns false without touching the view. Otherwise the velocity is truncated
     * toward zero before flinging, so 1234.9f becomes 1234 and -0.5f becomes 0.
     */
    override fun startDifferentialMotionFling(velocity: Float): Boolean {
        if (velocity == 0.0f) {
            return false
        }
        // Any fling already running is stopped before the new one starts.
        stopDifferentialMotionFling()
        (delegate as NestedScrollView).fling(velocity.toInt())
        return true
    }

    /**
     * postValue may be called from any thread; the value reaches observers on the main thread, and
     * if several posts land before that dispatch, only the last is delivered.
     */
    override fun accept(value: Any?) {
        val update = value
        (delegate as MutableLiveData<Any?>).postValue(update)
    }

    override fun onSizeChanged(size: VideoSize) {
        // Iterating a CopyOnWriteArraySet walks a snapshot, so holders added or removed during the
        // loop do not affect this pass; each holder gets a task tagged 7 on its own executor.
        for (holder in (delegate as PlaybackSession).listeners as CopyOnWriteArraySet<ListenerHolder>) {
            val listener = holder.listener
            holder.executor.execute(ListenerEventTask(holder, 7, listener, size))
        }
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        when (kind) {
            23 -> {
                var target = menu
                val rootMenu = target.rootMenu
                var index = 0
                // A submenu is resolved to its root menu, because the panel search below matches
                // panels against that root.
                val isSubMenu = rootMenu !== target
                if (isSubMenu) {
                    target = rootMenu
                }
                val appCompatDelegate = delegate as androidx.appcompat.app.C_2
                val panels = appCompatDelegate.P0
                val count = panels?.size ?: 0
                var panel: B_2?
                while (true) {
                    if (index >= count) {
                        panel = null
                        break
                    }
                    panel = panels!![index]
                    if (panel != null && panel.h === target) {
                        break
                    }
                    index++
                }
                if (panel != null) {
                    // A submenu close first calls t with the panel's a and the root menu, then
                    // calls v with true whatever allMenusAreClosing says; a root menu close passes
                    // allMenusAreClosing through.
                    if (isSubMenu) {
                        appCompatDelegate.t(panel.a, panel, rootMenu)
                        appCompatDelegate.v(panel, true)
                    } else {
                        appCompatDelegate.v(panel, allMenusAreClosing)
                    }
                }
            }

            else -> {
                // For a submenu, the root menu is closed with false before the callback in e, if
                // any, hears about the original menu.
                if (menu is SubMenuBuilder) {
                    menu.rootMenu.close(false)
                }
                val callback = (delegate as androidx.appcompat.widget.l_2).e
                callback?.onCloseMenu(menu, allMenusAreClosing)
            }
        }
    }

    override fun onStarted() {
        // Same fan-out as onSizeChanged, tagged 0; onStopped uses 1.
        for (holder in (delegate as PlaybackSession).listeners as CopyOnWriteArraySet<ListenerHolder>) {
            val listener = holder.listener
            holder.executor.execute(ListenerCallTask(holder, listener, 0))
        }
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        when (kind) {
            23 -> {
                // Only the root menu is reported, and only when F is true, the window callback
                // exists and U0 is false; this branch returns true in every case.
                if (menu === menu.rootMenu) {
                    val appCompatDelegate = delegate as androidx.appcompat.app.C_2
                    if (appCompatDelegate.F) {
                        val callback = appCompatDelegate.l.callback
                        if (callback != null && !appCompatDelegate.U0) {
                            callback.onMenuOpened(108, menu)
                        }
                    }
                }
                return true
            }

            else -> {
                val presenter = delegate as androidx.appcompat.widget.l_2
                val presenterMenu = presenter.c
                var handled = false
                // Opening the presenter's own menu c returns false. Any other menu must be a
                // SubMenuBuilder, since it is cast as one; its item id is recorded in y, and the
                // result is the callback's answer, or false when e is null.
                if (menu !== presenterMenu) {
                    presenter.y = (menu as SubMenuBuilder).item.itemId
                    val callback = presenter.e
                    if (callback != null) {
                        handled = callback.onOpenSubMenu(menu)
                    }
                }
                return handled
            }
        }
    }

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Any?, Any?> {
        when (kind) {
            // Kind 13 asks the multi-factory for a Uri-to-InputStream loader and wraps it with the
            // delegate's Resources.
            13 -> {
                val uriLoader = multiFactory.build(Uri::class.java, InputStream::class.java)
                val resources = delegate as Resources
                return ResourceLoader(resources, uriLoader) as ModelLoader<Any?, Any?>
            }

            // Kind 14 passes this instance as the local-URI fetcher factory, so each fetcher comes
            // from build(Uri) and needs a ContentResolver delegate.
            14 -> return UriLoader(this) as ModelLoader<Any?, Any?>
            else -> return HttpGlideUrlLoader(delegate as ModelCache<GlideUrl, GlideUrl>) as ModelLoader<Any?, Any?>
        }
    }

    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        // The character reader is cached on the body, so a later call on the same body reuses it
        // instead of building a second reader over an already-read source. The charset comes from
        // the content type when there is one, else UTF-8.
        val reader = body.charStream()
        val jsonReader = JsonReader(reader)
        // Strict parsing rejects the lenient JSON extensions.
        jsonReader.isLenient = false
        return try {
            val result = (delegate as TypeAdapter<*>).read(jsonReader)
            // Anything but trailing whitespace after the first value makes the call fail instead
            // of being ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            result
        } finally {
            // The body is closed whether reading succeeded or threw.
            body.close()
        }
    }

    override fun onPreviewData(previewData: PreviewData) {
        val controller = delegate as PreviewController
        // Data arriving after the controller is released is dropped.
        if (!controller.released) {
            controller.previewListener.onPreviewData(previewData)
        }
    }

    override fun dispatch(): Boolean {
        val scanner = delegate as DocumentScanner
        // The dispatcher is switched to the prolog dispatcher before any input is read, so it is
        // in place on both the success and the failure paths.
        scanner.scannerState = 5
        val buffer = scanner.stringBuffer
        scanner.dispatcher = scanner.prologDispatcher
        try {
            if (scanner.entityScanner.skipString("<?xml")) {
                // The depth is counted once the "<?xml" prefix is consumed, for both the
                // processing-instruction case and the declaration case.
                scanner.markupDepth++
                if (org.apache.xerces.util.XMLChar.isName(scanner.entityScanner.peekChar())) {
                    // "<?xml" followed by a name character starts a processing instruction
                    buffer.clear()
                    buffer.append("xml")
                    // The target name continues with NCName rules for XML 1.1 input and Name rules
                    // otherwise; the buffer already holds the "xml" consumed above, so a target
                    // such as xml-stylesheet is rebuilt whole before the symbol table interns it.
                    if (scanner.xml11) {
                        while (org.apache.xerces.util.XMLChar.isNCName(scanner.entityScanner.peekChar())) {
                            buffer.append(scanner.entityScanner.scanChar().toChar())
                        }
                    } else {
                        while (org.apache.xerces.util.XMLChar.isName(scanner.entityScanner.peekChar())) {
                            buffer.append(scanner.entityScanner.scanChar().toChar())
                        }
                    }
                    scanner.scanPI(
                        scanner.symbolTable.addSymbol(buffer.ch, buffer.offset, buffer.length),
                        scanner.piData
                    )
                } else {
                    scanner.scanXmlDecl(false)
                }
            }
            // Set only on the success path; each caught failure is reported and returns false
            // without setting it.
            scanner.entityManager.currentEntity.readChunks = true
            return true
        } catch (e: org.apache.xerces.impl.io.MalformedByteSequenceException) {
            // A malformed byte sequence is reported with the exception's own domain, key and
            // arguments.
            scanner.errorReporter.reportError(e.domain, e.key, e.arguments, 2.toShort(), e)
            return false
        } catch (e: CharConversionException) {
            scanner.errorReporter.reportError(
                "http://www.w3.org/TR/1998/REC-xml-19980210",
                "CharConversionFailure",
                null,
                2.toShort(),
                e
            )
            return false
        } catch (e: EOFException) {
            // Running out of input while reading the prolog is reported as PrematureEOF.
            scanner.reportFatalError("PrematureEOF", null)
            return false
        }
    }

    override fun getScaledScrollFactor(): Float {
        // Returns the negated scroll factor of the scroll view.
        return -NestedScrollViewFling.scrollFactor(delegate as NestedScrollView)
    }

    override fun stopDifferentialMotionFling() {
        NestedScrollViewFling.stop(delegate as NestedScrollView)
    }

    override fun build(uri: Uri): DataFetcher<Any?> {
        // A new fetcher is built for each URI from the delegate's ContentResolver.
        return StreamLocalUriFetcher(delegate as ContentResolver, uri) as DataFetcher<Any?>
    }

    override fun teardown() {}

    fun wrapFactory(): androidx.media3.transformer.A_2 {
        return androidx.media3.transformer.A_2(this)
    }

    @Throws(IOException::class)
    fun fromInputStream(
        context: Context,
        url: String,
        stream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): LottieResult<LottieComposition> {
        // A missing content type is treated as JSON.
        val type = contentType ?: "application/json"
        val isZip = type.contains("application/zip")
        val cache = delegate as NetworkCache
        val extension: FileExtension
        val result: LottieResult<LottieComposition>
        // ZIP handling is chosen when the type names any zip type or the URL path before the first
        // '?' ends in .lottie; for example, a.lottie?v=2 gives a.lottie and is read as ZIP, while
        // a.json with a null type is read as JSON.
        if (!isZip && !type.contains("application/x-zip") && !type.contains("application/x-zip-compressed")
            && !url.split("?")[0].endsWith(".lottie")
        ) {
            Logger.debug()
            extension = FileExtension.JSON
            if (cacheKey != null) {
                // With a cache key, the stream is first written to a temp cache file and parsed
                // from that file under the URL as key; without one, it is parsed directly with no
                // key.
                val file = cache.writeTempCacheFile(url, stream, extension)
                result = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(file.absolutePath), url)
            } else {
                result = LottieCompositionFactory.fromJsonInputStreamSync(stream, null)
            }
        } else {
            Logger.debug()
            extension = FileExtension.ZIP
            if (cacheKey != null) {
                val file = cache.writeTempCacheFile(url, stream, extension)
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(stream), null)
            }
        }
        // The temp file is promoted only when caching was requested and parsing produced a
        // composition.
        if (cacheKey != null && result.value != null) {
            val fileName = NetworkCache.filenameForUrl(url, extension, true)
            val file = File(cache.parentDir(), fileName)
            // The final name is the temp path with ".temp" removed; a failed rename is only
            // logged, and the parsed result is still returned.
            val newPath = file.absolutePath.replace(".temp", "")
            val newFile = File(newPath)
            val renamed = file.renameTo(newFile)
            newFile.toString()
            Logger.debug()
            if (!renamed) {
                Logger.warning(
                    "Unable to rename cache file " + file.absolutePath + " to " + newFile.absolutePath + "."
                )
            }
        }
        return result
    }

    override fun onStopped() {
        for (holder in (delegate as PlaybackSession).listeners as CopyOnWriteArraySet<ListenerHolder>) {
            val listener = holder.listener
            holder.executor.execute(ListenerCallTask(holder, listener, 1))
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = delegate as CollapsingToolbarLayout
        // Insets are kept only when the layout fits system windows; otherwise the stored value
        // becomes null.
        val newInsets: WindowInsetsCompat? = if (layout.fitsSystemWindows) insets else null
        // Layout is requested only when the stored insets change, so repeated identical insets
        // cause no relayout.
        if (!Objects.equals(CollapsingToolbarInsets.get(layout), newInsets)) {
            CollapsingToolbarInsets.set(layout, newInsets)
            layout.requestLayout()
        }
        // Always returns the insets with system window insets consumed, whether or not anything
        // changed.
        return insets.consumeSystemWindowInsets()
    }

    override fun onError(error: PlaybackError) {
        for (holder in (delegate as PlaybackSession).listeners as CopyOnWriteArraySet<ListenerHolder>) {
            // The error is converted inside the loop, once per holder, and each holder's executor
            // receives its own task.
            val exception = k0_2.from(error)
            val listener = holder.listener
            holder.executor.execute(ErrorTask(holder, 0, listener, exception))
        }
    }

    /**
     * Removes the first weak reference whose referent is this exact activity, then unregisters the
     * recorder's listener from the activity's window, even when no reference matched.
     */
    fun removeActivity(activity: Activity) {
        val recorder = delegate as FrameMetricsRecorder
        val activities = recorder.activities as ArrayList<Any?>
        val iterator = activities.iterator()
        while (iterator.hasNext()) {
            val reference = iterator.next() as WeakReference<*>
            if (reference.get() === activity) {
                activities.remove(reference)
                // Leaving the loop right after removing from the list means the iterator is not
                // advanced after the change, which ArrayList would reject with
                // ConcurrentModificationException.
                break
            }
        }
        activity.window.removeOnFrameMetricsAvailableListener(recorder.listener as Window.OnFrameMetricsAvailableListener)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        val toolbar = delegate as ToolbarMenuState
        val presenter = toolbar.a.t
        // When toolbar.a.t is null or its m() returns false, a.t() is called on every provider in
        // G.c before the change is forwarded to V0, if it is set.
        if (presenter == null || !presenter.m()) {
            for (provider in toolbar.G.c as CopyOnWriteArrayList<T_2>) {
                provider.a.t()
            }
        }
        val listener = toolbar.V0
        listener?.onMenuModeChange(menu)
    }

    fun onOverlayEvent(event: vt) {
        val bridge = delegate as OverlayBridge
        val token = event.b
        // A non-empty token becomes the session id only while the flag reads false.
        if (!TextUtils.isEmpty(token)) {
            val flag = S7_2.Hb
            if (!(FlagRegistry.instance.reader.read(flag) as Boolean)) {
                bridge.sessionId = token
            }
        }
        val code = event.a
        // 8152, 8153 and 8155 dispatch the opened, clicked and close events with empty maps; 8157
        // clears the session id, the callback and the opened state without dispatching; any other
        // code is ignored.
        when (code) {
            8152 -> bridge.dispatchEvent(HashMap<String, String>(), "onLMDOverlayOpened")
            8153 -> bridge.dispatchEvent(HashMap<String, String>(), "onLMDOverlayClicked")
            8155 -> bridge.dispatchEvent(HashMap<String, String>(), "onLMDOverlayClose")
            8157 -> {
                bridge.sessionId = null
                bridge.overlayCallback = null
                bridge.opened = false
            }

            // The failure event carries the code as text under "error", so 8161 sends
            // {error=8161}.
            8160, 8161, 8162 -> {
                val map = HashMap<String, String>()
                map["error"] = code.toString()
                bridge.dispatchEvent(map, "onLMDOverlayFailedToOpen")
            }

            else -> {}
        }
    }

    companion object {
        @JvmField
        var instance: TaggedDelegate? = null

        /**
         * S7_2.a(context) runs first on every call. When q8_2.j.m() and the rb flag both read
         * true, an AdLoadTask with mode 2 goes to the background executor and the method returns
         * at once.
         */
        @JvmStatic
        fun loadAd(context: Context, config: AdUnitConfig, request: LoadRequest, callback: AdLoadCallback) {
            S7_2.a(context)
            if (q8_2.j.m() as Boolean) {
                val flag = S7_2.rb
                if (FlagRegistry.instance.reader.read(flag) as Boolean) {
                    BackgroundExecutors.background.execute(AdLoadTask(context, config, request, callback, 2))
                    return
                }
            }
            // Otherwise a Yb_2 built from the context, the config and the request data receives
            // the callback through n, on the calling thread.
            Yb_2(context, 0, config, request.requestData).n(callback)
        }
    }
}
