// Stand-in for the cutout library's base cutout view (native filter): only kind 4 of the merged
// app.sticker.ui.EditorAsyncTask, which nothing in the app constructs, uses it: just the members it calls.
package com.fenvaro.cutout.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View

open class BaseCutoutView2(context: Context) : View(context) {
    interface CutoutListener {
        fun onCutoutFinished()
        fun onFillFinished()
        fun onStripFinished(path: String?)
        fun onPreviewUpdated(autoApply: Boolean)
    }

    @JvmField var sourceBitmap: Bitmap? = null
    @JvmField var filterBitmap: Bitmap? = null
    @JvmField var drawBitmap: Bitmap? = null
    @JvmField var eraserBitmap: Bitmap? = null
    @JvmField var filterResult: Int = 0
    @JvmField var previewReady: Boolean = false
    @JvmField var autoApply: Boolean = false
    @JvmField var eraserMode: Boolean = false
    @JvmField var cutoutMode: Int = 0
    @JvmField var saveType: Int = 0
    @JvmField var savedPath: String? = null
    @JvmField var pathList: List<*>? = null
    @JvmField var cutoutListener: CutoutListener? = null

    val viewContext: Context get() = context

    /** The native filter is not available: nothing is applied and 0 is returned. */
    fun nativeApplyFilterPreview(out: Bitmap?, draw: Bitmap?, eraser: Bitmap?, width: Int, height: Int, mode: Int): Int = 0

    fun applyBitmap(bitmap: Bitmap?): Bitmap = bitmap ?: sourceBitmap!!

    fun setPreviewBitmap(bitmap: Bitmap?) {
        invalidate()
    }
}
