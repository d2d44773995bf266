/*
 * Runs one of several photo-editor loading jobs off the main thread and then applies the result on
 * the UI thread. The constructor's taskType selects the branch in both doInBackground and
 * onPostExecute, and target is cast to the fragment or view that branch expects. Most background
 * branches fill lists, bitmaps, paths or flags held on target, and the matching onPostExecute
 * branch reads those fields back into adapters and views rather than relying only on the returned
 * value. The selectedFilter field is the one piece of state kept on the task itself, written in
 * the background and read after completion. The default branch fetches a bitmap from a
 * soft-reference cache, a local file or a download and hands it to a LayerCallbacks target.
 */
package app.sticker.ui

import edit.ColorEdit
import adlog.AdLogger
import adweb.AdWebLoader
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.work.impl.WorkManagerImpl
import gallery.transform.BrushStroke
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenvaro.cutout.view.BaseCutoutView2
import com.fenvaro.cutout.view.CutoutView2
import com.fenvaro.cutout.view.ShapeView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.AdjustmentFragment
import com.fenvaro.lib.photos.editor.view.BlendModeFragment
import com.fenvaro.lib.photos.editor.view.CutoutFragment
import com.fenvaro.lib.photos.editor.view.LayerPanelFragment
import com.fenvaro.lib.photos.editor.view.PosterLayoutFragment
import com.fenvaro.lib.photos.editor.view.SplicingFragment
import com.fenvaro.lib.photos.editor.view.TextToolFragment
import com.fenvaro.lib.photos.editor.widget.EnergyCurveView
import adapter.ThumbnailAdapter2
import blend.BlendModeItem
import com.google.android.gms.internal.ads.X4_2
import com.google.android.gms.internal.ads.Y4_2
import com.google.android.gms.internal.ads.g8_2
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import cutout.CutoutDialogFragment
import model.DownloadGroupItem
import com.bumptech.glide.load.resource.gif.GifDrawable
import host.EditorTheme
import app.crop.ColorPickerView
import app.crop.StickerElement
import app.crop.TextElement
import kit.MediaFileType
import kit.MediaFileTypes
import app.filter.FilterType
import app.edit.EditAction
import imagecache.BitmapCache
import app.crop.LayerCallbacks
import request.GlideRequest
import imaging.BitmapBounds
import util.DebounceState
import editor.layer.BrushLayerGroup
import editor.layer.LayerGroup
import layergroups.LayerGroupRoot
import layergroups.TextElementLayer
import tune.AdjustmentParam
import models.FilterPreview
import models.LayerItem
import poster.PosterImageInfo
import poster.PosterItem
import shapes.ShapeGroup
import app.sort.SortComparator
import app.layout2.LayoutNode
import app.layout2.Layout2
import filter.FilterItem
import streams.StreamUtils
import svg.PathParser
import text.TextJoiner
import app.editor.filter.ThemeResources
import util.ranges.CollectionUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.net.URL
import java.net.URLConnection
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Single AsyncTask used for every editor job. target must be of the type that taskType's branch
 * casts it to, or both phases throw ClassCastException. target is a var so that the default branch
 * can drop it once its callback has run.
 */
class EditorAsyncTask(
    var target: Any?,
    val taskType: Int,
) : AsyncTask<Any?, Any?, Any?>() {

    /**
     * Task codes. Each code picks the same-named branch in doInBackground and in onPostExecute.
     * TASK_OTHER, and any code not listed, falls through to the else branches, which load a bitmap
     * by path and URL.
     */
    companion object {
        private const val TASK_OTHER = 14

        private const val TASK_PRESET_ITEMS = 0

        private const val TASK_STICKER_ITEMS = 1

        private const val TASK_AD_URL = 2

        private const val TASK_CUTOUT_BITMAP = 3

        private const val TASK_CUTOUT_FILTER = 4

        private const val TASK_CUTOUT_SHAPE = 5

        private const val TASK_BLEND_FILTERS = 6

        private const val TASK_FILTER_PREVIEW_ITEMS = 7

        private const val TASK_POSTER_ITEMS = 8

        private const val TASK_SPLICING_ITEMS = 9

        private const val TASK_ADJUST_ITEMS = 10

        private const val TASK_LAYER_PANEL_ITEMS = 11

        private const val TASK_HISTOGRAM = 12

        private const val TASK_CUTOUT_OUTLINE = 13
    }

    /**
     * With no arguments the task runs the default bitmap branch with a null target. The result is
     * delivered in onPostExecute only if a LayerCallbacks is assigned to target before the task
     * completes.
     */
    constructor() : this(null, TASK_OTHER)

    /** The blend mode preview chosen by kind 6's background step, applied in onPostExecute. */
    private var selectedFilter: FilterPreview? = null

    /**
     * Returns the branch's result, but several branches communicate through target's fields
     * instead. TASK_PRESET_ITEMS, TASK_POSTER_ITEMS, TASK_SPLICING_ITEMS and TASK_CUTOUT_OUTLINE
     * return null, and their onPostExecute branches read the lists or paths those branches wrote.
     */
    public override fun doInBackground(vararg p0: Any?): Any? {
        return when (taskType) {
            TASK_PRESET_ITEMS -> run {
                // p0[0] is the freshly fetched list of groups. compareItems is the fragment's live
                // dataList, which is rewritten in place below.
                val list = p0[0] as List<DownloadGroupItem>?
                val fragment = target as StickerShopFragment2
                val isHot = fragment.hotPoster
                val compareItems = fragment.dataList as MutableList<DownloadGroupItem>?
                if (isHot) {
                    if (compareItems != null && list != null) {
                        // Ids of items already marked downloadState 1 in the current list.
                        // contains on an ArrayList is a linear scan, so the carry-over costs old
                        // size times new size.
                        val deleteList = ArrayList<Long>()
                        for (left in compareItems) {
                            if (left.downloadState == 1) {
                                deleteList.add(left.id)
                            }
                        }
                        for (right in list) {
                            if (deleteList.contains(right.id)) {
                                right.downloadState = 1
                            }
                        }
                        val top = ArrayList<DownloadGroupItem>()
                        val all = ArrayList<DownloadGroupItem>()
                        for (item in list) {
                            if (item.state != 0) {
                                if (item.pinned) {
                                    top.add(0, item)
                                } else {
                                    all.add(item)
                                }
                            }
                        }
                        compareItems.clear()
                        Collections.shuffle(top)
                        compareItems.addAll(top)
                        compareItems.addAll(all)
                    }
                } else if (compareItems != null && list != null) {
                    val deleteList = ArrayList<Long>()
                    for (left in compareItems) {
                        if (left.downloadState == 1) {
                            deleteList.add(left.id)
                        }
                    }
                    val top = ArrayList<DownloadGroupItem>()
                    val all = ArrayList<DownloadGroupItem>()
                    for (right in list) {
                        if (deleteList.contains(right.id)) {
                            right.downloadState = 1
                        }
                        if (right.state == 0) {
                            top.add(right)
                        } else {
                            all.add(right)
                        }
                    }
                    compareItems.clear()
                    compareItems.addAll(top)
                    compareItems.addAll(all)
                    Collections.reverse(compareItems)
                }
                // fragment.dataList must be non-null here, even when the incoming list was null.
                for (i in compareItems!!.indices) {
                    val item = compareItems[i]
                    if (item.downloadState == 1) {
                        // The WorkManager instance is created once and cached on the fragment.
                        // activity!! throws if the fragment is no longer attached.
                        if (fragment.workManager == null) {
                            fragment.workManager = WorkManagerImpl.getInstance(fragment.activity!!)
                        }
                        val workManager = fragment.workManager
                        if (workManager != null) {
                            workManager.getWorkInfosByTagLiveData(item.groupId)
                                .observe(
                                    fragment.viewLifecycleOwner,
                                    WorkListObserver(fragment, 1)
                                )
                        }
                    }
                    // An item with state 2 whose file no longer exists is put back to state 1 with
                    // progress and downloadState cleared, and the reset item is written back at
                    // the same index.
                    if (item.state == 2) {
                        if (!TextUtils.isEmpty(item.filePath)) {
                            val file = File(item.filePath)
                            if (!file.exists()) {
                                item.state = 1
                                item.progress = 0
                                item.downloadState = 0
                                compareItems[i] = item
                                // selectPosition is compared with i + 1, so it counts one ahead of
                                // this list's index. A selectPosition of 3 matches list index 2,
                                // and it is cleared to -1 when that item loses its file.
                                if (fragment.selectPosition == i + 1) {
                                    fragment.selectPosition = -1
                                }
                                // The reset item, this task and two further arguments go to a
                                // runnable started on its own thread, so this loop does not wait
                                // for it.
                                Thread(
                                    com.google.common.util.concurrent.r_2(
                                        this,
                                        12,
                                        item,
                                        false
                                    )
                                ).start()
                            }
                        }
                    }
                }
                // onPostExecute reads fragment.dataList rather than this result.
                null
            }

            TASK_STICKER_ITEMS -> run {
                // Rebuilds itemList from the files in a stickerCustom folder under the pictures
                // directory. A fixed icon entry is then put at index 0, and the same list object
                // is returned for onPostExecute.
                val fragment = target as StickerGridFragment
                fragment.itemList.clear()
                var cachePath =
                    androidx.work.impl.model.f.c(
                        fragment.activity,
                        Environment.DIRECTORY_PICTURES
                    )
                cachePath += "/stickerCustom"
                if (!TextUtils.isEmpty(cachePath)) {
                    val file = File(cachePath)
                    val fileList = ArrayList<File?>()
                    if (file.exists()) {
                        // listFiles returns null when the path is not a directory or cannot be
                        // read, and that case is treated like an empty folder.
                        val files = file.listFiles()
                        if (files != null && files.size > 0) {
                            var index = 0
                            val length = files.size
                            while (index < length) {
                                val f = files[index]
                                fileList.add(f)
                                index++
                            }
                            // The order of the grid follows SortComparator(1). Files are filtered
                            // only after this sort, so relative order is kept.
                            Collections.sort(
                                fileList,
                                SortComparator(1)
                            )
                            for (f in fileList) {
                                if (f != null && f.exists() && f.length() > 0) {
                                    val path = f.path
                                    // File type is looked up by the upper-cased extension
                                    val lastIndexOf = path.lastIndexOf(".")
                                    // A name without a dot gets no type and is skipped. Example:
                                    // "/x/s1.png" looks up "PNG" in typeMap.
                                    val fileFormat = if (lastIndexOf < 0) {
                                        null
                                    } else {
                                        MediaFileTypes.typeMap[path.substring(lastIndexOf + 1)
                                            .uppercase(Locale.getDefault())] as MediaFileType?
                                    }
                                    // Only files whose type entry has a fileType from 31 to 35
                                    // inclusive become items. Unknown extensions give null and are
                                    // skipped.
                                    if (fileFormat != null && !(fileFormat.fileType < 31 || fileFormat.fileType > 35)) {
                                        val item = FilterItem()
                                        item.path = f.path
                                        item.checked = false
                                        fragment.itemList.add(item)
                                    }
                                }
                            }
                        }
                    }
                }
                // Entry with the sticker_picture icon and no path, always inserted at position 0.
                // The grid therefore has at least one item even when the folder is missing or
                // empty.
                val item = FilterItem()
                item.iconRes = R.drawable.sticker_picture
                item.checked = false
                fragment.itemList.add(0, item)
                fragment.itemList
            }

            TASK_AD_URL -> run {
                // Waits at most one second for the collector future. On interruption, failure or
                // timeout the error is logged and the field keeps whatever it held before, because
                // the assignment never happens.
                val fragment = target as AdWebLoader
                try {
                    fragment.signalCollector =
                        fragment.collectorFuture.get(1000L, TimeUnit.MILLISECONDS) as X4_2?
                } catch (e: InterruptedException) {
                    AdLogger.error("", e)
                } catch (e: ExecutionException) {
                    AdLogger.error("", e)
                } catch (ee: TimeoutException) {
                    AdLogger.error(
                        "",
                        ee
                    )
                }
                // Query parameters are appended in a fixed order: query, pubId, mappver, then
                // every extra. Their values are encoded by Uri.Builder.
                val builder = Uri.Builder()
                builder.scheme("https://").appendEncodedPath(g8_2.d.m() as String?)
                val adRequest = fragment.adRequest
                builder.appendQueryParameter(
                    "query",
                    adRequest.query as String?
                )
                builder.appendQueryParameter(
                    "pubId",
                    adRequest.pubId as String?
                )
                builder.appendQueryParameter(
                    "mappver",
                    adRequest.mappVersion as String?
                )
                // Because extras is a TreeMap, the extra parameters come out in ascending key
                // order. Keys "b" then "a" are appended as a, then b.
                val customTargeting = adRequest.extras as TreeMap<String, String?>
                for (key in customTargeting.keys) {
                    builder.appendQueryParameter(
                        key, customTargeting[key]
                    )
                }
                var urlString: Uri = builder.build()
                val signalCollector = fragment.signalCollector
                // When a collector is available, the uri is passed with data from it to X4_2.d,
                // and the returned uri replaces it. If that throws Y4_2, the error is logged and
                // the uri built above is used unchanged.
                if (signalCollector != null) {
                    try {
                        urlString =
                            X4_2.d(
                                urlString,
                                signalCollector.b.b(fragment.appContext)
                            )
                    } catch (e: Y4_2) {
                        AdLogger.error("Unable to process ad data", e)
                    }
                }
                // Only the encoded query survives, placed after '#' on the base URL, so the scheme
                // and path set on the builder are not part of the result. Example: base "B" with
                // query "query=x&pubId=y" gives "B#query=x&pubId=y".
                TextJoiner.concat(fragment.adBaseUrl(), "#", urlString.encodedQuery)
            }

            TASK_CUTOUT_BITMAP -> run {
                // Rebuilds shapeGroups from the bs_numbers array on every run. The image is loaded
                // only when the fragment has no sourceBitmap yet.
                val fragment = target as CutoutDialogFragment
                fragment.requireActivity()
                val numArray =
                    fragment.requireActivity().resources.getStringArray(R.array.bs_numbers)
                fragment.shapeGroups.clear()
                // Each parsed SVG path is paired with shapeIcons at the same index. shapeIcons
                // must have at least as many entries as bs_numbers, or this throws
                // IndexOutOfBoundsException.
                for (i in numArray.indices) {
                    val path = PathParser.parseAssetSvg(numArray[i])
                    val shapeGroup = ShapeGroup()
                    shapeGroup.path = path
                    shapeGroup.icon = fragment.shapeIcons[i]
                    fragment.shapeGroups.add(shapeGroup)
                }
                // With a bitmap already present, only the shapes are refreshed. The null result
                // makes onPostExecute refresh the shape adapter and leave the previews as they
                // are.
                if (fragment.sourceBitmap != null) {
                    return@run null
                }
                var path: String? = null
                if (!TextUtils.isEmpty(fragment.imagePath)) {
                    path = fragment.imagePath
                }
                if (TextUtils.isEmpty(path)) return@run null
                // Image dimensions come from the EXIF ImageWidth and ImageLength tags. An
                // IOException is only printed, which leaves the previous width and height in
                // place.
                try {
                    val exif = ExifInterface(
                        path!!
                    )
                    fragment.imageWidth = exif.getAttribute("ImageWidth")!!.toInt()
                    fragment.imageHeight = exif.getAttribute("ImageLength")!!.toInt()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The target edge follows the longest side: under 720 gives 720, 720 to 1079 gives
                // 1080, 1080 to 1919 gives 1440, 1920 to 2999 gives 1920, and 3000 or more gives
                // 3000. Unknown dimensions keep 1080. Example: 2000x1500 has longest side 2000, so
                // the edge is 1920.
                var fileLength = 1080
                if (fragment.imageWidth > 0 && fragment.imageHeight > 0) {
                    val maxLength = fragment.imageWidth.coerceAtLeast(fragment.imageHeight)
                    if (maxLength >= 720) {
                        fileLength = if (maxLength >= 1080) {
                            if (maxLength < 1920) {
                                1440
                            } else if (maxLength < 3000) {
                                1920
                            } else {
                                3000
                            }
                        } else {
                            1080
                        }
                    } else {
                        fileLength = 720
                    }
                }
                // In high quality, sizeMode 1 caps an edge above 1080 at 1080 and sizeMode 0 caps
                // an edge above maxSize at maxSize. Every other case becomes 1920, even for small
                // images. Example: sizeMode 2 with the 720 tier gives 1920.
                if (fragment.highQuality) {
                    fileLength =
                        if (fragment.sizeMode == 1 && fileLength > 1080) 1080 else if (fragment.sizeMode == 0 && fileLength > fragment.maxSize) fragment.maxSize else 1920
                } else {
                    // Without high quality, the same caps apply but other cases keep their tier,
                    // and then 1080 is a hard ceiling. Example: sizeMode 0, maxSize 1440 and tier
                    // 3000 give 1440, then 1080.
                    fileLength =
                        if (fragment.sizeMode == 1 && fileLength > 1080) 1080 else if (fragment.sizeMode == 0 && fileLength > fragment.maxSize) fragment.maxSize else fileLength
                    if (fileLength > 1080) {
                        fileLength = 1080
                    }
                }
                // Glide decodes the path with override(fileLength, fileLength), which bounds both
                // sides by that edge. submit returns a future whose get blocks this background
                // thread until decoding finishes.
                val format = GlideRequest.create()
                val activity = fragment.activity
                val futureTarget = com.bumptech.glide.Glide.with(activity!!)
                    .asBitmap()
                    .apply(format)
                val options =
                    (GlideRequest.create().override(fileLength, fileLength) as GlideRequest).lock() as GlideRequest
                val futureTarget1 = futureTarget.load(path)
                    .apply(options).submit()
                // A failed or interrupted load yields null, so onPostExecute hides the progress
                // bar and fills the shapes but sets no preview.
                return@run try {
                    futureTarget1.get() as Bitmap?
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                    null
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    null
                }
            }

            TASK_CUTOUT_FILTER -> run {
                // Filters a mutable copy of the source through the native preview using the draw
                // and eraser masks, and stores the result code in filterResult. When autoApply is
                // set, it then applies or saves by cutoutMode.
                val fragment = target as CutoutView2
                try {
                    val sourceBitmap = fragment.sourceBitmap
                    if (sourceBitmap != null) {
                        // The copy keeps the source's config and is mutable, so the native call
                        // writes into filterBitmap and sourceBitmap keeps the original pixels.
                        val copyBitmap = sourceBitmap.copy(sourceBitmap.config, true)
                        fragment.filterBitmap = copyBitmap
                        try {
                            // If a ConcurrentModificationException is thrown, it is logged on its
                            // own, filterResult keeps its previous value, and the autoApply steps
                            // below still run.
                            fragment.filterResult = fragment.nativeApplyFilterPreview(
                                copyBitmap,
                                fragment.drawBitmap,
                                fragment.eraserBitmap,
                                fragment.sourceBitmap!!.width,
                                fragment.sourceBitmap!!.height,
                                0
                            )
                        } catch (e: ConcurrentModificationException) {
                            Log.e(
                                "CutoutView", "doInBackground =" + e.message
                            )
                        }
                        // With drawn paths and not in eraser mode: mode 4 only applies the mask,
                        // mode 1 saves filterBitmap, and mode 3 applies, saves the applied bitmap
                        // and keeps its path for onStripFinished. Other modes do nothing here.
                        if (fragment.autoApply) {
                            val pathList = fragment.pathList
                            if (pathList != null && pathList.size > 0 && !fragment.eraserMode) {
                                if (fragment.cutoutMode == 4) {
                                    fragment.applyBitmap(fragment.filterBitmap)
                                } else if (fragment.cutoutMode == 1) {
                                    DebounceState.saveBitmap(
                                        fragment.viewContext,
                                        fragment.filterBitmap,
                                        fragment.saveType
                                    )
                                } else if (fragment.cutoutMode == 3) {
                                    val bitmap: Bitmap = fragment.applyBitmap(fragment.filterBitmap)
                                    val oriBitmap = DebounceState.saveBitmap(
                                        fragment.viewContext,
                                        bitmap,
                                        fragment.saveType
                                    )
                                    fragment.savedPath = oriBitmap
                                }
                            } else if (fragment.cutoutMode != 4) {
                                if (fragment.cutoutMode == 1) {
                                    DebounceState.saveBitmap(
                                        fragment.viewContext,
                                        sourceBitmap,
                                        fragment.saveType
                                    )
                                } else if (fragment.cutoutMode == 3) {
                                    val oriBitmap = DebounceState.saveBitmap(
                                        fragment.viewContext,
                                        sourceBitmap,
                                        fragment.saveType
                                    )
                                    fragment.savedPath = oriBitmap
                                }
                            }
                        }
                    }
                } catch (ee: Exception) {
                    // Any other exception is logged and forces filterResult to 0, so onPostExecute
                    // skips the preview and finish callbacks.
                    Log.e("CutoutView", "doInBackground =" + ee.message)
                    fragment.filterResult = 0
                }
                // Exceptions above reset filterResult to 0, so only a completed run returns 1;
                // onPostExecute acts only on 1.
                fragment.filterResult
            }

            TASK_CUTOUT_SHAPE -> run {
                // Runs only when there is a source bitmap and the view has a non-zero size. It
                // renders the source through bitmapMatrix onto a transparent canvas of the view's
                // size and cuts it with the native shape call. The result is cropped to its
                // content plus padding and then saved.
                val fragment = target as ShapeView
                if (fragment.sourceBitmap != null && fragment.width > 0 && fragment.height > 0) {
                    val shapeWidth = fragment.width
                    val shapeHeight = fragment.height
                    val bitmap =
                        Bitmap.createBitmap(shapeWidth, shapeHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    canvas.drawColor(Color.TRANSPARENT)
                    canvas.drawBitmap(fragment.sourceBitmap!!, fragment.bitmapMatrix, null)
                    // shapeBitmap is pointed at drawBitmap before the native call, so the cutout
                    // is written into that same bitmap object, and it is what the crop below
                    // reads.
                    fragment.shapeBitmap = fragment.drawBitmap
                    fragment.cutoutResult = fragment.nativeCutoutShape(
                        bitmap,
                        fragment.shapeBitmap, bitmap.width, bitmap.height
                    )
                    val oriBitmap = fragment.shapeBitmap
                    val shapeShadowBgWidth = DebounceState.dpToPx(
                        fragment.viewContext,
                        10f
                    )
                    if (oriBitmap != null) {
                        val width = oriBitmap.width
                        val height = oriBitmap.height
                        // When the cutout has content, the crop is its bounds grown by 40 px on
                        // each side. Example: content from x 100 to 300 and y 50 to 250 gives 60
                        // to 340 and 10 to 290 before clamping.
                        val isMask: Boolean = BitmapBounds.hasContent(oriBitmap)
                        var offsetRect = RectF()
                        if (isMask) {
                            val rect: RectF = BitmapBounds.contentBounds(oriBitmap)
                            val padding = 40f
                            offsetRect = RectF(
                                rect.left - padding, rect.top - padding,
                                rect.right + padding, rect.bottom + padding
                            )
                        }
                        // With no content, or a zero-sized box, the crop falls back to shapeRect
                        // grown by 10 dp on each side.
                        if (offsetRect.width() == 0f || offsetRect.height() == 0f) {
                            val shadowOffset = shapeShadowBgWidth.toFloat()
                            val shapeRect = fragment.shapeRect
                            offsetRect = RectF(
                                shapeRect.left - shadowOffset,
                                shapeRect.top - shadowOffset,
                                shapeRect.right + shadowOffset,
                                shapeRect.bottom + shadowOffset
                            )
                        }
                        // The crop is clamped to the cutout bitmap. Example: left -30 becomes 0,
                        // and right 420 on a 400-wide bitmap becomes 400.
                        if (offsetRect.left < 0) {
                            offsetRect.left = 0f
                        }
                        if (offsetRect.top < 0) {
                            offsetRect.top = 0f
                        }
                        if (offsetRect.right > width) {
                            offsetRect.right = width.toFloat()
                        }
                        if (offsetRect.bottom > height) {
                            offsetRect.bottom = height.toFloat()
                        }
                        // Bitmap.createBitmap throws for a zero or negative width or height, so a
                        // degenerate crop keeps the whole source instead. Coordinates are
                        // truncated to ints.
                        if (offsetRect.width() > 0 && offsetRect.height() > 0) {
                            val transparentBitmap = Bitmap.createBitmap(
                                oriBitmap,
                                offsetRect.left.toInt(),
                                offsetRect.top.toInt(),
                                offsetRect.width().toInt(),
                                offsetRect.height().toInt()
                            )
                            // The crop is drawn into a new ARGB_8888 bitmap of the same size, so
                            // shapeBitmap ends up as a separate bitmap holding only the cropped
                            // pixels.
                            val offsetBitmap = Bitmap.createBitmap(
                                transparentBitmap.width,
                                transparentBitmap.height, Bitmap.Config.ARGB_8888
                            )
                            val canvas1 = Canvas(
                                offsetBitmap
                            )
                            canvas1.drawColor(Color.TRANSPARENT)
                            canvas1.drawBitmap(transparentBitmap, 0f, 0f, null)
                            fragment.shapeBitmap = offsetBitmap
                        } else {
                            fragment.shapeBitmap = fragment.sourceBitmap
                        }
                    } else {
                        fragment.shapeBitmap = fragment.sourceBitmap
                    }
                    // Whichever bitmap was chosen is saved, and the returned path is kept.
                    // onPostExecute passes it to the editor when the shape is applied.
                    fragment.savedPath = DebounceState.saveBitmap(
                        fragment.viewContext,
                        fragment.shapeBitmap,
                        fragment.saveType
                    )
                }
                // Returns the native cutout code. If the size or source check failed, this is
                // whatever cutoutResult already held, and onPostExecute acts only on 1.
                fragment.cutoutResult
            }

            TASK_BLEND_FILTERS -> run {
                // Loads the overlay image and scales the sticker to fit 200 by 200. One preview is
                // built per blend mode name, and each preview's result is precomputed by drawing
                // the overlay over the sticker with that mode's xfermode.
                val fragment = target as BlendModeFragment
                val modes = fragment.thumbnailItems
                modes.clear()
                if (fragment.stickerPath != null) {
                    val futureTarget =
                        fragment.thumbRequest
                            .load(fragment.stickerPath)
                            .apply(fragment.requestOptions!!)
                            .submit()
                    try {
                        // Blocks on the Glide future. A failure is printed and leaves blendBitmap
                        // as it was, which then decides whether results are drawn below.
                        val resourceImage = futureTarget.get() as Bitmap?
                        fragment.blendBitmap = resourceImage
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                var oBmp: Bitmap? = fragment.stickerBitmap
                if (oBmp != null && !oBmp.isRecycled) {
                    val width = oBmp.width
                    val height = oBmp.height
                    val matrix = Matrix()
                    // scale is min(200 / width, 200 / height), so the longer side becomes 200.
                    // Example: 800x400 gives 0.25 and 200x100. Images smaller than this are scaled
                    // up, so 100x50 gives 2.0 and also 200x100.
                    val pixel = 200 * 1f
                    val scale =
                        Math.min((pixel / width), (pixel / height))
                    matrix.postScale(scale, scale)
                    val bitmap =
                        Bitmap.createBitmap(oBmp, 0, 0, width, height, matrix, true)
                    if (!oBmp.isRecycled) {
                        oBmp.isRecycled
                    }
                    oBmp = bitmap
                }
                fragment.stickerBitmap = oBmp
                // blendModeNames and xfermodes are read by the same index, so xfermodes needs at
                // least as many entries. Every preview shares the same scaled sticker bitmap as
                // its source.
                for (i in fragment.blendModeNames!!.indices) {
                    val predError = FilterPreview()
                    predError.sourceBitmap = fragment.stickerBitmap
                    if (fragment.blendBitmap != null) {
                        predError.overlayBitmap = fragment.blendBitmap
                    }
                    predError.name = fragment.blendModeNames!![i]
                    predError.xfermode = fragment.xfermodes[i]
                    predError.index = i
                    modes.add(predError)
                }
                // selectedFilter is taken with the selectedPosition held before this run.
                // onPostExecute then resets selectedPosition to 0.
                selectedFilter = modes[fragment.selectedPosition] as FilterPreview?
                val bitmap: Bitmap? = fragment.blendBitmap
                // modes1 is the same thumbnailItems list that was just filled. Result bitmaps are
                // drawn only when an overlay bitmap exists, and otherwise resultBitmap is left
                // unset.
                val modes1 = fragment.thumbnailItems
                if (bitmap != null) {
                    var i = 0
                    while (i < modes1.size) {
                        val predError = modes1[i] as FilterPreview?
                        var copyBitmap: Bitmap? = predError!!.sourceBitmap
                        if (copyBitmap != null && !copyBitmap.isRecycled) {
                            // The destination rect is the whole scaled sticker, so the overlay is
                            // stretched to that size whatever its own aspect ratio.
                            val rectF = RectF(
                                0f,
                                0f,
                                copyBitmap.width.toFloat(),
                                copyBitmap.height.toFloat()
                            )
                            try {
                                copyBitmap = copyBitmap.copy(
                                    copyBitmap.config,
                                    true
                                )
                            } catch (e: OutOfMemoryError) {
                            }
                            val overlayBitmap = predError.overlayBitmap
                            if (overlayBitmap != null) {
                                val canvas = Canvas(copyBitmap!!)
                                // The fragment's single strokePaint takes each preview's xfermode
                                // in turn. After the loop it is left holding the last mode.
                                fragment.strokePaint!!.xfermode = predError.xfermode
                                canvas.drawBitmap(
                                    overlayBitmap,
                                    null,
                                    rectF,
                                    fragment.strokePaint
                                )
                            }
                            predError.resultBitmap = copyBitmap
                        }
                        i++
                    }
                }
                modes1
            }

            TASK_FILTER_PREVIEW_ITEMS -> run {
                // Builds the font list with "default" first, then the names read from
                // editor_font/font.json in the assets. It returns null when there is no preset
                // adapter or the file cannot be read, and onPostExecute then leaves the adapter
                // alone.
                val fragment = target as TextToolFragment
                if (fragment.presetAdapter == null) return@run null
                fragment.fontNames.clear()
                fragment.fontNames.add("default")
                if (fragment.assetManager != null) {
                    val configPath = "editor_font" + File.separatorChar + "font.json"
                    try {
                        val `is` = fragment.assetManager!!.open(configPath)
                        val json = StreamUtils.readAll(`is`)
                        val jsonObject: JSONObject? = JSON.parseObject(json)
                        if (null != jsonObject) {
                            // Keys are read as font1 up to font followed by the object's entry
                            // count. Example: an object with keys font1, font2 and extra reads
                            // font1, font2 and font3; font3 is absent and skipped, and extra is
                            // never read.
                            for (i in 1 until jsonObject.size + 1) {
                                val fontName = jsonObject.getString("font$i")
                                if (null != fontName) {
                                    fragment.fontNames.add(fontName)
                                }
                            }
                        }
                    } catch (e: IOException) {
                        return@run null
                    }
                }
                fragment.fontNames
            }

            TASK_POSTER_ITEMS -> run {
                // First pass: items in state 2 whose file has gone are put back to state 1 and
                // flagged through resultPicked. Second pass: the poster list is rebuilt from the
                // remaining items, and the selection is resolved from selectPath.
                val fragment = target as PosterLayoutFragment
                fragment.posterFlag = true
                for (i in fragment.posterInfos.indices) {
                    val item = fragment.posterInfos[i]
                    if (item.state == 2 && !TextUtils.isEmpty(
                            item.filePath
                        )
                    ) {
                        val file = File(item.filePath)
                        if (!file.exists()) {
                            // resultPicked makes onPostExecute resolve the selection again and
                            // notify the new choice.
                            fragment.resultPicked = true
                            item.state = 1
                            item.progress = 0
                            item.downloadState = 0
                            fragment.posterInfos[i] = item
                        }
                    }
                }
                if (fragment.posterInfos != null) {
                    if (fragment.posterItems != null && fragment.posterItems.size > 0) {
                        fragment.posterItems.clear()
                    }
                    for (i in fragment.posterInfos.indices) {
                        val item = fragment.posterInfos[i]
                        // Only state 0 or 2 with a file path are listed. An item reset to state 1
                        // just above therefore disappears from posterItems.
                        if ((item.state == 0 || item.state == 2) &&
                            !TextUtils.isEmpty(
                                item.filePath
                            )
                        ) {
                            val posterModel = fragment.posterModel
                            if (posterModel != null) {
                                // posterModel is read at the same index i as posterInfos. A null
                                // layout skips the item, so positions in posterItems can differ
                                // from positions in posterInfos.
                                val params = posterModel.get(i) as PosterImageInfo?
                                if (params != null) {
                                    val posterItem = PosterItem()
                                    // The asset path joins layouts, "/" and the layout's icon. For
                                    // example, icon "a/b.png" gives .../layouts/a/b.png.
                                    posterItem.assetPath =
                                        "file:///android_asset/editor_poster/layouts/" + params.icon
                                    posterItem.groupName = item.groupName
                                    posterItem.layout = params
                                    posterItem.downloadItem = item
                                    posterItem.state = item.state
                                    fragment.posterItems.add(posterItem)
                                }
                            }
                        }
                    }
                    // Computed here against the rebuilt list. onPostExecute may recompute it or
                    // replace -1 with 0.
                    if (!TextUtils.isEmpty(fragment.selectPath)) {
                        fragment.selectPosition =
                            fragment.findPosterIndex(fragment.selectPath)
                    }
                }
                null
            }

            TASK_SPLICING_ITEMS -> run {
                // Rebuilds the splicing list. Only images with splicingType 0 or 2 and a local
                // path are listed, each paired with the layout at the same index in
                // editorSettings.
                val fragment = target as SplicingFragment
                if (fragment.imageItems != null) {
                    if (fragment.items != null && fragment.items!!.size > 0) {
                        fragment.items!!.clear()
                    }
                    for (i in fragment.imageItems!!.indices) {
                        val item = fragment.imageItems!![i]
                        if ((item.splicingType == 0 || item.splicingType == 2) &&
                            !TextUtils.isEmpty(
                                item.localPath
                            )
                        ) {
                            val templateStore = fragment.editorSettings
                            if (templateStore != null) {
                                // The layouts are indexed by the same i as imageItems.
                                val params = templateStore.get(i) as Layout2?
                                if (params != null) {
                                    val templateItem = LayoutNode()
                                    // label is set to the asset URL of the layout's label, so
                                    // later readers of label get an android_asset URL rather than
                                    // the bare name.
                                    templateItem.label =
                                        "file:///android_asset/editor_splicing/layouts2/" + params.label
                                    templateItem.layout = params
                                    templateItem.content = item
                                    fragment.items!!.add(templateItem)
                                }
                            }
                        }
                    }
                }
                null
            }

            // Adjustment panel items. See buildFilterItems.
            TASK_ADJUST_ITEMS -> buildFilterItems(p0)

            // Layer panel items, built top layer first. See buildLayerItems.
            TASK_LAYER_PANEL_ITEMS -> buildLayerItems(p0)

            // Per-channel colour counts for the curve view. See computeHistogram.
            TASK_HISTOGRAM -> computeHistogram(p0)

            // Outline paths for the colour picker view. See buildOutlinePaths.
            TASK_CUTOUT_OUTLINE -> buildOutlinePaths(p0)

            else -> run {
                // p0[0] is both the local file path and the cache key, and p0[1] is the download
                // URL.
                val p0 = p0 as Array<String?>
                // Soft-referenced cache first, then the local file, then a download to the local path
                if (BitmapCache.cache.containsKey(
                        p0[0]
                    )
                ) {
                    val softReference: SoftReference<Bitmap?>? =
                        BitmapCache.cache[p0[0]] as SoftReference<Bitmap?>?
                    val bitmap: Bitmap? = softReference?.get()
                    if (null != bitmap) return@run bitmap
                    // The soft reference can be cleared by the garbage collector, and a null
                    // cached value leaves an empty reference. In both cases the entry is dropped
                    // and loading continues from disk.
                    BitmapCache.cache.remove(p0[0])
                }
                val file = File(p0[0])
                var o: Bitmap? = null
                if (file.exists()) {
                    // An OutOfMemoryError while decoding gives null, which sends control into the
                    // download branch even though the file exists.
                    o = try {
                        BitmapFactory.decodeFile(p0[0], BitmapFactory.Options())
                    } catch (e: OutOfMemoryError) {
                        null
                    }
                }
                // When the file was missing or could not be decoded, it is fetched from p0[1] and
                // written over the local path.
                if (o == null) {
                    val urlString = p0[1]
                    val filePath = p0[0]!!
                    val file1 = File(filePath)
                    try {
                        val url = URL(urlString)
                        val connection =
                            FirebasePerfUrlConnection.instrument(
                                url.openConnection()
                            ) as URLConnection
                        // Bytes go to a ".tmp" sibling in 1024-byte chunks and the file is renamed
                        // only after the copy ends, so a broken download never replaces the final
                        // path. Any exception is printed, and the decode below runs only if the
                        // final file exists.
                        connection.inputStream.use { inputStream ->
                            val buf = ByteArray(1024)
                            var bytesRead: Int
                            FileOutputStream("$filePath.tmp").use { outputStream ->
                                while ((inputStream.read(buf).also { bytesRead = it }) != -1) {
                                    outputStream.write(buf, 0, bytesRead)
                                }
                            }
                        }
                        // The rename puts the finished download at filePath. A leftover from an
                        // earlier attempt there is simply overwritten.
                        File("$filePath.tmp").renameTo(
                            file1
                        )
                    } catch (ee: Exception) {
                        ee.printStackTrace()
                    }
                    if (File(p0[0]).exists()) {
                        try {
                            o = BitmapFactory.decodeFile(p0[0], BitmapFactory.Options())
                        } catch (e: OutOfMemoryError) {
                        }
                    }
                }
                // Every outcome is cached, including a null bitmap. A later call then finds the
                // key, gets null from the reference, removes it and tries the file and download
                // again.
                BitmapCache.cache.put(
                    p0[0],
                    SoftReference(o)
                )
                o
            }
        }
    }

    /**
     * Counts pixel values into 768 bins: red at 0 to 255, green at 256 to 511, blue at 512 to 767.
     * Example: pixel 0xFF102030 adds one to bins 16, 288 and 560. busy is set here and cleared in
     * onPostExecute; a null or recycled bitmap gives all zeros.
     */
    private fun computeHistogram(params: Array<out Any?>): IntArray {
        val fragment = target as EnergyCurveView
        fragment.busy = true
        val bitmap = params[0] as Bitmap?
        val data = IntArray(768)
        if (bitmap != null) {
            try {
                if (!bitmap.isRecycled) {
                    val width = bitmap.width
                    val height = bitmap.height
                    // Holds width times height ints at once. An OutOfMemoryError from this or
                    // getPixels is swallowed, so the returned counts can be zero or partial.
                    val pixels = IntArray(width * height)
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
                    for (x in 0 until width) {
                        for (y in 0 until height) {
                            val index = y * width + x
                            val r = Color.red(pixels[index])
                            val g = Color.green(pixels[index])
                            val b = Color.blue(pixels[index])
                            data[r] += 1
                            data[g + 256] += 1
                            data[b + 512] += 1
                        }
                    }
                }
            } catch (ignore: OutOfMemoryError) {
            }
        }
        return data
    }

    /**
     * Runs on the main thread after doInBackground, applying each branch's result, or target's
     * fields, to the views.
     */
    public override fun onPostExecute(o: Any?) {
        when (taskType) {
            TASK_PRESET_ITEMS -> {
                super.onPostExecute(o as String?)
                val fragment = target as StickerShopFragment2
                // adapter!! requires the adapter to exist. Its items are replaced only when
                // dataList is non-empty, but the scroll to fragment.position always runs.
                val adapter = fragment.adapter!!
                val items = fragment.dataList
                if (items != null && items.size > 0) {
                    val adapterItems = adapter.items
                    adapterItems.clear()
                    adapterItems.addAll(items)
                    adapter.notifyDataSetChanged()
                }
                fragment.recyclerView.scrollToPosition(fragment.position)
            }

            TASK_STICKER_ITEMS -> {
                val items = o as List<FilterItem?>?
                super.onPostExecute(items)
                if (items != null) {
                    (target as StickerGridFragment).adapter.setItems(items)
                }
            }

            TASK_AD_URL -> {
                val url = o as String?
                val webView: WebView? = (target as AdWebLoader).webView
                // Loads the URL built in the background only when the fragment still has a WebView
                // and a URL was produced.
                if (webView != null && url != null) {
                    webView.loadUrl(url)
                }
            }

            TASK_CUTOUT_BITMAP -> {
                val bitmap = o as Bitmap?
                super.onPostExecute(bitmap)
                val fragment = target as CutoutDialogFragment
                // The progress bar is hidden and the shape adapter refilled on every run,
                // including runs where the bitmap failed to load.
                fragment.progressBar.visibility = View.GONE
                val adapter = fragment.shapeAdapter
                val shapeItems = fragment.shapeGroups
                if (shapeItems != null) {
                    val adapterItems = adapter.items
                    adapterItems.clear()
                    adapterItems.addAll(shapeItems)
                    adapter.notifyDataSetChanged()
                }
                if (bitmap != null) {
                    fragment.sourceBitmap = bitmap
                    // The width/height ratio is computed in floats and given to both previews
                    // before the bitmap itself. Example: 1920x1080 gives about 1.78.
                    val radio = fragment.sourceBitmap!!.width.toFloat() * 1f / fragment.sourceBitmap!!.height
                    fragment.leftPreview.setBitmapRadio(radio)
                    fragment.leftPreview.setBitmap(fragment.sourceBitmap)
                    fragment.rightPreview.setBitmapRadio(radio)
                    fragment.rightPreview.setBitmap(fragment.sourceBitmap)
                }
            }

            TASK_CUTOUT_FILTER -> {
                val result = o as Int?
                super.onPostExecute(result)
                val fragment: BaseCutoutView2 = target as CutoutView2
                // Only a completed filter run applies the preview. filterResult is reset to 0
                // first. Modes 0 and 1 report onCutoutFinished, 4 reports onFillFinished, and 3
                // reports onStripFinished with the saved path.
                if (result == 1) {
                    fragment.filterResult = 0
                    fragment.previewReady = true
                    fragment.setPreviewBitmap(fragment.filterBitmap)
                    if (fragment.autoApply) {
                        val listener = fragment.cutoutListener
                        if (null != listener) {
                            if (fragment.cutoutMode == 0) {
                                listener.onCutoutFinished()
                            } else if (fragment.cutoutMode == 4) {
                                listener.onFillFinished()
                            } else if (fragment.cutoutMode == 1) {
                                listener.onCutoutFinished()
                            } else if (fragment.cutoutMode == 3) {
                                listener.onStripFinished(fragment.savedPath)
                            }
                        }
                    }
                }
                // onPreviewUpdated fires after every run, whatever the result, with the current
                // autoApply flag.
                val listener = fragment.cutoutListener
                if (null != listener) {
                    listener.onPreviewUpdated(fragment.autoApply)
                }
            }

            TASK_CUTOUT_SHAPE -> {
                val result = o as Int?
                super.onPostExecute(result)
                // Acts only when the native cutout returned 1. The listener is cast to
                // CutoutFragment, so another listener type throws here.
                if (result == 1) {
                    val fragment = target as ShapeView
                    fragment.cutoutResult = 0
                    val listener = fragment.shapeListener
                    if (listener != null) {
                        val drawBitmap = fragment.savedPath
                        fragment.shapeItem
                        val cutoutFragment = listener as CutoutFragment
                        // When a shape was applied and an editor callback exists, the cutout
                        // view's background is cleared and the saved file path is passed to
                        // showCutoutBackground.
                        if (cutoutFragment.shapeApplied && cutoutFragment.editorCallback != null) {
                            cutoutFragment.cutoutView.setCutoutBackground(
                                null,
                                !cutoutFragment.cutoutBgSwitch.isSelected
                            )
                            PhotoEditorActivity.showCutoutBackground(
                                cutoutFragment.editorCallback!!.activity, drawBitmap
                            )
                        }
                        val host = fragment.shapeListener as CutoutFragment
                        // The cutout bar is hidden and the shape step is marked done once any
                        // listener is present.
                        host.cutoutBar.visibility = View.GONE
                        host.cutoutDone = true
                        if (host.activity != null && !host.requireActivity().isFinishing) {
                            host.requireActivity().isDestroyed
                        }
                    }
                }
            }

            TASK_BLEND_FILTERS -> {
                val predErrors = o as List<FilterPreview?>?
                super.onPostExecute(predErrors)
                val fragment = target as BlendModeFragment
                // Without a view the adapter is skipped, but the progress bar, the button
                // background and the controller still update.
                val adapter: ThumbnailAdapter2? = if (fragment.view != null) fragment.thumbAdapter else null
                if (adapter != null) {
                    val predError = fragment.thumbnailItems
                    if (predError != null) {
                        val items = adapter.items
                        items.clear()
                        items.addAll(predError)
                    }
                    adapter.notifyDataSetChanged()
                    // The list highlight and scroll go back to the first mode. The controller call
                    // below uses selectedFilter, which was picked in the background.
                    fragment.selectedPosition = 0
                    fragment.recyclerView.smoothScrollToPosition(0)
                }
                fragment.progressBar.visibility = View.GONE
                // The loaded overlay becomes the add-image button's background, scaled by
                // BitmapDrawable with the activity's resources.
                if (fragment.blendBitmap != null && fragment.activity != null) {
                    val bitmapDrawable = BitmapDrawable(
                        fragment.activity!!.resources, fragment.blendBitmap
                    )
                    fragment.addImageButton.setBackgroundDrawable(bitmapDrawable)
                }
                // Applies the fragment's opacity and the blend mode chosen in the background.
                // selectedFilter!! is always set once the background branch finished without
                // throwing.
                if (fragment.editorController != null) {
                    fragment.editorController!!.setLayerAlpha(fragment.opacity)
                    fragment.editorController!!.applyBlendMode(
                        BlendModeItem(0, selectedFilter!!.index)
                    )
                }
            }

            TASK_FILTER_PREVIEW_ITEMS -> {
                val names = o as List<String?>?
                super.onPostExecute(names)
                val fragment = target as TextToolFragment
                val adapter = fragment.presetAdapter
                if (adapter != null && names != null) {
                    val items = adapter.items
                    items.clear()
                    items.addAll(names)
                    adapter.notifyDataSetChanged()
                }
            }

            TASK_POSTER_ITEMS -> {
                super.onPostExecute(o as String?)
                val fragment = target as PosterLayoutFragment
                // A file that went missing in the background, or a pending multiple selection,
                // makes the selection resolve again from selectPath and be notified once. Both
                // flags are then cleared.
                if (fragment.resultPicked || fragment.multipleMode) {
                    fragment.multipleMode = false
                    fragment.selectPosition =
                        fragment.findPosterIndex(fragment.selectPath)
                    fragment.resultPicked = false
                    fragment.notifyPosterSelected(fragment.selectPath)
                }
                var firstShow = false
                // -1 means nothing matched. The first poster is chosen and the run is treated as a
                // first show, which selects it and opens the panel.
                if (fragment.selectPosition == -1) {
                    firstShow = true
                    fragment.selectPosition = 0
                }
                val adapter = fragment.posterAdapter!!
                val posterItems = fragment.posterItems
                val position = fragment.selectPosition
                if (posterItems != null) {
                    // The adapter's selected and last-selected positions are both set to the same
                    // index before the refresh, so no previous row is treated as changed.
                    adapter.selectedPosition = position
                    adapter.lastSelected = position
                    val items = adapter.items
                    items.clear()
                    items.addAll(posterItems)
                    adapter.notifyDataSetChanged()
                }
                fragment.posterList!!.scrollToPosition(fragment.selectPosition)
                // On first show or initial load, the poster at selectPosition is selected; that
                // index must be below posterItems.size. layoutInitLoad is cleared so this happens
                // once.
                if (firstShow || fragment.layoutInitLoad) {
                    fragment.layoutInitLoad = false
                    if (posterItems != null && posterItems.size > 0) {
                        val index = fragment.selectPosition
                        fragment.selectPoster(index, posterItems[index])
                    }
                    // The panel opens with duration 200 unless a slide animation is already
                    // running. A null animator counts as not running.
                    if (fragment.slideAnimator?.isRunning != true) {
                        fragment.showPanel(200, false)
                    }
                }
            }

            TASK_SPLICING_ITEMS -> {
                super.onPostExecute(o as String?)
                val fragment = target as SplicingFragment
                // A pending reload, or a path that came from a selection, is applied once, and
                // both flags are cleared before the list is refreshed.
                if (fragment.pendingReload || fragment.pathFromSelection) {
                    fragment.pathFromSelection = false
                    fragment.pendingReload = false
                    fragment.applySplicingPath(fragment.selectPath)
                }
                // A selectPath not found in the list gives -1, which falls back to position 0. A
                // negative lastPosition is raised to 0 as well.
                fragment.selectedPosition = fragment.findPathIndex(fragment.selectPath)
                if (fragment.selectedPosition == -1) {
                    fragment.selectedPosition = 0
                }
                if (fragment.lastPosition < 0) {
                    fragment.lastPosition = 0
                }
                val items = fragment.items
                // After restored arguments with no path, the previous position is reused and its
                // image's local path becomes selectPath. items!! throws if the list was never
                // created.
                if (fragment.argsRestored && TextUtils.isEmpty(fragment.selectPath)) {
                    fragment.selectedPosition = fragment.lastPosition
                    if (fragment.selectedPosition < items!!.size && items[fragment.selectedPosition] != null) {
                        fragment.selectPath =
                            items[fragment.selectedPosition]!!.content.localPath
                    }
                }
                val panelAdapter = fragment.listAdapter
                val selectedPosition = fragment.selectedPosition
                if (items != null) {
                    panelAdapter.selectedPosition = selectedPosition
                    panelAdapter.previousPosition = selectedPosition
                    val adapterItems = panelAdapter.items
                    adapterItems.clear()
                    adapterItems.addAll(items)
                    panelAdapter.notifyDataSetChanged()
                }
                // Scrolls only to a valid index. items!! here also requires the list to exist.
                if (fragment.selectedPosition < items!!.size) {
                    fragment.listView.smoothScrollToPosition(fragment.selectedPosition)
                }
                val position = fragment.selectedPosition
                // A new position, or a click, updates lastPosition. After a restore with a
                // handler, the panel animates out and message 1 is sent after imageSize times 200
                // ms, so 3 images give 600 ms; otherwise the position is selected directly.
                if (position != fragment.lastPosition || fragment.splicingClicked) {
                    fragment.splicingClicked = false
                    fragment.lastPosition = position
                    if (fragment.argsRestored && fragment.uiHandler != null) {
                        // The delay grows with imageSize: 200 ms per image, converted to a Long
                        // before it is passed to the handler.
                        val delay = (fragment.imageSize * 200).toLong()
                        fragment.animatePanelOut(200, false)
                        fragment.uiHandler!!.sendEmptyMessageDelayed(1, delay)
                    } else {
                        fragment.setSelectedPosition(position, false)
                    }
                }
                // Cleared at the end so the restore-specific handling runs only on the first load
                // after restoring.
                fragment.argsRestored = false
            }

            TASK_ADJUST_ITEMS -> {
                val params = o as List<AdjustmentParam?>?
                super.onPostExecute(params)
                val fragment = target as AdjustmentFragment
                // The adapter's items are replaced with toolList, which is the same list
                // buildFilterItems returned.
                val paramList = fragment.toolList
                if (paramList != null) {
                    val adapter = fragment.mAdapter!!
                    val items = adapter.items
                    if (items != null) {
                        items.clear()
                        items.addAll(paramList)
                        adapter.notifyDataSetChanged()
                    }
                    // The selection moves to currentIndex, and both the previously selected row
                    // and the new one are redrawn.
                    val adapter2 = fragment.mAdapter!!
                    val position = fragment.currentIndex
                    val prev = adapter2.selectedPosition
                    adapter2.selectedPosition = position
                    adapter2.notifyItemChanged(prev)
                    adapter2.notifyItemChanged(adapter2.selectedPosition)
                    // params is toolList, so currentIndex must be a valid index into it. In
                    // read-only mode skipApply is set before showParam so that showing the
                    // parameter does not apply it.
                    if (params!!.size > 0) {
                        if (fragment.isReadOnly) {
                            fragment.skipApply = true
                        }
                        val index = fragment.currentIndex
                        fragment.showParam(index, params[index])
                    }
                }
                // Any theme other than DEFAULT recolours the panel background, icons, texts and
                // seek bars with the fragment's colours.
                if (fragment.mTheme != EditorTheme.DEFAULT) {
                    fragment.liContainer.setBackgroundColor(fragment.whiteColor)
                    fragment.ib_reset.setColorFilter(fragment.mTextColor)
                    fragment.ibClear.setColorFilter(fragment.mTextColor)
                    fragment.tvTitle.setTextColor(fragment.mTextColor)
                    fragment.btnCancel.setColorFilter(fragment.mTextColor)
                    fragment.ibDone.setColorFilter(fragment.mTextColor)
                    fragment.tvProgress.setTextColor(fragment.mTextColor)
                    val param = fragment.currentParam
                    if (param != null) {
                        val filterType = param.type
                        // The main seek bar is tinted for every type except HUE and TEMPERATURE.
                        if (filterType != FilterType.HUE && FilterType.TEMPERATURE != filterType) {
                            fragment.tintSeekBar(fragment.seekbar)
                        }
                    }
                    fragment.tintSeekBar(fragment.seekAlphaBar)
                    fragment.tvAlphaTitle.setTextColor(fragment.mTextColor)
                    fragment.tvAlphaProgress.setTextColor(fragment.mTextColor)
                    fragment.tintSeekBar(fragment.seekBlurBar)
                    fragment.tvBlurTitle.setTextColor(fragment.mTextColor)
                    fragment.tvBlurProgress.setTextColor(fragment.mTextColor)
                }
            }

            TASK_LAYER_PANEL_ITEMS -> {
                val items = o as List<LayerItem?>?
                super.onPostExecute(items)
                val fragment = target as LayerPanelFragment
                // The adapter is updated only while the panel is showing. items!! requires a
                // non-null list, which buildLayerItems always returns.
                if (fragment.isShowing) {
                    val adapter = fragment.layerAdapter
                    adapter.items = items!!
                    adapter.notifyDataSetChanged()
                    val hostActivity = fragment.hostActivity
                    // With no layers, the title and icon switch to the disabled colours and the
                    // action button is disabled.
                    if (items.size == 0) {
                        val color = hostActivity.resources.getColor(R.color.editor_layer_item_text_color_disable)
                        fragment.titleView.setTextColor(color)
                        fragment.iconView.setColorFilter(hostActivity.resources.getColor(R.color.editor_layer_drawable_bg_icon_color_disable))
                        fragment.actionButton.isEnabled = false
                    } else {
                        fragment.actionButton.isEnabled = true
                    }
                    // With more than five layers the list is fixed at 310 dp high and itemCount is
                    // recorded. Example: 6 layers give 310 dp; five or fewer leave the height and
                    // itemCount unchanged.
                    if (items.size > 5) {
                        fragment.itemCount = items.size
                        val listView = fragment.listView
                        val height = CollectionUtils.dpToPx(hostActivity, 310f)
                        val params = listView.layoutParams as LinearLayout.LayoutParams
                        params.height = height
                        listView.layoutParams = params
                    }
                }
                // Cleared in every case, ending the loading flag set at the start of
                // buildLayerItems.
                fragment.isLoading = false
            }

            TASK_HISTOGRAM -> {
                val data = o as IntArray?
                super.onPostExecute(data)
                val fragment = target as EnergyCurveView
                // Delivers the counts, then clears busy, the flag set at the start of
                // computeHistogram.
                fragment.setHistoryData(data)
                fragment.busy = false
            }

            TASK_CUTOUT_OUTLINE -> {
                super.onPostExecute(o as String?)
                val fragment = target as ColorPickerView
                // Applies the mirror mode to the paths produced in the background, then redraws.
                fragment.transformPaths(fragment.mirrorMode)
                fragment.invalidateAll()
            }

            else -> {
                val bitmap = o as Bitmap?
                val listener = target as LayerCallbacks?
                if (listener != null) {
                    // The callback is run once and target is cleared, so the task no longer
                    // references the listener.
                    listener.onBitmapReady(bitmap)
                    target = null
                }
            }
        }
    }

    /**
     * Creates one AdjustmentParam per filter type in ThemeResources.filterList, appended to
     * toolList without clearing it first. Min and max come from the arrays at the same index, and
     * the current value comes from the matching ColorEdit. Also restores the selected index and
     * edit from the TUNE history record.
     */
    private fun buildFilterItems(params: Array<out Any?>): List<AdjustmentParam?>? {
        val fragment = target as AdjustmentFragment
        val adjustments = ThemeResources.filterList
        val maxValues: IntArray = ThemeResources.maxValues
        val minValues: IntArray = ThemeResources.minValues
        for (i in adjustments.indices) {
            val type = adjustments[i]
            val param = AdjustmentParam(FilterType.ORIGINAL, 1f, 0f)
            param.minValue = 0
            param.maxValue = 0
            param.minProgress = 0f
            param.defaultProgress = 0f
            param.setFilterType(type)
            param.minValue = minValues[i]
            param.maxValue = maxValues[i]
            var item: ColorEdit? = null
            // The first edit with the same type, compared by identity, is used. When none matches,
            // a fresh ColorEdit supplies its default values.
            for (edit in fragment.editList) {
                if (type === edit.type) {
                    item = edit
                    break
                }
            }
            if (item == null) {
                item = ColorEdit()
            }
            // Intensity is stored as a fraction and shown as a percentage. Example: 0.35 becomes
            // 35.
            param.value = item.intensity * 100f
            // SHARPEN and BLUR default to 0, and every other type defaults to -1.
            if (type === FilterType.SHARPEN || type === FilterType.BLUR) {
                param.defaultValue = 0f
            } else {
                param.defaultValue = -1f
            }
            param.defaultProgress = item.defaultProgress
            param.minProgress = item.offsetProgress
            fragment.toolList.add(param)
        }
        val host = fragment.photoEditorView
        if (host != null) {
            val historyManager = (host as PhotoEditorActivity).getHistory()
            if (historyManager != null) {
                // record!! requires a TUNE record to exist whenever a history is present.
                // currentEdit is replaced only when the record carries extra data.
                val record = historyManager.findRecordById(EditAction.TUNE)
                fragment.currentIndex = record!!.index
                fragment.currentEdit = record.extra ?: fragment.currentEdit
            }
        }
        return fragment.toolList
    }

    /**
     * Builds one LayerItem per layer, from the last index down to 1. Text and brush layers that
     * have no element are removed from the layer list during the walk. isLoading is set here and
     * cleared in onPostExecute.
     */
    private fun buildLayerItems(params: Array<out Any?>): List<LayerItem?> {
        val fragment = target as LayerPanelFragment
        fragment.isLoading = true
        val layerList = fragment.layerList
        val layers = layerList.layers
        val list = fragment.layerItems
        list.clear()
        // Walking downward means removing layer i leaves every lower index unchanged, so the loop
        // can remove layers as it goes.
        var i = layers.size - 1
        while (i > 0) {
            val layer = layers[i]
            // Only the first element of a layer is used as its representative, and the cast throws
            // if that element is of another type.
            if (layer is TextElementLayer) {
                var textElement: StickerElement? = null
                for (iElement in layer.elements) {
                    textElement = iElement as StickerElement
                    break
                }
                if (null == textElement) {
                    layerList.removeLayer(layer as LayerGroup)
                } else {
                    var bitmap: Bitmap? = null
                    val drawable: Drawable = textElement.drawable
                    // The thumbnail is the drawable's own bitmap, the first frame of a GIF, or
                    // otherwise the drawable rendered into a new bitmap the size of its bounds.
                    if (drawable is BitmapDrawable) {
                        bitmap = drawable.bitmap
                    } else if (drawable is GifDrawable) {
                        bitmap = drawable.firstFrame
                        if (null != bitmap) {
                            val canvas = Canvas(bitmap)
                            canvas.drawBitmap(bitmap, null, Rect(0, 0, 200, 200), null)
                        }
                    } else {
                        val rect: Rect = drawable.copyBounds()
                        if (rect != null) {
                            bitmap = Bitmap.createBitmap(
                                rect.width(),
                                rect.height(),
                                Bitmap.Config.ARGB_8888
                            )
                            val canvas = Canvas(
                                bitmap
                            )
                            drawable.draw(canvas)
                        }
                    }
                    val layerGroup = layer as LayerGroup
                    list.add(
                        LayerItem(
                            bitmap, null, layerGroup.visible,
                            layerGroup, textElement, i
                        )
                    )
                }
            } else if (layer is BrushLayerGroup) {
                var brushStroke: BrushStroke? = null
                for (iBrush in layer.children) {
                    brushStroke = iBrush as BrushStroke
                    break
                }
                // A brush layer with no strokes is removed. Otherwise it is listed with the brush
                // icon and a blank ARGB_4444 bitmap sized to its bounds, truncated to ints.
                if (null == brushStroke) {
                    layerList.removeLayer(layer as LayerGroup)
                } else {
                    val mLayerParent = layer as LayerGroup
                    val bitmap = Bitmap.createBitmap(
                        mLayerParent.bounds.width().toInt(),
                        mLayerParent.bounds.height().toInt(),
                        Bitmap.Config.ARGB_4444
                    )
                    list.add(
                        LayerItem(
                            R.drawable.icon_layer_brush,
                            bitmap,
                            mLayerParent.visible,
                            mLayerParent,
                            brushStroke,
                            i
                        )
                    )
                }
            } else if (layer is LayerGroupRoot) {
                // A root group is always listed, even when it has no element, in which case the
                // element is null.
                var imageElement: TextElement? = null
                for (iImage in layer.elements) {
                    imageElement = iImage as TextElement
                    break
                }
                val mLayerParent = layer as LayerGroup
                val bitmap = Bitmap.createBitmap(
                    mLayerParent.bounds.width().toInt(),
                    mLayerParent.bounds.height().toInt(),
                    Bitmap.Config.ARGB_4444
                )
                list.add(
                    LayerItem(
                        R.drawable.icon_layer_brush,
                        bitmap,
                        mLayerParent.visible,
                        mLayerParent,
                        imageElement,
                        i
                    )
                )
            }
            i--
        }
        return list
    }

    /**
     * Samples the bitmap every 4 px to trace its visible outline. The left edge is traced top-down
     * and the right edge bottom-up, forming one closed loop. bottomPath holds the loop pushed
     * outward by offset and rightPath the raw sample points. The result is written into the view's
     * three source paths, and null is returned.
     */
    private fun buildOutlinePaths(params: Array<out Any?>): String? {
        val fragment = target as ColorPickerView
        val context: Context = fragment.callback.context
        val bitmap = params[0] as Bitmap
        val newPath = Path()
        val leftPath = Path()
        val rightPath = Path()
        val bottomPath = Path()
        val bottomPath1 = Path()
        val rightPath1 = Path()
        // offset is 12 dp converted to pixels by DebounceState.dpToPx. It is both the outward
        // margin and the band size near the top and bottom.
        val offset = DebounceState.dpToPx(
            context,
            12f
        )
        // Rows at or beyond bottom are pushed down by offset, and rows at or above top are pushed
        // up by offset. Example: height 400 and offset 36 give bottom 360 and top 72, so row 20
        // maps to -16 and row 380 to 416.
        val bottom = bitmap.height - 4 - offset
        val top = offset * 2
        // Left edge: scan each sampled row from the left for the first visible pixel
        var y = 0
        while (y < bitmap.height) {
            val right = bitmap.width
            var x = 4
            while (x < right) {
                val pixelRight = bitmap.getPixel(x, y)
                val pixelLeft = bitmap.getPixel(x - 4, y)
                val isNowTransparent = Color.alpha(pixelRight) == 0
                val isPreviousTransparent = Color.alpha(pixelLeft) == 0
                // A point is taken when the pixel at x is visible and the one 4 px to its left is
                // transparent, or when x is below 12 and visible. Example: content starting at x
                // 40 is caught at x 40; content reaching the edge is caught at x 4.
                if ((isNowTransparent || !isPreviousTransparent) && (x >= 12 || isNowTransparent)) {
                    x += 4
                    continue
                }
                // The point moves left by offset. If that reaches 0 or less it becomes -offset, so
                // an edge-touching shape extends past the bitmap.
                var tempX = x - offset
                if (tempX <= 0) {
                    tempX = -offset
                }
                var tempY = y
                if (tempY >= bottom) {
                    tempY += offset
                } else if (tempY <= top) {
                    tempY -= offset
                }
                // The first point found starts both paths, and later points extend them. Rows with
                // no visible pixel add nothing and are bridged by straight segments.
                if (bottomPath.isEmpty) {
                    bottomPath.moveTo(tempX.toFloat(), tempY.toFloat())
                    rightPath.moveTo(x.toFloat(), y.toFloat())
                } else {
                    bottomPath.lineTo(tempX.toFloat(), tempY.toFloat())
                    rightPath.lineTo(x.toFloat(), y.toFloat())
                }
                break
            }
            y += 4
        }
        // rightPath1 must be taken before the right-edge scan below, while bottomPath still holds
        // only the left edge. The left half is closed along the vertical centre line to become
        // leftPath, which feeds sourcePath2.
        rightPath1.addPath(bottomPath)
        rightPath1.lineTo((bitmap.width / 2).toFloat(), bitmap.height.toFloat())
        rightPath1.lineTo((bitmap.width / 2).toFloat(), 0f)
        rightPath1.close()
        leftPath.addPath(rightPath1)
        // Right edge: scan rows bottom-up from the right for the last visible pixel
        y = bitmap.height - 4
        // Scans from height - 4 upward while y is above 4, and x likewise stays above 4, so the
        // outermost 4 px bands are not tested on this side.
        while (y > 4) {
            val left = bitmap.width - 4
            var x = left
            while (x > 4) {
                val pixelLeft = bitmap.getPixel(x - 4, y)
                val pixelRight = bitmap.getPixel(x, y)
                val isPreviousTransparent = Color.alpha(pixelLeft) == 0
                val isNowTransparent = Color.alpha(pixelRight) == 0
                // Mirror of the left test. A point is taken where the pixel 4 px to the left is
                // visible and the pixel at x is transparent, or near the right edge when the left
                // one is visible. Example: on a 400-wide bitmap, content ending at x 300 is caught
                // at x 304.
                if ((isPreviousTransparent || !isNowTransparent) && (x <= bitmap.width - 12 || isPreviousTransparent)) {
                    x -= 4
                    continue
                }
                // The point moves right by offset. Past the width it becomes width + offset,
                // keeping the same outward margin as the left side.
                var tempX = x + offset
                if (tempX >= bitmap.width) {
                    tempX = bitmap.width + offset
                }
                var tempY = y
                if (tempY >= bottom) {
                    tempY += offset
                } else if (tempY <= top) {
                    tempY -= offset
                }
                if (bottomPath.isEmpty) {
                    bottomPath.moveTo(tempX.toFloat(), tempY.toFloat())
                    rightPath.moveTo(x.toFloat(), y.toFloat())
                } else {
                    bottomPath.lineTo(tempX.toFloat(), tempY.toFloat())
                    rightPath.lineTo(x.toFloat(), y.toFloat())
                }
                break
            }
            y -= 4
        }
        // Closing joins the last right-edge point back to the first left-edge point, giving one
        // outline in each path.
        bottomPath.close()
        rightPath.close()
        // sourcePath receives the full outline offset outward, sourcePath2 the left half and
        // sourcePath3 the raw sample outline.
        newPath.addPath(bottomPath)
        bottomPath1.addPath(rightPath)
        // sourcePath is replaced with a new object, while sourcePath2 and sourcePath3 are reset
        // and refilled in place, so any holder of those two objects sees the new contents.
        fragment.sourcePath = newPath
        fragment.sourcePath2.reset()
        fragment.sourcePath2.addPath(leftPath)
        fragment.sourcePath3.reset()
        fragment.sourcePath3.addPath(bottomPath1)
        return null
    }

}
