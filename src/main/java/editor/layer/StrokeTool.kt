/*
 * Manages a layer group whose children are ColorPickerView strokes and routes touch gestures to
 * them. addStroke builds a fully configured stroke, with paints and sizes taken from resources and
 * screen density, and adds it to the group. While pendingFlush is true, addStroke also returns an
 * ImageLoadTask whose callback is the new stroke. When pendingFlush is false, the next layout or
 * updateBounds call sets it back to true and reports whether any children exist. Taps bring the
 * active child to the front and, when an editor fragment is attached, sync its colour and stroke
 * selectors.
 */
package editor.layer

import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.JsonWriter
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.fragment.app.FragmentActivity
import app.camera.gesture.BaseLayer
import app.crop.ColorPickerView
import app.crop.TransformableView
import app.editor2.EditorDocument
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment
import editor.loader.ImageLoadTask
import gallery.transform.MirrorMode
import util.DebounceState
import elements.ElementItem
import input.GestureEvent
import java.util.ArrayList
import java.util.Random

class StrokeTool(
    context: FragmentActivity,
    manager: EditorDocument
) : LayerGroup(context, manager)
{
    /**
     * Set by addStroke to the most recently restored stroke.
     */
    var activeStroke: ColorPickerView? = null
    /**
     * Source of the link and the scale for strokes that addStroke restores; only read in this
     * class.
     */
    var selectedStroke: ColorPickerView? = null
    /**
     * When set, tap and reset-scale handling drive its panels and absorb mode; when null, that
     * work is skipped.
     */
    var editor: CutoutBackgroundFragment? = null
    /**
     * Used as both the width and the height of the load task that addStroke returns, here 1440.
     */
    var duration = 1240 + 200
    /**
     * Every non-empty label passed to addStroke, in call order, duplicates included.
     */
    val labels = ArrayList<String>()
    /**
     * Cleared by the first onDown that sees exactly one child, so the miss-deselect check there
     * runs once.
     */
    var firstDown = true

    override fun createRenderer(): ElementItem? = null

    /**
     * Counts the children, giving 1 when the list is null.
     */
    fun strokeCount(): Int = children?.size ?: 1

    /** The stroke that takes the gestures (the group's active child). */
    val lastStroke: TransformableView?
        get() = activeChild

    /**
     * In addStroke, true makes new unrestored strokes need initialisation; false instead zeroes
     * their translation and flags a pending translate.
     */
    var animate = true
    /** Absorb (colour pick) state set by the cutout background panel. */
    var canTransform = true
    var isAbsorbMode = false
    var showAbsorbPointer = false
    /**
     * While true, addStroke returns a load task; layout and updateBounds set it back to true after
     * it has been set false.
     */
    var pendingFlush = true
    val autoSelect = true

    init {
        touchHandled = true
    }

    override fun serialize(writer: JsonWriter) {}


    // Returns true once after a pending flush when children are present.
    override fun layout(x: Float, y: Float, matrix: Matrix, flag: Boolean): Boolean {
        // The parent's return value is discarded, so only pendingFlush decides the result; e.g.
        // pendingFlush false with two children returns true, and the next call returns false.
        super.layout(x, y, matrix, flag)
        if (!pendingFlush) {
            pendingFlush = true
            return (autoSelect && children.size > 0)
        }
        return false
    }

    /**
     * A null or empty label returns null and changes nothing; flag marks a restored stroke.
     */
    fun addStroke(label: String?, flag: Boolean): ImageLoadTask? {
        if (!label.isNullOrEmpty()) {
            labels.add(label)
            // Defaults are assigned first, and several are later overwritten from resources and
            // density, so the later assignments win.
            val stroke = ColorPickerView(this)
            stroke.scaleMatrix = Matrix()
            stroke.pathMatrix = Matrix()
            stroke.isDashed = false
            stroke.isFilled = false
            stroke.strokeWidth = 1
            stroke.baseSize = 1
            stroke.style = Paint.Style.STROKE
            stroke.dashLength = 20f
            stroke.shadowWidth = 5
            stroke.opacity = 0
            stroke.mirrorMode = MirrorMode.NONE
            stroke.restoreTransform = false
            stroke.scaleX2 = 1f
            stroke.scaleY2 = 1f
            stroke.brushId = 0
            stroke.paintAlpha = 255
            stroke.isPicking = false
            stroke.isDragging = false
            stroke.drawOffsetA = 100
            stroke.crossSizeB = 10
            stroke.crossSizeC = 5
            stroke.crossStrokeWidth = 2
            stroke.touchSlop = 0
            val context = context
            DebounceState.dpToPx(context, 2.0f)
            stroke.strokeColor = Color.parseColor("#000000")
            val effect = CornerPathEffect(200f)
            stroke.cornerEffect = effect
            stroke.label = label
            stroke.bitmapPaint = Paint(1)
            stroke.bitmapPaint.setAntiAlias(true)
            stroke.random = Random()
            stroke.touchMode = 2
            stroke.resources.getDimensionPixelSize(2131165497)
            // Replaces the width of 1 set above; the paints built next read this resource width,
            // so it must be assigned before them.
            stroke.strokeWidth = stroke.resources.getDimensionPixelSize(2131165519)
            stroke.dashLength = stroke.resources.getDimensionPixelSize(2131165517).toFloat()
            stroke.shadowWidth = stroke.resources.getDimensionPixelSize(2131165518)
            stroke.mainPath = Path()
            stroke.secondaryPath = Path()
            stroke.tertiaryPath = Path()
            stroke.sourcePath = Path()
            stroke.sourcePath2 = Path()
            stroke.sourcePath3 = Path()
            val p = Paint()
            stroke.strokePaint = p
            p.setColor(stroke.strokeColor)
            p.setStrokeWidth(stroke.strokeWidth.toFloat())
            p.setAntiAlias(true)
            p.setStrokeJoin(Paint.Join.ROUND)
            p.setStrokeCap(Paint.Cap.ROUND)
            p.setStyle(Paint.Style.FILL)
            val p1 = Paint()
            stroke.shadowPaint = p1
            p1.setColor(-1)
            // The shadow is 1.3 times the stroke width, e.g. a 10 px stroke gives 13 px, so the
            // blurred halo extends past the line.
            p1.setStrokeWidth(stroke.strokeWidth * 1.3f)
            p1.setStyle(Paint.Style.FILL)
            p1.setAntiAlias(true)
            p1.setStrokeJoin(Paint.Join.ROUND)
            p1.setStrokeCap(Paint.Cap.ROUND)
            p1.setPathEffect(effect)
            p1.setMaskFilter(BlurMaskFilter(30f, BlurMaskFilter.Blur.NORMAL))
            val p2 = Paint(1)
            stroke.outlinePaint = p2
            p2.setColor(-65536)
            p2.setStrokeWidth(stroke.strokeWidth.toFloat())
            p2.setAntiAlias(true)
            p2.setStrokeJoin(Paint.Join.ROUND)
            p2.setStrokeCap(Paint.Cap.ROUND)
            p2.setStyle(Paint.Style.FILL)
            p2.setPathEffect(effect)
            // Density-scaled sizes replace the pixel defaults of 100, 5 and 10 assigned earlier.
            stroke.drawOffsetA = DebounceState.dpToPx(context, 30.0f)
            stroke.crossSizeC = DebounceState.dpToPx(context, 2.0f)
            stroke.crossSizeB = DebounceState.dpToPx(context, 10.0f)
            // Read after the conversion above, so absorbPaint's width is the density-scaled 10 dp
            // value.
            val sizeB = stroke.crossSizeB
            val p3 = Paint()
            stroke.absorbPaint = p3
            p3.setColor(-1)
            p3.setStyle(Paint.Style.STROKE)
            p3.setStrokeJoin(Paint.Join.ROUND)
            p3.setAntiAlias(true)
            p3.setStrokeWidth(sizeB.toFloat())
            stroke.crossStrokeWidth = DebounceState.dpToPx(context, 1.0f)
            val crossWidth = stroke.crossStrokeWidth
            val p4 = Paint()
            stroke.crossPaint = p4
            p4.setColor(-1)
            p4.setStrokeWidth(crossWidth.toFloat())
            p4.setStyle(Paint.Style.STROKE)
            p4.setStrokeJoin(Paint.Join.ROUND)
            p4.setAntiAlias(true)
            // A random id from 0 to 9999; two strokes can receive the same id.
            stroke.brushId = stroke.random.nextInt(10000)
            stroke.flipDrawable = stroke.resources.getDrawable(2131231123)
            stroke.deleteDrawable = stroke.resources.getDrawable(2131231193)
            stroke.touchMode = 5
            // Replaces the 0 default with the system touch slop for this context.
            stroke.touchSlop = ViewConfiguration.get(context).scaledTouchSlop
            // Without animation, the stroke starts at a translation of 0,0 with pendingTranslate
            // flagged.
            if (!animate) {
                stroke.pendingTranslate = true
                stroke.translateX = 0f
                stroke.translateY = 0f
            }
            stroke.collage = false
            stroke.restoreTransform = flag
            // A restored stroke becomes activeStroke, links to selectedStroke, takes its scale from
            // it and skips initialisation.
            if (flag) {
                activeStroke = stroke
                val linked = selectedStroke
                stroke.linkedView = linked
                if (linked != null) {
                    stroke.scaleX2 = linked.scaleX
                    stroke.scaleY2 = linked.scaleY
                }
                stroke.needsInit = false
            } else {
                // An unrestored stroke needs initialisation only when animate is on.
                stroke.needsInit = animate
            }
            // Added before the count check, so the new stroke is counted: the first stroke gets no
            // rotate handle, and the second and later strokes get one.
            addChild(stroke)
            stroke.ownerHolder = this
            val kids = children
            if (kids != null && kids.size > 1) {
                stroke.showRotateHandle = true
                stroke.invalidateAll()
            } else {
                stroke.showRotateHandle = false
                stroke.invalidateAll()
            }
            // The task is returned rather than run here; it loads label at duration by duration,
            // e.g. 1440 by 1440, with the new stroke as its callback.
            if (pendingFlush) {
                val loadTask = ImageLoadTask(null)
                loadTask.source = label
                loadTask.context = context
                loadTask.width = duration
                loadTask.height = duration
                loadTask.callback = stroke
                return loadTask
            }
        }
        return null
    }

    /**
     * Same pendingFlush handshake as layout, run after the parent's bounds update.
     */
    override fun updateBounds(first: RectF, second: RectF, third: RectF, flag: Boolean): Boolean {
        super.updateBounds(first, second, third, flag)
        if (!pendingFlush) {
            pendingFlush = true
            return (autoSelect && children.size > 0)
        }
        return false
    }

    override fun getParent(): BaseLayer? = parent

    fun refresh() {
        // Delegates to the parent and does nothing when there is none.
        parent?.refresh()
    }

    fun refreshStrokes() {
        // Puts every stroke into state 16; children must be ColorPickerView, and null entries are
        // skipped.
        for (obj in children) {
            val stroke = obj as ColorPickerView?
            if (stroke != null) {
                stroke.setState(16)
            }
        }
    }

    fun setAllVisible(visible: Boolean) {
        for (obj in children) {
            // Unlike refreshStrokes, this cast is non-null, so every child must be a non-null
            // ColorPickerView.
            val stroke = obj as ColorPickerView
            stroke.showCorners = visible
            stroke.pendingRescale = false
        }
    }

    override fun resetScale(event: MotionEvent) {
        // Hands the event to each child in state 8; then, if an editor is attached and the pointer
        // is inside, leaves absorb mode. Nothing happens when children is null.
        children?.let { kids ->
            for (child in kids) {
                val stroke = child as? TransformableView
                if (stroke != null && stroke.state == 8) {
                    stroke.resetGesture(event)
                }
            }
            editor?.let { ed ->
                if (pointerInside) {
                    ed.exitAbsorbMode()
                }
            }
        }
    }

    override fun onDown(event: MotionEvent): Boolean {
        val kids = children
        // With exactly one child, rotate handles are hidden; otherwise they are shown.
        if (kids != null && kids.size == 1) {
            for (child in kids) {
                (child as TransformableView).showRotateHandle = false
            }
        } else {
            for (child in kids) {
                (child as TransformableView).showRotateHandle = true
            }
        }
        // On the first single-child down, a child in state 8 that the touch misses moves to state
        // 32 before the base class handles the event.
        if (kids != null && kids.size == 1 && firstDown) {
            firstDown = false
            for (child in kids) {
                val stroke = child as TransformableView
                if (stroke.state == 8) {
                    if (!stroke.hitTest(event.x, event.y)) {
                        stroke.setState(32)
                    }
                }
            }
        }
        return super.onDown(event)
    }

    override fun onDoubleTapEvent(event: MotionEvent): Boolean = false

    override fun getMode(): Int = 0

    override fun onDrag(event: GestureEvent): Boolean = false

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        // The base handling runs first and its result is returned unchanged; the active child is
        // then brought to the front.
        val result = super.onSingleTapUp(event)
        val active = activeChild
        if (active != null) {
            bringToFront(active)
            editor?.let { ed ->
                val picker = active as ColorPickerView
                val mode = ed.backgroundMode
                val panel = ed.coverHandler
                // A visibility of 0 is View.VISIBLE. The shader is hidden when the cover panel is
                // visible in background mode 0, or when a background handler exists, the cover
                // panel is visible and the fill type is not 5.
                val panelVisible = (mode == 0 && panel != null && panel.visibility == 0)
                var extraPanelVisible = false
                val background = ed.backgroundHandler
                if (background != null) {
                    val bgPanel = ed.coverHandler!!
                    if (bgPanel.visibility == 0) {
                        extraPanelVisible = background.fillType != 5
                    }
                }
                if (panelVisible || extraPanelVisible) {
                    ed.showShader(false)
                }
                // The mode is set before updateSeekBar, so the refresh sees mode 0.
                ed.currentMode = 0
                ed.updateSeekBar()
                val handler = ed.cutoutHandler
                if (handler != null) {
                    // The selectors follow the cutout handler's active child, not the child tapped
                    // in this group.
                    val childPicker = handler.activeChild as ColorPickerView?
                    if (childPicker != null) {
                        // A plain stroke (not dashed, not filled, nonzero opacity) selects its
                        // colour and scrolls to its brush colour position, or to -1 without brush
                        // params; otherwise the colour selection is cleared.
                        if (!childPicker.isDashed && !childPicker.isFilled && childPicker.opacity != 0) {
                            ed.mStrokeColorAdapter!!.setSelectedColor(childPicker.strokeColor)
                            ed.strokeColorRecycler.scrollToPosition(childPicker.brushParams?.colorPosition ?: -1)
                        } else {
                            ed.mStrokeColorAdapter!!.setSelectedPosition(-1)
                            ed.strokeColorRecycler.scrollToPosition(-1)
                        }
                        // Opacity doubles as the stroke adapter's item index; e.g. opacity 3
                        // selects and scrolls to item 3.
                        ed.mStrokeAdapter!!.selectItem(childPicker.opacity)
                        ed.recyclerStroke.scrollToPosition(childPicker.opacity)
                    }
                }
            }
        }
        return result
    }
}
