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
import androidx.appcompat.widget.Toolbar
import androidx.core.view.M_2
import androidx.core.view.i_2
import androidx.core.view.n0_2
import androidx.core.view.p_2
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.T_2
import androidx.lifecycle.K_2
import androidx.lifecycle.m0_2
import androidx.lifecycle.p0_2
import androidx.media3.common.g_2
import androidx.media3.common.j0_2
import androidx.media3.common.k0_2
import androidx.media3.common.q0_2
import androidx.media3.transformer.A0_2
import androidx.media3.transformer.t0_2
import androidx.media3.transformer.u0_2
import androidx.media3.transformer.v0_2
import androidx.media3.transformer.z_2
import androidx.work.impl.s_2
import cache.ModelCache
import callback.ActionCallback
import com.airbnb.lottie.y_2
import com.bumptech.glide.load.data.e_2
import com.bumptech.glide.load.data.m_2
import com.fenvaro.camera.makeup.sdk.MakeupSdkController
import com.google.android.gms.internal.ads.S7_2
import com.google.android.gms.internal.ads.Yb_2
import com.google.android.gms.internal.ads.q8_2
import com.google.android.gms.internal.ads.vt
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.common.collect.O0_2
import com.google.common.collect.S0_2
import com.google.gson.TypeAdapter
import consumers.ValueConsumer
import dispatch.ListenerEventTask
import executors.BackgroundExecutors
import extras.CreationExtras
import flags.FlagRegistry
import helpers.ContextComponent
import json.JsonReader
import json.JsonToken
import loader.ModelLoader
import gallery.thumb.ModelLoaderFactory
import loader.MultiModelLoaderFactory
import loader.ResourceLoader
import loader.UriFetcherFactory
import loader.UriLoader
import logging.Logger
import media.TransformerOptions
import menu.MenuCallback
import menu.MenuModel
import menu.MenuPresenterCallback
import menu.SubMenuModel
import metrics.FrameMetricsListener
import metrics.FrameMetricsRecorder
import okhttp3.J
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
import retrofit2.k_2
import state.StateUpdate
import urlloader.UrlLoader
import viewmodel.ViewModelProviderImpl
import xmlscan.Dispatcher
import xmlscan.DocumentScanner
import java.io.CharConversionException
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.zip.ZipInputStream

/**
 * One class serving many roles: [kind] selects the role and [delegate] holds
 * the object that role works on.
 */
class TaggedDelegate : ActionCallback, p_2, PlaybackListener, PreviewDataListener, ModelLoaderFactory,
    UriFetcherFactory, ValueConsumer, k_2<Any?, Any?>, Dispatcher, MenuPresenterCallback, MenuCallback,
    i_2, u0_2 {

    @JvmField
    val kind: Int

    @JvmField
    var delegate: Any? = null

    /**
     * The flag is not used and the delegate stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(makeupSdkController: MakeupSdkController) {
        kind = 2
        delegate = makeupSdkController
    }

    constructor(context: Context) {
        kind = 10
        val component = ContextComponent(context)
        delegate = component
    }

    constructor(action: Function0<*>) {
        kind = 18
        delegate = action as kotlin.jvm.internal.l_2<*>
    }

    /**
     * Only the cache is kept; the processor is not stored.
     */
    constructor(cache: NetworkCache, processor: s_2) {
        kind = 0
        delegate = cache
    }

    constructor(gson: com.google.gson.c_2, adapter: TypeAdapter<*>) {
        kind = 21
        delegate = adapter
    }

    constructor(items: Array<z_2>) {
        kind = 28
        val builder: O0_2<z_2> = S0_2<z_2>(4)
        builder.f(items.size, items)
        delegate = builder
    }

    constructor(list: ArrayList<*>) {
        kind = 28
        val builder: O0_2<Any?> = S0_2<Any?>(4)
        builder.g(list)
        delegate = builder
    }

    constructor(store: p0_2, factory: m0_2, defaultCreationExtras: CreationExtras) {
        kind = 27
        val provider = ViewModelProviderImpl(store, factory, defaultCreationExtras)
        delegate = provider
    }

    /**
     * Kind 15 gets a ModelCache of size 16; any other kind gets a FrameMetricsRecorder.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            15 -> delegate = ModelCache(16)
            else -> delegate = FrameMetricsRecorder(0)
        }
    }

    override fun onAction() {
        ((delegate as kotlin.jvm.internal.l_2<*>) as Function0<*>).invoke()
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (delegate as Toolbar).V0
        return false
    }

    override fun N(
        context: Context,
        format: g_2,
        info: androidx.media3.common.i_2,
        callback: A0_2,
        executorService: com.google.common.util.concurrent.p_2,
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
     * A zero velocity returns false and leaves any running scroll alone. Otherwise the running
     * animation is stopped before the new fling starts.
     */
    override fun a(velocity: Float): Boolean {
        if (velocity == 0.0f) {
            return false
        }
        k()
        (delegate as NestedScrollView).k(velocity.toInt())
        return true
    }

    override fun accept(value: Any?) {
        val update = value as StateUpdate
        (delegate as K_2<Any?>).h(update)
    }

    override fun onSizeChanged(size: q0_2) {
        // Each holder's event runs on that holder's own executor. The copy-on-write set lets
        // listeners be added or removed during this loop.
        for (holder in (delegate as PlaybackSession).listeners as CopyOnWriteArraySet<ListenerHolder>) {
            val listener = holder.listener
            holder.executor.execute(ListenerEventTask(holder, 7, listener, size))
        }
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        // Kind 23 works on appcompat panels; every other kind forwards to the presenter's
        // callback.
        when (kind) {
            23 -> {
                var target = menu
                val rootMenu = target.getRootMenu()
                var index = 0
                // A closing submenu is looked up by its root menu, because panels are keyed by the
                // root.
                val isSubMenu = rootMenu !== target
                if (isSubMenu) {
                    target = rootMenu
                }
                val appCompatDelegate = delegate as androidx.appcompat.app.C_2
                val panels = appCompatDelegate.P0
                // A null panel list counts as empty, so no panel is found and nothing is closed.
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
                    // For a submenu the root panel is handled first and then closed with true; a
                    // root menu passes the caller's flag through.
                    if (isSubMenu) {
                        appCompatDelegate.t(panel.a, panel, rootMenu)
                        appCompatDelegate.v(panel, true)
                    } else {
                        appCompatDelegate.v(panel, allMenusAreClosing)
                    }
                }
            }

            else -> {
                // Closing a submenu closes the whole chain from its root, passing false.
                if (menu is SubMenuModel) {
                    menu.parentMenu.getRootMenu().close(false)
                }
                val callback = (delegate as androidx.appcompat.widget.l_2).e
                callback?.onCloseMenu(menu, allMenusAreClosing)
            }
        }
    }

    override fun onStarted() {
        for (holder in (delegate as PlaybackSession).listeners as CopyOnWriteArraySet<ListenerHolder>) {
            val listener = holder.listener
            holder.executor.execute(ListenerCallTask(holder, listener, 0))
        }
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        when (kind) {
            23 -> {
                // Only a root menu reports 108 to the window callback, and only when F is set and
                // U0 is not. Kind 23 returns true in every case.
                if (menu === menu.getRootMenu()) {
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
                // Opening the presenter's own menu is not forwarded. Any other menu must be a
                // submenu, and its item id is recorded before the callback is asked. Returns false
                // when no callback is set.
                if (menu !== presenterMenu) {
                    presenter.y = (menu as SubMenuModel).item.id
                    val callback = presenter.e
                    if (callback != null) {
                        handled = callback.onOpenSubMenu(menu)
                    }
                }
                return handled
            }
        }
    }

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader {
        // Kind 13 wraps resources around a Uri-to-stream loader, and kind 14 builds a Uri loader
        // over this object. Any other kind needs a ModelCache delegate.
        when (kind) {
            13 -> {
                val uriLoader = multiFactory.build(Uri::class.java, InputStream::class.java)
                val resources = delegate as Resources
                return ResourceLoader(resources, uriLoader)
            }

            14 -> return UriLoader(this)
            else -> return UrlLoader(delegate as ModelCache)
        }
    }

    override fun g(value: Any?): Any? {
        val body = value as okhttp3.K_2
        // The character reader is cached on the body, so a later call on the same body reuses it
        // instead of building a second reader over an already-read source.
        var reader: J? = body.a
        if (reader == null) {
            val contentType = body.c()
            // The charset comes from the content type when there is one; with no content type or
            // no charset the default passed here is used.
            val charset: Charset? = contentType?.a(kotlin.text.a_2.a)
            reader = J(body.d(), charset ?: kotlin.text.a_2.a)
            body.a = reader
        }
        val jsonReader = JsonReader(reader)
        // Strict mode, so input that standard JSON does not allow fails instead of being accepted.
        jsonReader.lenient = false
        return try {
            val result = (delegate as TypeAdapter<*>).read(jsonReader)
            // A value followed by any further token is rejected even though it parsed, so trailing
            // content makes the whole body fail rather than being silently ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw com.google.gson.g_2("JSON document was not fully consumed.")
            }
            result
        } finally {
            // The body is closed whether parsing succeeds or throws.
            body.close()
        }
    }

    override fun onPreviewData(previewData: PreviewData) {
        val controller = delegate as PreviewController
        // Preview data that arrives after release is dropped.
        if (!controller.released) {
            controller.previewListener.onPreviewData(previewData)
        }
    }

    override fun dispatch(): Boolean {
        val scanner = delegate as DocumentScanner
        // The state and the prolog dispatcher are set before scanning, so they are already in
        // place when an error return happens.
        scanner.scannerState = 5
        val buffer = scanner.stringBuffer
        scanner.dispatcher = scanner.prologDispatcher
        try {
            if (scanner.entityScanner.skipString("<?xml")) {
                // The depth counts the "<?xml" markup just consumed, whether it turns out to be a
                // declaration or a processing instruction.
                scanner.markupDepth++
                if (org.apache.xerces.util.A_2.f(scanner.entityScanner.peekChar())) {
                    // "<?xml" followed by a name character starts a processing instruction
                    buffer.d()
                    buffer.k("xml")
                    if (scanner.xml11) {
                        // XML 1.1 and 1.0 differ in which characters may continue the name.
                        while (org.apache.xerces.util.A_2.d(scanner.entityScanner.peekChar())) {
                            buffer.i(scanner.entityScanner.scanChar().toChar())
                        }
                    } else {
                        while (org.apache.xerces.util.A_2.f(scanner.entityScanner.peekChar())) {
                            buffer.i(scanner.entityScanner.scanChar().toChar())
                        }
                    }
                    scanner.scanPI(
                        scanner.symbolTable.addSymbol(buffer.d as CharArray, buffer.b, buffer.c),
                        scanner.piData
                    )
                } else {
                    scanner.scanXmlDecl(false)
                }
            }
            // Chunked reading is switched on only once the declaration has been handled without
            // error.
            scanner.entityManager.currentEntity.readChunks = true
            return true
        } catch (e: org.apache.xerces.impl.io.c_2) {
            // Every error path reports with severity 2 and returns false.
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
            scanner.reportFatalError("PrematureEOF", null)
            return false
        }
    }

    override fun j(): Float {
        return -(delegate as NestedScrollView).verticalScrollFactorCompat
    }

    override fun k() {
        (delegate as NestedScrollView).d.abortAnimation()
    }

    override fun buildFetcher(uri: Uri): e_2 {
        return m_2(1, uri, delegate as ContentResolver)
    }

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
    ): y_2 {
        // A missing content type counts as JSON.
        val type = contentType ?: "application/json"
        val isZip = type.contains("application/zip")
        val cache = delegate as NetworkCache
        val extension: FileExtension
        val result: y_2
        // The body is treated as JSON only when no zip content type matches and the URL path does
        // not end in ".lottie". The query is cut off first, so "a/b.lottie?v=2" is tested as
        // "a/b.lottie" and goes the zip way.
        if (!isZip && !type.contains("application/x-zip") && !type.contains("application/x-zip-compressed")
            && !url.split("?")[0].endsWith(".lottie")
        ) {
            Logger.debug()
            extension = FileExtension.JSON
            // With a cache key the stream is first written to a temp cache file and parsed from
            // that file. Without one it is parsed straight from the stream and nothing is cached.
            if (cacheKey != null) {
                val file = cache.writeTempCacheFile(url, stream, extension)
                result = com.airbnb.lottie.l_2.c(FileInputStream(file.absolutePath), url)
            } else {
                result = com.airbnb.lottie.l_2.c(stream, null)
            }
        } else {
            Logger.debug()
            extension = FileExtension.ZIP
            if (cacheKey != null) {
                val file = cache.writeTempCacheFile(url, stream, extension)
                result = com.airbnb.lottie.l_2.f(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                result = com.airbnb.lottie.l_2.f(context, ZipInputStream(stream), null)
            }
        }
        // The temp file is promoted only after a successful parse, so a failed download never
        // replaces a usable cache entry. A failed rename is only logged, and the parsed result is
        // still returned.
        if (cacheKey != null && result.a != null) {
            val fileName = NetworkCache.filenameForUrl(url, extension, true)
            val file = File(cache.parentDir(), fileName)
            // Dropping ".temp" from the path gives the final cache file name.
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

    override fun onApplyWindowInsets(view: View, insets: n0_2): n0_2 {
        val layout = delegate as CollapsingToolbarLayout
        val viewCompatMap = M_2.a
        // Insets are kept only while the layout fits system windows. A new layout pass is
        // requested only when the stored insets change.
        val newInsets: n0_2? = if (layout.fitsSystemWindows) insets else null
        if (!Objects.equals(layout.A, newInsets)) {
            layout.A = newInsets
            layout.requestLayout()
        }
        return insets.a.c()
    }

    override fun onError(error: PlaybackError) {
        for (holder in (delegate as PlaybackSession).listeners as CopyOnWriteArraySet<ListenerHolder>) {
            // A fresh exception is built for each holder rather than one shared among them.
            val exception = k0_2.from(error)
            val listener = holder.listener
            holder.executor.execute(ErrorTask(holder, 0, listener, exception))
        }
    }

    /**
     * Only the first reference to this activity is removed. The frame metrics listener is taken
     * off the window even when no reference matched.
     */
    fun removeActivity(activity: Activity) {
        val recorder = delegate as FrameMetricsRecorder
        val activities = recorder.activities as ArrayList<Any?>
        val iterator = activities.iterator()
        while (iterator.hasNext()) {
            val reference = iterator.next() as WeakReference<*>
            if (reference.get() === activity) {
                // Removing through the list and breaking at once keeps the iterator from advancing
                // over a changed list.
                activities.remove(reference)
                break
            }
        }
        activity.window.removeOnFrameMetricsAvailableListener(recorder.listener as FrameMetricsListener)
    }

    override fun onMenuModeChange(menu: MenuModel) {
        val toolbar = delegate as Toolbar
        val presenter = toolbar.a.t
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
        // An empty token leaves the session id as it was. When the flag reads true, the id is not
        // overwritten.
        if (!TextUtils.isEmpty(token)) {
            val flag = S7_2.Hb
            if (!(FlagRegistry.instance.reader.read(flag) as Boolean)) {
                bridge.sessionId = token
            }
        }
        val code = event.a
        when (code) {
            8152 -> bridge.dispatchEvent(HashMap<String, String>(), "onLMDOverlayOpened")
            8153 -> bridge.dispatchEvent(HashMap<String, String>(), "onLMDOverlayClicked")
            8155 -> bridge.dispatchEvent(HashMap<String, String>(), "onLMDOverlayClose")
            // A close event clears the session state without dispatching anything.
            8157 -> {
                bridge.sessionId = null
                bridge.overlayCallback = null
                bridge.opened = false
            }

            8160, 8161, 8162 -> {
                val map = HashMap<String, String>()
                // Failure codes 8160 to 8162 are passed on as the "error" value; codes not listed
                // are ignored.
                map["error"] = code.toString()
                bridge.dispatchEvent(map, "onLMDOverlayFailedToOpen")
            }

            else -> {}
        }
    }

    companion object {
        @JvmField
        var instance: TaggedDelegate? = null

        @JvmStatic
        fun loadAd(context: Context, config: AdUnitConfig, request: LoadRequest, callback: AdLoadCallback) {
            S7_2.a(context)
            // The load runs on the background executor only when both gates are on. Otherwise Yb_2
            // handles it directly.
            if (q8_2.j.m() as Boolean) {
                val flag = S7_2.rb
                if (FlagRegistry.instance.reader.read(flag) as Boolean) {
                    BackgroundExecutors.background.execute(AdLoadTask(context, config, request, callback, 2))
                    return
                }
            }
            Yb_2(context, 0, config, request.requestData).n(callback)
        }
    }
}
