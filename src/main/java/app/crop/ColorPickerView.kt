/*
 * ColorPickerView is an editor layer that draws a bitmap together with stroke paths around it, and
 * can switch into an eyedropper that samples colours from the picture. bindItem stores the bitmap
 * and builds bounds and an inset drawRect, then calls updateMatrix and sizes the layer from
 * linkedView or from baseRect. If onAttach has raised the editor's isCutoutActive flag, bindItem
 * also copies the current element's brush settings onto the active stroke and clears that flag.
 * setBrushParams and transformPaths prepare the paints and the three display paths that
 * drawContent picks from by brush type. In picking mode, onTouchEvent feeds pickColorAt, which
 * sends the colour to the editor background or to the last stroke, while prepareDraw draws the
 * crosshair. clearSelection and onAttach share one 500 ms debounce through DebounceState.lastTime.
 */
package app.crop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextUtils
import android.util.JsonWriter
import android.view.MotionEvent
import android.view.View
import app.brush.BrushParams
import app.camera.gesture.JsonLayer
import util.DebounceState
import app.sticker.ui.EditorAsyncTask
import editor.layer.LayerGroup
import editor.layer.StrokeTool
import gallery.transform.MirrorMode
import java.util.ArrayList
import java.util.Random
import kotlin.math.abs
import kotlin.math.sqrt

class ColorPickerView : TransformableView, JsonLayer {
    /**
     * Copied from the current element in the bindItem sync block, where it becomes the active
     * stroke's bitmapPaint alpha.
     */
    @JvmField var paintAlpha: Int = 0
    /**
     * Set on touch-down and once a move passes touchSlop; prepareDraw shows the crosshair only
     * while this and isPicking are both true.
     */
    @JvmField var isDragging: Boolean = false

    lateinit var absorbPaint: Paint
    lateinit var crossPaint: Paint

    /**
     * While true, onTouchEvent consumes every event for colour picking; resetGesture turns it off
     * and calls editor.exitAbsorbMode.
     */
    @JvmField var isPicking: Boolean = false
    /**
     * pickColorAt redraws sourceBitmap into pixelRect on pixelCanvas and then reads the pixel
     * under the raw touch coordinates from this bitmap, so all three must be set before picking
     * works.
     */
    @JvmField var pixelBitmap: Bitmap? = null
    @JvmField var pixelCanvas: Canvas? = null
    @JvmField var pixelRect: RectF? = null
    @JvmField var touchX = 0f
    @JvmField var touchY = 0f
    @JvmField var downX = 0f
    @JvmField var downY = 0f
    /**
     * Movement threshold in pixels, compared with the whole-pixel distance from the touch-down
     * point.
     */
    @JvmField var touchSlop = 0
    /**
     * Radius of both circles drawn around the touch point in prepareDraw.
     */
    @JvmField var drawOffsetA = 0
    /**
     * The picking ring is stroked at this width plus 2.
     */
    @JvmField var crossSizeB = 0
    /**
     * Half the length of each crosshair line.
     */
    @JvmField var crossSizeC = 0
    @JvmField var crossStrokeWidth = 0

    lateinit var bitmapPaint: Paint
    @JvmField var sourceBitmap: Bitmap? = null
    @JvmField var mutableBitmap: Bitmap? = null
    /**
     * Filled by updateMatrix; drawContent draws sourceBitmap through it.
     */
    lateinit var scaleMatrix: Matrix // 用于缩放图片的矩阵
    lateinit var pathMatrix: Matrix // 路径变换矩阵

    /**
     * Set to (0, 0, bitmap width, bitmap height) in bindItem; it stays null until a usable bitmap
     * arrives.
     */
    @JvmField var bounds: RectF? = null
    @JvmField var drawRect: RectF? = null // 四周留白后的绘制区域

    /**
     * Gives access to the editor that the picking, sync and onAttach code all work through.
     */
    @JvmField var ownerHolder: StrokeTool? = null
    /**
     * Passed to editor.loadImage in onAttach.
     */
    @JvmField var label: String? = null

    /**
     * Used only to choose the sign of each axis offset when restoreTransform places this view next
     * to linkedView.
     */
    lateinit var random: Random

    /**
     * These three are working copies of sourcePath, sourcePath2 and sourcePath3, rebuilt by
     * transformPaths; drawContent draws one or two of them according to brushParams.type.
     */
    lateinit var mainPath: Path
    lateinit var secondaryPath: Path
    lateinit var tertiaryPath: Path

    lateinit var sourcePath: Path
    lateinit var sourcePath2: Path
    lateinit var sourcePath3: Path

    lateinit var strokePaint: Paint
    lateinit var outlinePaint: Paint
    lateinit var shadowPaint: Paint

    @JvmField var strokeColor: Int = 0
    @JvmField var isDashed: Boolean = false
    @JvmField var isFilled: Boolean = false
    @JvmField var shadow: Int = 0
    @JvmField var strokeWidth: Int = 0
    @JvmField var baseSize: Int = 0
    @JvmField var style: Paint.Style? = null
    @JvmField var dashLength: Float = 0f
    @JvmField var brushParams: BrushParams? = null
    /** Set once the stroke colour was picked from the picture (absorb mode). */
    @JvmField var isStrokeColorSet: Boolean = false
    /**
     * For brush type 3 this replaces any dash effect on strokePaint.
     */
    @JvmField var cornerEffect: CornerPathEffect? = null
    /**
     * Added to strokeWidth for the black underlay drawn under type-3 paths.
     */
    @JvmField var shadowWidth: Int = 0
    @JvmField var opacity: Int = 0
    /**
     * Only NONE and HORIZONTAL change the matrices; while it is null, updateMatrix and
     * transformPaths leave their matrices at identity.
     */
    @JvmField var mirrorMode: MirrorMode? = null
    /**
     * When true, the next bindItem places and scales this view relative to linkedView and then
     * clears the flag.
     */
    @JvmField var restoreTransform: Boolean = false
    /**
     * The scale factors computed from linkedView in bindItem.
     */
    @JvmField var scaleX2: Float = 0f
    @JvmField var scaleY2: Float = 0f
    @JvmField var linkedView: ColorPickerView? = null
    /**
     * In the cutout sync, children whose brushId equals the active stroke's are given state 8 and
     * all the others state 16.
     */
    @JvmField var brushId: Int = 0

    constructor(holder: LayerGroup) : super(holder)

    // 设置笔触类型 (BrushParams)
    fun setBrushParams(params: BrushParams) {
        // Each BrushParams field is copied into its own field, and then strokePaint and
        // outlinePaint are set from those fields.
        this.brushParams = params
        // Color.parseColor throws IllegalArgumentException if colorHex is not a colour string that
        // it accepts.
        this.strokeColor = Color.parseColor(params.colorHex)
        this.isDashed = params.dashed
        this.isFilled = params.filled
        this.shadow = params.shadow
        this.baseSize = params.size
        // baseSize keeps the raw size, while strokeWidth holds the value that
        // DebounceState.toPixels returns for it with the callback's context.
        this.strokeWidth = DebounceState.toPixels(this.callback.context, this.baseSize)
        this.style = params.style
        strokePaint.strokeWidth = strokeWidth.toFloat()
        strokePaint.color = strokeColor
        strokePaint.style = style

        // The outline is twice the stroke width, so it shows as a border around the stroke drawn
        // over it.
        outlinePaint.strokeWidth = (strokeWidth * 2).toFloat()
        outlinePaint.style = style

        // Dash and gap are both twice the width, with a phase of half a dash; for example, a width
        // of 6 gives 12 on, 12 off and a phase of 6.
        dashLength = (strokeWidth * 2).toFloat()
        if (params.dashEnabled) {
            strokePaint.pathEffect = DashPathEffect(
                floatArrayOf(
                    dashLength,
                    dashLength
                ), dashLength / 2
            )
        } else {
            strokePaint.pathEffect = null
        }
        // Type 3 overrides whatever was chosen above, so dashEnabled has no visible effect for it.
        if (params.type == 3) {
            strokePaint.pathEffect = cornerEffect
        }
        invalidateAll()
    }

    // 设置源图片并初始化
    /** The bitmap's bounds less the insets that drawRect keeps inside them. */
    private fun insetDrawRect(src: RectF): RectF {
        // 按较长的一边留出 9% 的边距，另一边留出 10%
        var insetX = src.width() * 0.1f
        // For example, a 1000×500 bitmap gives insetX 100 and insetY 50; the width is longer, so
        // insetX becomes 90 and the result is (90, 50, 910, 450).
        var insetY = src.height() * 0.1f
        if (insetX > insetY) {
            insetX = src.width() * 0.09f
        } else {
            insetY = src.height() * 0.09f
        }
        return RectF(src.left + insetX, src.top + insetY, src.right - insetX, src.bottom - insetY)
    }

    override fun bindItem(bitmap: Any?) {
        // A non-Bitmap argument throws ClassCastException; a null one leaves sourceBitmap null and
        // skips the setup below, but the cutout sync still runs.
        val bitmap = bitmap as Bitmap?
        this.sourceBitmap = bitmap
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                // If the copy runs out of memory, mutableBitmap falls back to the same instance as
                // sourceBitmap.
                this.mutableBitmap = bitmap.copy(bitmap.config, true)
            } catch (e: OutOfMemoryError) {
                System.gc()
                this.mutableBitmap = bitmap
            }

            bounds = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            drawRect = insetDrawRect(bounds!!)

            // updateMatrix dereferences bounds and drawRect, so it has to run after both are set.
            updateMatrix()

            EditorAsyncTask(this, 13).execute(bitmap)
            if (ensureTransformReady()) {
                invalidateAll()
            }

            if (this.restoreTransform) {
                if (linkedView != null) {
                    // The local named random holds the offset, which is 15% of the drawRect width,
                    // while the sign draws use the field through this.random; a drawRect 820 wide
                    // gives an offset of (±123, ±123).
                    val random = (this.drawRect!!.width() * 0.15f).toInt()
                    val rx = if (this.random.nextInt(2) == 1) 1 else -1
                    val ry = if (this.random.nextInt(2) == 1) 1 else -1
                    val moveX = random * rx
                    val moveY = random * ry
                    val sourceBound = linkedView!!.boundsRect
                    val linkedDeg = linkedView!!.degree
                    // NaN compares unequal to 0, so without this reset a NaN degree would take the
                    // rotated branch below.
                    if (linkedDeg.isNaN()) {
                        linkedView!!.degree = 0.0f
                    }
                    val targetBound = boundsRect
                    if (linkedView!!.degree != 0.0f) {
                        // When the linked view is rotated, its side lengths come from
                        // pointsBuffer: the distance from (0,1) to (2,3) gives the width and from
                        // (0,1) to (4,5) the height. For example, a width of 500 against a
                        // targetBound 250 wide gives scaleX2 = 2.
                        val linkedPoints = linkedView!!.pointsBuffer
                        scaleX2 = sqrt(
                            ((linkedPoints[2] - linkedPoints[0]) * (linkedPoints[2] - linkedPoints[0]) + (linkedPoints[3] - linkedPoints[1]) *
                                    (linkedPoints[3] - linkedPoints[1])).toDouble()
                        )
                            .toFloat() / targetBound.width()
                        scaleY2 = sqrt(
                            ((linkedPoints[4] - linkedPoints[0]) * (linkedPoints[4] - linkedPoints[0]) + (linkedPoints[5] - linkedPoints[1]) *
                                    (linkedPoints[5] - linkedPoints[1])).toDouble()
                        )
                            .toFloat() / targetBound.height()
                        applyScale(scaleX2, scaleY2, false)
                    } else {
                        // When the linked view is not rotated, the ratios of the two boundsRect
                        // sizes are used.
                        scaleX2 =
                            linkedView!!.boundsRect.width() / targetBound.width()
                        scaleY2 =
                            linkedView!!.boundsRect.height() / targetBound.height()
                        applyScale(scaleX2, scaleY2, false)
                    }
                    // Moves the centre of targetBound, as read before applyScale, onto the linked
                    // view's centre plus the random offset.
                    translateBy(
                        sourceBound.centerX() - targetBound.centerX() + moveX,
                        sourceBound.centerY() - targetBound.centerY() + moveY
                    )
                }
                // Cleared even when linkedView is null, so the restore path is tried only once.
                this.restoreTransform = false
            } else {
                // With ratios of 2.0 and 1.5, the smaller value 1.5 is used. When both are below
                // 1, the smaller is inverted and halved, or quartered if widthRatio/heightRatio is
                // 2 or more. For example, 0.5 and 0.4 give 1/0.4/2 = 1.25, while 0.9 and 0.3 give
                // 1/0.3/4 ≈ 0.83.
                val widthRatio = 1.0f * drawRect!!.width() / baseRect.width()
                val heightRatio = 1.0f * drawRect!!.height() / baseRect.height()
                var ratio = widthRatio.coerceAtMost(heightRatio)
                if (widthRatio < 1.0f && heightRatio < 1.0f) {
                    if (widthRatio / heightRatio < 2.0f) {
                        ratio = 1.0f / ratio / 2.0f
                    } else {
                        ratio = 1.0f / ratio / 4.0f
                    }
                }
                applyScale(ratio, ratio, false)
            }
        }
        // The sync block below runs only when there is an editor with a cutoutHandler, and copies
        // settings only while isCutoutActive is set, which onAttach does.
        val holder = ownerHolder
        if (holder != null) {
            val editor = holder.editor
            if (editor != null) {
                val cutoutHandler = editor.cutoutHandler
                if (cutoutHandler != null) {
                    val activeStroke = cutoutHandler.activeStroke
                    val currentElement = editor.currentElement
                    // 处于抠图编辑状态时，把当前元素的笔触设置同步到目标笔触
                    if (currentElement != null && activeStroke != null && editor.isCutoutActive) {
                        activeStroke.sourceBitmap = currentElement.sourceBitmap
                        // The active stroke's bounds and drawRect are rebuilt only while its
                        // drawRect is still null.
                        if (activeStroke.drawRect == null && activeStroke.sourceBitmap != null) {
                            activeStroke.bounds =
                                RectF(
                                    0.0f,
                                    0.0f,
                                    activeStroke.sourceBitmap!!.width.toFloat(),
                                    activeStroke.sourceBitmap!!.height.toFloat()
                                )
                            // Uses the same inset rule as this view's own drawRect.
                            activeStroke.drawRect = insetDrawRect(activeStroke.bounds!!)
                        }
                        activeStroke.mirrorMode = currentElement.mirrorMode
                        activeStroke.strokeColor = currentElement.strokeColor
                        activeStroke.strokeWidth = currentElement.baseSize
                        activeStroke.brushParams = currentElement.brushParams
                        activeStroke.opacity = currentElement.opacity
                        activeStroke.isDashed = currentElement.isDashed
                        activeStroke.isFilled = currentElement.isFilled
                        activeStroke.shadow = currentElement.shadow
                        activeStroke.paintAlpha = currentElement.paintAlpha
                        // Requires currentElement.brushParams to be non-null, because the lines
                        // after this dereference it with !!.
                        activeStroke.baseSize = activeStroke.brushParams!!.size
                        activeStroke.strokeWidth = DebounceState.toPixels(
                            activeStroke.callback.context, activeStroke.baseSize
                        )
                        // Unlike setBrushParams, a null style falls back to STROKE here.
                        activeStroke.style =
                            activeStroke.brushParams!!.style ?: Paint.Style.STROKE
                        activeStroke.strokePaint.strokeWidth = activeStroke.strokeWidth.toFloat()
                        activeStroke.strokePaint.color = activeStroke.strokeColor
                        activeStroke.strokePaint.style = activeStroke.style
                        activeStroke.bitmapPaint.alpha = activeStroke.paintAlpha
                        // This repeats the dash and corner logic of setBrushParams, applied to the
                        // active stroke's paint.
                        activeStroke.dashLength = (activeStroke.strokeWidth * 2).toFloat()
                        if (activeStroke.brushParams!!.dashEnabled) {
                            activeStroke.strokePaint.pathEffect = DashPathEffect(
                                floatArrayOf(
                                    activeStroke.dashLength,
                                    activeStroke.dashLength
                                ), activeStroke.dashLength / 2
                            )
                        } else {
                            activeStroke.strokePaint.pathEffect = null
                        }
                        if (activeStroke.brushParams!!.type == 3) {
                            activeStroke.strokePaint.pathEffect = activeStroke.cornerEffect
                        }
                        activeStroke.setState(8)
                        // The paths are rebuilt before the matrix, since both depend on the
                        // mirrorMode and drawRect just assigned.
                        activeStroke.transformPaths(activeStroke.mirrorMode)
                        activeStroke.updateMatrix()
                        activeStroke.invalidateAll()

                        // The unchecked cast assumes that every child of the handler is a
                        // ColorPickerView.
                        for (stroke2 in editor.cutoutHandler!!.children as ArrayList<ColorPickerView>) {
                            if (activeStroke.brushId == stroke2.brushId) {
                                stroke2.setState(8)
                            } else {
                                stroke2.setState(16)
                            }
                        }
                        // If the last stroke is not already in state 8, the strokes are refreshed
                        // first and it is then set to 8.
                        val lastStroke = editor.cutoutHandler!!.lastStroke as ColorPickerView?
                        if (lastStroke != null && lastStroke.state != 8) {
                            editor.cutoutHandler!!.refreshStrokes()
                            lastStroke.setState(8)
                        }
                        // Clearing both flags makes the copy run once for each onAttach.
                        editor.isCutoutActive = false
                        editor.currentElement = null
                    }
                    val strokeTool = editor.cutoutHandler
                    // The handler is moved to state 8 whenever it exists, whether or not a sync
                    // took place.
                    if (strokeTool != null && strokeTool.state != 8) {
                        strokeTool.setState(8)
                    }
                }
            }
        }
    }

    // 更新变换矩阵
    fun updateMatrix() {
        // The scale pivots on the centre of bounds; drawRect is inset equally on each side, so it
        // shares that centre. For example, bounds 1000×500 with drawRect 820×400 give (0.82, 0.8)
        // about (500, 250), and HORIZONTAL negates the x factor to flip around the same centre.
        val matrix = scaleMatrix
        matrix.reset()
        val scaleX = drawRect!!.width() / bounds!!.width()
        val scaleY = drawRect!!.height() / bounds!!.height()
        val mode = this.mirrorMode
        if (mode == MirrorMode.HORIZONTAL) {
            matrix.setScale(scaleX * -1.0f, scaleY, bounds!!.centerX(), bounds!!.centerY())
        } else if (mode == MirrorMode.NONE) {
            matrix.setScale(scaleX, scaleY, bounds!!.centerX(), bounds!!.centerY())
        }
    }

    // 处理 MotionEvent (取色模式)
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While picking, every event is consumed and nothing reaches the base class.
        if (isPicking) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = event.x
                    downX = touchX
                    touchY = event.y
                    downY = touchY
                    isDragging = true
                    pickColorAt(touchX, touchY)
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    touchX = event.x
                    touchY = event.y
                    // The distance is measured from the touch-down point, not the last move, and
                    // truncated to whole pixels. With a slop of 8, a drift of 8.9 px does not
                    // pick, but every move beyond that does.
                    val dx = (touchX - downX).toInt()
                    val dy = (touchY - downY).toInt()
                    if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                        isDragging = true
                        pickColorAt(touchX, touchY)
                    }
                    return true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isDragging = false
                    return true
                }
            }
            return true
        }
        // Outside picking mode, touches go to the normal transform handling.
        return super.onTouchEvent(event)
    }

    override fun prepareDraw(canvas: Canvas) {
        super.prepareDraw(canvas)
        // Drawn after super.prepareDraw so that the crosshair appears over the content.
        if (isPicking && isDragging) {
            crossPaint.setAlpha(255)
            crossPaint.strokeWidth = crossStrokeWidth.toFloat()
            canvas.drawLine(
                touchX - crossSizeC,
                touchY,
                touchX + crossSizeC,
                touchY,
                crossPaint
            )
            canvas.drawLine(
                touchX,
                touchY - crossSizeC,
                touchX,
                touchY + crossSizeC,
                crossPaint
            )
            // The ring uses crossPaint at alpha 120, and absorbPaint at the same radius shows the
            // last picked colour, which pickColorAt assigns.
            crossPaint.setAlpha(120)
            crossPaint.strokeWidth = (crossSizeB + 2).toFloat()
            canvas.drawCircle(touchX, touchY, drawOffsetA.toFloat(), crossPaint)
            canvas.drawCircle(touchX, touchY, drawOffsetA.toFloat(), this.absorbPaint)
        }
    }

    override fun resetGesture(event: MotionEvent) {
        isDragging = false
        // Ending a gesture leaves picking mode and tells the editor to exit absorb mode, but only
        // when ownerHolder is set.
        if (ownerHolder != null && isPicking) {
            isPicking = false
            val editor = ownerHolder!!.editor
            if (editor != null) {
                editor.exitAbsorbMode()
            }
        }
        super.resetGesture(event)
    }

    // 在 (ex, ey) 处取色并应用到背景或当前笔触
    fun pickColorAt(ex: Float, ey: Float) {
        if (pixelBitmap != null && !pixelBitmap!!.isRecycled && pixelCanvas != null && sourceBitmap != null) {
            // Touch coordinates are used directly as pixel coordinates, so anything outside
            // pixelBitmap returns before any redraw or colour change.
            if (ex < 0 || ey < 0 ||
                ex >= pixelBitmap!!.getWidth() ||
                ey >= pixelBitmap!!.getHeight()
            ) return

            // The source is redrawn into the sampling bitmap on every pick before the pixel is
            // read.
            pixelCanvas!!.drawBitmap(sourceBitmap!!, null, pixelRect!!, bitmapPaint)
            this.isDragging = true

            val pixelColor = pixelBitmap!!.getPixel(ex.toInt(), ey.toInt())
            val r = Color.red(pixelColor)
            val b = Color.blue(pixelColor)
            val g = Color.green(pixelColor)
            val a = Color.alpha(pixelColor)

            // A pixel is rejected if it is transparent or pure black. Colours such as 0xFF00FF80
            // (red 0) are still picked.
            val isValid = a != 0 && (r != 0 || b != 0 || g != 0)

            if (ownerHolder != null && isValid) {
                // Color.rgb drops the sampled alpha, so the colour passed on is fully opaque.
                val finalColor = Color.rgb(r, g, b)
                val editor = ownerHolder!!.editor
                if (editor != null) {
                    editor.absorbColor = finalColor
                    editor.backgroundAbsorbColor.setCircleBackgroundColor(finalColor)

                    val handler = editor.cutoutHandler
                    // Requires cutoutHandler to be non-null whenever an editor exists, because it
                    // is dereferenced with !!.
                    val handlerState = handler!!.state
                    if (handlerState == 0 || handlerState == 8) {
                        editor.coverHandler!!.setVisibility(View.INVISIBLE)
                    }
                    val bgMode = editor.backgroundMode
                    // Mode 0 sends the colour to the background handler as fill type 2, and mode 1
                    // sends it to the last stroke. With any other mode, only absorbColor and the
                    // circle background change.
                    if (bgMode == 0) {
                        val backgroundHandler = editor.backgroundHandler
                        if (backgroundHandler != null) {
                            editor.savedBackgroundColor = finalColor
                            backgroundHandler.fillType = 2
                            backgroundHandler.fitCenter = false
                            backgroundHandler.color = finalColor
                            backgroundHandler.onChanged()
                        }
                    } else if (bgMode == 1) {
                        editor.defaultStrokeColor = finalColor
                        // toHexString of an opaque colour gives eight digits, so 0xFF3366CC
                        // becomes "#ff3366cc", which setBrushParams parses back as #AARRGGBB.
                        val hex = "#${Integer.toHexString(finalColor)}"
                        val ownerHandler = editor.cutoutHandler
                        val activeStroke = ownerHandler!!.lastStroke as ColorPickerView?
                        if (activeStroke != null && !TextUtils.isEmpty(hex)) {
                            // The stroke is recoloured only when it is in state 8 or is the only
                            // stroke. Its own BrushParams instance is edited in place, then
                            // reapplied so that the paints pick up the new colour.
                            if (activeStroke.state == 8 || editor.cutoutHandler!!.strokeCount() == 1) {
                                val currentParams = activeStroke.brushParams!!
                                currentParams.colorHex = hex
                                activeStroke.setBrushParams(currentParams)
                            }
                        }
                    }
                }
                absorbPaint.color = finalColor
            }
            // The view is redrawn even when the pixel was rejected, so the crosshair still follows
            // the finger.
            invalidateAll()
        }
    }

    fun transformPaths(isHorizontal: MirrorMode?) {
        // Without a bitmap or drawRect, the display paths keep whatever they held before.
        if (sourceBitmap == null || drawRect == null) return
        // 获取原始图片的实际尺寸
        val bmpW = sourceBitmap!!.width.toFloat()
        val bmpH = sourceBitmap!!.height.toFloat()

        // Resetting and copying from the source paths each time keeps repeated calls, such as
        // mirror toggles, from stacking transforms.
        pathMatrix.reset()
        mainPath.reset()
        secondaryPath.reset()
        tertiaryPath.reset()

        mainPath.addPath(sourcePath)
        secondaryPath.addPath(sourcePath2)
        tertiaryPath.addPath(sourcePath3)

        // 计算从“原图尺寸”到“屏幕显示位置(drawRect)”的缩放比例
        val scaleX = 1.0f * drawRect!!.width() / bmpW
        val scaleY = 1.0f * drawRect!!.height() / bmpH

        if (isHorizontal == MirrorMode.HORIZONTAL) {
            pathMatrix.setScale(-scaleX, scaleY, drawRect!!.centerX(), drawRect!!.centerY())
        } else if (isHorizontal == MirrorMode.NONE) {
            pathMatrix.setScale(scaleX, scaleY, drawRect!!.centerX(), drawRect!!.centerY())
        }

        mainPath.transform(pathMatrix)
        secondaryPath.transform(pathMatrix)
        tertiaryPath.transform(pathMatrix)
    }

    // 防抖后在水平镜像与原始方向之间切换
    override fun clearSelection() {
        // Every call stamps lastTime, even when it is rejected. Calls at 0, 300 and 700 ms toggle
        // only at 0, because 700 is just 400 ms after 300. onAttach uses the same timestamp, so
        // either call can block the other.
        val now = System.currentTimeMillis()
        val ready = now - DebounceState.lastTime >= 500
        DebounceState.lastTime = now
        if (ready) {
            // A null mirrorMode stays null, which leaves the paths and bitmap unmirrored.
            if (this.mirrorMode == MirrorMode.NONE) {
                this.mirrorMode = MirrorMode.HORIZONTAL
            } else if (this.mirrorMode == MirrorMode.HORIZONTAL) {
                this.mirrorMode = MirrorMode.NONE
            }
            this.transformPaths(this.mirrorMode)
            updateMatrix() // 更新矩阵
            invalidateAll() // 重绘
        }
    }

    // 绘制视图
    override fun drawContent(canvas: Canvas) {
        if (sourceBitmap != null) {
            val brushParams = this.brushParams
            if (brushParams != null) {
                val brushType = brushParams.type
                // Type 0, or missing params, draws only the bitmap; paths are drawn first, so the
                // bitmap covers any part of them that overlaps it.
                if (brushType != 0) {
                    val path = mainPath
                    val strokePaint = this.strokePaint
                    when (brushType) {
                        3 -> {
                            if (!path.isEmpty) {
                                // A black underlay, wider by shadowWidth, goes down first. The
                                // paint's width and colour are then restored for the coloured
                                // pass, which leaves strokePaint at its normal settings.
                                strokePaint.setStrokeWidth((this.strokeWidth + this.shadowWidth).toFloat())
                                strokePaint.setColor(Color.BLACK)
                                canvas.drawPath(path, strokePaint)
                                strokePaint.setStrokeWidth(this.strokeWidth.toFloat())
                                strokePaint.setColor(this.strokeColor)
                                canvas.drawPath(path, strokePaint)
                            }
                        }

                        4 -> {
                            if (!tertiaryPath.isEmpty) {
                                canvas.drawPath(tertiaryPath, strokePaint)
                            }
                        }

                        6 -> {
                            if (!secondaryPath.isEmpty) {
                                canvas.drawPath(secondaryPath, strokePaint)
                            }
                        }

                        7 -> {
                            // The emptiness check is made on tertiaryPath, but the 1.5× shadow
                            // pass draws mainPath.
                            if (!tertiaryPath.isEmpty) {
                                shadowPaint.setStrokeWidth(this.strokeWidth.toFloat() * 1.5f)
                                shadowPaint.setColor(this.strokeColor)
                                canvas.drawPath(path, shadowPaint)
                                canvas.drawPath(tertiaryPath, strokePaint)
                            }
                        }

                        8 -> {
                            if (!tertiaryPath.isEmpty) {
                                // The outline paint, at double width, goes under the stroke on the
                                // same path.
                                canvas.drawPath(tertiaryPath, outlinePaint)
                                canvas.drawPath(tertiaryPath, strokePaint)
                            }
                        }

                        else -> {
                            // All other nonzero types draw mainPath with strokePaint alone.
                            if (!path.isEmpty) {
                                canvas.drawPath(path, strokePaint)
                            }
                        }
                    }
                }
            }

            canvas.drawBitmap(sourceBitmap!!, scaleMatrix, bitmapPaint)
        }
    }

    override fun getBounds2(): RectF? {
        // Null until bindItem has received a usable bitmap.
        return bounds
    }

    override fun serializeExtra(writer: JsonWriter) {
    }

    override fun drawFrame(canvas: Canvas) {
    }

    override fun release() {
    }

    override fun serialize(writer: JsonWriter) {
    }

    // 防抖后把当前笔触设为抠图编辑的目标并加载其图片
    override fun onAttach() {
        // Nothing happens without ownerHolder, and the shared 500 ms debounce drops repeated
        // calls.
        if (ownerHolder != null) {
            val now = System.currentTimeMillis()
            val ready = now - DebounceState.lastTime >= 500
            DebounceState.lastTime = now
            if (ready) {
                val holder = ownerHolder!!
                val editor = holder.editor
                if (editor != null) {
                    val strokeHandler = editor.cutoutHandler
                    if (strokeHandler != null) {
                        val activeStroke = strokeHandler.lastStroke as ColorPickerView?
                        if (activeStroke != null) {
                            // A stroke without brush settings takes the first entry of
                            // editor.elementStyles, cast to BrushParams.
                            if (activeStroke.brushParams == null) {
                                val styles = editor.elementStyles
                                if (styles != null && styles.size > 0) {
                                    activeStroke.setBrushParams(styles.get(0) as BrushParams)
                                }
                            }
                            // These flags are what the sync block in bindItem checks and then
                            // clears.
                            editor.isCutoutActive = true
                            // The loaded image's bindItem call then finds these set, and copies
                            // the active stroke's settings back onto it.
                            editor.currentElement = activeStroke
                            editor.cutoutHandler!!.selectedStroke = activeStroke
                            editor.loadImage(activeStroke.label, true)
                        }
                    }
                }
            }
        }
    }
}
