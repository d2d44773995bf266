// Stand-in for the cutout library's shape cut-out view (its shape cut is native code that is not
// to be had): it holds the picture, the shape outline and the save settings the editor sets and
// reads; the cut keeps the picture inside the outline fitted to shapeRect (1), or answers 0 without one.
package com.fenvaro.cutout.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import listener.ShapeListener

class ShapeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    @JvmField var sourceBitmap: Bitmap? = null
    @JvmField var drawBitmap: Bitmap? = null
    @JvmField var shapeBitmap: Bitmap? = null
    @JvmField val bitmapMatrix: Matrix = Matrix()
    @JvmField val shapeRect: RectF = RectF()
    @JvmField var shapePath: Path? = null
    @JvmField var shapeItem: Any? = null
    @JvmField var cutoutResult: Int = 0
    @JvmField var pendingTasks: Int = 0
    @JvmField var saveType: Int = 0
    @JvmField var saveName: String? = null
    @JvmField var savedPath: String? = null
    @JvmField var shapeListener: ShapeListener? = null

    val viewContext: Context get() = context

    fun setShapeViewListener(listener: ShapeListener?) {
        shapeListener = listener
    }

    fun nativeCutoutShape(source: Bitmap?, shape: Bitmap?, width: Int, height: Int): Int {
        val outline = shapePath
        if (source == null || outline == null || width <= 0 || height <= 0) return 0
        val result = if (shape != null && shape.isMutable) shape else Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val path = Path(outline)
        val from = RectF()
        path.computeBounds(from, true)
        val to = if (shapeRect.isEmpty) RectF(0f, 0f, width.toFloat(), height.toFloat()) else shapeRect
        path.transform(Matrix().apply { setRectToRect(from, to, Matrix.ScaleToFit.CENTER) })
        val canvas = Canvas(result)
        canvas.clipPath(path)
        canvas.drawBitmap(source, 0f, 0f, null)
        shapeBitmap = result
        return 1
    }
}
