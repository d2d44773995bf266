/*
 * Runs a blend panel over the photo editor. The user picks a second picture, which this fragment
 * places on the editor as a movable sticker layer and as a brush layer over the edited image, then
 * sets opacity, brush width and brush mode. onCreate reads the hosting PhotoEditorActivity, the
 * theme colors and the current edit history; onViewCreated binds the views and makes this fragment
 * their listener; onActivityResult builds the two layers once a picture comes back under request
 * code 88. The blendParams object gathers opacity, sticker geometry, rotation and brush strokes,
 * and the cancel-button branch wraps it in a DOUBLE_EXPOSURE EditRecord that it sends to the
 * processor. Both buttons and onDestroyView share the applied flag, so the snapshot refresh in
 * onDestroyView runs only when neither button has run first.
 */
package com.fenvaro.lib.photos.editor.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.ThumbnailAdapter2
import blend.BlendTransformParam
import app.crop.TransformableView
import app.crop.BrushLayer
import gallery.transform.BrushStroke
import app.crop.StickerView
import app.editor2.EditorActionHandler
import options.ApplyOptions
import host.EditorHost
import host.EditorTheme
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import editor.layer.LayerGroup
import editor.layer.DualExposureLayer
import editor.layer.DualExposureSwitchLayer
import editor.loader.ImageLoadTask
import model.LayerData
import app.startup.StartupProvider
import app.edit.EditHistory
import app.edit.EditAction
import app.edit.EditRecord
import app.camera.gesture.EditorHandler
import request.GlideRequest
import sticker.StickerItem
import app.sticker.ui.EditorAsyncTask
import com.bumptech.glide.load.MultiTransformation
import util.ranges.CollectionUtils

import com.airbnb.lottie.LottieAnimationView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale

/**
 * One instance is the click, radio-group and seek-bar listener for all its controls, so each
 * callback tells its sources apart by view id. The editor-facing code needs editorController,
 * which is set in onCreate only when the activity is an EditorHost and cleared in onDestroyView;
 * each use checks it for null, so once the view is destroyed those calls do nothing.
 */
class BlendModeFragment : Fragment(), View.OnClickListener, RadioGroup.OnCheckedChangeListener,
    SeekBar.OnSeekBarChangeListener {
    lateinit var hintAnimation: LottieAnimationView
    lateinit var hintText: AppCompatTextView
    lateinit var panelLayout: ConstraintLayout
    lateinit var seekTitleText: AppCompatTextView
    lateinit var labelText: AppCompatTextView
    /**
     * Taken from the host's editorActionHandler; its activity property is how the layer code below
     * reaches the editor activity.
     */
    var editorController: EditorActionHandler? = null
    /**
     * Copied from the editor's image layer in onCreate; onActivityResult reruns the
     * EditorAsyncTask and updates the panel only while this is non-null.
     */
    var stickerBitmap: Bitmap? = null
    /**
     * Path of the picked picture, null until onActivityResult stores it; onViewCreated enables the
     * opacity bar only when it is non-empty, which matters when the view is rebuilt after a pick.
     */
    var stickerPath: String? = null
    var blendBitmap: Bitmap? = null
    /**
     * Side in pixels of the square that requestOptions overrides thumbnail loads to.
     */
    var thumbSize = 0
    var blendModeNames: Array<String>? = null
    lateinit var thumbRequest: com.bumptech.glide.RequestBuilder<android.graphics.Bitmap>
    /**
     * Center-crop plus rounded-corner options, sized to thumbSize by thumbSize.
     */
    var requestOptions: GlideRequest? = null
    var editorPanel: EditorPanel? = null
    lateinit var strokePaint: Paint
    /**
     * History captured in onCreate; the cancel-button branch pushes its new record onto it, and
     * nothing is pushed while it is null.
     */
    var editHistory: EditHistory? = null
    @JvmField var editorHost: EditorHost? = null
    lateinit var recyclerView: RecyclerView
    lateinit var thumbAdapter: ThumbnailAdapter2
    /**
     * Created in onViewCreated; onDestroy drops its pending messages and clears it.
     */
    var handler: EditorHandler? = null
    lateinit var opacityTab: AppCompatImageView
    lateinit var sizeTab: AppCompatImageView
    lateinit var okButton: AppCompatImageButton
    lateinit var cancelButton: AppCompatImageButton
    lateinit var radioGroup: RadioGroup
    lateinit var brushPanel: LinearLayout
    lateinit var normalButton: AppCompatRadioButton
    lateinit var overlayButton: AppCompatRadioButton
    lateinit var eraseButton: AppCompatRadioButton
    lateinit var opacitySeekBar: AppCompatSeekBar
    lateinit var sizeSeekBar: AppCompatSeekBar
    lateinit var valueText: AppCompatTextView
    lateinit var addImageButton: AppCompatImageView
    lateinit var pickerText: AppCompatTextView
    lateinit var stickerPanel: LinearLayout
    lateinit var stickerAddedView: View
    lateinit var addStickerHint: View
    lateinit var progressBar: ProgressBar
    /**
     * onViewCreated copies these elements into a separate list handed to the adapter, so items
     * added here later do not reach the adapter through that list.
     */
    val thumbnailItems = ArrayList<Any?>()
    /**
     * Alpha on the 0 to 255 scale. The opacity bar maps progress p to p * 255 / 100, so the
     * starting progress of 80 gives 204, and the opacity tab maps back with 204 * 100 / 255 = 80.
     */
    var opacity = 204 // 80%
    /**
     * Raw progress of the size bar, kept so that reopening the size tab shows the last value.
     */
    var sizeValue = 50
    /**
     * Brush width sent to setBrushWidth, made by CollectionUtils.sizeLevelFor from the size bar
     * progress divided by 3.
     */
    var sizeLevel = 10
    /**
     * 1 after the Normal button or after opening the size tab, 2 after the overlay button; sent on
     * to setBrushMode and onModeChanged.
     */
    var blendMode = 1
    var selectedPosition = 0
    /**
     * Set by both the ok and cancel buttons; the cancel branch returns early once it is set, and
     * onDestroyView skips its snapshot refresh when it is set.
     */
    var applied = false
    /**
     * Pixel radius of the rounded thumbnail corners.
     */
    var thumbOffset = 0
    /**
     * Compared with DEFAULT and WHITE to choose colors; onCreate replaces it with the host's
     * theme.
     */
    var editorTheme: EditorTheme? = EditorTheme.DEFAULT
    /**
     * Color ints used for text, tint and panel backgrounds; under the WHITE theme onCreate
     * replaces all four with resource colors.
     */
    var textColor: Int = -16777216
    var backgroundColor: Int = -1
    var thumbTint = -16777216   // seekbar thumb
    var progressTint = -16777216 // seekbar progress
    /**
     * Seven entries, the same count as blendModeNames; entry 0 is null, so it sets no transfer
     * mode.
     */
    val xfermodes: Array<Xfermode?> = arrayOf(
        null,
        PorterDuffXfermode(PorterDuff.Mode.SCREEN),
        PorterDuffXfermode(PorterDuff.Mode.LIGHTEN),
        PorterDuffXfermode(PorterDuff.Mode.DARKEN),
        PorterDuffXfermode(PorterDuff.Mode.OVERLAY),
        PorterDuffXfermode(PorterDuff.Mode.ADD),
        PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
    )
    /**
     * Filled in over the panel's life. The opacity bar writes opacity and onActivityResult writes
     * stickerPath; the cancel branch adds sizes, bounds, rotation, blend mode and strokes just
     * before the object is stored in a record.
     */
    val blendParams = BlendTransformParam()
    /**
     * List given to processor.process; the cancel branch appends its record to it.
     */
    val blendLayers = ArrayList<Any?>()
    /**
     * Copy of the current record's history taken in onCreate; it becomes the layers of the record
     * that the cancel branch builds.
     */
    val editorLayers = ArrayList<Any?>()
    /**
     * 0 while the opacity tab is shown, 1 for the size tab; passed to onModeChanged.
     */
    var tabIndex = 0
    /**
     * False until a picture is picked; until then the size tab shows a toast instead of opening.
     */
    var stickerReady = false


    /**
     * Reads everything it needs from the host before any view exists, so onViewCreated and the
     * listeners can rely on the theme colors, the history copy and the Glide options set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentActivity = activity
        // With any other activity editorHost stays null and the editor-linked setup below is
        // skipped.
        if (fragmentActivity is EditorHost) {
            editorHost = fragmentActivity
        }
        val host = editorHost
        if (host != null) {
            // The host must be a PhotoEditorActivity; otherwise the cast throws
            // ClassCastException.
            val editor = host as PhotoEditorActivity
            editorController = editor.editorActionHandler
            editorTheme = editor.editorTheme
            // The mode previews blend the picked picture over the edited image.
            stickerBitmap = editor.imageLayer?.bitmap
            val history = editor.getHistory()
            editHistory = history
            if (history != null) {
                // addAll copies the entries present now, so later changes to the record's list do
                // not show up in editorLayers.
                val layers = history.currentRecord().history
                editorLayers.addAll(layers)
            }
        }

        // Theme colors
        if (editorTheme == EditorTheme.WHITE) {
            // Only the WHITE theme swaps in resource colors; other themes keep the starting
            // values.
            textColor = resources.getColor(2131100003)
            backgroundColor = resources.getColor(2131099998)
            thumbTint = resources.getColor(2131100009)
            progressTint = resources.getColor(2131100008)
        }

        blendModeNames = arrayOf(
            getString(2132017692),
            getString(2132017694),
            getString(2132017690),
            getString(2132017689),
            getString(2132017693),
            getString(2132017688),
            getString(2132017691)
        )
        thumbSize = resources.getDimensionPixelSize(2131165482)
        val options = GlideRequest.create()
        thumbRequest =
            com.bumptech.glide.Glide.with(this)
                .asBitmap().apply(options)
        thumbOffset = resources.getDimensionPixelOffset(2131165481)
        val thumbOptions =
            GlideRequest.create().transform(
                MultiTransformation(CenterCrop(), RoundedCorners(thumbOffset)),
                true
            )
        // override makes each thumbnail load decode to a thumbSize square after the crop and
        // corner transforms.
        requestOptions = thumbOptions.override(thumbSize, thumbSize) as GlideRequest
        // Alpha 230 of 255 leaves strokes about 90 percent opaque.
        strokePaint = Paint().apply {
            this.strokeWidth = 1.0f
            isAntiAlias = true
            alpha = 230
        }
        // Started once here, and again from onActivityResult after a pick while stickerBitmap is
        // non-null.
        EditorAsyncTask(this, 6)
            .execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            2131558574,
            container,
            false
        )
    }

    /**
     * Runs after onCreate, so the theme colors and Glide setup read below are already in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.stickers_rv)
        opacityTab = view.findViewById(R.id.image_view_first)
        sizeTab = view.findViewById(R.id.image_view_second)
        okButton = view.findViewById(R.id.image_button_ok)
        cancelButton = view.findViewById(R.id.image_button_cancel)
        radioGroup = view.findViewById(R.id.radioGroup)
        brushPanel = view.findViewById(R.id.ll_brush_panel)
        normalButton = view.findViewById(R.id.Normal)
        overlayButton = view.findViewById(R.id.overlay)
        eraseButton = view.findViewById(R.id.erase)
        opacitySeekBar = view.findViewById(R.id.seekbar_stroke_opacity_layer)
        sizeSeekBar = view.findViewById(R.id.seekbar_brush_size)
        valueText = view.findViewById(R.id.txt_show_opacity)
        addImageButton = view.findViewById(2131362641)
        pickerText = view.findViewById(2131362643)
        addStickerHint = view.findViewById(2131362636)
        progressBar = view.findViewById(2131362639)
        hintAnimation = view.findViewById(2131362637)
        hintText = view.findViewById(2131362647)
        stickerAddedView = view.findViewById(2131362642)
        stickerPanel = view.findViewById(2131362635)
        panelLayout = view.findViewById(2131362638)
        seekTitleText = view.findViewById(2131362646)
        labelText = view.findViewById(2131362648)
        radioGroup.setOnCheckedChangeListener(this)
        opacityTab.setOnClickListener(this)
        // The opacity tab starts selected, which matches the starting tabIndex of 0.
        opacityTab.isSelected = true

        sizeTab.setOnClickListener(this)
        okButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        opacitySeekBar.setOnSeekBarChangeListener(this)
        sizeSeekBar.setOnSeekBarChangeListener(this)
        addImageButton.setOnClickListener(this)
        recyclerView.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        val fragmentActivity = requireActivity()
        // The adapter is first set up with the default theme and text color; both are replaced
        // with this fragment's values before it is attached to the RecyclerView.
        val adapter = ThumbnailAdapter2()
        adapter.selectedPosition = 0
        val items = ArrayList<Any?>()
        adapter.items = items
        val defaultTheme = EditorTheme.DEFAULT
        adapter.theme = defaultTheme
        adapter.textColor = -16777216
        adapter.showOutline = true
        adapter.context = fragmentActivity
        adapter.inflater = LayoutInflater.from(fragmentActivity)
        val windowManager = fragmentActivity.getSystemService("window") as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        items.clear()
        items.addAll(thumbnailItems)
        val cornerRadius = fragmentActivity.resources.getDimensionPixelOffset(2131165481)
        adapter.requestOptions = GlideRequest().transform(
            MultiTransformation(CenterCrop(), RoundedCorners(cornerRadius)),
            true
        ) as GlideRequest
        val paint = Paint()
        paint.strokeWidth = 1.0f
        paint.isAntiAlias = true
        paint.alpha = 230
        thumbAdapter = adapter
        adapter.theme = editorTheme
        adapter.textColor = textColor
        recyclerView.adapter = adapter
        // Keeps up to ten off-screen item views bound, so scrolling back to them does not rebind
        // them.
        recyclerView.setItemViewCacheSize(10)
        // Adapter events come back to this fragment through its listener field.
        thumbAdapter.listener = this
        valueText.text = "$opacity"
        blendParams.opacity = opacity
        // The seek-bar listener is already attached, so if this changes the progress,
        // onProgressChanged runs with fromUser false and recomputes the opacity from 80.
        opacitySeekBar.progress = 80
        // Integer division: a size-bar progress of 50 gives 16 before sizeLevelFor converts it.
        sizeLevel = CollectionUtils.sizeLevelFor(activity, sizeSeekBar.progress / 3)
        handler = EditorHandler(this)
        // TextUtils.isEmpty is true for null as well as empty, so a fresh panel with no picked
        // picture disables the opacity bar and shows the add-picture hint.
        if (!TextUtils.isEmpty(stickerPath)) {
            pickerText.text = resources.getString(2132017724)
            addStickerHint.visibility = View.GONE
            opacitySeekBar.isEnabled = true
        } else {
            pickerText.text = resources.getString(2132017200)
            addStickerHint.visibility = View.VISIBLE
            opacitySeekBar.isEnabled = false
        }
        // For Arabic locales a negative x scale mirrors the hint animation; trim drops surrounding
        // whitespace and control characters before the compare.
        if (Locale.getDefault().language != null && "ar" == Locale.getDefault()
                .language.trim { it <= ' ' }) {
            hintAnimation.scaleX = -1f
        }
        // Non-default themes recolor the panel, text, icons and both seek bars, hide the
        // add-picture hint, drop the thumbnail outline and then repaint the list.
        if (editorTheme != defaultTheme) {
            panelLayout.setBackgroundColor(backgroundColor)
            seekTitleText.setTextColor(textColor)
            valueText.setTextColor(textColor)
            addImageButton.setColorFilter(textColor)
            pickerText.setTextColor(textColor)
            okButton.setColorFilter(textColor)
            cancelButton.setColorFilter(textColor)
            labelText.setTextColor(textColor)
            sizeTab.setColorFilter(textColor)
            addStickerHint.visibility = View.GONE
            eraseButton.setTextColor(textColor)
            opacitySeekBar.let { seek ->
                seek.thumb?.setColorFilter(thumbTint, PorterDuff.Mode.SRC_ATOP)
                seek.progressDrawable?.setColorFilter(
                    progressTint,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            sizeSeekBar.let { seek ->
                seek.thumb?.setColorFilter(thumbTint, PorterDuff.Mode.SRC_ATOP)
                seek.progressDrawable?.setColorFilter(
                    progressTint,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            thumbAdapter.showOutline = false
            thumbAdapter.notifyDataSetChanged()
            // Both radio icons start with the unselected tint.
            updateRadioDrawable(overlayButton, false)
            updateRadioDrawable(eraseButton, false)
        }
        // Runs for every theme and after the theme tint on sizeTab, so this color replaces that
        // one.
        sizeTab.setColorFilter(requireActivity().getColor(2131099949))
    }

    /**
     * A null button is ignored. A selected button gets the same highlight color in every theme; an
     * unselected one gets textColor in a themed editor and backgroundColor in the default theme.
     */
    fun updateRadioButton(radioButton: AppCompatRadioButton?, isSelected: Boolean) {
        radioButton?.let {
            it.isSelected = isSelected
            if (editorTheme != EditorTheme.DEFAULT) {
                if (isSelected) {
                    it.setTextColor(requireActivity().getColor(2131099984))
                } else {
                    it.setTextColor(textColor)
                }
            } else if (isSelected) {
                it.setTextColor(requireActivity().getColor(2131099984))
            } else {
                it.setTextColor(backgroundColor)
            }
        }
    }

    /**
     * Only the WHITE theme tints the tab icons; other themes leave their color filters as they
     * are.
     */
    fun updateImageTint(imageView: AppCompatImageView, isSelected: Boolean) {
        if (editorTheme == EditorTheme.WHITE) {
            if (isSelected) {
                imageView.setColorFilter(requireContext().getColor(2131099984))
            } else {
                imageView.setColorFilter(textColor)
            }
        }
    }

    /**
     * compoundDrawables is ordered left, top, right, bottom, so index 1 is the icon above the
     * label; in the default theme nothing is tinted.
     */
    fun updateRadioDrawable(radioButton: AppCompatRadioButton, isSelected: Boolean) {
        if (editorTheme != EditorTheme.DEFAULT) {
            val drawables = radioButton.compoundDrawables
            val top = drawables[1]
            if (isSelected) {
                top.setColorFilter(
                    resources.getColor(2131099982),
                    PorterDuff.Mode.SRC_ATOP
                )
            } else {
                top.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Normal and overlay set blendMode and restyle both buttons, while erase clears the brush
     * strokes and leaves the styling alone.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.Normal -> {
                blendMode = 1
                updateRadioButton(normalButton, true)
                updateRadioButton(overlayButton, false)
                updateRadioDrawable(overlayButton, false)
                updateRadioDrawable(normalButton, true)
                val ctrl = editorController
                if (ctrl != null) {
                    val mode = blendMode
                    val editor = ctrl.activity
                    val layer = editor.brushSwitchLayer
                    if (layer != null) {
                        // The stroke layer is made the current layer of the stack before it is made
                        // visible and touchable again.
                        editor.layerManager.setCurrentLayer(layer)
                        layer.setState(8)
                        layer.setVisible(true)
                        val child = layer.activeChild as BrushLayer?
                        if (child != null) {
                            child.setState(16)
                            child.touchEnabled = true
                            // mode was just set to 1, so this branch puts the brush into erase
                            // mode with stroke mode 1.
                            if (mode == 1) {
                                child.eraseMode = true
                                child.strokeMode = 1
                            } else {
                                child.strokeMode = 0
                                child.eraseMode = false
                            }
                        }
                    }
                }
                // Checking the button and then clearing the group leaves no button checked, so a
                // second tap on the same button fires this listener again. The callback that
                // clearCheck raises carries id -1 and matches no branch, so the isSelected state
                // and colors set above carry the highlight.
                normalButton.isChecked = true
                radioGroup.clearCheck()
            }

            R.id.overlay -> {
                blendMode = 2
                updateRadioButton(normalButton, false)
                updateRadioButton(overlayButton, true)
                updateRadioDrawable(overlayButton, true)
                updateRadioDrawable(normalButton, false)
                // The overlay branch leaves the layers to the controller's setBrushMode instead of
                // setting up the brush child itself.
                editorController?.setBrushMode(blendMode)
                overlayButton.isChecked = true
                radioGroup.clearCheck()
            }

            // Erase wipes every stroke, including the redo list, and resets the brush path and
            // paint; blendMode and the button styling stay as they were.
            R.id.erase -> {
                val ctrl = editorController
                if (ctrl != null) {
                    val editor = ctrl.activity
                    val layer = editor.brushSwitchLayer
                    if (layer != null) {
                        layer.setState(8)
                        layer.setVisible(true)
                        val child = layer.activeChild as BrushLayer?
                        if (child != null) {
                            child.setState(16)
                            child.touchEnabled = true
                            child.strokes.clear()
                            child.redoStrokes.clear()
                            child.strokePaint.reset()
                            child.path.reset()
                            child.invalidateAll()
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the clicked view's id across the two action buttons, the two tabs and the
     * add-picture button.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.image_button_ok) {
            // Setting applied first keeps onDestroyView, which runs when the fragment is removed
            // below, from repeating this snapshot refresh and layer reset.
            applied = true
            val host = editorHost
            if (host != null) {
                val processor = (host as PhotoEditorActivity).getCurrentProcessor()
                if (processor != null) {
                    // The processor's snapshot goes to refreshBatchResult with true.
                    val recentRecords = processor.snapshot()
                    (editorHost as PhotoEditorActivity).refreshBatchResult(recentRecords, true)
                }
                val ctrl = editorController
                if (ctrl != null) {
                    ctrl.resetDrawingLayers(true)
                    ctrl.activity.setLayersVisible(false)
                }
                (editorHost as PhotoEditorActivity).removeFragmentAnimated(this)
            }
        } else if (id == R.id.image_button_cancel) {
            // Only the first tap builds and submits a record; any later tap returns here.
            if (applied) return
            applied = true
            progressBar.visibility = View.VISIBLE
            if (editorHost != null) {
                val ctrl = editorController
                val params = blendParams
                if (ctrl != null) {
                    val editor = ctrl.activity
                    // The editor is marked as processing and its progress view is shown before the
                    // layers are read and removed.
                    editor.processing = true
                    val baseLayer = editor.baseLayer
                    if (baseLayer != null) {
                        baseLayer.dirty = true
                    }
                    editor.progressView.visibility = View.VISIBLE
                    val stickerLayer = editor.dualExposureLayer
                    if (stickerLayer != null) {
                        // The sticker layer is locked and stops handling touches before its active
                        // child is read and removed.
                        val activeChild = stickerLayer.activeChild as StickerView?
                        stickerLayer.touchHandled = false
                        stickerLayer.locked = true
                        if (activeChild != null && editor.editorView != null) {
                            val bitmap = activeChild.bitmap
                            if (bitmap != null) {
                                params.bitmapWidth = bitmap.width
                                params.bitmapHeight = bitmap.height
                                // Measured in the edited picture's pixels (its fit on the canvas undone), as its strokes are.
                                val image = editor.imageLayer
                                params.viewWidth = image.bitmap.width
                                params.viewHeight = image.bitmap.height
                                // mapRect rewrites the rect in place and also returns it, so
                                // canvasWidth receives the sticker's bounding rect passed through
                                // the inverse of the image matrix.
                                params.canvasWidth = activeChild.computeBoundingRect().also { Matrix().apply { image.imageMatrix.invert(this) }.mapRect(it) }
                                params.bounds = activeChild.croppedRect
                                val points = activeChild.pointsBuffer
                                var angle = TransformableView.computeAngle(
                                    points[0],
                                    points[1],
                                    points[2],
                                    points[3]
                                )
                                // A NaN angle is treated as no rotation.
                                if (angle.isNaN()) {
                                    angle = 0.0f
                                }
                                // These compare the x and y values at buffer entries 6 and 7 with
                                // those at entries 0 and 1.
                                val rightward = points[6] > points[0]
                                val downward = points[7] > points[1]
                                // The corner orientation decides whether the sticker is turned by another 180 degrees
                                val keepAngle = if (angle < 0.0f) {
                                    !rightward && downward || (!rightward || downward) && (rightward || downward)
                                } else {
                                    rightward && downward || (rightward || downward) && (rightward || !downward)
                                }
                                // Worked out case by case, keepAngle reduces to downward for a
                                // negative angle and to rightward otherwise. For angle 30 the
                                // rotation is -30 when rightward and -210 when not; for angle -30
                                // it is 30 when downward and -150 when not.
                                params.rotation = if (keepAngle) -angle else -angle - 180.0f
                                // Stores the sticker view's own blend mode, not the fragment's
                                // blendMode field.
                                params.blendMode = activeChild.blendMode
                                // Bitmap sizes, bounds and rotation are all read before the view
                                // leaves the group.
                                editor.dualExposureLayer.removeChild(activeChild)
                            }
                        }
                    }
                    val strokeLayer = editor.brushSwitchLayer
                    if (strokeLayer != null) {
                        val drawBrushLayer = strokeLayer.activeChild as BrushLayer?
                        if (drawBrushLayer != null) {
                            // The cast does not copy, so params.paths is the brush layer's own
                            // stroke list and stays held after the layer is removed.
                            params.paths = drawBrushLayer.strokes as ArrayList<BrushStroke>
                            editor.brushSwitchLayer.removeChild(drawBrushLayer)
                        }
                    }
                }
                val history = editHistory
                if (history != null) {
                    // The record bundles the filled params with the layer list captured in
                    // onCreate and an empty history list.
                    val record = EditRecord()
                    record.type = EditAction.DOUBLE_EXPOSURE
                    record.transform = params
                    record.layers = editorLayers
                    record.history = ArrayList()
                    // blendLayers gains one record per tap, and the whole list is sent to
                    // the processor.
                    blendLayers.add(record)
                    history.pushRecord(record)
                }
                // With no current processor nothing is submitted, although the record has already
                // been pushed onto the history.
                val processor = (editorHost as PhotoEditorActivity).getCurrentProcessor()
                if (processor != null) {
                    // The whole blendLayers list goes to process with both ApplyOptions flags
                    // false, and the result goes to submitProcessingList.
                    val collectRecords = processor.process(blendLayers, ApplyOptions(false, false))
                    (editorHost as PhotoEditorActivity).submitProcessingList(collectRecords)
                }
            }
        } else if (id == R.id.image_view_first) {
            updateImageTint(sizeTab, false)
            updateImageTint(opacityTab, true)
            // Float math truncated to an int: opacity 204 shows 80, and 127 shows 49 because 49.8
            // is cut down.
            val opacityPercent = (opacity * 100f / 255f).toInt()
            valueText.text = "$opacityPercent"
            seekTitleText.text = resources.getText(2132017548)
            opacityTab.isSelected = true
            sizeTab.isSelected = false
            brushPanel.visibility = View.VISIBLE
            radioGroup.visibility = View.GONE
            opacitySeekBar.visibility = View.VISIBLE
            sizeSeekBar.visibility = View.GONE
            tabIndex = 0
            // Tells the controller that tab 0 is active, with the current blendMode.
            editorController?.onModeChanged(0, blendMode)
        } else if (id == R.id.image_view_second) {
            // The size tab needs a picked picture, since only onActivityResult sets stickerReady;
            // on opening it also hides the hint animation and text if they still show.
            if (stickerReady) {
                if (hintAnimation.visibility != View.GONE) {
                    hintAnimation.cancelAnimation()
                    hintAnimation.visibility = View.GONE
                    hintText.visibility = View.GONE
                }
                updateImageTint(opacityTab, false)
                updateImageTint(sizeTab, true)
                opacitySeekBar.visibility = View.GONE
                sizeSeekBar.visibility = View.VISIBLE
                valueText.text = "$sizeValue"
                seekTitleText.text = resources.getText(2132017535)
                opacityTab.isSelected = false
                sizeTab.isSelected = true
                brushPanel.visibility = View.GONE
                radioGroup.visibility = View.VISIBLE
                // Opening the size tab restarts in mode 1 with the Normal button highlighted, then
                // sends the stored width and the mode to the controller.
                blendMode = 1
                tabIndex = 1
                updateRadioButton(normalButton, true)
                updateRadioButton(overlayButton, false)
                val ctrl = editorController
                if (ctrl != null) {
                    ctrl.setBrushWidth(sizeLevel)
                    ctrl.setBrushMode(blendMode)
                    ctrl.onModeChanged(tabIndex, blendMode)
                }
            } else {
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    Toast.makeText(fragmentActivity, resources.getText(2132017696), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else if (id == 2131362641) {
            if (hintAnimation.visibility != View.GONE) {
                hintAnimation.cancelAnimation()
                hintAnimation.visibility = View.GONE
                hintText.visibility = View.GONE
            }
            if (StartupProvider.getInstance() != null && activity != null) {
                // Request code 88 here is the one onActivityResult checks for.
                androidx.work.impl.a_2.e(requireActivity(), this, 88)
            }
        }
    }

    /**
     * Acts only on a successful result for request code 88 that carries data, and uses only the
     * first returned path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 88) {
            val paths = data.getStringArrayListExtra("key-select-paths")
            if (paths != null && paths.isNotEmpty()) {
                val path = paths[0]
                stickerPath = path
                // The picked file is wrapped as a StickerItem, and one LayerData built from it
                // backs both the sticker view and the brush layer.
                val item = StickerItem(0L, "sticker", path)
                item.type = 2
                item.filePath = path
                val ctrl = editorController
                if (ctrl != null) {
                    // Existing drawing layers are reset, with false, before the new ones are
                    // attached.
                    ctrl.resetDrawingLayers(false)
                    val editor = ctrl.activity
                    val layerData = LayerData(item)
                    // A new sticker layer group replaces dualExposureLayer on the editor,
                    // holding one StickerView sized to the editor view.
                    val layerGroup = DualExposureLayer(editor, editor.document)
                    editor.dualExposureLayer = layerGroup
                    // The sticker view's collage flag follows whether the editor has a main
                    // effect; the brush layer below always gets false.
                    val hasMainEffect = editor.mainEffect != null
                    val widthPx = editor.editorView.editorWidth
                    val heightPx = editor.editorView.editorHeight
                    layerGroup.items.add(layerData)
                    val child = StickerView(layerGroup, layerData)
                    // Both new views are sized to the editor view, not to the picture.
                    child.viewWidth = widthPx
                    child.viewHeight = heightPx
                    child.needsInit = true
                    child.collage = hasMainEffect
                    layerGroup.addChild(child)
                    layerGroup.updateBounds(editor.document.layerRect, editor.document.innerRect, editor.document.outerRect, false)
                    var imageLoadTask: ImageLoadTask? = null
                    // A load task is made only if the group is initialized, which laying it out in
                    // the document's bounds (above) does for the new group.
                    if (layerGroup.initialized) {
                        imageLoadTask = ImageLoadTask(editor, layerData, 3)
                        imageLoadTask.owner = child
                    }
                    // The new group is added to the layer manager before its callback is set and
                    // its load task submitted.
                    editor.layerManager.addLayer(editor.dualExposureLayer)
                    val shop = editor.stickerShop
                    for (sticker in editor.dualExposureLayer.children) {
                        WeakReference(shop)
                    }
                    editor.dualExposureLayer.setEditorCallback(editor.layerCallback)
                    editor.layerAttached = true
                    if (imageLoadTask != null) {
                        editor.submitProcessing(imageLoadTask)
                    }
                    // The editor's bottom bar is hidden once the layers are in place.
                    editor.bottomBar.visibility = View.GONE
                    // A brush layer over the picture shares the sticker's LayerData and draws the
                    // edited image where it is brushed.
                    if (editor.imageLayer != null) {
                        // Without an image layer no new brush layer is created.
                        val strokeLayer = DualExposureSwitchLayer(editor, editor.document)
                        editor.brushSwitchLayer = strokeLayer
                        val bitmap = editor.imageLayer.bitmap
                        val viewWidth = editor.editorView.editorWidth
                        val viewHeight = editor.editorView.editorHeight
                        strokeLayer.items.add(layerData)
                        val brushLayer = BrushLayer(strokeLayer, layerData)
                        brushLayer.viewWidth = viewWidth
                        brushLayer.viewHeight = viewHeight
                        brushLayer.needsInit = true
                        brushLayer.collage = false
                        // The brush layer gets the edited image's bitmap, not the picked
                        // picture's.
                        brushLayer.bitmap = bitmap
                        brushLayer.drawHandles = false
                        strokeLayer.addChild(brushLayer)
                        strokeLayer.updateBounds(editor.document.layerRect, editor.document.innerRect, editor.document.outerRect, false)
                        var imageLoadTask2: ImageLoadTask? = null
                        if (strokeLayer.initialized) {
                            imageLoadTask2 = ImageLoadTask(editor, layerData, 3)
                            imageLoadTask2.owner = brushLayer
                        }
                        editor.layerManager.addLayer(editor.brushSwitchLayer)
                        if (imageLoadTask2 != null) {
                            editor.submitProcessing(imageLoadTask2)
                        }
                    }
                    // The sticker group, not the brush group, is made current, and then all layers
                    // are made visible.
                    editor.dualExposureLayer.setState(8)
                    editor.layerManager.setCurrentLayer(editor.dualExposureLayer)
                    editor.setLayersVisible(true)
                }
                // Records the path for the stored params and unlocks the size tab.
                blendParams.stickerPath = stickerPath
                stickerReady = true
                progressBar.visibility = View.VISIBLE
                if (stickerBitmap != null) {
                    // Spreading an empty array runs the task with no arguments, as in onCreate.
                    EditorAsyncTask(this, 6).execute(*arrayOfNulls<String>(0))
                    if (stickerPath != null) {
                        // Only with a stored path does the panel switch from its add-picture state
                        // to its picked state.
                        try {
                            stickerAddedView.visibility = View.VISIBLE
                            opacitySeekBar.isEnabled = true
                            addStickerHint.visibility = View.GONE
                            thumbAdapter.showOutline = true
                            thumbAdapter.notifyDataSetChanged()
                            sizeTab.clearColorFilter()
                            updateImageTint(sizeTab, false)
                        } catch (e: java.lang.Exception) {
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("ResourceType")
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (seekBar.id == 2131362644) {
            // Float math truncated to an int: progress 50 gives 127 and progress 100 gives 255.
            opacity = (progress * 255f / 100f).toInt()
            valueText.text = "$progress"
            blendParams.opacity = opacity
            // The new alpha goes into blendParams for the stored record and to setLayerAlpha on
            // the controller.
            editorController?.setLayerAlpha(opacity)
        } else if (seekBar.id == 2131362651) {
            val widthDp = progress / 3
            val widthPx = CollectionUtils.sizeLevelFor(activity, widthDp)
            sizeLevel = widthPx
            editorController?.setBrushWidth(widthPx)
            // The raw progress is kept and shown, while the converted width goes to the
            // controller; progress 50 gives 50 / 3 = 16 before conversion.
            sizeValue = progress
            valueText.text = "$progress"
        }
    }

    /**
     * Empty bodies that SeekBar.OnSeekBarChangeListener requires.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

    /**
     * Passing a null token to removeCallbacksAndMessages drops every pending callback and message,
     * so none reaches this fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        val handler = this.handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(null)
            this.handler = null
        }
    }

    /**
     * Unless a button has set applied, tearing down the view runs the ok button's snapshot refresh
     * and layer reset, so leaving the panel any other way runs the same steps.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (!applied) {
            val host = editorHost
            if (host != null) {
                val processor = (host as PhotoEditorActivity).getCurrentProcessor()
                if (processor != null) {
                    val recentRecords = processor.snapshot()
                    (editorHost as PhotoEditorActivity).refreshBatchResult(recentRecords, true)
                }
                val ctrl = editorController
                if (ctrl != null) {
                    ctrl.resetDrawingLayers(true)
                    ctrl.activity.setLayersVisible(false)
                }
            }
        }
        // The canvas gets back the gestures that the brush took.
        editorController?.activity?.gestureView?.setCanOperate(true)
        if (editorController != null) {
            // From here on, each editorController use in the listeners is skipped.
            editorController = null
        }
    }
}
