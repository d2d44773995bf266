/*
 * Three unrelated jobs share this class, each picked by a constructor and each needing its own
 * methods: a GPU filter pipeline, a crash-report directory tree, and a set of slots read by zza_2.
 * For the pipeline, built by the (Context, Boolean) constructor, addFilter and applyEdit fill the
 * lists in second and third and register algorithms with the processor in fourth. submitImage and
 * submitImages reset every filter, replay ColorEdit commands with rendering switched off, then
 * pass the bitmap to the native bridge. After release, most pipeline calls return early. The
 * directory methods need the (Context) constructor.
 */
package app.imagefilter

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import callbacks.CallbackAdapter
import com.fenvaro.media.matrix.proc.GpuImageProc
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import com.fenvaro.media.matrix.proc.algorithms.GrainAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.LutAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.MosaicAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.SketchAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.VignetteAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.WhiteBalanceAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.LutFrameLoader
import com.google.android.gms.internal.consent_sdk.I_2
import com.google.android.gms.internal.consent_sdk.J
import com.google.android.gms.internal.consent_sdk.K_2
import com.google.android.gms.internal.consent_sdk.M_2
import com.google.android.gms.internal.consent_sdk.t_2
import com.google.android.gms.internal.consent_sdk.u_2
import com.google.android.gms.internal.consent_sdk.v_2
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import consent.ConsentProvider
import kotlinx.coroutines.runBlocking
import edit.ColorEdit
import executors.TaskExecutor
import factories.PoolFactory
import app.filter.BitmapCallback
import app.filter.ImageFilter
import filter.FilterProcListener
import app.filter.FilterType
import jobs.JobListener
import metadata.KeysHolder
import pools.Pools
import process.ProcessInfoProvider
import report.ProcessDetails
import storage.EntryList
import storage.KeyValueStore
import storage.MetadataStore
import core.dispatch.DispatchRunnable
import util.Hashing
import work.WorkModelProvider
import worker.BackgroundWorker
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

// Holds seven untyped slots whose meaning depends on the constructor that filled them.
class FilterStack : J {
    var first: Any? = null
    var second: Any? = null
    /**
     * Declared val, so each constructor must assign it exactly once; in the pipeline it is the
     * list of filter types already added, which applyEdit checks before searching second.
     */
    val third: Any?
    var fourth: Any? = null
    var fifth: Any? = null
    var sixth: Any? = null
    var seventh: Any? = null

    /** Receives the bitmaps the processor renders (the processor constructor's listener calls it). */
    var bitmapCallback: BitmapCallback? = null

    /**
     * Stores the arguments unchanged, slot for slot. inflate uses it with the root layout, two
     * image views and four stubs, and zza_2 reads slots filled this way.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, seventh: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
    }

    /**
     * Each map has capacity 16 and load factor 1.0, so it only resizes once it holds more than 16
     * entries. second and seventh stay null.
     */
    constructor() {
        first = AtomicBoolean()
        second = null
        third = HashMap<Any?, Any?>(16, 1.0f)
        fourth = HashMap<Any?, Any?>(16, 1.0f)
        fifth = HashMap<Any?, Any?>(16, 1.0f)
        sixth = HashMap<Any?, Any?>(16, 1.0f)
        seventh = null
    }

    /**
     * The pipeline constructor: first is the Context used to build filters and load LUT resources,
     * second is the filters, third is their types, and fourth is the processor.
     */
    constructor(context: Context, flag: Boolean) {
        first = context
        second = ArrayList<ImageFilter>()
        third = ArrayList<FilterType>()
        val listener = FilterProcListener(this)
        // fourth is still null when a fresh object reaches this point, so a processor is always
        // created here, wired to a listener that refers back to this instance.
        if (fourth as GpuImageProc? == null) {
            val callback = CallbackAdapter(listener, 20)
            fourth = GpuImageProc(callback)
        }
    }

    /**
     * The views go into first through seventh in parameter order, from the first text view to the
     * container.
     */
    constructor(
        root: ConstraintLayout, firstText: AppCompatTextView, pager: ViewPager2, tabs: TabLayout, firstView: View,
        secondText: AppCompatTextView, secondView: View, container: FrameLayout
    ) {
        first = firstText
        second = pager
        third = tabs
        fourth = firstView
        fifth = secondText
        sixth = secondView
        seventh = container
    }

    /**
     * Builds a directory tree under filesDir and keeps each path in a slot: third is the root,
     * then fourth open-sessions, fifth reports, sixth priority-reports and seventh native-reports.
     */
    constructor(context: Context) {
        val processName = (ProcessInfoProvider.instance.getCurrentProcess(context) as ProcessDetails).processName
        first = processName
        val filesDir = context.filesDir
        second = filesDir
        // Example: the 22-character name "com.example.app:remote" has its ':' replaced, giving
        // ".crashlytics.v3/com.example.app_remote". Names longer than 40 characters go through
        // Hashing.hash instead, and an empty name uses the fixed root.
        val rootName = if (!processName.isEmpty())
            StringBuilder(".crashlytics.v3").append(File.separator)
                .append(if (processName.length > 40) Hashing.hash(processName) else processName.replace(Regex("[^a-zA-Z0-9.]"), "_"))
                .toString()
        else
            ".com.google.firebase.crashlytics.files.v1"
        val rootDir = File(filesDir, rootName)
        // The root must be prepared before the subfolders, since each subfolder File is resolved
        // against third.
        prepareDirectory(rootDir)
        third = rootDir
        val sessionsDir = File(third as File, "open-sessions")
        // prepareDirectory only logs when it fails, so a slot can hold a path that does not exist
        // on disk.
        prepareDirectory(sessionsDir)
        fourth = sessionsDir
        val reportsDir = File(third as File, "reports")
        prepareDirectory(reportsDir)
        fifth = reportsDir
        val priorityReportsDir = File(third as File, "priority-reports")
        prepareDirectory(priorityReportsDir)
        sixth = priorityReportsDir
        val nativeReportsDir = File(third as File, "native-reports")
        prepareDirectory(nativeReportsDir)
        seventh = nativeReportsDir
    }

    /**
     * Builds the metadata holder. The two KeysHolder instances differ only in their flag, and
     * updateValue uses the one in fifth. third keeps the worker, which updateValue reaches through
     * the holder's owner.
     */
    constructor(id: String, fileStore: FilterStack, worker: BackgroundWorker) {
        fourth = KeysHolder(this, false)
        fifth = KeysHolder(this, true)
        sixth = EntryList()
        seventh = AtomicMarkableReference<Any?>(null, false)
        first = id
        second = MetadataStore(fileStore)
        third = worker
    }

    constructor(
        firstExecutor: TaskExecutor, secondExecutor: TaskExecutor, thirdExecutor: TaskExecutor,
        fourthExecutor: TaskExecutor, firstListener: JobListener, secondListener: JobListener
    ) {
        // The pool is created before the executors are stored, and its factory gets a reference to
        // this instance.
        seventh = Pools.create(150, PoolFactory(this, 8))
        first = firstExecutor
        second = secondExecutor
        third = thirdExecutor
        fourth = fourthExecutor
        fifth = firstListener
        sixth = secondListener
    }

    /**
     * Only the list in second is cleared. Algorithms already added to the processor stay
     * registered, and the type list in third keeps its entries. So applyEdit can still see a type
     * as present while searching the new one-element list.
     */
    fun replaceFilters(filter: ImageFilter) {
        val currentProc = fourth as GpuImageProc?
        if (currentProc != null && !currentProc.isReleased) {
            val currentFilters = second as ArrayList<ImageFilter>
            currentFilters.clear()
            currentFilters.add(filter)
            val lastAlg = filter.algorithm
            if (lastAlg != null) {
                currentProc.addAlgorithm(lastAlg)
            }
        }
    }

    /**
     * The type is recorded before the filter is built, so a failure in ImageFilter leaves the type
     * in third without a matching filter. Calling this twice with one type adds two filters, which
     * is why applyEdit checks third first.
     */
    fun addFilter(type: FilterType): ImageFilter {
        (third as ArrayList<FilterType>).add(type)
        val webFilter = ImageFilter(type, first as Context)
        val alg = webFilter.algorithm
        (second as ArrayList<ImageFilter>).add(webFilter)
        if (alg != null) {
            // Unlike replaceFilters, this does not check isReleased before adding the algorithm.
            val currentProc = fourth as GpuImageProc?
            if (currentProc != null) {
                currentProc.addAlgorithm(alg)
            }
        }
        return webFilter
    }

    /**
     * Runs reset, then one edit with rendering off, then rendering back on, so the edit's
     * parameter writes happen while rendering is disabled. The bitmap is applied last.
     */
    fun submitImage(result: ColorEdit, bitmap: Bitmap) {
        val currentProc = fourth as GpuImageProc?
        if (currentProc == null || currentProc.isReleased) {
            return
        }
        reset()
        setRenderEnabled(false)
        applyEdit(result, false)
        setRenderEnabled(true)
        // Checked again because the processor can be marked released during the reset or edit
        // steps. A release before the method starts returns quietly, while one during these steps
        // throws.
        if (currentProc.isReleased) {
            throw IllegalStateException("GpuImageProc has released, not allow submitImage.")
        }
        GpuImageProcNativeBridge.applyGpuImageProcBitmap(currentProc.nativeHandle, bitmap)
    }

    /**
     * applyEdits toggles rendering around each edit itself and gets true here. So every intensity
     * is written again even if it equals the value reset just set; for example, an edit of 0 after
     * a reset to 0 still reaches the filter.
     */
    fun submitImages(resultEdits: List<ColorEdit>, bitmap: Bitmap) {
        val currentProc = fourth as GpuImageProc?
        if (currentProc == null || currentProc.isReleased) {
            return
        }
        reset()
        applyEdits(resultEdits, true)
        // Unlike submitImage, rendering is off while the bitmap is applied and is turned back on
        // only after the native call.
        setRenderEnabled(false)
        if (currentProc.isReleased) {
            throw IllegalStateException("GpuImageProc has released, not allow submitImage.")
        }
        GpuImageProcNativeBridge.applyGpuImageProcBitmap(currentProc.nativeHandle, bitmap)
        setRenderEnabled(true)
    }

    /**
     * The folder is resolved against filesDir in second. The debug message is logged only when the
     * folder existed, every file was deleted, and DEBUG logging is on for the tag.
     */
    fun deletePreviousFileSystem(string: String) {
        val folder = File(second as File, string)
        if (folder.exists() && recursiveDelete(folder)) {
            val msg = "Deleted previous Crashlytics file system: ${folder.path}"
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", msg, null)
            }
        }
    }

    /**
     * The directory under open-sessions is created, but the returned child file is only a path and
     * is not created.
     */
    fun getFile(startDirName: String, tempFolderName: String): File {
        val tempFile = File(fourth as File, startDirName)
        tempFile.mkdirs()
        return File(tempFile, tempFolderName)
    }

    /**
     * The flag is set before the native release so that later calls return early. A second release
     * is a no-op.
     */
    fun release() {
        val currentProc = fourth as GpuImageProc?
        if (currentProc == null || currentProc.isReleased) {
            return
        }
        currentProc.isReleased = true
        GpuImageProcNativeBridge.releaseGpuImageProc(currentProc.nativeHandle)
    }

    /**
     * Takes each filter's algorithm off the processor by its handle and clears isAdded. The Kotlin
     * filter and type lists are left as they are.
     */
    fun removeAlgorithms() {
        val iterFilters = (second as ArrayList<ImageFilter>).iterator()
        while (iterFilters.hasNext()) {
            val filter = iterFilters.next()
            val alg = filter.algorithm
            if (alg != null) {
                val currentProc = fourth as GpuImageProc?
                if (currentProc != null) {
                    val released = currentProc.isReleased
                    if (!released) {
                        if (released) {
                            throw IllegalStateException("GpuImageProc has released, not allow RemoveAlgorithm.")
                        }
                        alg.isAdded = false
                        GpuImageProcNativeBridge.removeAlgorithm(currentProc.nativeHandle, alg.handle)
                    }
                }
            }
        }
    }

    /**
     * Puts every filter back to a neutral state: SHARPEN, ORIGINAL and the intensity types get 0,
     * GRAIN gets zero amount and size, white balance gets -1 and -1, vignette gets strength 0.5
     * and radius 0, curves get null, mosaic gets 3.0, and sketch switches off both flags and
     * stroke.
     */
    fun resetFilters(reapplySharpen: Boolean) {
        val currentProc = fourth as GpuImageProc? ?: return
        if (currentProc.isReleased) {
            return
        }
        val filters = second as ArrayList<ImageFilter>
        var sharpenFilter: ImageFilter? = null
        val iterFilters = filters.iterator()
        while (iterFilters.hasNext()) {
            val filter = iterFilters.next()
            // Rendering is turned off on each pass only when there is more than one filter, and
            // stays off until the end. With a single filter the render state is left as it was.
            if (filters.size > 1) {
                currentProc.setRenderEnabled(false)
            }
            when (filter.type) {
                FilterType.SHARPEN -> {
                    // A filter already at 0 is skipped, but it is still remembered as the sharpen
                    // filter for the reapply step.
                    if (filter.intensity != 0.0f) {
                        filter.applyIntensity(filter, 0.0f)
                    }
                    sharpenFilter = filter
                }
                FilterType.GRAIN -> {
                    val alg = filter.algorithm
                    if (alg != null && alg is GrainAlgorithm) {
                        val paramAccessor = alg.params
                        paramAccessor.setParameterFloat("grain_amount", 0.0f)
                        paramAccessor.setParameterFloat("grain_size", 0.0f)
                    }
                }
                FilterType.W_BALANCE -> {
                    val alg = filter.algorithm
                    if (alg != null && alg is WhiteBalanceAlgorithm) {
                        val paramAccessor = alg.params
                        paramAccessor.setParameterFloat("wBalanceX", -1.0f)
                        paramAccessor.setParameterFloat("wBalanceY", -1.0f)
                    }
                }
                FilterType.LEN_BLUR -> filter.setLensBlurParams(0.0f, 0.0f, 0.0f, -1.0f, -1.0f)
                FilterType.VIGNETTE -> {
                    val alg = filter.algorithm
                    if (alg != null && alg is VignetteAlgorithm) {
                        val paramAccessor = alg.params
                        paramAccessor.setParameterFloat("strength", 0.5f)
                        paramAccessor.setParameterFloat("radius", 0.0f)
                    }
                }
                FilterType.CURVES -> filter.setCurveGradients(null, null, null)
                FilterType.MOSAIC -> {
                    val alg = filter.algorithm
                    if (alg != null && alg is MosaicAlgorithm) {
                        alg.params.setParameterFloat("mosaicType", 3.0f)
                    }
                }
                FilterType.SKETCH -> {
                    val alg = filter.algorithm
                    if (alg != null && alg is SketchAlgorithm) {
                        val paramAccessor = alg.params
                        val nativeId = paramAccessor.handle
                        GpuImageProcNativeBridge.setParameterBoolean(nativeId, "color_sketch", false)
                        GpuImageProcNativeBridge.setParameterBoolean(nativeId, "use_sketch", false)
                        paramAccessor.setParameterFloat("stroke_intensity", 0.0f)
                    }
                }
                FilterType.ORIGINAL -> Unit
                else -> if (filter.intensity != 0.0f) {
                    filter.applyIntensity(filter, 0.0f)
                }
            }
        }
        // With reapplySharpen, rendering is turned on first so that applying 0 to sharpen again
        // takes effect with rendering on. Example: [SHARPEN 0.4, BRIGHTNESS 0.2] ends with both at
        // 0 and sharpen applied twice.
        if (reapplySharpen) {
            currentProc.setRenderEnabled(true)
            if (sharpenFilter != null) {
                sharpenFilter.applyIntensity(sharpenFilter, 0.0f)
            }
        }
        // Always ends with rendering on, whatever the list size or the flag.
        currentProc.setRenderEnabled(true)
    }

    fun reset() {
        val currentProc = fourth as GpuImageProc?
        if (currentProc == null || currentProc.isReleased) {
            return
        }
        // resetFilters repeats the same guards. This entry point always passes false, so sharpen
        // is not reapplied.
        resetFilters(false)
    }

    /**
     * After release this does nothing, so callers can toggle rendering without checking the
     * processor themselves.
     */
    fun setRenderEnabled(isSyncActionNative: Boolean) {
        val currentProc = fourth as GpuImageProc?
        if (currentProc == null || currentProc.isReleased) {
            return
        }
        currentProc.setRenderEnabled(isSyncActionNative)
    }

    /**
     * Edits apply in list order. A later edit of the same type overwrites an earlier one because
     * applyEdit reuses the existing filter. An empty list changes nothing.
     */
    fun applyEdits(objList: List<ColorEdit>, isSyncActionNative: Boolean) {
        for (adjustOption in objList) {
            setRenderEnabled(false)
            applyEdit(adjustOption, isSyncActionNative)
            setRenderEnabled(true)
        }
    }

    /**
     * Example: intensity 0.5 on both the command and the filter is skipped when isSyncActionNative
     * is false, and applied again when it is true.
     */
    fun applyIntensityIfChanged(cmd: ColorEdit, webFilter: ImageFilter, isSyncActionNative: Boolean) {
        val newIntensity = cmd.intensity
        if (newIntensity != webFilter.intensity || isSyncActionNative) {
            webFilter.applyIntensity(webFilter, newIntensity)
        }
    }

    fun updateValue(modelFlag: String) {
        // Relies on the metadata constructor, where fifth is a KeysHolder whose map is an
        // AtomicMarkableReference to a KeyValueStore.
        val changeLock = fifth as KeysHolder
        synchronized(changeLock) {
            // If the store reports no change, nothing is marked or scheduled.
            if (!((changeLock.map as AtomicMarkableReference<*>).reference as KeyValueStore).update(modelFlag)) {
                return
            }
            val reference = changeLock.map as AtomicMarkableReference<KeyValueStore>
            // Keeps the same store object and only sets the mark, which records that there are
            // pending changes.
            reference.set(reference.reference, true)
        }
        val scheduleAction = DispatchRunnable(changeLock, 16)
        val pendingAction = changeLock.pendingTask as AtomicReference<Any?>
        // compareAndSet from null lets only one caller queue the task. If another thread has
        // already stored a pending task, the loop exits without submitting a second one.
        do {
            if (pendingAction.compareAndSet(null, scheduleAction)) {
                ((changeLock.owner as FilterStack).third as BackgroundWorker).queue.submit(scheduleAction)
                break
            }
        } while (pendingAction.get() == null)
    }

    fun applyEdit(cmd: ColorEdit, isSyncActionNative: Boolean) {
        val type = cmd.type
        val webFilter: ImageFilter?
        if ((third as ArrayList<FilterType>).contains(type)) {
            val iterator = (second as ArrayList<ImageFilter>).iterator()
            var element: ImageFilter?
            do {
                if (!iterator.hasNext()) {
                    element = null
                    break
                }
                val next = iterator.next()
                element = next
            } while (type != next.type)
            webFilter = element
        } else {
            webFilter = addFilter(type)
        }

        if (webFilter == null) {
            return
        }
        when (type) {
            FilterType.SHARPEN -> applyIntensityIfChanged(cmd, webFilter, isSyncActionNative)
            // Contrast, exposure, hue and temperature are scaled and always applied. Example:
            // contrast 0.6 becomes 0.2, and exposure 0.6 becomes 0.3.
            FilterType.CONTRAST -> webFilter.applyIntensity(webFilter, cmd.intensity / 3)
            FilterType.VIVIDNESS -> applyIntensityIfChanged(cmd, webFilter, isSyncActionNative)
            FilterType.BRIGHTNESS -> applyIntensityIfChanged(cmd, webFilter, isSyncActionNative)
            FilterType.SATURATION -> applyIntensityIfChanged(cmd, webFilter, isSyncActionNative)
            FilterType.SHADOWS -> applyIntensityIfChanged(cmd, webFilter, isSyncActionNative)
            FilterType.EXPOSURE -> webFilter.applyIntensity(webFilter, cmd.intensity / 2)
            FilterType.HUE -> webFilter.applyIntensity(webFilter, cmd.intensity / 7)
            FilterType.BLACK_WHITE -> applyIntensityIfChanged(cmd, webFilter, isSyncActionNative)
            FilterType.TEMPERATURE -> webFilter.applyIntensity(webFilter, cmd.intensity / 2)
            FilterType.HIGH_LIGHT_AND_SHADOW -> applyIntensityIfChanged(cmd, webFilter, isSyncActionNative)
            FilterType.BLUR -> applyIntensityIfChanged(cmd, webFilter, isSyncActionNative)
            FilterType.GRAIN -> {
                val grainAmount = cmd.grainAmount
                val grainSize = cmd.grainSize
                val alg = webFilter.algorithm
                if (alg != null && alg is GrainAlgorithm) {
                    val ps = alg.params
                    ps.setParameterFloat("grain_amount", grainAmount)
                    ps.setParameterFloat("grain_size", grainSize)
                }
            }
            FilterType.LUT -> {
                val res: Resources = (first as Context).resources
                val lutResId = cmd.lutResId
                val intensity = cmd.intensity
                val alg = webFilter.algorithm
                if (alg is LutAlgorithm) {
                    // runBlocking holds the calling thread until the LUT frame has loaded, so
                    // intensity is set only after the table is in place.
                    runBlocking { LutFrameLoader(res, lutResId, alg).load() }
                    alg.params.setParameterFloat("intensity", intensity)
                    webFilter.intensity = intensity
                }
            }
            FilterType.SKETCH -> {
                val strength = cmd.intensity
                val isColor = cmd.colorSketch
                val isPaint = cmd.useSketch
                val sketchAlg = webFilter.algorithm
                if (sketchAlg != null && sketchAlg is SketchAlgorithm) {
                    val paramAccessor = sketchAlg.params
                    val nativeId = paramAccessor.handle
                    GpuImageProcNativeBridge.setParameterBoolean(nativeId, "color_sketch", isColor)
                    GpuImageProcNativeBridge.setParameterBoolean(nativeId, "use_sketch", isPaint)
                    paramAccessor.setParameterFloat("stroke_intensity", strength)
                }
            }
            FilterType.FOGGED -> applyIntensityIfChanged(cmd, webFilter, isSyncActionNative)
            FilterType.SKIN_SMOOTH -> applyIntensityIfChanged(cmd, webFilter, isSyncActionNative)
            FilterType.SKIN_ROSY -> webFilter.applyIntensity(webFilter, cmd.intensity)
            FilterType.SKIN_WHITEN -> applyIntensityIfChanged(cmd, webFilter, isSyncActionNative)
            FilterType.LEN_BLUR -> {
                webFilter.setLensBlurParams(cmd.intensity, cmd.radius, cmd.gradientRadius, cmd.touchX, cmd.touchY)
            }
            FilterType.VIGNETTE -> {
                val strength = cmd.intensity
                // The command's radius is halved; for example, 0.8 becomes 0.4.
                val radius = cmd.radius / 2
                val alg = webFilter.algorithm
                if (alg != null && alg is VignetteAlgorithm) {
                    val paramAccessor = alg.params
                    paramAccessor.setParameterFloat("strength", strength)
                    paramAccessor.setParameterFloat("radius", radius)
                }
            }
            FilterType.W_BALANCE -> {
                // White balance takes its two parameters from the touch coordinates, the same
                // fields that resetFilters sets to -1.
                val colorTempDeltaX = cmd.touchX
                val colorTempDeltaY = cmd.touchY
                val alg = webFilter.algorithm
                if (alg != null && alg is WhiteBalanceAlgorithm) {
                    val paramAccessor = alg.params
                    paramAccessor.setParameterFloat("wBalanceX", colorTempDeltaX)
                    paramAccessor.setParameterFloat("wBalanceY", colorTempDeltaY)
                }
            }
            FilterType.CURVES -> {
                val curvesParams = cmd.curves
                // Each curve may be null, which is also the value resetFilters uses.
                webFilter.setCurveGradients(
                    curvesParams.first as IntArray?,
                    curvesParams.second as IntArray?,
                    curvesParams.third as IntArray?
                )
            }
            FilterType.MOSAIC -> {
                val mosaicType = cmd.mosaicType
                val mosaicAlg = webFilter.algorithm
                if (mosaicAlg != null && mosaicAlg is MosaicAlgorithm) {
                    mosaicAlg.params.setParameterFloat("mosaicType", mosaicType)
                }
            }
            FilterType.ORIGINAL -> Unit
        }
    }

    /**
     * Stores the bitmap in seventh, which the pipeline constructor leaves free. The !! throws if
     * fourth holds no processor. Unlike the submit methods, this sends the bitmap without
     * resetting or applying any edits.
     */
    fun setBitmap(bitmap: Bitmap) {
        seventh = bitmap
        val currentProc = (fourth as GpuImageProc?)!!
        if (!currentProc.isReleased) {
            val current = (seventh as Bitmap?)!!
            if (currentProc.isReleased) {
                throw IllegalStateException("GpuImageProc has released, not allow submitImage.")
            }
            GpuImageProcNativeBridge.sendGpuImageProcBitmap(currentProc.nativeHandle, current)
        }
    }

    /**
     * Expects the slots in this order: a K_2 whose a is the Application, I_2 in second, third,
     * fourth and seventh, a ConsentProvider in fifth and a WorkModelProvider in sixth. The result
     * from second is discarded, and the eight values are passed to c_2 in this order.
     */
    override fun zza_2(): com.google.android.gms.internal.consent_sdk.c_2 {
        val application = (first as K_2).a as Application
        (second as I_2).zza_2()
        val handler: Handler = u_2.a
        v_2.c(handler)
        val executor: t_2 = u_2.b
        v_2.c(executor)
        val formLoader = (third as I_2).zza_2() as com.google.android.gms.internal.consent_sdk.g_2
        val infoLoader = (fourth as I_2).zza_2() as com.google.android.gms.internal.consent_sdk.k_2
        val consentItem = (fifth as ConsentProvider).zza_2()
        val workModel = (sixth as WorkModelProvider).provide()
        val store = (seventh as I_2).zza_2() as M_2
        return com.google.android.gms.internal.consent_sdk.c_2(
            application, handler, executor, formLoader, infoLoader, consentItem, workModel, store
        )
    }

    companion object {

        /**
         * Synchronized on the companion so that concurrent callers do not race on the same path.
         * There are three cases: a missing path is created, an existing directory is left alone,
         * and a plain file is deleted and replaced by a directory. Failures are only logged and
         * never thrown.
         */
        @JvmStatic
        @Synchronized
        fun prepareDirectory(file: File) {
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Log.e("FirebaseCrashlytics", "Could not create Crashlytics-specific directory: $file", null)
                }
                return
            }
            if (file.isDirectory) {
                return
            }
            val msg = "Unexpected non-directory file: $file; deleting file and creating new directory."
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", msg, null)
            }
            file.delete()
            if (!file.mkdirs()) {
                Log.e("FirebaseCrashlytics", "Could not create Crashlytics-specific directory: $file", null)
            }
        }

        @JvmStatic
        fun recursiveDelete(file: File): Boolean {
            // listFiles returns null for a plain file, so the recursion stops there and the file
            // is just deleted.
            val filesArray = file.listFiles()
            if (filesArray != null) {
                for (childFile in filesArray) {
                    recursiveDelete(childFile)
                }
            }
            // Results from the children are ignored. The return value only says whether this file
            // was deleted, which fails if a child could not be removed.
            return file.delete()
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FilterStack {
            // Inflated without attaching to the parent, so the caller adds the root itself.
            val root = inflater.inflate(2131558762, parent, false)
            // id follows the lookup currently being tried, so the exception below names the first
            // required view that is missing.
            var id = 2131363908
            val imageView = ViewBindings.findChildViewById<View>(root, 2131363908) as AppCompatImageView?
            if (imageView != null) {
                id = 2131363909
                val shapeableView = ViewBindings.findChildViewById<View>(root, 2131363909) as ShapeableImageView?
                if (shapeableView != null) {
                    id = 2131363912
                    val firstStub = ViewBindings.findChildViewById<View>(root, 2131363912) as ViewStub?
                    if (firstStub != null) {
                        id = 2131363914
                        val secondStub = ViewBindings.findChildViewById<View>(root, 2131363914) as ViewStub?
                        if (secondStub != null) {
                            id = 2131363916
                            val thirdStub = ViewBindings.findChildViewById<View>(root, 2131363916) as ViewStub?
                            if (thirdStub != null) {
                                id = 2131363918
                                val fourthStub = ViewBindings.findChildViewById<View>(root, 2131363918) as ViewStub?
                                if (fourthStub != null) {
                                    // The root is cast to RelativeLayout and stored with the six
                                    // child views through the seven-argument constructor.
                                    return FilterStack(
                                        root as RelativeLayout, imageView, shapeableView,
                                        firstStub, secondStub, thirdStub, fourthStub
                                    )
                                }
                            }
                        }
                    }
                }
            }
            val name = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(name))
        }

        @JvmStatic
        fun arrayToList(os: Array<out Any?>?): List<Any?> {
            // A null array gives an immutable empty list. Otherwise asList returns a fixed-size
            // view backed by the array, so later writes to the array show through the list.
            return if (os == null) Collections.emptyList() else os.asList()
        }
    }
}
