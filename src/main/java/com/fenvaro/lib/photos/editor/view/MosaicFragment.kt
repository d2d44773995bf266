/*
 * Runs the mosaic panel of the photo editor. onCreate takes the host activity, its theme, its
 * action controller and the current history layers, so it has to run before onViewCreated, which
 * reads the image and view sizes, wires every control and lists three built-in mosaic cells
 * followed by downloaded ones. The brush and eraser buttons switch the eraser flag on the
 * activity's image layer. The size seek bar sends pixel pen sizes to the controller. Undo and redo
 * return codes that enable or disable those two buttons. Done packs the layer's paths into an
 * EditRecord and submits it, while Cancel, an empty Done or a pause before applying resets the
 * brush and removes the fragment.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coroutine.BlockingUtil
import app.coroutine.ScopeOwner
import app.download.dao.DownloadDao
import app.download.dao.DownloadDatabaseHolder
import app.download.dao.StickerViewModel
import app.edit.EditAction
import app.edit.EditParams
import app.edit.EditRecord
import app.editor2.EditorActionListener
import edit.ColorEdit
import app.filter.FilterType
import request.GlideRequest
import app.mosaic.MosaicItem
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork
import app.sticker.ui.ChangeObserver
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.fenvaro.camera.makeup.cam.widget.BeforeAfterTouchListener
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import host.EditorHost
import host.EditorTheme
import com.fenvaro.lib.photos.editor.host.HistoryChangeListener
import promo.ads.banner.MosaicTextInfo
import util.ranges.CollectionUtils
import kotlin.coroutines.CoroutineContext

/**
 * Mosaic tool panel. It switches between brush and eraser, sets the pen size, and steps through
 * undo/redo. On Done it turns the drawn paths into an EditRecord for the host activity. It is the
 * material list the download-db observer (ChangeObserver kind 2) fills with the downloaded mosaics.
 */
class MosaicFragment : MaterialListFragment(), View.OnClickListener, OnSeekBarChangeListener,
    HistoryChangeListener, ScopeOwner {
    /**
     * Created in onViewCreated. onClick and onMaterialClick dereference it with !!, so they assume
     * the view already exists.
     */
    var mosaicAdapter: MultiTypeAdapter? = null
    /**
     * Thumbnail request that center-crops, rounds the corners by thumbnailOffset and loads at a
     * square thumbnailSize.
     */
    var requestBuilder: GlideRequest? = null
    val stickerBuffer = mutableListOf<Any>()
    /**
     * Scratch list that showMaterials rebuilds on each call from the built-in cells plus the
     * downloaded rows.
     */
    val tempItems = mutableListOf<Any>()
    /**
     * Built-in cells of kind 0, in MOSAIC_ICON_IDS order, so each cell's adapter position equals
     * its icon index.
     */
    val mosaicItems = mutableListOf<MosaicItem>()
    var stickerViewModel: StickerViewModel? = null
    /**
     * Scope whose context backs the ScopeOwner coroutineContext below.
     */
    val scopeHolder = BlockingUtil.newScope()
    override val coroutineContext: CoroutineContext
        get() = scopeHolder.coroutineContext

    var downloadDao: DownloadDao? = null
    /**
     * Stays DEFAULT until onCreate copies the activity's theme, and onViewCreated recolours the
     * panel only when it is not DEFAULT.
     */
    var theme: EditorTheme? = EditorTheme.DEFAULT
    /**
     * Opaque black in ARGB, and -1 below is opaque white. The WHITE theme replaces both in
     * onCreate, and other non-default themes keep these values.
     */
    var foregroundColor = -16777216
    var backgroundColor = -1
    /**
     * Both tints are overwritten from colour resources in onViewCreated and applied only in the
     * non-default theme branch.
     */
    var thumbTint = -16777216
    var progressTint = -16777216
    var selectionRect = RectF()
    /**
     * Its type is set to MOSAIC on view creation, onMaterialClick sets its mosaicType, and Done
     * attaches it as the record's extra.
     */
    var colorEdit: ColorEdit? = ColorEdit()
    var editorListener: EditorHost? = null
    lateinit var ibMosaicCancel: AppCompatImageButton
    lateinit var ibMosaicOk: AppCompatImageButton
    lateinit var ivMosaicBrush: AppCompatImageView
    lateinit var ivMosaicEraser: AppCompatImageView
    lateinit var ivMosaicCompare: AppCompatImageView
    lateinit var ivMosaicMore: AppCompatImageView
    lateinit var mMosaicSeekbar: AppCompatSeekBar
    lateinit var mosaicDegreeSeekbar: AppCompatSeekBar
    lateinit var tvMosaicSizeText: AppCompatTextView
    lateinit var mosaicRecycler: RecyclerView
    lateinit var tvMosaicTitle: AppCompatTextView
    lateinit var ibMosaicUndo: AppCompatImageButton
    lateinit var ibMosaicRedo: AppCompatImageButton
    lateinit var llMosaicMain: LinearLayoutCompat
    /**
     * 0 shows the size seek bar and 1 shows the degree seek bar. The ratio icon and the size label
     * toggle between them.
     */
    var sizeMode = 0

    /**
     * Button code read by updateUndoRedoState. It starts at 3 (both disabled), onHistoryChanged
     * sets 2, and undo or redo store what the image layer returns, or 0 when there is no layer.
     */
    var undoState = 3
    /**
     * These defaults hold only when there are no arguments. If a bundle exists but lacks a key,
     * Bundle.getInt and getFloat give 0 instead.
     */
    var imageWidth = 720
    var imageHeight = 1280
    var viewWidth = 720f
    var viewHeight = 1280f
    /**
     * Starts as 30, which is converted to pixels in onViewCreated. After that it holds the seek
     * bar progress converted the same way.
     */
    var brushSize: Float = 30f
    /**
     * Pixel offset that also serves as the thumbnail corner radius.
     */
    var thumbnailOffset = 0
    /**
     * Adapter position of the chosen pattern, which the brush button highlights again after an
     * eraser pass.
     */
    var brushPosition = 0
    var imageProcsController: EditorActionListener? = null
    /**
     * Set by the Done and close paths so that onPause does not reset and remove the panel a second
     * time.
     */
    var applied = false
    /**
     * Copy of the current history record's history, taken in onCreate and handed to each Done
     * record as its layers.
     */
    val layers: MutableList<Any> = mutableListOf()
    /**
     * Every record that Done creates is kept here, and the whole list is rebuilt into the process
     * list on each submit.
     */
    val editRecords: MutableList<EditRecord> = mutableListOf()
    /**
     * Holds the selected pattern: flags is the built-in index or 3, and label is empty or the
     * downloaded file path. Both are copied into EditParams.
     */
    val textInfo = MosaicTextInfo()

    /**
     * Updated only when a drag on the degree seek bar ends.
     */
    var defaultSize = 10
    val listenerBridge = ListenerBridge(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = arguments
        // Without arguments the 720x1280 defaults stay in place for the canvas and view sizes.
        if (arguments != null) {
            imageWidth = arguments.getInt("key_image_width")
            imageHeight = arguments.getInt("key_image_height")
            viewWidth = arguments.getFloat("key_view_width")
            viewHeight = arguments.getFloat("key_view_height")
        }
        ivMosaicBrush = view.findViewById(R.id.ivMosaicBrush)
        ivMosaicEraser = view.findViewById(R.id.ivMosaicEraser)
        mosaicRecycler = view.findViewById(R.id.rvMosaic)
        mMosaicSeekbar = view.findViewById(R.id.mosaicSizeSeekBar)
        ibMosaicCancel = view.findViewById(R.id.btnMosaicCancel)
        ibMosaicOk = view.findViewById(R.id.btnMosaicDone)
        tvMosaicTitle = view.findViewById(R.id.tvMosaicTitle)
        ibMosaicUndo = view.findViewById(R.id.btnMosaicUndo)
        ibMosaicRedo = view.findViewById(R.id.btnMosaicRedo)
        ivMosaicCompare = view.findViewById(R.id.ivMosaicShow)
        llMosaicMain = view.findViewById(R.id.clMosaicContainer)
        tvMosaicSizeText = view.findViewById(R.id.tvMosaicSize)
        ivMosaicMore = view.findViewById(R.id.ivMosaicRatio)
        mosaicDegreeSeekbar = view.findViewById(R.id.pixelSeek)
        ibMosaicCancel.setOnClickListener(this)
        ibMosaicOk.setOnClickListener(this)
        ivMosaicBrush.setOnClickListener(this)
        ivMosaicEraser.setOnClickListener(this)
        mMosaicSeekbar.setOnSeekBarChangeListener(this)
        ibMosaicUndo.setOnClickListener(this)
        ibMosaicRedo.setOnClickListener(this)
        ivMosaicCompare.setOnClickListener(this)
        tvMosaicSizeText.setOnClickListener(this)
        ivMosaicMore.setOnClickListener(this)
        // The compare view gets a touch listener for the before/after preview in addition to its
        // click listener.
        ivMosaicCompare.setOnTouchListener(BeforeAfterTouchListener(this, 1))
        thumbTint = requireContext().getColor(R.color.seekbar_thumb_tint)
        progressTint = requireContext().getColor(R.color.seekbar_progress_tint)
        // The 30 default is treated as dp here, just like the seek bar progress later.
        brushSize = CollectionUtils.dpToPx(requireContext(), brushSize).toFloat()
        thumbnailOffset = resources.getDimensionPixelOffset(R.dimen.album_2)
        val thumbnailSize = resources.getDimensionPixelSize(R.dimen.editor_62)
        val transformChain = MultiTransformation(CenterCrop(), RoundedCorners(thumbnailOffset))
        // The result is cast back to GlideRequest so it can be passed to the adapter's
        // constructor.
        requestBuilder = GlideRequest.create().transform(transformChain, true).override(thumbnailSize, thumbnailSize) as GlideRequest
        mosaicRecycler.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        this.mosaicAdapter = MultiTypeAdapter(requireContext(), requestBuilder)
        mosaicRecycler.adapter = this.mosaicAdapter
        this.mosaicAdapter!!.theme = this
        downloadDao = DownloadDatabaseHolder.getInstance(context).getDao()
        // The factory is the activity application's AndroidViewModelFactory, but the ViewModel is
        // stored in this fragment's own store.
        stickerViewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application),
            defaultViewModelCreationExtras
        )[StickerViewModel::class.java]
        ivMosaicBrush.isSelected = true
        ivMosaicEraser.isSelected = false
        // undoState is 3 here unless history already changed it, so both buttons start disabled.
        updateUndoRedoState()
        if (colorEdit == null) {
            colorEdit = ColorEdit()
        }
        colorEdit!!.setType(FilterType.MOSAIC)
        // Only the final value is kept, on touch release, and intermediate progress is ignored.
        mosaicDegreeSeekbar.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, z: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                defaultSize = seekBar.progress
            }
        })
        // Each built-in cell gets id -1, empty strings and kind 0, so onMaterialClick treats it as
        // usable without a download.
        for (i in MOSAIC_ICON_IDS.indices) {
            val mosaicItem = MosaicItem(-1, "", "")
            mosaicItem.iconRes = MOSAIC_ICON_IDS[i]
            mosaicItem.kind = 0
            mosaicItems.add(mosaicItem)
        }
        mosaicAdapter!!.setItems(mosaicItems)
        // The observer is tied to viewLifecycleOwner, so downloaded rows stop arriving once the
        // view is destroyed.
        stickerViewModel!!.getDownloadDao().getAllMosaic().observe(
            viewLifecycleOwner,
            ChangeObserver(2, this)
        )
        // For WHITE, onCreate has already set dark text on a light background. Any other
        // non-default theme uses black on white here.
        if (theme != EditorTheme.DEFAULT) {
            llMosaicMain.setBackgroundColor(backgroundColor)
            tvMosaicSizeText.setTextColor(foregroundColor)
            // The thumb and progress drawables are checked for null before they are tinted.
            if (mMosaicSeekbar.thumb != null) {
                mMosaicSeekbar.thumb.setColorFilter(thumbTint, PorterDuff.Mode.SRC_ATOP)
            }
            if (mMosaicSeekbar.progressDrawable != null) {
                mMosaicSeekbar.progressDrawable.setColorFilter(
                    progressTint,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            ivMosaicBrush.setColorFilter(foregroundColor)
            ivMosaicEraser.setColorFilter(foregroundColor)
            ibMosaicCancel.setColorFilter(foregroundColor)
            ibMosaicOk.setColorFilter(foregroundColor)
            tvMosaicTitle.setTextColor(foregroundColor)
            ivMosaicCompare.setImageResource(R.mipmap.ic_lib_photos_editor_compare_light)
            ibMosaicUndo.setImageResource(R.drawable.ic_lib_photos_editor_undo_light)
            ibMosaicRedo.setImageResource(R.drawable.ic_lib_photos_editor_redo_light)
        }
    }

    /**
     * Shared exit for Cancel and an empty Done. It marks the panel applied, restores the brush,
     * refreshes the batch preview from the current process list and removes the fragment. The host
     * must be a PhotoEditorActivity, or the cast throws.
     */
    fun applyAndClose() {
        applied = true
        imageProcsController?.resetBrushState()
        editorListener?.let { host ->
            val activity = host as PhotoEditorActivity
            val processor = activity.imageProcsCtrlListener
            activity.refreshBatchResult(processor!!.currentProcessList(), true)
            activity.removeFragmentAnimated(this)
        }
    }

    /**
     * Maps undoState to the buttons: 2 enables only undo, 1 enables only redo, 3 disables both,
     * and any other value, such as the 0 used when there is no layer, enables both.
     */
    fun updateUndoRedoState() {
        when (undoState) {
            2 -> {
                ibMosaicRedo.isEnabled = false
                ibMosaicUndo.isEnabled = true
            }
            1 -> {
                ibMosaicRedo.isEnabled = true
                ibMosaicUndo.isEnabled = false
            }
            3 -> {
                ibMosaicUndo.isEnabled = false
                ibMosaicRedo.isEnabled = false
            }
            else -> {
                ibMosaicUndo.isEnabled = true
                ibMosaicRedo.isEnabled = true
            }
        }
    }

    /**
     * A new history change means there is something to undo and nothing to redo.
     */
    override fun onHistoryChanged() {
        undoState = 2
        updateUndoRedoState()
    }

    override fun onClick(view: View) {
        val viewId = view.id

        // The previous selection is parked in adapter.itemWidth so that both the old cell and the
        // brushPosition cell are redrawn.
        if (viewId == R.id.ivMosaicBrush) {
            ivMosaicBrush.isSelected = true
            ivMosaicEraser.isSelected = false
            val adapter = mosaicAdapter!!
            adapter.itemWidth = adapter.selectedPosition
            adapter.selectedPosition = brushPosition
            adapter.notifyItemChanged(brushPosition)
            adapter.notifyItemChanged(adapter.itemWidth)
            imageProcsController?.let { controller ->
                val activity = controller.activity
                val imageLayer = activity.imageLayer
                if (imageLayer != null) {
                    imageLayer.eraser = false
                }
            }
        } else if (viewId == R.id.ivMosaicEraser) {
            // Selecting -1 clears the pattern highlight while the eraser is active.
            ivMosaicBrush.isSelected = false
            ivMosaicEraser.isSelected = true
            val adapter = mosaicAdapter!!
            adapter.itemWidth = adapter.selectedPosition
            adapter.selectedPosition = -1
            adapter.notifyItemChanged(-1)
            adapter.notifyItemChanged(adapter.itemWidth)
            imageProcsController?.let { controller ->
                val activity = controller.activity
                val imageLayer = activity.imageLayer
                if (imageLayer != null) {
                    imageLayer.eraser = true
                }
            }
        } else if (viewId == R.id.btnMosaicDone) {
            // Set before any branch so that the later pause does not close the panel again.
            applied = true
            imageProcsController?.let { controller ->
                val activity = controller.activity
                val imageLayer = activity.imageLayer
                if (imageLayer != null) {
                    imageLayer.needsRefresh = true
                }
            }

            if (imageProcsController != null && editorListener != null) {
                // A null path list is treated as empty, which falls through to the plain close
                // below.
                var paths = imageProcsController!!.activity.imageLayer?.paths
                if (paths == null) {
                    paths = ArrayList<Any?>()
                }

                if (!paths.isEmpty()) {
                    val editRecord = EditRecord().apply {
                        this@apply.type = EditAction.MOSAIC
                        this@apply.history = mutableListOf()
                        this@apply.layers = this@MosaicFragment.layers
                        this@apply.extra = colorEdit
                        // Canvas size is the image's pixel size, and scaleX/scaleY carry the
                        // on-screen view size. brushSize is a fixed 10 converted by dpToPx, not
                        // the seek bar value.
                        this@apply.settings = EditParams(0).apply {
                            canvasWidth = imageWidth.toFloat()
                            canvasHeight = imageHeight.toFloat()
                            replaceItems(paths)
                            scaleX = viewWidth
                            scaleY = viewHeight
                            brushSize = CollectionUtils.dpToPx(context, 10f)
                            flags = textInfo.flags
                            label = textInfo.label
                            region = selectionRect
                        }
                    }

                    // The record goes into both the local list and the activity history. The whole
                    // local list is then rebuilt into the process list and submitted.
                    editRecords.add(editRecord)
                    (editorListener as PhotoEditorActivity).addHistoryEntry(editRecord)

                    editorListener?.let { host ->
                        val activity = host as PhotoEditorActivity
                        val processor = activity.imageProcsCtrlListener
                        activity.submitProcessingList(processor!!.buildProcessList(editRecords, false))
                    }

                    // Puts the activity into its processing state: the layer blur radius is set to
                    // 10, layers are hidden, apply is enabled, back is disabled unless stepIndex
                    // is 0, and the bottom and layers panels are shown.
                    imageProcsController?.let { controller ->
                        val activity = controller.activity
                        activity.isProcessing = true
                        activity.imageLayer?.apply {
                            blurRadius = 10.0f
                        }
                        activity.setLayersVisible(false)
                        activity.applyButton.isEnabled = true
                        if (activity.stepIndex != 0) {
                            activity.backButton.isEnabled = false
                        }
                        activity.hasChanges = true
                        activity.bottomPanel.visibility = View.VISIBLE
                        activity.isEditing = true
                        activity.layersPanel.visibility = View.VISIBLE
                        activity.isProcessing = true
                    }
                    // The editor closes the fragment once the submitted record reaches it
                    // (PhotoEditorActivity.submitProcessing).
                    return
                }
            }

            // Reached when there are no paths, or when the controller or host is missing. The
            // panel is then closed like Cancel.
            imageProcsController?.let { controller ->
                val activity = controller.activity
                val imageLayer = activity.imageLayer
                if (imageLayer != null) {
                    imageLayer.needsRefresh = true
                }
            }
            applyAndClose()
        } else if (viewId == R.id.btnMosaicCancel) {
            applyAndClose()
        } else if (viewId == R.id.btnMosaicUndo) {
            // The layer's return value becomes the button code. With no layer the code is 0, which
            // enables both buttons.
            val state = imageProcsController?.let { controller ->
                val imageLayer = controller.activity.imageLayer
                if (imageLayer != null) {
                    imageLayer.undo()
                } else {
                    0
                }
            }
            undoState = state!!
            updateUndoRedoState()
        } else if (viewId == R.id.btnMosaicRedo) {
            val state = imageProcsController?.let { controller ->
                val imageLayer = controller.activity.imageLayer
                if (imageLayer != null) {
                    imageLayer.redo()
                } else {
                    0
                }
            }
            undoState = state!!
            updateUndoRedoState()
        } else if (viewId == R.id.ivMosaicRatio || viewId == R.id.tvMosaicSize) {
            // Swaps which seek bar is visible and relabels the size text to match the active mode.
            if (sizeMode == 0) {
                mMosaicSeekbar.visibility = View.GONE
                mosaicDegreeSeekbar.visibility = View.VISIBLE
                tvMosaicSizeText.setText(R.string.editor_mosaic_degree)
                sizeMode = 1
            } else {
                mMosaicSeekbar.visibility = View.VISIBLE
                mosaicDegreeSeekbar.visibility = View.GONE
                tvMosaicSizeText.setText(R.string.editor_mosaic_size)
                sizeMode = 0
            }
        }
    }

    /**
     * Only user drags update the pen, as a preview with false. onStopTrackingTouch then sends the
     * same value with true.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            brushSize = CollectionUtils.dpToPx(requireContext(), seekBar.progress.toFloat()).toFloat()
            imageProcsController!!.setPenSize(brushSize, false)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        brushSize = CollectionUtils.dpToPx(requireContext(), seekBar.progress.toFloat()).toFloat()
        imageProcsController!!.setPenSize(brushSize, true)
    }

    /**
     * Runs before onViewCreated. The host is kept only if it implements EditorHost, and every
     * later cast assumes it is a PhotoEditorActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = context
        if (context is EditorHost) {
            editorListener = context
        }
        editorListener?.let { host ->
            val activity = host as PhotoEditorActivity
            theme = activity.editorTheme
            imageProcsController = activity.actionListener
            val history = activity.history
            if (history != null) {
                // The current record is dereferenced with !!, so a history object without a
                // current record throws here.
                val currentRecord = history.currentRecord()
                layers.addAll(currentRecord!!.history)
            }
        }
        // Only WHITE changes the colours, and the context must be non-null at this point.
        if (theme == EditorTheme.WHITE) {
            foregroundColor = context?.getColor(R.color.common_color_262626)!!
            backgroundColor = context?.getColor(R.color.common_color_F2F2F2)!!
        }
    }

    /** The downloaded mosaics (MaterialListLoader) follow the built-in ones in the mosaic list. */
    override fun showMaterials(items: List<Any>) {
        // Clearing first means repeated observer emissions replace the list instead of appending
        // duplicates. The adapter receives the same list instance each time.
        tempItems.clear()
        tempItems.addAll(mosaicItems)
        tempItems.addAll(items)
        mosaicAdapter?.setItems(tempItems)
        mosaicAdapter?.notifyDataSetChanged()
    }

    /**
     * A tapped built-in cell (its place is its kind: 0 blocks, 1 and 2 a copy under the mosaic filter of that
     * type) or fetched pattern (kind 3, drawn from its file) becomes the brush's, as the brush button selects it;
     * a served mosaic not yet fetched starts its download and shows loading until its row is fetched.
     */
    fun onMaterialClick(position: Int) {
        // Positions out of range and cells that are not MosaicItems are ignored.
        val item = mosaicAdapter?.items?.getOrNull(position) as? MosaicItem ?: return
        if (item.kind == 0 || item.downloaded) {
            // For example, the built-in cell at position 1 gives flags 1 and an empty label, while
            // a downloaded pattern gives flags 3 and its localPath.
            textInfo.flags = if (item.kind == 0) position else 3
            textInfo.label = if (item.kind == 0) "" else item.localPath.orEmpty()
            colorEdit?.mosaicType = textInfo.flags.toFloat()
            brushPosition = position
            // Goes through the brush branch of onClick, so the highlight moves and eraser mode
            // turns off.
            onClick(ivMosaicBrush)
            return
        }
        // State 1 marks a running download, so repeated taps do not enqueue it twice.
        if (item.state == 1) return
        item.state = 1
        mosaicAdapter!!.notifyItemChanged(position)
        DownLoadSingleFileWork.enqueueDownload(requireActivity(), item)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_mosaic, viewGroup, false)
    }

    companion object {

        /**
         * Order matters: a built-in cell's position is its flags value, so these three map to 0, 1
         * and 2.
         */
        private val MOSAIC_ICON_IDS = intArrayOf(
            R.drawable.ic_lib_photos_editor_mosaic,
            R.drawable.ic_lib_photos_editor_mosaic_2,
            R.drawable.ic_lib_photos_editor_mosaic_3
        )
    }

    /**
     * If the panel is left without Done or Cancel, it resets the brush and removes itself the same
     * way applyAndClose does, but without setting applied.
     */
    override fun onPause() {
        super.onPause()
        if (!applied) {
            imageProcsController?.resetBrushState()
            editorListener?.let { host ->
                val activity = host as PhotoEditorActivity
                val processor = activity.imageProcsCtrlListener
                activity.refreshBatchResult(processor!!.currentProcessList(), true)
                activity.removeFragmentAnimated(this)
            }
        }
        // White-balance mode is switched off on each pause, whether or not the panel was applied.
        imageProcsController?.let { controller ->
            val editorView = controller.activity.editorView
            if (editorView != null) {
                editorView.setWBalanceMode(false)
            }
        }
    }

}
