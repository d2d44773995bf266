/*
 * Runs the skin-smoothing panel of the photo editor: one SKIN_SMOOTH adjustment sets smoothing for
 * the whole image, while hand mode zeroes that whole-image adjustment and hands it to the brush
 * layer so the effect is painted where strokes go. onCreate pulls the latest smooth record, the
 * current batch and the theme from the hosting PhotoEditorActivity; onViewCreated binds views,
 * sizes the brush and restores or creates the pending adjustment. Each change passes through
 * applyAdjustment, which updates filterProcessingItems and sends a one-item list to the current
 * processor. Apply records a history entry when mode or strength differ from the stored settings;
 * leaving with neither button hands the processor's snapshot back in onDestroyView.
 */
package com.fenvaro.lib.photos.editor.view

import edit.ColorEdit as Adjustment
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.preference.y_2
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.PointSeekBar
import com.fenvaro.lib.photos.editor.widget.PointSeekBarListener
import controller.EditorController
import host.EditorHost
import host.EditorTheme
import editing.StrokeListener
import app.filter.FilterType
import app.edit.EditRecord as HistoryEntry
import app.edit.EditAction as OperationType
import app.edit.EditParams as SmoothParams
import options.ApplyOptions
import ui.FragmentHandler
import util.ranges.CollectionUtils
import java.util.ArrayList

/**
 * Implements the click and point-seek-bar callbacks itself, so the buttons and the size picker
 * call straight into onClick and onSelectPosition.
 */
class SkinSmoothFragment : Fragment(),
    View.OnClickListener,
    PointSeekBarListener,
    StrokeListener {

    // ─── Views ───────────────────────────────────────────────────────────────

    lateinit var rootLayout: ConstraintLayout
    lateinit var titleText: AppCompatTextView
    lateinit var labelText: AppCompatTextView
    lateinit var strengthSeekBar: AppCompatSeekBar
    lateinit var valueText: AppCompatTextView
    lateinit var controlsLayout: LinearLayout
    lateinit var smoothModeView: AppCompatImageView
    lateinit var handModeView: AppCompatImageView
    lateinit var pointSeekBar: PointSeekBar
    lateinit var undoButton: AppCompatImageButton
    lateinit var redoButton: AppCompatImageButton
    lateinit var confirmButton: AppCompatImageButton
    lateinit var applyButton: AppCompatImageButton

    // ─── State ───────────────────────────────────────────────────────────────

    @JvmField var listener: EditorHost? = null
    /**
     * Taken from the activity's photoEditorView in onCreate; stays null when the host is not an
     * EditorHost, and most uses are guarded by let.
     */
    @JvmField var editorCallback: EditorController? = null
    /**
     * Created in onViewCreated and dropped in onDestroy after its pending messages are removed.
     */
    @JvmField var handler: FragmentHandler? = null

    /** Set once either bottom button was pressed; onPause then skips restoring the image. */
    @JvmField var applied = false

    /**
     * Starts at 0.8, which shows as 80 on the slider (progress is 100 × intensity), and is
     * compared with activeSettings.amount when applying.
     */
    @JvmField var strength: Float = 0.8f
    /**
     * Defaults replaced by the fragment arguments in onViewCreated and stored as the canvas size
     * of the history entry.
     */
    @JvmField var imageWidth = 720
    @JvmField var imageHeight = 1080
    /**
     * Set from the brush layer's undo and redo results (0 when there is no brush layer) and to 2
     * after each stroke.
     */
    @JvmField var historyState = 0   // 1 = only redo, 2 = only undo, 3 = neither, other = both

    /**
     * Any non-default theme recolours the views; only WHITE also loads its own colour resources in
     * onCreate.
     */
    @JvmField var theme: EditorTheme? = EditorTheme.DEFAULT
    @JvmField @ColorInt var accentColor = Color.BLACK
    @JvmField @ColorInt var backgroundColor = Color.WHITE
    @JvmField @ColorInt var thumbColor = Color.BLACK
    @JvmField @ColorInt var progressColor = Color.BLACK

    // ─── Operation mode ──────────────────────────────────────────────────────

    /** 0 = smooth, 1 = smooth-hand */
    @JvmField var mode: Int = 0

    /**
     * Seeded with the current batch's adjustments; applyAdjustment updates the first entry of a
     * given filter type or appends one, so each call adds at most one entry.
     */
    @JvmField val filterProcessingItems = ArrayList<Adjustment>()
    /**
     * Replaced in onCreate by the latest record's extra, which may be null; onViewCreated then
     * creates a SKIN_SMOOTH one at 0.8, so later clicks can rely on it being non-null.
     */
    @JvmField var pendingAdjustment: Adjustment? = Adjustment()
    /**
     * Baseline from the latest record: apply adds a history entry only when strength or mode
     * differ from it.
     */
    @JvmField var activeSettings: SmoothParams = SmoothParams(0)
    /**
     * Entries created by apply, all sent to the processor together.
     */
    @JvmField val pendingOperations = ArrayList<HistoryEntry>()

    // ─── Lifecycle ───────────────────────────────────────────────────────────

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The listener is set only for an EditorHost and is then cast to PhotoEditorActivity, so
        // any other EditorHost fails the cast here.
        val activity = getActivity()
        if (activity is EditorHost) listener = activity

        listener?.let { cb ->
            val impl = cb as PhotoEditorActivity
            editorCallback = impl.photoEditorView
            theme = impl.currentTheme

            impl.history?.let { history ->
                // Latest smooth entry up to the current history position, or an empty entry
                val latest = history.findLatest(OperationType.SMOOTH, OperationType.SMOOTH_HAND)
                val batch = history.currentRecord()
                // Edits build on the batch's existing adjustments instead of starting from an
                // empty list.
                filterProcessingItems.addAll(batch.history)
                pendingAdjustment = latest.extra
                activeSettings = latest.settings ?: SmoothParams(0)
                // Restores the stored mode, so onResume switches hand mode on again when the last
                // record was a hand edit.
                mode = activeSettings.flagMode
            }
        }

        // Only WHITE loads its own colours; other non-default themes keep the black and white
        // defaults.
        if (theme == EditorTheme.WHITE) {
            accentColor = getResources().getColor(2131100003)
            backgroundColor = getResources().getColor(2131099998)
            thumbColor = getResources().getColor(2131100009)
            progressColor = getResources().getColor(2131100008)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        return inflater.inflate(2131558607, group, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Bind views
        rootLayout = view.findViewById(R.id.rl_root)
        titleText = view.findViewById(R.id.tv_title)
        labelText = view.findViewById(R.id.tv_smooth)
        strengthSeekBar = view.findViewById(R.id.seekbar_smooth)
        valueText = view.findViewById(R.id.tv_seekbar_progress)
        controlsLayout = view.findViewById(R.id.ll_handle)

        smoothModeView = view.findViewById(R.id.iv_mode_smooth)
        smoothModeView.setOnClickListener(this)

        handModeView = view.findViewById(R.id.iv_mode_hand)
        handModeView.setOnClickListener(this)

        pointSeekBar = view.findViewById(R.id.point_seek_bar)
        pointSeekBar.setPointSeekBar(this)

        undoButton = view.findViewById(R.id.iv_undo)
        undoButton.setOnClickListener(this)

        redoButton = view.findViewById(R.id.iv_redo)
        redoButton.setOnClickListener(this)

        confirmButton = view.findViewById(R.id.iv_check)
        applyButton = view.findViewById(R.id.iv_apply)

        // Source image dimensions
        arguments?.let { args ->
            imageWidth = args.getInt("key_image_width")
            imageHeight = args.getInt("key_image_height")
        }

        confirmButton.setOnClickListener(this)
        applyButton.setOnClickListener(this)
        handler = FragmentHandler(this)

        pointSeekBar.setSelectPosition(2)
        // The initial brush width is this dimension in pixels, with the radius half of it.
        val handRadius =
            requireActivity().resources.getDimensionPixelSize(2131165480).toFloat()
        editorCallback?.let { controller ->
            val layer = controller.activity.brushLayer
            if (layer != null) {
                layer.brushWidth = handRadius
                layer.brushRadius = handRadius / 2f
                layer.brushPaint.strokeWidth = handRadius
            }
        }

        // Apply theme
        if (theme != EditorTheme.DEFAULT) {
            rootLayout.setBackgroundColor(backgroundColor)
            strengthSeekBar.thumb?.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP)
            strengthSeekBar.progressDrawable?.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)
            labelText.setTextColor(accentColor)
            valueText.setTextColor(accentColor)
            confirmButton.setColorFilter(accentColor)
            applyButton.setColorFilter(accentColor)
            titleText.setTextColor(accentColor)
            pointSeekBar.setSelectColor(accentColor)
            controlsLayout.setBackgroundResource(2131231279)
            setViewTint(smoothModeView, true)
            setViewTint(handModeView, false)
        }

        // Strength seek bar listener
        strengthSeekBar.setOnSeekBarChangeListener(
            y_2(this, 2)
        )

        // Restore the saved adjustment or start with a default one
        val adj = pendingAdjustment
        // A restored adjustment only moves the slider (0.6 gives 60); a new one is applied at
        // once, which adds it to filterProcessingItems and previews it.
        if (adj != null) {
            strengthSeekBar.progress = (100f * adj.intensity).toInt()
        } else {
            strength = 0.8f
            pendingAdjustment = Adjustment().apply {
                setType(FilterType.SKIN_SMOOTH)
                intensity = strength
                applyAdjustment(filterProcessingItems, this)
            }
        }

        // Mode UI: default to smooth mode
        pointSeekBar.visibility = View.INVISIBLE
        redoButton.visibility = View.GONE
        undoButton.visibility = View.GONE
        smoothModeView.isSelected = true
        handModeView.isSelected = false
    }

    /**
     * Removing pending messages keeps queued work from reaching the fragment after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Hand mode is always switched off; unless a bottom button set applied, the processor's
     * snapshot goes to refreshBatchResult and the fragment is removed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        editorCallback?.setHandMode(false)
        if (applied) return
        listener?.let { cb ->
            val impl = cb as PhotoEditorActivity
            val processor = impl.currentProcessor
            if (processor != null) {
                val items = processor.snapshot()
                (listener as PhotoEditorActivity).refreshBatchResult(items, true)
            }
            (listener as PhotoEditorActivity).removeFragmentAnimated(this)
        }
    }

    /**
     * Re-enables hand mode each time the fragment resumes in mode 1.
     */
    override fun onResume() {
        super.onResume()
        val cb = editorCallback
        if (cb != null && mode == 1) {
            cb.setHandMode(true)
        }
    }

    // ─── PointSeekBarListener ────────────────────────────────────────────────

    override fun onSelectPosition(position: Int) {
        // Brush width is position × 2.5 pixels and the radius half of that: position 4 gives width
        // 10 and radius 5.
        val strokePx = position * 2.5f
        editorCallback?.let { controller ->
            val layer = controller.activity.brushLayer
            if (layer != null) {
                layer.brushWidth = strokePx
                layer.brushRadius = strokePx / 2f
                layer.brushPaint.strokeWidth = strokePx
            }
        }
    }

    // ─── StrokeListener ──────────────────────────────────────────────────────

    override fun onStrokeAdded() {
        // After a new stroke only undo is offered.
        historyState = 2
        updateHistoryButtons()
    }

    // ─── Click handling ──────────────────────────────────────────────────────

    override fun onClick(v: View) {
        val id = v.id

        // Confirm marks applied so onDestroyView skips its own refresh, finishes and clears the
        // brush strokes, refreshes from the snapshot and closes; no history entry is created here.
        if (id == R.id.iv_check) {
            applied = true
            if (listener != null) {
                editorCallback?.let { controller ->
                    controller.activity.apply {
                        hasChanges = true
                        isEditing = false
                        if (brushLayer != null) {
                            brushLayer.setFinished(true)
                            brushLayer.clearStrokes()
                        }
                    }
                }
                (listener as PhotoEditorActivity).currentProcessor
                    ?.let { processor ->
                        val items = processor.snapshot()
                        (listener as PhotoEditorActivity).refreshBatchResult(items, true)
                    }
                (listener as PhotoEditorActivity).removeFragmentAnimated(this)
            }

        } else if (id == R.id.iv_apply) {
            applied = true

            // Marks the brush layer committed before its strokes are copied into the history entry
            // below.
            editorCallback?.let { it.activity.brushLayer?.committed = true }

            // Example: stored amount 0.8 with flagMode 0, current strength 0.8 in mode 0 gives no
            // new entry; switching to hand mode alone makes one.
            val strengthChanged = strength != activeSettings.amount
            val needsOperation = strengthChanged || mode != activeSettings.flagMode

            // A controller is needed because the entry copies the brush layer's stroke data.
            if (listener != null && needsOperation && editorCallback != null) {
                HistoryEntry().apply {
                    // Smooth mode records the adjustments as the entry's history; hand mode
                    // records them as layers with an empty history.
                    if (this@SkinSmoothFragment.mode == 0) {
                        type = OperationType.SMOOTH
                        setHistory(filterProcessingItems)
                    } else {
                        type = OperationType.SMOOTH_HAND
                        history = ArrayList()
                        layers = filterProcessingItems
                    }
                    extra = pendingAdjustment
                    settings = SmoothParams(0).apply {
                        // flagMode keeps the mode and amount the strength; the qualifier names the
                        // fragment's own fields.
                        this.flagMode = this@SkinSmoothFragment.mode
                        this.amount = this@SkinSmoothFragment.strength
                        canvasWidth = imageWidth.toFloat()
                        canvasHeight = imageHeight.toFloat()
                        // Brush strokes come from the brush layer, or an empty list when there is
                        // none.
                        replaceItems(editorCallback!!.activity.brushLayer?.brushData ?: ArrayList<Any?>())
                        // Brush size comes from CollectionUtils.dpToPx with 10f.
                        brushSize = CollectionUtils.dpToPx(getActivity(), 10f)
                    }
                    // Stored in pendingOperations for the processing step below and handed to the
                    // activity's history.
                    pendingOperations.add(this)
                    (listener as PhotoEditorActivity).addHistoryEntry(this)
                }
            }

            (listener as PhotoEditorActivity).currentProcessor?.let { processor ->
                val items = processor.process(pendingOperations, ApplyOptions(false, false))
                (listener as PhotoEditorActivity).submitProcessingList(items)
            }

            editorCallback?.let { controller ->
                controller.activity.apply {
                    hasChanges = true
                    isEditing = false
                }
            }
            // Hands the processor's snapshot to onBatchChanged and removes the panel.
            commit()

        } else if (id == R.id.iv_mode_smooth) {
            // Back to whole-image smoothing: the pending adjustment is applied again and hand mode
            // is switched off.
            mode = 0
            updateModeUi(0)
            applyAdjustment(filterProcessingItems, pendingAdjustment)
            editorCallback?.setHandMode(false)

        } else if (id == R.id.iv_mode_hand) {
            // Hand mode relies on pendingAdjustment being non-null, which onViewCreated ensures.
            mode = 1
            updateModeUi(1)
            editorCallback?.let { controller ->
                controller.setHandMode(true)

                pendingAdjustment!!.apply {
                    intensity = strength
                    setType(FilterType.SKIN_SMOOTH)
                }
                val activity = editorCallback!!.activity
                val layer = activity.brushLayer
                if (layer != null) {
                    // The brush layer receives the pending adjustment, and the preview is reset
                    // and locked so touches draw strokes.
                    layer.applyEffect(pendingAdjustment, 5)
                    activity.previewView.reset()
                    activity.previewView.setCanOperate(false)
                }
                // The whole image gets zero intensity; the brush paints the adjustment
                val neutral = Adjustment()
                neutral.intensity = 0.0f
                neutral.type = FilterType.SKIN_SMOOTH
                // Because applyAdjustment updates the existing SKIN_SMOOTH entry, the whole-image
                // intensity drops to 0 instead of a second entry being added.
                applyAdjustment(filterProcessingItems, neutral)
            }

        } else if (id == R.id.iv_undo) {
            // The brush layer returns the new history state code, which drives the buttons below.
            editorCallback?.let { cb ->
                historyState = cb.activity.brushLayer?.undo() ?: 0
            }
            updateHistoryButtons()

        } else if (id == R.id.iv_redo) {
            editorCallback?.let { cb ->
                historyState = cb.activity.brushLayer?.redo() ?: 0
            }
            updateHistoryButtons()
        }
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    fun updateModeUi(mode: Int) {
        // Only modes 0 and 1 change anything; any other value leaves the views as they were.
        if (mode == 0) {
            pointSeekBar.visibility = View.INVISIBLE
            redoButton.visibility = View.GONE
            undoButton.visibility = View.GONE
            smoothModeView.isSelected = true
            handModeView.isSelected = false
            setViewTint(smoothModeView, true)
            setViewTint(handModeView, false)
        } else if (mode == 1) {
            pointSeekBar.visibility = View.VISIBLE
            redoButton.visibility = View.VISIBLE
            undoButton.visibility = View.VISIBLE
            smoothModeView.isSelected = false
            handModeView.isSelected = true
            setViewTint(smoothModeView, false)
            setViewTint(handModeView, true)
        }
    }

    /**
     * No-op without a listener or adjustment. Works on a copy of type and intensity: the first
     * item of the same type takes the new intensity, otherwise the copy is appended; only the copy
     * goes to the processor. Example: items [SKIN_SMOOTH 0.8] and a neutral adjustment give
     * [SKIN_SMOOTH 0.0], and the processor receives [SKIN_SMOOTH 0.0].
     */
    fun applyAdjustment(items: ArrayList<Adjustment>, adjustment: Adjustment?) {
        if (listener == null || adjustment == null) return

        val copy = Adjustment().apply {
            setType(adjustment.type)
            intensity = adjustment.intensity
        }
        val filterType = copy.type

        if (CollectionUtils.contains(filterType, items)) {
            for (item in items) {
                if (item.type == filterType) {
                    item.apply {
                        setType(filterType)
                        intensity = copy.intensity
                    }
                    break
                }
            }
        } else {
            items.add(copy)
        }

        (listener as PhotoEditorActivity).currentProcessor
            ?.let { processor ->
                val result = processor.process(listOf(copy), ApplyOptions(false, false))
                (listener as PhotoEditorActivity).submitProcessingList(result)
            }
    }

    /** Hands the processor's current list to the activity and closes the panel. */
    fun commit() {
        // Does nothing without a listener, so the panel then stays open.
        if (listener != null) {
            (listener as PhotoEditorActivity).currentProcessor?.let {
                val items = it.snapshot()
                (listener as PhotoEditorActivity).onBatchChanged(items)
            }
            (listener as PhotoEditorActivity).removeFragmentAnimated(this)
        }
    }

    /** Tints a bottom-toolbar button: accent colour when active, the inactive colour otherwise; non-default themes only. */
    fun setButtonTint(button: AppCompatImageButton, active: Boolean) {
        // On the default theme nothing is tinted, so only the enabled state changes.
        if (theme != EditorTheme.DEFAULT) {
            if (active) {
                button.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
            } else {
                button.setColorFilter(
                    getResources().getColor(2131099968),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    /** Same as [setButtonTint] but for [androidx.appcompat.widget.AppCompatImageView]. */
    fun setViewTint(view: AppCompatImageView, active: Boolean) {
        if (theme != EditorTheme.DEFAULT) {
            if (active) {
                view.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
            } else {
                view.setColorFilter(
                    getResources().getColor(2131099968),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    /** Syncs undo/redo button enabled state and tint to [historyState]. */
    fun updateHistoryButtons() {
        // Example: after a stroke historyState is 2, so redo is disabled and greyed while undo is
        // enabled and tinted with the accent; any value other than 1, 2 or 3 enables both.
        when (historyState) {
            2 -> {
                redoButton.isEnabled = false
                undoButton.isEnabled = true
                setButtonTint(redoButton, false)
                setButtonTint(undoButton, true)
            }
            1 -> {
                redoButton.isEnabled = true
                undoButton.isEnabled = false
                setButtonTint(redoButton, true)
                setButtonTint(undoButton, false)
            }
            3 -> {
                undoButton.isEnabled = false
                redoButton.isEnabled = false
                setButtonTint(undoButton, false)
                setButtonTint(redoButton, false)
            }
            else -> {
                undoButton.isEnabled = true
                redoButton.isEnabled = true
                setButtonTint(undoButton, true)
                setButtonTint(redoButton, true)
            }
        }
    }
}
