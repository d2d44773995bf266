/*
 * Runs the last rendering pass over a deserialized view before it is saved. processInBackground
 * walks the view's elements through processImage, which loads each FilterRequest's source with
 * Glide at a size bound chosen from its crop settings and converts half-float bitmaps. For preset
 * requests it also replays the recorded edit history through the FilterStack and the smoothing,
 * mosaic, double-exposure and crop handlers. The bitmap is wrapped in an ElementOutput kept as
 * lastResult. Completion reaches the element's listener from onPostExecute or onCancelled, or from
 * the FilterStack calling onBitmapReady, which overwrites lastResult's bitmap with the rendered
 * one.
 */
package app.camera.gesture

import android.graphics.Bitmap
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import app.edit.EditAction
import app.edit.EditHistory
import app.edit.ElementOutput
import app.edit.ImageInfo
import app.editor.filter.BrushRenderFilter
import app.editor.filter.CutoutMaskFilter
import app.editor.filter.SmootherFilter
import app.filter.BitmapCallback
import app.imagefilter.FilterStack
import request.GlideRequest
import elements.ElementItem
import app.process.ProcessTask
import app.process.TaskCallback
import app.util.TouchBitmapUtil
import com.fenvaro.photos.imageprocs.ProcessingService
import java.util.concurrent.ExecutionException
import kotlin.math.max

/**
 * 用于在保存图片时的最后处理
 */
class FinalProcessTask(service: ProcessingService, callback: TaskCallback?, private val resultFactory: ImageInfo, private val taskData: EditHistory) :
    ProcessTask(callback), BitmapCallback {

    /**
     * Built once with the base Glide options; each load applies the per-request options on top of
     * them.
     */
    private val requestManager: com.bumptech.glide.RequestBuilder<Bitmap>
    var requestOptions: GlideRequest? = null
        private set
    var lastResult: ElementOutput? = null
    /**
     * init replaces this with the screen's shorter side, e.g. 1080 on a 1080x2340 display, which
     * becomes the base edge for cropped requests.
     */
    var maxSize: Int = 4096
    var renderer: FilterStack?
        private set

    private val smoothBlurHandler: SmootherFilter
    private val doubleExposureHandler: CutoutMaskFilter
    private val mosaicHandler: BrushRenderFilter

    init {
        // The stack reports finished renders back through onBitmapReady on this task.
        renderer = FilterStack(service, true).also { it.bitmapCallback = this }
        val baseOptions = GlideRequest.create()
        requestManager = com.bumptech.glide.Glide.with(service).asBitmap().apply(baseOptions)

        val wm = service.getSystemService(android.content.Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        val screenW = metrics.widthPixels
        val screenH = metrics.heightPixels
        this.maxSize = if (screenW > screenH) screenH else screenW

        smoothBlurHandler = SmootherFilter()
        doubleExposureHandler = CutoutMaskFilter(service)
        mosaicHandler = BrushRenderFilter()
    }

    /**
     * Attaches the rendered bitmap to the most recent result and tells its element that processing
     * finished; nothing happens before processInBackground has set lastResult.
     */
    override fun onBitmapReady(bitmap: Bitmap?) {
        lastResult?.let {
            it.bitmap = bitmap
            it.element?.let { item ->
                item.listener?.onElementProcessed(it)
                item.finishProcessing()
            }
        }
    }

    override fun processInBackground(item: ElementItem): ElementOutput {
        // Only DeserializedView items are accepted; any other ElementItem makes this cast throw
        // ClassCastException.
        val request = item as DeserializedView
        val bitmap = processImage(request)
        val result = resultFactory.createOutput(request, request.uri)
        // Stored so that onBitmapReady can later attach an asynchronously rendered bitmap to this
        // same output.
        lastResult = result
        result.bitmap = bitmap
        return result
    }

    override fun getPriority(): DeserializeContext {
        return DeserializeContext.Final
    }

    override fun onPostExecute(result: Any?) {
        (result as ElementOutput?)?.let {
            it.element?.let { item ->
                item.listener?.onElementProcessed(it)
                item.finishProcessing()
            }
        }
    }

    /**
     * Cancellation still notifies the listener and finishes the element, so waiting callers are
     * released either way.
     */
    override fun onCancelled(result: Any?) {
        (result as ElementOutput?)?.let {
            it.element?.let { item ->
                item.listener?.onElementProcessed(it)
                item.finishProcessing()
            }
        }
    }

    /**
     * Recurses into a view's children and returns only the last child's bitmap, since each
     * iteration overwrites result; other element kinds, and requests whose processType is not 1,
     * return null.
     */
    fun processImage(element: ElementItem): Bitmap? {
        var result: Bitmap? = null
        when (element) {
            is DeserializedView -> {
                for (item in element.elements) {
                    result = processImage(item)
                }
            }
            is FilterRequest -> {
                // Without crop, each requested dimension is capped at 4096 and the larger one
                // bounds both sides, e.g. 5000x3000 becomes a 4096 square.
                if (!element.cropEnabled) {
                    val w = if (element.maxWidth > 4096) 4096 else element.maxWidth
                    val h = if (element.maxHeight > 4096) 4096 else element.maxHeight
                    val maxDim = max(w, h)
                    requestOptions = GlideRequest.create()
                        .override(maxDim, maxDim)
                        .fitCenter() as GlideRequest
                    // Skipping the memory cache means this decode neither comes from nor goes into
                    // Glide's memory cache.
                    requestOptions!!.skipMemoryCache(true)
                } else {
                    // With crop, the bound is the screen's shorter side scaled by ratio, e.g. 1080
                    // * 1.5 gives 1620.
                    val outSize = (maxSize * element.ratio).toInt()
                    requestOptions = GlideRequest.create()
                        .fitCenter() as GlideRequest
                    requestOptions = requestOptions!!.override(outSize, outSize) as GlideRequest
                    requestOptions!!.skipMemoryCache(true)
                }

                if (element.processType == 1) {
                    if (element.usePreset) {
                        val lastRecord = taskData.findLastCutoutRecord()
                        // The newest cutout record's first sub-item, cast to Uri, replaces the
                        // source, so the replayed edits start from the cutout image.
                        val uriToLoad = if (lastRecord != null) lastRecord.subItems[0] as Uri else element.sourceUri
                        try {
                            val futureTarget = requestManager.load(uriToLoad).apply(requestOptions!!).submit()
                            try {
                                result = futureTarget.get()
                                // F16 decodes are converted by TouchBitmapUtil before any filter
                                // sees them.
                                if (result?.config == Bitmap.Config.RGBA_F16) {
                                    result = TouchBitmapUtil.convertFromF16(result)
                                }
                            } catch (e: ExecutionException) {
                                Log.e("FinalProcessTask", "Load Origin Image failed!")
                                e.printStackTrace()
                            } catch (e: InterruptedException) {
                                Log.e("FinalProcessTask", "Load Origin Image failed!")
                                e.printStackTrace()
                            }
                        } catch (e: Exception) {
                            // Any other failure while building or submitting the load is logged
                            // and leaves result null, so no edits are replayed.
                            Log.e("FinalProcessTask", "Glide sources th!")
                        }

                        if (result != null) {
                            renderer?.let { filter ->
                                val records = taskData.collectRecentRecords()
                                // History is replayed record by record only when a blur step
                                // exists among the recent records; otherwise the current record's
                                // layers are submitted once through notifyListeners.
                                if (EditHistory.hasBlurStep(records)) {
                                    for (record in records) {
                                        // Each record first submits its colour layers to the
                                        // stack, then its own action runs, in list order, so each
                                        // step works on the bitmap as edited so far.
                                        record.layers?.let { filter.submitImages(it.filterIsInstance<edit.ColorEdit>(), result!!) }
                                        when (record.type) {
                                            EditAction.SMOOTH_HAND, EditAction.BLUR_HAND -> {
                                                smoothBlurHandler.applySmoothing(record, result!!, filter)
                                            }
                                            EditAction.MOSAIC -> {
                                                mosaicHandler.applyBrushStrokes(record, result!!, filter)
                                            }
                                            EditAction.DOUBLE_EXPOSURE -> {
                                                doubleExposureHandler.applyMask(result, record, requestManager)
                                            }
                                            EditAction.CROP -> {
                                                // The crop replaces result with the transformed
                                                // bitmap, so later records operate on the cropped
                                                // image.
                                                result = record.matrix!!.transformBitmap(result!!, true)
                                            }
                                            else -> { }
                                        }
                                    }
                                    notifyListeners(result)
                                    // After the replay, the history's matrix is applied once more
                                    // to the returned bitmap when the image and canvas bounds
                                    // differ.
                                    taskData.matrixHelper?.let { matrix ->
                                        if (matrix.imageBounds != matrix.canvasBounds) {
                                            result = matrix.transformBitmap(result, true)
                                        }
                                    }
                                } else {
                                    notifyListeners(result)
                                }
                            }
                        }
                    } else {
                        // Without preset replay the source is loaded directly; exceptions other
                        // than the two caught here propagate to the caller.
                        val futureTarget = requestManager.load(element.sourceUri).apply(requestOptions!!).submit()
                        try {
                            result = futureTarget.get()
                            if (result!!.config == Bitmap.Config.RGBA_F16) {
                                result = TouchBitmapUtil.convertFromF16(result)
                            }
                        } catch (e: ExecutionException) {
                            e.printStackTrace()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        notifyListeners(result)
                    }
                }
            }
        }
        return result
    }

    /**
     * Submits the current record's history layers with the bitmap to the FilterStack, whose render
     * later arrives in onBitmapReady; a null bitmap, history or renderer skips the submission.
     */
    fun notifyListeners(bitmap: Bitmap?) {
        taskData?.let { data ->
            val list = data.currentRecord().history
            if (list != null) {
                renderer?.let { filter ->
                    bitmap?.let { filter.submitImages(list, it) }
                }
            }
        }
    }
}
