/*
 * Runs the crop screen of the photo editor: the user rotates, flips, offsets and picks an aspect
 * for the image, then confirms or cancels. onCreate builds one working ImageTransform from the
 * edit history and reads the image size and crop flag from the arguments. onViewCreated binds the
 * views and snapshots the starting mirror, angle and offsets. Every control then changes that
 * shared transform and passes it to the host activity's CropControllerView. Confirm writes the
 * crop into the image layer, records a CROP EditRecord and runs the processor; cancelCrop, or
 * onDestroyView when neither exit ran, puts the snapshot back.
 */
package com.fenvaro.lib.photos.editor.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.CropControllerView
import com.fenvaro.lib.photos.editor.widget.TextProgressListener
import com.fenvaro.lib.photos.editor.widget.TextProgressView
import crop.AspectRatio
import options.ApplyOptions
import crop.CropBoundsUtils
import crop.CropRectUtils
import host.EditorHost
import host.EditorTheme
import app.edit.EditAction
import app.edit.EditHistory
import app.edit.EditRecord
import editor.layer.SingleImageLayer
import aspect.AspectItem
import gallery.transform.ImageTransform
import gallery.transform.MirrorMode
import gallery.transform.Rotation
import util.ranges.CollectionUtils

/**
 * One onClick handles every tab and button, and the class-level TextProgressListener methods serve
 * only the rotation slider. The X and Y sliders get their own anonymous listeners in
 * onViewCreated.
 */
class CropFragment : Fragment(), View.OnClickListener, TextProgressListener {
    /**
     * Set in onCreate only when the activity implements EditorHost. Almost every use casts it to
     * PhotoEditorActivity, so the code needs the host to be that class; any other EditorHost would
     * fail at those casts.
     */
    var editorHost: EditorHost? = null
    /**
     * The working transform that all controls change. onCreate always leaves it non-null, taking
     * it from the current record, else the last CROP record, else a fresh ImageTransform(0); later
     * handlers rely on this when they use !!.
     */
    var transform: ImageTransform? = null
    /**
     * Comes from the host in onCreate. It seeds the transform there, and on confirm it receives
     * the new CROP record through pushRecord.
     */
    var editHistory: EditHistory? = null
    lateinit var resetButton: ImageButton
    lateinit var freeTab: AppCompatRadioButton
    lateinit var flipVerticalTab: AppCompatRadioButton
    lateinit var flipHorizontalTab: AppCompatRadioButton
    lateinit var ratioTab: AppCompatRadioButton
    lateinit var rotateTab: AppCompatRadioButton
    lateinit var xReset: AppCompatImageButton
    lateinit var yReset: AppCompatImageButton
    lateinit var resetAllLayout: LinearLayout
    lateinit var titleText: AppCompatTextView
    lateinit var rootLayout: ConstraintLayout
    lateinit var sliderPanel: LinearLayout
    lateinit var cropXSeek: TextProgressView
    lateinit var cropYSeek: TextProgressView
    lateinit var xValue: AppCompatTextView
    lateinit var yValue: AppCompatTextView
    lateinit var rotatePanel: LinearLayout
    lateinit var rotateSeek: TextProgressView
    lateinit var ratioList: RecyclerView
    lateinit var freePanel: LinearLayout
    lateinit var valueText: TextView
    lateinit var bottomPanel: LinearLayout
    lateinit var restoreButton: ImageButton
    lateinit var cancelButton: ImageButton
    lateinit var confirmButton: ImageButton
    /**
     * xPercent and yPercent hold the live slider offsets from 0 to 50, the max set in
     * onViewCreated, and are copied into transform.cropXPercent and cropYPercent.
     */
    var xPercent = 0
    var yPercent = 0
    /**
     * The saved fields below are a snapshot of the transform taken in onViewCreated. cancelCrop
     * and a non-cancelled onDestroyView write them back.
     */
    var savedXPercent = 0
    var savedYPercent = 0
    /**
     * Read from the arguments in onCreate and passed to computeFitBounds on confirm. If the keys
     * are missing, getInt yields 0.
     */
    var imageWidth = 0
    var imageHeight = 0
    /**
     * Rotation in degrees. Labels show it truncated with toInt, so 12.7 displays as "12".
     */
    var rotateValue = 0f
    var savedAngle = 0f
    var savedMirror: MirrorMode? = null
    /**
     * Set to Free only when there is no existing crop. When non-null, cancel and destroy hand it
     * back to the controller.
     */
    var selectedRatio: AspectRatio? = null
    /**
     * The aspect the controller is using now. Reset-all returns it to Free.
     */
    var currentAspect: AspectRatio = AspectRatio.Free
    /**
     * Set by cancelCrop and by confirm. If it is still false in onDestroyView, the snapshot is
     * restored there, so any other way of leaving discards the edits.
     */
    var cancelled = false
    /**
     * From the "key_has_crop" argument. It decides whether onViewCreated resets the aspect to Free
     * or reapplies the existing crop bounds.
     */
    var hasCrop = false
    /**
     * Stops a second tap on confirm from recording and processing the crop twice.
     */
    var confirmed = false
    /**
     * The tint colours are swapped for the WHITE theme in onCreate. Any theme other than DEFAULT
     * gets them applied in onViewCreated and applyButtonTint.
     */
    var theme: EditorTheme = EditorTheme.DEFAULT
    var tintColor: Int = Color.BLACK
    var tintSecondary: Int = Color.WHITE
    val scratchRect = RectF()
    /**
     * When it holds a non-empty rect, onViewCreated pushes it into the controller's crop and mask
     * instead of the controller's own bounds.
     */
    val pendingBounds = RectF()
    /**
     * Filled in onCreate from the current record's history list, then attached to the CROP record
     * made on confirm.
     */
    val layers: ArrayList<Any> = ArrayList()
    /**
     * Collects every CROP record made by this fragment. The whole list goes to the processor on
     * each confirm.
     */
    val editActions: ArrayList<EditRecord> = ArrayList()
    val aspectItems = ArrayList<AspectItem>()
    /**
     * Kept as a field so reset-all can select index 0, the Free entry, and redraw the list.
     */
    lateinit var adapter: AspectRatioAdapter

    /**
     * Paired by index with displayRatios when aspectItems is built. Both arrays must keep the same
     * order and length, or the loop reads past the end of displayRatios.
     */
    val ratios = arrayOf(
        ratio.AspectRatio.Free,
        ratio.AspectRatio.Origin,
        ratio.AspectRatio.OneToOne,
        ratio.AspectRatio.OneToTwo,
        ratio.AspectRatio.TwoToOne,
        ratio.AspectRatio.TwoToThree,
        ratio.AspectRatio.ThreeToTwo,
        ratio.AspectRatio.ThreeToFour,
        ratio.AspectRatio.FourToThree,
        ratio.AspectRatio.NineToSixteen,
        ratio.AspectRatio.SixteenToNine
    )

    /**
     * The crop.AspectRatio values matching ratios one for one: Free, Origin, then the fixed ratios
     * in the same order.
     */
    val displayRatios = arrayOf(
        AspectRatio.Free,
        AspectRatio.Origin,
        AspectRatio.Ratio11,
        AspectRatio.Ratio12,
        AspectRatio.Ratio21,
        AspectRatio.Ratio23,
        AspectRatio.Ratio32,
        AspectRatio.Ratio34,
        AspectRatio.Ratio43,
        AspectRatio.Ratio916,
        AspectRatio.Ratio169
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_crop, container, false)
    }

    /**
     * Reloads the angle and its label from the transform each time the fragment resumes. The
     * rotation slider's position is not changed here.
     */
    override fun onResume() {
        super.onResume()
        val imageTransform = transform
        if (imageTransform != null) {
            rotateValue = imageTransform.angle
            valueText.text = rotateValue.toInt().toString()
        }
    }

    /**
     * Rotation slider callback: the progress in degrees becomes the transform angle, and the whole
     * transform goes to the controller. If there is no host or controller, it returns before
     * touching the transform, so the angle stays as it was.
     */
    override fun onProgressChanged2(progressView: TextProgressView?, progress: Int) {
        val activity = editorHost as PhotoEditorActivity? ?: return
        val cropControllerView = activity.cropControllerView ?: return
        val imageTransform = transform!!
        imageTransform.angle = progress.toFloat()
        cropControllerView.setTransform(imageTransform)
        // resetButton is bound to iv_restore. It is enabled only while the angle is not 0, for
        // example 10 enables it and 0 disables it.
        resetButton.isEnabled = progress != 0
        valueText.text = "$progress"
    }

    /**
     * Views must be bound before listeners, controller setup and theming because those use the
     * lateinit fields; reading a field before this method throws
     * UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancelButton = view.findViewById(R.id.iv_cancel)
        confirmButton = view.findViewById(R.id.iv_confirm)
        freeTab = view.findViewById(R.id.btn_free)
        flipVerticalTab = view.findViewById(R.id.btn_flip_v)
        flipHorizontalTab = view.findViewById(R.id.btn_flip_h)
        ratioTab = view.findViewById(R.id.btn_ratio)
        restoreButton = view.findViewById(R.id.iv_reset)
        rotateTab = view.findViewById(R.id.btn_rotate)
        rotatePanel = view.findViewById(R.id.ll_rotate)
        xReset = view.findViewById(R.id.reset_x)
        yReset = view.findViewById(R.id.reset_y)
        resetAllLayout = view.findViewById(R.id.reset_all)
        titleText = view.findViewById(R.id.tv_title)
        rootLayout = view.findViewById(R.id.cl_root)
        sliderPanel = view.findViewById(R.id.ll_slider)
        cropXSeek = view.findViewById(R.id.seek_x)
        cropYSeek = view.findViewById(R.id.seek_y)
        xValue = view.findViewById(R.id.tv_x)
        yValue = view.findViewById(R.id.tv_y)
        rotateSeek = view.findViewById(R.id.seek_rotate)
        freePanel = view.findViewById(R.id.ll_free)
        resetButton = view.findViewById(R.id.iv_restore)
        valueText = view.findViewById(R.id.tv_value)
        bottomPanel = view.findViewById(R.id.ll_bottom)
        ratioList = view.findViewById(R.id.rv_ratio)
        cancelButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        freeTab.setOnClickListener(this)
        flipVerticalTab.setOnClickListener(this)
        flipHorizontalTab.setOnClickListener(this)
        ratioTab.setOnClickListener(this)
        restoreButton.setOnClickListener(this)
        rotateTab.setOnClickListener(this)
        xReset.setOnClickListener(this)
        yReset.setOnClickListener(this)
        resetAllLayout.setOnClickListener(this)
        // Using this fragment as the rotation listener routes drags to onProgressChanged2,
        // onStartTrackingTouch2 and onStopTrackingTouch2 of the class.
        rotateSeek.setSeekBarProgressClickListener(this)
        resetButton.setOnClickListener(this)

        // Starts disabled when there is no transform, and otherwise enabled only for a non-zero
        // angle.
        resetButton.isEnabled = transform?.let {
            it.angle != 0f
        } ?: run {
            false
        }

        val activity = editorHost as PhotoEditorActivity?
        if (activity != null) {
            val cropControllerView = activity.cropControllerView
            if (cropControllerView != null) {
                // With no prior crop, both the current and the selected aspect become Free, so a
                // later cancel or destroy also restores Free.
                if (!this.hasCrop) {
                    this.currentAspect = AspectRatio.Free
                    this.selectedRatio = AspectRatio.Free
                    cropControllerView.setAspect(AspectRatio.Free)
                    cropControllerView.refresh()
                } else {
                    // With a prior crop, the controller is refreshed first, and its crop rect and
                    // mask are then rebuilt from a bounds rect.
                    cropControllerView.refresh()
                    val activeGeometry = cropControllerView.geometry
                    if (activeGeometry != null) {
                        val bounds = activeGeometry.bounds
                        // RectF.isEmpty is true when width or height is not positive, so a default
                        // RectF of zeros counts as empty and the controller's own bounds are used.
                        if (this.pendingBounds.isEmpty()) {
                            if (bounds != null) {
                                bounds.set(bounds)
                                CropRectUtils.apply(
                                    activeGeometry.crop,
                                    bounds
                                )
                                CropBoundsUtils.apply(
                                    activeGeometry.mask,
                                    bounds
                                )
                            }
                        } else if (bounds != null) {
                            // A non-empty pendingBounds replaces the controller bounds and drives
                            // both the crop rect and the mask.
                            bounds.set(this.pendingBounds)
                            CropRectUtils.apply(
                                activeGeometry.crop,
                                this.pendingBounds
                            )
                            CropBoundsUtils.apply(
                                activeGeometry.mask,
                                this.pendingBounds
                            )
                        }
                        // Redraws the controller so the rebuilt crop and mask appear at once.
                        cropControllerView.invalidate()
                    }
                }
            }
        }

        // Remember the starting values so cancelling can restore them
        transform?.let { t ->
            rotateValue = t.angle
            savedXPercent = t.cropXPercent
            savedYPercent = t.cropYPercent
            // Copied from rotateValue, which was just read from the transform, so the saved and
            // current angle start out equal.
            savedAngle = rotateValue
            savedMirror = t.mirror
        }

        // Progress maps one to one onto degrees, so this slider covers 0 to 45.
        rotateSeek.max = 45
        // toInt drops the fraction, so an angle of 30.6 puts the slider at 30.
        rotateSeek.progress = rotateValue.toInt()
        valueText.text = "${rotateValue.toInt()}"

        // Cleared first so that a recreated view does not add the eleven items a second time.
        aspectItems.clear()
        for (i in ratios.indices) {
            val item = AspectItem()
            item.ratio = ratios[i]
            // The same index i reads both arrays, so each item pairs a ratio entry with its
            // display entry.
            item.aspectRatio = displayRatios[i]
            aspectItems.add(item)
        }

        ratioList.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        adapter = AspectRatioAdapter(this, requireContext(), aspectItems)
        ratioList.adapter = adapter

        // If there is no transform, the offsets keep their earlier values.
        transform?.let { t ->
            xPercent = t.cropXPercent
            yPercent = t.cropYPercent
        }

        // Both offset sliders are capped at 50 percent.
        cropXSeek.max = 50
        cropXSeek.progress = xPercent
        cropYSeek.max = 50
        cropYSeek.progress = yPercent
        xValue.text = "$xPercent"
        yValue.text = "$yPercent"

        // Each reset icon is enabled only while its offset is not zero.
        xReset.isEnabled = xPercent != 0
        yReset.isEnabled = yPercent != 0

        cropXSeek.setSeekBarProgressClickListener(object : TextProgressListener {
            override fun onProgressChanged2(progressView: TextProgressView?, progress: Int) {
                // xPercent is updated before the host check, so the field follows the slider even
                // when there is no controller and the transform is left unchanged.
                xPercent = progress
                val host = editorHost as PhotoEditorActivity? ?: return
                val cropControllerView = host.cropControllerView ?: return
                transform!!.cropXPercent = progress
                cropControllerView.setTransform(transform)
                xReset.isEnabled = xPercent != 0
                xValue.text = "$xPercent"
            }

            override fun onStartTrackingTouch2() {
            }

            override fun onStopTrackingTouch2() {
            }
        })
        cropYSeek.setSeekBarProgressClickListener(object : TextProgressListener {
            override fun onProgressChanged2(progressView: TextProgressView?, progress: Int) {
                // Mirrors the X listener for the vertical offset: the field always follows the
                // slider, and the transform and controller change only when both exist.
                yPercent = progress
                val host = editorHost as PhotoEditorActivity? ?: return
                val cropControllerView = host.cropControllerView ?: return
                transform!!.cropYPercent = progress
                cropControllerView.setTransform(transform)
                yReset.isEnabled = yPercent != 0
                yValue.text = "$yPercent"
            }

            override fun onStartTrackingTouch2() {
            }

            override fun onStopTrackingTouch2() {
            }
        })

        // Skipped for the DEFAULT theme, which keeps the colours from the layout.
        if (theme != EditorTheme.DEFAULT) {
            val textColorDefault = resources.getColor(R.color.stt_42)
            cancelButton.setColorFilter(tintColor)
            confirmButton.setColorFilter(tintColor)
            freePanel.setBackgroundColor(tintSecondary)
            resetButton.setColorFilter(tintColor)
            applyButtonTint(freeTab, false)
            applyButtonTint(flipVerticalTab, false)
            applyButtonTint(flipHorizontalTab, false)
            applyButtonTint(ratioTab, false)
            applyButtonTint(rotateTab, false)
            freeTab.setTextColor(tintColor)
            flipVerticalTab.setTextColor(tintColor)
            flipHorizontalTab.setTextColor(tintColor)
            ratioTab.setTextColor(tintColor)
            rotateTab.setTextColor(tintColor)
            restoreButton.setColorFilter(tintColor)
            xReset.setColorFilter(tintColor)
            yReset.setColorFilter(tintColor)
            titleText.setTextColor(tintColor)
            yValue.setTextColor(tintColor)
            xValue.setTextColor(tintColor)
            rootLayout.setBackgroundColor(tintSecondary)
            rotatePanel.setBackgroundColor(tintSecondary)
            sliderPanel.setBackgroundColor(tintSecondary)
            cropXSeek.setProgressColor(resources.getColor(R.color.stt_16))
            cropXSeek.bgColor = textColorDefault
            cropYSeek.setProgressColor(resources.getColor(R.color.stt_16))
            cropYSeek.bgColor = textColorDefault
            rotateSeek.setProgressColor(resources.getColor(R.color.stt_16))
            rotateSeek.bgColor = textColorDefault
            rotateSeek.setThumbColor(resources.getColor(R.color.stt_16))
            valueText.setTextColor(tintColor)
        }
        // Runs for every theme: the bottom panel gets margins of 10 (top) and 15 (bottom),
        // converted by CollectionUtils.dpToPx.
        bottomPanel.updateLayoutParams<LinearLayout.LayoutParams> {
            topMargin = CollectionUtils.dpToPx(
                requireContext(),
                10f
            )
            bottomMargin = CollectionUtils.dpToPx(
                requireContext(),
                15f
            )
        }
    }

    /**
     * While the rotation slider is dragged, the editor container clips to its padding and children
     * bounds, so the rotating image is drawn only inside it.
     */
    override fun onStartTrackingTouch2() {
        val activity = editorHost as PhotoEditorActivity? ?: return
        activity.editorContainer.clipToPadding = true
        activity.editorContainer.clipChildren = true
    }

    /**
     * Clipping is switched off again when the drag ends, whether or not a transform exists.
     */
    override fun onStopTrackingTouch2() {
        val activity = editorHost as PhotoEditorActivity?
        if (activity != null) {
            activity.editorContainer.clipToPadding = false
            activity.editorContainer.clipChildren = false
        }
        // rotateValue syncs only when the drag ends, so during a drag it can differ from the
        // transform's angle.
        transform?.let {
            rotateValue = it.angle
        }
    }

    /**
     * cancelled is set first, so onDestroyView will not restore the snapshot a second time.
     * Mirror, angle and both offsets are written back, the saved aspect is reapplied, crop state
     * is turned off and the fragment is removed. With no host or no transform it returns early and
     * the fragment stays.
     */
    fun cancelCrop() {
        cancelled = true
        val host = editorHost as PhotoEditorActivity? ?: return
        val imageTransform = transform ?: return
        imageTransform.applyMirror(savedMirror)
        imageTransform.angle = savedAngle
        imageTransform.cropXPercent = savedXPercent
        imageTransform.cropYPercent = savedYPercent
        val cropControllerView = host.cropControllerView
        if (cropControllerView != null) {
            cropControllerView.setTransform(imageTransform)
            val selected = selectedRatio
            if (selected != null) {
                cropControllerView.setAspect(selected)
            }
            cropControllerView.setCropState(false)
        }
        host.removeFragmentAnimated(this)
    }

    /**
     * Each hide helper acts only when its tab is selected, so calling it on a closed panel does
     * nothing. The tab handlers call the other two first, which keeps at most one panel open.
     */
    fun hideRatioList() {
        if (ratioTab.isSelected) {
            ratioTab.isSelected = false
            applyButtonTint(ratioTab, false)
            ratioTab.setTextColor(requireActivity().resources.getColor(R.color.stt_9))
            ratioList.visibility = View.GONE
        }
    }

    fun hideFreePanel() {
        if (freeTab.isSelected) {
            freeTab.isSelected = false
            freeTab.setTextColor(requireActivity().resources.getColor(R.color.stt_9))
            applyButtonTint(freeTab, false)
            freePanel.visibility = View.GONE
        }
    }

    fun hideRotatePanel() {
        if (rotateTab.isSelected) {
            rotateTab.isSelected = false
            applyButtonTint(rotateTab, false)
            rotateTab.setTextColor(requireActivity().resources.getColor(R.color.stt_9))
            rotatePanel.visibility = View.GONE
        }
    }

    /**
     * Does nothing for the DEFAULT theme. Otherwise it tints the icon with SRC_ATOP, using one
     * colour when selected and tintColor when not.
     */
    fun applyButtonTint(
        button: AppCompatRadioButton,
        isSelected: Boolean
    ) {
        if (theme == EditorTheme.DEFAULT) {
            return
        }
        // Index 1 of compoundDrawables is the top drawable, so every tab passed here needs a top
        // icon; without one this is null and the next call throws.
        val icon = button.compoundDrawables[1]
        if (isSelected) {
            icon.setColorFilter(
                resources.getColor(R.color.stt_40),
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            icon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_cancel -> {
                cancelCrop()
            }

            // The confirmed guard comes before any work, so repeat taps return at once. cancelled
            // is also set, so onDestroyView will not undo the confirmed crop.
            R.id.iv_confirm -> {
                val activity = editorHost as PhotoEditorActivity? ?: return
                if (confirmed) return
                confirmed = true
                cancelled = true
                val cropControllerView = activity.cropControllerView
                activity.cropContainer.visibility = View.VISIBLE
                (editorHost as PhotoEditorActivity).cropConfirmed = true
                cropControllerView?.let { cropView ->
                    val originalBounds = transform!!.computeFitBounds(imageWidth, imageHeight)
                    transform!!.outBounds = RectF(0f, 0f, originalBounds.width(), originalBounds.height())
                    // The copy gets mirror NONE and angle 0, while the working transform keeps its
                    // own mirror and angle for the change check and the record.
                    val cropImage = copyTransform(transform!!)!!
                    cropImage.applyMirror(MirrorMode.NONE)
                    cropImage.angle = 0f
                    // The layer is updated only when the controller has an editor, and that editor
                    // must be a SingleImageLayer for the cast.
                    if (cropView.editor != null) {
                        val controllerBounds = cropView.bounds
                        val controllerGeometry = cropView.geometry
                        cropImage.setBounds(controllerBounds, controllerGeometry.crop)
                        cropView.transform = cropImage
                        val geometryBounds = controllerGeometry.crop
                        val pendingCopy = cropView.boundsCopy
                        if (pendingCopy != null) {
                            // boundsCopy, when present, is set in place to the current crop rect.
                            pendingCopy.set(geometryBounds)
                        }
                        val layer = cropView.editor as SingleImageLayer
                        layer.setCropRects(
                            controllerBounds,
                            geometryBounds,
                            cropView.transform,
                            true
                        )
                        // The layer matrix maps the layer's bitmapRect onto its viewRect (set just above)
                        // using the copy, and cropDirty marks the stored crop state as updated.
                        val currentLayerImage = cropView.editor as SingleImageLayer?
                        if (currentLayerImage != null) {
                            val matrix = cropImage.computeMatrix(
                                currentLayerImage.bitmapRect,
                                currentLayerImage.viewRect
                            )
                            currentLayerImage.cropState = cropImage
                            currentLayerImage.imageMatrix.set(matrix)
                            currentLayerImage.cropDirty = true
                        }
                    }
                    // The working transform takes the copy's image and canvas bounds, so
                    // hasChanges below also sees the new crop.
                    transform!!.setBounds(cropImage.imageBounds, cropImage.canvasBounds)
                    // With changes, a record is saved and processed. Without changes, the crop
                    // container is hidden and cancelCrop restores the snapshot and removes the
                    // fragment.
                    if (transform!!.hasChanges()) {
                        val actions = editActions
                        run {
                            val activity = editorHost
                            if (activity != null && transform!!.hasChanges()) {
                                // A record is made only when there is an edit history. Its matrix
                                // is a copy of the transform with the same outBounds, and its
                                // layer list is the one built in onCreate.
                                editHistory?.let { history ->
                                    val editRecord = EditRecord()
                                    val matrixDiff = copyTransform(transform)!!
                                    val bitmapRect = transform!!.outBounds
                                    matrixDiff.outBounds = bitmapRect
                                    editRecord.type = EditAction.CROP
                                    editRecord.matrix = matrixDiff
                                    editRecord.layers = layers
                                    editRecord.history = ArrayList()
                                    actions.add(editRecord)
                                    // The record is added to editActions before it is pushed to
                                    // history, so the processor call below includes it.
                                    history.pushRecord(editRecord)
                                }
                            }
                        }
                        // The processor receives every record gathered in editActions, not just
                        // the newest one.
                        val result = (editorHost as PhotoEditorActivity).getCurrentProcessor()
                            .process(actions, ApplyOptions(false, false))
                        (editorHost as PhotoEditorActivity).submitProcessingList(result)
                        cropView.setCropState(false)
                        editorHost?.let {
                            val processor = (it as PhotoEditorActivity).getCurrentProcessor()
                            if (processor != null) {
                                // The processor's snapshot after this run goes to the host through
                                // onBatchChanged.
                                val current = processor.snapshot()
                                (editorHost as PhotoEditorActivity).onBatchChanged(current)
                            }
                        }
                    } else {
                        (editorHost as PhotoEditorActivity).cropContainer.visibility = View.GONE
                        cancelCrop()
                    }
                }
            }

            R.id.btn_free -> {
                hideRatioList()
                hideRotatePanel()
                if (freeTab.isSelected) {
                    freeTab.isSelected = false
                    freeTab.setTextColor(requireActivity().resources.getColor(R.color.stt_9))
                    applyButtonTint(freeTab, false)
                    freePanel.visibility = View.GONE
                } else {
                    freeTab.isSelected = true
                    freeTab.setTextColor(requireActivity().resources.getColor(R.color.stt_16))
                    applyButtonTint(freeTab, true)
                    freePanel.visibility = View.VISIBLE
                }
            }

            // Treats the mirror as two flags and toggles the HORIZONTAL one: NONE or null becomes
            // HORIZONTAL, HORIZONTAL becomes NONE, VERTICAL becomes BOTH, and BOTH becomes
            // VERTICAL.
            R.id.btn_flip_v -> {
                val activity = editorHost as PhotoEditorActivity? ?: return
                val cropControllerView = activity.cropControllerView ?: return
                transform!!.applyMirror(
                    when (transform!!.mirror) {
                        MirrorMode.VERTICAL -> MirrorMode.BOTH
                        MirrorMode.HORIZONTAL -> MirrorMode.NONE
                        MirrorMode.BOTH -> MirrorMode.VERTICAL
                        else -> MirrorMode.HORIZONTAL
                    }
                )
                cropControllerView.setTransform(transform)
            }

            // Toggles the VERTICAL flag: NONE or null becomes VERTICAL, VERTICAL becomes NONE,
            // HORIZONTAL becomes BOTH, and BOTH becomes HORIZONTAL.
            R.id.btn_flip_h -> {
                val activity = editorHost as PhotoEditorActivity? ?: return
                val cropControllerView = activity.cropControllerView ?: return
                transform!!.applyMirror(
                    when (transform!!.mirror) {
                        MirrorMode.HORIZONTAL -> MirrorMode.BOTH
                        MirrorMode.VERTICAL -> MirrorMode.NONE
                        MirrorMode.BOTH -> MirrorMode.HORIZONTAL
                        else -> MirrorMode.VERTICAL
                    }
                )
                cropControllerView.setTransform(transform)
            }

            // Closes the free and rotate panels first, then toggles the ratio list and its tab
            // styling.
            R.id.btn_ratio -> {
                hideFreePanel()
                hideRotatePanel()
                if (ratioTab.isSelected) {
                    ratioTab.isSelected = false
                    ratioTab.setTextColor(requireActivity().resources.getColor(R.color.stt_9))
                    applyButtonTint(ratioTab, false)
                    ratioList.visibility = View.GONE
                } else {
                    ratioTab.isSelected = true
                    ratioTab.setTextColor(requireActivity().resources.getColor(R.color.stt_16))
                    applyButtonTint(ratioTab, true)
                    ratioList.visibility = View.VISIBLE
                }
            }

            // Clears rotation, angle and mirror and puts both bounds back to UNIT_RECT; the
            // offsets and the aspect are kept. The label and slider are updated only when there is
            // a controller.
            R.id.iv_restore -> {
                val imageTransform = transform ?: return
                val activity = editorHost as PhotoEditorActivity? ?: return
                imageTransform.rotation = Rotation.ZERO
                imageTransform.angle = 0f
                imageTransform.mirror = MirrorMode.NONE
                imageTransform.imageBounds.set(ImageTransform.UNIT_RECT)
                imageTransform.canvasBounds.set(ImageTransform.UNIT_RECT)
                resetButton.isEnabled = false
                val cropControllerView = activity.cropControllerView
                if (cropControllerView != null) {
                    transform!!.angle = 0f
                    cropControllerView.setTransform(transform)
                    valueText.text = "" + 0
                    rotateSeek.progress = 0
                }
            }

            // Closes the free panel and the ratio list, then toggles the rotate panel.
            R.id.btn_rotate -> {
                hideFreePanel()
                hideRatioList()
                if (rotateTab.isSelected) {
                    rotateTab.isSelected = false
                    rotateTab.setTextColor(requireActivity().resources.getColor(R.color.stt_9))
                    applyButtonTint(rotateTab, false)
                    rotatePanel.visibility = View.GONE
                } else {
                    rotateTab.isSelected = true
                    rotateTab.setTextColor(requireActivity().resources.getColor(R.color.stt_16))
                    applyButtonTint(rotateTab, true)
                    rotatePanel.visibility = View.VISIBLE
                }
            }

            // The field is zeroed before the host check, but the transform, slider and label
            // change only when a controller exists.
            R.id.reset_x -> {
                xPercent = 0
                val activity = editorHost as PhotoEditorActivity? ?: return
                val cropControllerView = activity.cropControllerView ?: return
                transform!!.cropXPercent = 0
                cropControllerView.setTransform(transform)
                xReset.isEnabled = xPercent != 0
                cropXSeek.progress = xPercent
                xValue.text = "$xPercent"
            }

            R.id.reset_y -> {
                yPercent = 0
                val activity = editorHost as PhotoEditorActivity? ?: return
                val cropControllerView = activity.cropControllerView ?: return
                transform!!.cropYPercent = 0
                cropControllerView.setTransform(transform)
                yReset.isEnabled = yPercent != 0
                cropYSeek.progress = yPercent
                yValue.text = "$yPercent"
            }

            // Shared by the reset-all row and the iv_reset button. It clears the offsets, angle
            // and mirror, and selects Free in both the adapter and the controller; Free is index 0
            // in both ratio arrays.
            R.id.reset_all, R.id.iv_reset -> {
                xPercent = 0
                yPercent = 0
                rotateValue = 0f
                val activity = editorHost as PhotoEditorActivity? ?: return
                val cropControllerView = activity.cropControllerView ?: return
                currentAspect = AspectRatio.Free
                adapter.selectedIndex = 0
                adapter.notifyDataSetChanged()
                cropControllerView.setAspect(currentAspect)
                transform!!.applyMirror(MirrorMode.NONE)
                transform!!.angle = rotateValue
                resetButton.isEnabled = rotateValue != 0f
                valueText.text = "${rotateValue.toInt()}"
                transform!!.cropXPercent = xPercent
                transform!!.cropYPercent = yPercent
                cropControllerView.setTransform(transform)
                yReset.isEnabled = yPercent != 0
                cropYSeek.progress = yPercent
                yValue.text = "$yPercent"
                xReset.isEnabled = xPercent != 0
                cropXSeek.progress = xPercent
                xValue.text = "$xPercent"
                rotateSeek.progress = rotateValue.toInt()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.resources.getDimensionPixelSize(R.dimen.IMG_CARD_MARGIN)
    }

    /**
     * The current record's matrix seeds the transform; resetWithBounds takes the canvas bounds
     * first and the image bounds second.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity is EditorHost) {
            editorHost = activity as? EditorHost
        }
        editorHost?.let {
            editHistory = (it as PhotoEditorActivity).getHistory()
            editHistory?.let { history ->
                val editRecord = history.currentRecord()
                layers.addAll(editRecord.history)
                val matrix = editRecord.matrix
                if (matrix != null) {
                    transform = ImageTransform(0)
                    transform!!.resetWithBounds(matrix.canvasBounds, matrix.imageBounds)
                } else {
                    // With no matrix on the current record, the last record with CROP type
                    // supplies the bounds.
                    val lastTransform = editHistory!!.findRecordById(EditAction.CROP).matrix
                    if (lastTransform != null) {
                        transform = ImageTransform(0).apply {
                            resetWithBounds(lastTransform.canvasBounds, lastTransform.imageBounds)
                        }
                    }
                }
            }
        }
        // Without any history match, the transform starts as a fresh ImageTransform(0), and the
        // angle is read from it.
        if (transform == null) {
            transform = ImageTransform(0)
            rotateValue = transform!!.angle
        }
        editorHost?.let {
            theme = (it as PhotoEditorActivity).editorTheme
        }
        // Only WHITE changes the tints; other non-default themes keep black and white.
        if (theme == EditorTheme.WHITE) {
            tintColor = resources.getColor(R.color.stt_19)
            tintSecondary = resources.getColor(R.color.stt_14)
        }
        // Missing argument keys give 0 for the sizes and false for hasCrop.
        arguments?.let {
            imageWidth = it.getInt("key_image_width")
            imageHeight = it.getInt("key_image_height")
            hasCrop = it.getBoolean("key_has_crop")
        }
    }

    /**
     * The controller is always deactivated and hidden. When neither cancel nor confirm ran, the
     * saved mirror, angle, offsets and aspect are restored and crop state is turned off.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        editorHost?.let {
            val cropControllerView = (it as PhotoEditorActivity).cropControllerView
            if (cropControllerView != null) {
                cropControllerView.active = false
                cropControllerView.visibility = View.GONE
            }
        }
        if (!cancelled) {
            val activity = editorHost as PhotoEditorActivity? ?: return
            val imageTransform = transform ?: return
            imageTransform.applyMirror(savedMirror)
            imageTransform.angle = savedAngle
            imageTransform.cropXPercent = savedXPercent
            imageTransform.cropYPercent = savedYPercent
            val cropControllerView = activity.cropControllerView
            if (cropControllerView != null) {
                val selected = selectedRatio
                if (selected != null) {
                    cropControllerView.setAspect(selected)
                }
                cropControllerView.setTransform(transform)
                cropControllerView.setCropState(false)
            }
        }
    }


    companion object {
        @JvmStatic
        fun copyTransform(src: ImageTransform?): ImageTransform? {
            if (src == null) return null
            val dst = ImageTransform(0)
            dst.canvasBounds = src.canvasBounds
            dst.imageBounds = src.imageBounds
            dst.applyMirror(src.mirror)
            dst.rotation = src.rotation
            dst.scale = src.scale
            dst.angle = src.angle
            dst.cropXPercent = src.cropXPercent
            dst.cropYPercent = src.cropYPercent
            dst.outBounds = src.outBounds
            return dst
        }
    }
}
