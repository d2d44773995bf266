package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import app.camera.gesture.MultiGestureListener
import app.camera.gesture.MultiScaleListener
import app.editor2.EditorDocument
import editor.layer.BaseCanvasLayer
import input.GestureEvent
import kotlin.math.atan2

/**
 * The editing canvas: it keeps the document's aspect ratio inside the space it is given (or a
 * fixed size), pushes its bounds to the [document] and draws the document's layers. While it picks
 * a white-balance point touches are not passed on; a current layer that takes the touch stream gets
 * them as they come; else they go to the document's layers through a [MultiGestureListener]
 * (type 0). [canOperate] is switched off while an element is selected or a brush paints, and the
 * layers still take the touches then.
 */
class EditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    @JvmField var document: EditorDocument? = null

    /** Width divided by height of the edited picture. */
    private var ratio: Float = 1f

    /** The size the canvas was last laid out at. */
    @JvmField var editorWidth: Int = 0
    @JvmField var editorHeight: Int = 0

    /** The space the canvas may take, set at each measure. */
    @JvmField var maxWidth: Int = 0
    @JvmField var maxHeight: Int = 0

    @JvmField var isFixedSize: Boolean = false
    @JvmField var fixedWidth: Int = 0
    @JvmField var fixedHeight: Int = 0

    @JvmField var wBalanceMode: Boolean = false
    @JvmField var canOperate: Boolean = true
    /** Whether the canvas may be zoomed; the free layout panel turns it off. */
    var canScale: Boolean = true
    private var touching = false
    /** Hands a down to the document's active layer and the other gestures to its selected layer. */
    private val gestures by lazy { GestureDetector(context, MultiGestureListener(document!!, 0)) }
    /** Hands a pinch to the document's selected layer. */
    private val pinches by lazy { ScaleGestureDetector(context, MultiScaleListener(document!!, 0)).apply { isQuickScaleEnabled = false } }
    /** A two-finger turn: the angle of the line between the fingers now and when the second came down. */
    private val turn = GestureEvent()

    /** Which editor this canvas serves (the cutout background panel sets Cutout). */
    @JvmField var editorType: config.EditorType? = null

    fun setTypeOfEditor(type: config.EditorType) {
        editorType = type
    }

    fun setRadio(ratio: Float) {
        if (ratio <= 0f || ratio == this.ratio) return
        this.ratio = ratio
        requestLayout()
        invalidate()
    }

    fun setWBalanceMode(enabled: Boolean) {
        wBalanceMode = enabled
        invalidate()
    }

    fun setCanOperate(canOperate: Boolean) {
        this.canOperate = canOperate
    }

    /** Forgets a touch sequence in progress. */
    fun resetTouch() {
        touching = false
    }

    /** Forgets a touch sequence in progress, as [resetTouch]. */
    fun reset() {
        resetTouch()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        maxHeight = MeasureSpec.getSize(heightMeasureSpec)
        var w: Int
        var h: Int
        if (isFixedSize && fixedWidth > 0 && fixedHeight > 0) {
            w = fixedWidth
            h = fixedHeight
        } else {
            w = maxWidth
            h = (w / ratio).toInt()
            if (maxHeight > 0 && h > maxHeight) {
                h = maxHeight
                w = (h * ratio).toInt()
            }
        }
        editorWidth = w
        editorHeight = h
        setMeasuredDimension(w, h)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        editorWidth = w
        editorHeight = h
        val doc = document ?: return
        doc.onSizeChanged(w, h)
        val bounds = RectF(0f, 0f, w.toFloat(), h.toFloat())
        doc.setRects(bounds, RectF(bounds), RectF(bounds), false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        document?.drawLayers(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (wBalanceMode) return false
        // A current layer that takes the touch stream (the blend brush) gets the touches as they come.
        val current = document?.layerGroup?.currentLayer
        if (current != null && current.onTouchIntercept(event)) return current.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> touching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touching = false
        }
        val doc = document ?: return super.onTouchEvent(event)
        gestures.onTouchEvent(event)
        pinches.onTouchEvent(event)
        if (event.pointerCount == 2) {
            turn.angle = Math.toDegrees(atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)).toDouble()).toFloat()
            if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) turn.startAngle = turn.angle
            else if (event.actionMasked == MotionEvent.ACTION_MOVE && doc.layerGroup.selectedLayer?.onRotate(turn) == true) doc.refresh()
        }
        // The down reaches the active layer through the gesture listener; the rest of the stroke as it comes, but
        // for a layer ready for gestures (a collage or poster with a selected cell), which takes it through them.
        val layer = doc.activeLayer
        if (event.actionMasked != MotionEvent.ACTION_DOWN && !(layer is BaseCanvasLayer && layer.isReady())) layer?.onTouchEvent(event)
        return true
    }
}
