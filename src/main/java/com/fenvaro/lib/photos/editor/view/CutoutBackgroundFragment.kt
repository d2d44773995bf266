/*
 * Lets the user set a background for a cutout image, add a stroke to it, and then export the
 * result, all inside a bottom dialog that fills the screen. The background can be none, a solid
 * colour, a gallery image, a downloaded background or a downloaded stencil. onViewCreated builds
 * an EditorDocument whose LayerManager receives a CutoutBackgroundLayer, a StrokeTool holding the
 * cutout elements and a StencilLayer. It also wires the buttons, the seekbar and six horizontal
 * lists back to this fragment as listener. Selections change those layers and the editor's aspect
 * ratio, and image loads and exports are wrapped as ElementItem tasks that addTask routes by type.
 * backgroundMode chooses the tab and currentMode chooses what the one shared seekbar edits, so
 * updateSeekBar has to follow any change to currentMode.
 */
package com.fenvaro.lib.photos.editor.view

import adapters.BackgroundAdapter
import adapters.ColorAdapter
import adapters.ColorPickListener
import adapters.StencilAdapter
import adapters.TitleAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.CircleImageView
import com.fenvaro.lib.photos.editor.widget.CoroutineScopeHolder
import com.fenvaro.lib.photos.editor.widget.EditorView
import host.EditorHost
import host.EditorTheme
import config.EditorType
import app.download.dao.DownloadDao
import app.download.dao.DownloadDatabaseHolder
import app.download.dao.StickerQueryTask
import app.download.dao.StickerViewModel
import device.DeviceUtils
import elements.ElementItem
import dispatch.TaskDispatcher
import app.editor2.EditorDocument
import editing.EditorCallback
import editing.FinalBitmapGenerator
import app.crop.ColorPickerView
import app.crop.TransformableView
import model.CutoutBackground
import model.CutoutItem
import com.fenvaro.photos.gallery.simple.GalleryManager
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import editor.layer.CutoutBackgroundLayer
import editor.layer.StrokeTool
import layers.StencilLayer
import loader.ImageLoader
import color.ColorPalette
import app.brush.BrushParams
import models.TitleInfo
import net.fenvaro.android.xmlparser.application.AbstractApplication
import presets.StrokePresets
import app.camera.gesture.ImageRequest
import render.LayerManager
import app.camera.gesture.SlotState
import editor.loader.DrawableLoadTask
import editor.loader.FinalImageProcessor
import editor.loader.FinalImageResult
import util.DebounceState

/**
 * Acts as click, seekbar, layout-change and colour-pick listener for its own views and lists, and
 * as the coroutine scope for the data-loading block launched in onViewCreated.
 */
class CutoutBackgroundFragment : androidx.fragment.app.DialogFragment(), View.OnLayoutChangeListener, View.OnClickListener,
    ColorPickListener, SeekBar.OnSeekBarChangeListener, kotlinx.coroutines.CoroutineScope {
    lateinit var editorView: EditorView
    /**
     * True only while updateSeekBar writes the progress itself in modes 0 and 2, so
     * onProgressChanged does not push that programmatic value back into the active element.
     */
    var isSettingProgress = false
    lateinit var cutoutContainer: FrameLayout
    /**
     * Index into elementStyles for the current stroke preset; onColorPicked copies that entry, and
     * the stroke tab puts the seekbar in alpha mode for 0 or -1 and in stroke-size mode for any
     * other value.
     */
    var strokeIndex = 0
    lateinit var backgroundRecycler: RecyclerView
    var isDataLoaded = false
    lateinit var stencilRecycler: RecyclerView
    var currentElement: ColorPickerView? = null
    lateinit var llCutoutBackgroundColor: LinearLayoutCompat
    lateinit var llCutoutBackgroundTitle: LinearLayoutCompat
    lateinit var backgroundNull: AppCompatImageView
    lateinit var backgroundCustomImage: AppCompatImageView
    lateinit var backgroundCustomColor: AppCompatImageView
    /**
     * Export request built on the OK click and replaced by each new export.
     */
    var mExportConfig: ImageRequest? = null
    lateinit var backgroundAbsorbColor: CircleImageView
    lateinit var backgroundRecyclerColor: RecyclerView
    /**
     * Set by the absorb-colour button and cleared by exitAbsorbMode, which does nothing while this
     * is false, so extra calls have no effect.
     */
    var isSetAbsorbBackgroundColor = false
    lateinit var backgroundCancel: AppCompatImageButton
    /**
     * Host activity when it implements EditorHost, set in onCreate; stays null otherwise.
     */
    var mActivity: EditorHost? = null
    lateinit var backgroundBackground: AppCompatTextView
    lateinit var backgroundStroke: AppCompatTextView
    lateinit var backgroundOk: AppCompatImageButton
    lateinit var transparencySeekbar: AppCompatSeekBar
    lateinit var seekbarTitle: AppCompatTextView
    lateinit var recyclerStroke: RecyclerView
    lateinit var strokeColorRecycler: RecyclerView
    lateinit var backgroundProgressBar: ProgressBar
    lateinit var cutoutBackgroundMain: ConstraintLayout
    /**
     * Background layer, created in onViewCreated or, if still null, in onActivityResult, and then
     * added to mLayerManager with index 0 selected.
     */
    var backgroundHandler: CutoutBackgroundLayer? = null
    lateinit var llCutoutBackgroundStencil: LinearLayoutCompat
    /**
     * Layer holding the cutout elements, created by the first loadImage call; each child is cast
     * to ColorPickerView, and activeChild is the element the seekbar and colour lists edit.
     */
    var cutoutHandler: StrokeTool? = null
    lateinit var llCutoutBackgroundBottom: LinearLayoutCompat
    var mCustomColorInfo: ColorPalette? = null
    var mStrokeAdapter: StrokeAdapter? = null
    var mStrokeColorAdapter: ColorAdapter? = null
    /**
     * Stencil cover layer, kept invisible through showShader(false) until a stencil is selected.
     */
    var coverHandler: StencilLayer? = null
    var mBackgroundAdapter: BackgroundAdapter? = null
    /**
     * Created by addTask for the first SlotState task and reused after that.
     */
    var mTaskDispatcher: TaskDispatcher? = null
    var mStencilAdapter: StencilAdapter? = null
    /**
     * Shared Glide builder with a centre-crop transform, handed to the stroke adapter.
     */
    var drawableRequest: com.bumptech.glide.RequestBuilder<Drawable>? = null
    var mTitleAdapter: TitleAdapter? = null
    var mEditorCallback: EditorCallback? = null
    var mBackgroundColorAdapter: ColorAdapter? = null
    /**
     * Obtained in onViewCreated; setTabType reads its DAO to build the stencil queries.
     */
    var mCutoutViewModel: StickerViewModel? = null
    var mCutoutDao: DownloadDao? = null
    var mStrokeIcons: IntArray? = null
    var mStrokeModes: IntArray? = null
    var mEditor: EditorDocument? = null
    var mLayerManager: LayerManager? = null
    var imagePath: String? = null
    var currentPosition = 0
    var isCutoutActive = false
    /**
     * Last isHot value passed to setTabType.
     */
    var hasShowHotStencils = false
    /**
     * Selected title entry whose type picks the visible list: 0 for stencils, 1 for the colour
     * row, 2 for downloaded backgrounds, as read by getItemPosition and the background-tab click.
     */
    var mCurrentTitle: TitleInfo? = null
    var isStencilLoaded = false
    lateinit var titleRecycler: RecyclerView
    /**
     * Built from a MainScope context, which carries a SupervisorJob and the main dispatcher;
     * coroutineContext returns this holder's context, and onDestroy cancels the Job found in it.
     */
    val scope: CoroutineScopeHolder = CoroutineScopeHolder(kotlinx.coroutines.MainScope().coroutineContext)
    val fragmentTag = "backgroundFragment"
    /**
     * Request code handed to the gallery launcher on the custom-image click; the picked URIs come
     * back through onActivityResult.
     */
    val requestCodeAlbum = 171
    /**
     * Intent extra read in onActivityResult as an ArrayList of Uri, of which only the first entry
     * is used.
     */
    val selectUrisKey = "key-select-uris"
    val mTitleTypes: ArrayList<Any> = ArrayList()
    /**
     * Master list of downloaded backgrounds searched by getItemPosition; onViewCreated copies it
     * into a separate list for the adapter, so later changes here do not reach that adapter list
     * unless copied again.
     */
    val mBackgroundItems: ArrayList<CutoutBackground> = ArrayList()
    /**
     * Master list of stencils searched by getItemPosition; like mBackgroundItems it is copied
     * into, not shared with, its adapter.
     */
    val mStencilItems: ArrayList<CutoutItem> = ArrayList()
    /**
     * Stroke presets indexed by strokeIndex in onColorPicked and by a stencil's
     * cutoutStrokePosition in selectStencil; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    val elementStyles: ArrayList<BrushParams> = ArrayList()
    /**
     * Width over height of the editing area, passed to editorView.setRadio; the default 0.5625 is
     * 9/16, a portrait frame such as 1080 by 1920.
     */
    var mAspectRatio = 0.5625f
    /**
     * Used in loadImage as the duration given to a new StrokeTool.
     */
    val maxWidth = 1080
    val maxHeight = 720
    /**
     * Reset to -1 whenever a background colour is picked.
     */
    var mSelectedIndex = -1
    var pendingName = ""
    /**
     * File name of the selected stencil or background, cleared by clearItemSelection.
     */
    var selectedName = ""
    var previousName = ""
    /**
     * Colour the absorb button applies to the stroke or the background fill; the circle preview
     * skips a value of -1, which is the int value of Color.WHITE.
     */
    var absorbColor = Color.BLACK
    /**
     * Colour shown in the absorb circle whenever the background tab is opened.
     */
    var savedBackgroundColor = Color.BLACK
    /**
     * Colour shown in the absorb circle on the stroke tab when the active element has no stroke
     * colour set.
     */
    var defaultStrokeColor = Color.BLACK
    val outputPath = ""
    /**
     * Cap in pixels for the longer side of an export; see the OK branch of onClick.
     */
    val mMaxExportSize = 1920
    /**
     * These four colours are applied only when mAbsorbMode is not DEFAULT, and onCreate replaces
     * them from colour resources for the WHITE theme.
     */
    var textColor = Color.BLACK
    var backgroundColor = Color.WHITE
    var thumbColor = Color.BLACK
    var progressColor = Color.BLACK
    /**
     * Tab selector, 0 for the background tab and 1 for the stroke tab; onColorPicked and the
     * absorb click branch on it.
     */
    var backgroundMode = 0
    /**
     * Seekbar target: 0 is the active element's alpha (0 to 255), 1 the background layer's maxSize
     * (0 to 25, applied when the drag ends), 2 the element's stroke size (0 to 15).
     */
    var currentMode = 0
    /**
     * Source of the current background as set in this class: 0 none, 1 gallery image, 4 stencil, 5
     * downloaded background.
     */
    var backgroundType = 0
    var selectedBackgroundIndex = 0
    /**
     * Host's EditorTheme, read in onCreate; DEFAULT keeps the dimmed dialog and resource colours,
     * while any other value applies the theme colours and a window drawn behind the system bars.
     */
    var mAbsorbMode: EditorTheme = EditorTheme.DEFAULT
    /**
     * Handler given to launch in onViewCreated so uncaught failures of the data-loading coroutine
     * go to it.
     */
    val exceptionHandler = CutoutExceptionHandler(this)
    /**
     * Set as both owner and listener of the FinalImageResult queued by an export of a large
     * editor.
     */
    val exportListener = ExportTaskListener(this, 0)

    /**
     * Makes the dialog window as large as the display, anchored to the bottom with the
     * input-method slide animation and a transparent background. Both theme branches share that
     * setup; the non-DEFAULT one also removes the dim and colours the status and navigation bars.
     */
    override fun onStart() {
        super.onStart()

        // The dialog already exists here because onCreateDialog runs before onStart.
        val window = dialog!!.window
        if (window != null) {
            // Clearing the decor view's padding lets the content reach the window edges.
            window.decorView.setPadding(0, 0, 0, 0)
            if (mAbsorbMode == EditorTheme.DEFAULT) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val windowLayoutParams = window.attributes
                val displayMetrics = DisplayMetrics()
                // Width and height come from the default display's metrics, so the window takes
                // the full reported display size.
                window.windowManager.defaultDisplay.getMetrics(displayMetrics)
                windowLayoutParams.width = displayMetrics.widthPixels
                windowLayoutParams.height = displayMetrics.heightPixels
                windowLayoutParams.gravity = Gravity.BOTTOM
                windowLayoutParams.windowAnimations = android.R.style.Animation_InputMethod
                window.attributes = windowLayoutParams
            } else {
                // Without FLAG_DIM_BEHIND the content behind the dialog is not darkened.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val windowLayoutParams = window.attributes
                val displayMetrics = DisplayMetrics()
                window.windowManager.defaultDisplay.getMetrics(displayMetrics)
                windowLayoutParams.width = displayMetrics.widthPixels
                windowLayoutParams.height = displayMetrics.heightPixels
                windowLayoutParams.gravity = Gravity.BOTTOM
                windowLayoutParams.windowAnimations = android.R.style.Animation_InputMethod
                window.attributes = windowLayoutParams

                val color = requireActivity().getColor(2131099998)
                val window2 = dialog!!.window!!
                // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content lay out behind the status
                // bar, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the bar colours set
                // next to take effect.
                window2.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window2.navigationBarColor = color
                window2.statusBarColor = color
            }
        }
    }

    /**
     * Builds the screen: reads the image path, binds views and listeners, applies theme colours,
     * creates the document and its layers, sets up the six list adapters, starts data loading and
     * opens the hot stencil list. mEditor must be set before loadImage, which dereferences it with
     * !!, and the adapters must exist before the selection resets at the end, which use !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            // The path is handed to loadImage below; a missing argument passes null through.
            imagePath = bundle.getString("imagePath")
            bundle.getInt("key_image_width")
            bundle.getInt("key_image_height")
            if (mAspectRatio == 0f) {
                mAspectRatio = 0.5625f
            }
        }

        // requireView returns the same root that arrives as the view parameter.
        val rootView = requireView()
        titleRecycler = rootView.findViewById(R.id.recycler_cutout_background_title)
        editorView = rootView.findViewById(R.id.editor)
        cutoutContainer = rootView.findViewById(R.id.layout_cutout_container)
        stencilRecycler = rootView.findViewById(R.id.recycler_cutout_background_stencil)
        backgroundRecycler = rootView.findViewById(R.id.recycler_cutout_background)
        llCutoutBackgroundColor = rootView.findViewById(R.id.ll_cutout_background_color)
        llCutoutBackgroundTitle = rootView.findViewById(R.id.ll_cutout_background_title)
        backgroundNull = rootView.findViewById(R.id.btn_background_null)
        backgroundCustomImage = rootView.findViewById(R.id.btn_background_custom_image)
        backgroundCustomColor = rootView.findViewById(R.id.btn_background_custom_color)
        backgroundAbsorbColor = rootView.findViewById(R.id.btn_background_absorb_color)
        backgroundRecyclerColor = rootView.findViewById(R.id.recycler_background_color_set)
        backgroundCancel = rootView.findViewById(R.id.btn_background_cancel)
        backgroundBackground = rootView.findViewById(R.id.btn_background)
        backgroundStroke = rootView.findViewById(R.id.btn_background_stroke)
        backgroundOk = rootView.findViewById(R.id.btn_background_ok)
        transparencySeekbar = rootView.findViewById(R.id.seekbar_background)
        seekbarTitle = rootView.findViewById(R.id.tv_seekbar_title)
        recyclerStroke = rootView.findViewById(R.id.recycler_background_stroke)
        strokeColorRecycler = rootView.findViewById(R.id.recycler_background_stroke_color)
        backgroundProgressBar = rootView.findViewById(R.id.progressbar_background)
        cutoutBackgroundMain = rootView.findViewById(R.id.layout_cutout_background)
        llCutoutBackgroundStencil = rootView.findViewById(R.id.ll_cutout_background_stencil)
        llCutoutBackgroundBottom = rootView.findViewById(R.id.ll_cutout_background_bottom)

        // Each of these buttons routes to onClick, which dispatches on the view id.
        backgroundNull.setOnClickListener(this)
        backgroundCustomImage.setOnClickListener(this)
        backgroundCustomColor.setOnClickListener(this)
        backgroundAbsorbColor.setOnClickListener(this)
        backgroundCancel.setOnClickListener(this)
        backgroundBackground.setOnClickListener(this)
        backgroundStroke.setOnClickListener(this)
        backgroundOk.setOnClickListener(this)
        // What the seekbar changes depends on currentMode; see onProgressChanged.
        transparencySeekbar.setOnSeekBarChangeListener(this)

        // Non-DEFAULT themes recolour the panels, icons, labels and seekbar with the colours
        // chosen in onCreate.
        if (mAbsorbMode != EditorTheme.DEFAULT) {
            cutoutBackgroundMain.setBackgroundColor(backgroundColor)
            cutoutContainer.setBackgroundColor(backgroundColor)
            seekbarTitle.setTextColor(textColor)

            val seekBar = transparencySeekbar
            val thumb = seekBar.thumb
            // SRC_ATOP tints only the pixels already drawn, so the thumb and track keep their
            // shapes.
            val blendMode = androidx.core.graphics.BlendModeCompat.SRC_ATOP
            thumb.setColorFilter(androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(thumbColor, blendMode))
            seekBar.progressDrawable.setColorFilter(androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(progressColor, blendMode))

            llCutoutBackgroundStencil.setBackgroundColor(backgroundColor)

            backgroundNull.setColorFilter(textColor)

            llCutoutBackgroundBottom.setBackgroundColor(backgroundColor)
            backgroundCancel.setColorFilter(textColor)
            backgroundOk.setColorFilter(textColor)
            backgroundCustomImage.setColorFilter(textColor)
            // The background tab starts highlighted.
            setTextViewColor(backgroundBackground, true)
            setTextViewColor(backgroundStroke, false)
        }

        // The document's LayerManager receives every layer added below, and the document and
        // editorView are given references to each other.
        val editor = EditorDocument(requireActivity(), null)
        mEditor = editor
        mLayerManager = editor.manager
        editor.view = editorView
        editorView.setTypeOfEditor(EditorType.Cutout)
        editorView.document = mEditor
        // setRadio takes mAspectRatio as width over height.
        editorView.setRadio(mAspectRatio)
        // Before Android 9 (API 28) this view renders into a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            editorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        ImageLoader.init(requireContext())

        // Added first, so the background holds index 0 in the manager; loadImage then adds the
        // cutout layer, and the stencil layer comes after it.
        if (backgroundHandler == null) {
            backgroundHandler = CutoutBackgroundLayer(requireContext(), mEditor)
            mLayerManager!!.addLayer(backgroundHandler)
            mLayerManager!!.setSelectedIndex(0)
        }
        // The first call creates the StrokeTool layer and queues the cutout image load.
        loadImage(imagePath, false)

        if (coverHandler == null) {
            coverHandler = StencilLayer(requireContext(), mEditor)
            mLayerManager!!.addLayer(coverHandler)
            // The stencil cover stays hidden until selectStencil shows it.
            showShader(false)
        }
        mStrokeIcons = StrokePresets.strokeIcons
        mStrokeModes = intArrayOf(0, 1, 0, 2, 2, 0, 0, 2, 2, 0, 2, 0, 0, 0, 2, 2, 2, 2)

        drawableRequest = com.bumptech.glide.Glide.with(this).`as`(Drawable::class.java).apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
        mCutoutDao = DownloadDatabaseHolder.getInstance(getActivity()).getDao()

        // Resolves StickerViewModel from this fragment's ViewModelStore; the key built from the
        // DefaultKey prefix and the qualified class name is the one ViewModelProvider uses for
        // get(Class), so both lookups share one instance while the store lives.
        val application = requireActivity().application
        val factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        val provider = androidx.lifecycle.ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
        val modelClass = StickerViewModel::class
        // qualifiedName is null only for local or anonymous classes.
        val canonicalName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        mCutoutViewModel = provider.get(
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName",
            modelClass
        ) as StickerViewModel

        // Each list gets its own horizontal LinearLayoutManager, since a RecyclerView cannot share
        // one.
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        titleRecycler.layoutManager = layoutManager

        val backgroundContext = requireContext()
        // Starts at position 0 with a private copy of mBackgroundItems; thumbnails load through a
        // Glide builder with one placeholder and error drawable, a fixed override size, and
        // centre-crop plus rounded corners of the adapter's radius.
        val backgroundAdapter = BackgroundAdapter()
        backgroundAdapter.selectedPosition = 0
        val backgroundList = ArrayList<CutoutBackground>()
        backgroundAdapter.items = backgroundList
        backgroundAdapter.isShowProgress = true
        backgroundAdapter.inflater = LayoutInflater.from(backgroundContext)
        backgroundList.clear()
        backgroundList.addAll(mBackgroundItems)
        backgroundAdapter.notifyDataSetChanged()
        val backgroundRadius = backgroundContext.resources.getDimensionPixelOffset(2131165481)
        backgroundAdapter.radius = backgroundRadius
        val backgroundHeight = backgroundContext.resources.getDimensionPixelOffset(2131165491)
        val backgroundWidth = backgroundContext.resources.getDimensionPixelOffset(2131165492)
        val backgroundOptions =
            com.bumptech.glide.request.RequestOptions().transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(backgroundRadius))
        backgroundAdapter.requestBuilder = com.bumptech.glide.Glide.with(backgroundContext)
            .`as`(Drawable::class.java).placeholder(2131755499).error(2131755499)
            .override(backgroundWidth, backgroundHeight).apply(backgroundOptions)
        mBackgroundAdapter = backgroundAdapter

        // Set up like the background adapter, with its own thumbnail size.
        val stencilContext = requireContext()
        val stencilAdapter = StencilAdapter()
        stencilAdapter.selectedPosition = 0
        val stencilList = ArrayList<CutoutItem>()
        stencilAdapter.items = stencilList
        stencilAdapter.isShowProgress = true
        stencilAdapter.context = stencilContext
        stencilAdapter.inflater = LayoutInflater.from(stencilContext)
        stencilList.clear()
        stencilList.addAll(mStencilItems)
        stencilAdapter.notifyDataSetChanged()
        val stencilRadius = stencilContext.resources.getDimensionPixelOffset(2131165481)
        stencilAdapter.radius = stencilRadius
        val stencilHeight = stencilContext.resources.getDimensionPixelOffset(2131165468)
        val stencilWidth = stencilContext.resources.getDimensionPixelOffset(2131165469)
        val stencilOptions =
            com.bumptech.glide.request.RequestOptions().transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(stencilRadius))
        stencilAdapter.requestBuilder = com.bumptech.glide.Glide.with(stencilContext)
            .`as`(Drawable::class.java).placeholder(2131755499).error(2131755499)
            .override(stencilWidth, stencilHeight).apply(stencilOptions)
        mStencilAdapter = stencilAdapter

        // The title adapter receives mAbsorbMode for its styling; this fragment is its listener.
        val titleAdapter = TitleAdapter(requireContext(), mAbsorbMode)
        mTitleAdapter = titleAdapter
        titleRecycler.adapter = titleAdapter
        mTitleAdapter!!.listener = this

        val layoutManager1 = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        stencilRecycler.layoutManager = layoutManager1
        stencilRecycler.adapter = mStencilAdapter
        mStencilAdapter!!.listener = this

        val layoutManager2 = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        backgroundRecycler.layoutManager = layoutManager2
        backgroundRecycler.adapter = mBackgroundAdapter
        mBackgroundAdapter!!.listener = this

        val layoutManager3 = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        mBackgroundColorAdapter = ColorAdapter(requireContext())
        backgroundRecyclerColor.layoutManager = layoutManager3
        backgroundRecyclerColor.adapter = mBackgroundColorAdapter
        mBackgroundColorAdapter!!.listener = this

        val layoutManager4 = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recyclerStroke.layoutManager = layoutManager4
        val strokeContext = requireContext()
        val request = drawableRequest
        // itemWidth is one sixth of the screen width, e.g. 180 px on a 1080 px screen, so six
        // items span the width.
        val strokeAdapter = StrokeAdapter(2)
        strokeAdapter.items = ArrayList()
        strokeAdapter.selectedPosition = 0
        strokeAdapter.previousPosition = 0
        strokeAdapter.inflater = LayoutInflater.from(strokeContext)
        // "window" is the value of Context.WINDOW_SERVICE.
        val windowManager = strokeContext.getSystemService("window") as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        strokeAdapter.itemWidth = displayMetrics.widthPixels / 6
        // The stroke adapter shares the centre-crop drawableRequest built above.
        strokeAdapter.requestBuilder = request
        mStrokeAdapter = strokeAdapter
        strokeAdapter.listener = this
        recyclerStroke.adapter = strokeAdapter

        val layoutManager5 = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        strokeColorRecycler.layoutManager = layoutManager5
        val strokeColorAdapter = ColorAdapter(requireContext())
        mStrokeColorAdapter = strokeColorAdapter
        strokeColorRecycler.adapter = strokeColorAdapter
        mStrokeColorAdapter!!.listener = this

        // Runs the loading block on the main-scoped context, with uncaught failures going to
        // exceptionHandler.
        launch(exceptionHandler) { LoadCutoutDataBlock(this@CutoutBackgroundFragment, null).invoke(this) }

        // isHot true selects the hot stencil query, so the group name is not bound.
        setTabType("", true)
        // No stencil and no background colour is selected when the screen opens.
        val stencilAdapter1 = mStencilAdapter!!
        stencilAdapter1.selectedPosition = -1
        stencilAdapter1.previousPosition = -1
        stencilAdapter1.notifyDataSetChanged()
        mBackgroundColorAdapter!!.setSelectedPosition(-1)

        // Without a visible navigation bar the bottom panel gets a 20 dp bottom margin.
        if (!DeviceUtils.isNavigationBarVisible(requireActivity())) {
            val layoutParams = llCutoutBackgroundBottom.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = DebounceState.dpToPx(requireContext(), 20f)
            llCutoutBackgroundBottom.layoutParams = layoutParams
        }
    }

    /**
     * Coroutines launched from this fragment run on the holder's context and stop when onDestroy
     * cancels its Job.
     */
    override val coroutineContext: kotlin.coroutines.CoroutineContext
        get() = scope.coroutineContext

    /**
     * Handles picks from both colour lists, branching on backgroundMode. On the background tab the
     * colour becomes a solid fill and the seekbar moves to mode 1. On the stroke tab, with a
     * cutout layer, the colour goes to the active element's stroke only if that element is in
     * state 8 or is the layer's single stroke; otherwise a toast is shown.
     */
    override fun onColorPicked(color: Int, position: Int, colorString: String) {
        val tab = backgroundMode
        if (tab == 0) {
            showShader(false)
            mSelectedIndex = -1
            // Mode 1 points the seekbar at the background layer's maxSize.
            currentMode = 1
            val bgLayer = backgroundHandler
            if (bgLayer != null) {
                // fillType 2 is the solid-colour fill also used by the absorb button; onChanged is
                // called once the fields are set.
                bgLayer.fillType = 2
                bgLayer.fitCenter = false
                bgLayer.color = color
                bgLayer.onChanged()
            }
            updateSeekBar()
            // Marks the picked colour, then clears list selections and the absorb state because a
            // solid colour replaces them.
            mBackgroundColorAdapter!!.setSelectedPosition(position)
            clearItemSelection()
            exitAbsorbMode()
        } else if (tab == 1 && cutoutHandler != null) {
            // Position 0 selects alpha mode and any other position stroke-size mode; a pick at
            // position 3 sets currentMode 2.
            currentMode = if (position == 0) 0 else 2
            // Read before the element check, so strokeIndex must be a valid index even when the
            // toast path follows.
            val strokeInfo = elementStyles[strokeIndex]
            val cutoutLayer = cutoutHandler!!
            // activeChild is null when no element is active; state 8 is the state the absorb
            // button sets.
            val element = cutoutLayer.activeChild as ColorPickerView?
            // Stroke colour can only be applied to an absorbed element or to the only element.
            if (element != null && (element.state == 8 || cutoutHandler!!.strokeCount() == 1)) {
                // The preset is copied so that a colour pick changes only this element's stroke,
                // not the shared entry in elementStyles.
                val newStrokeInfo = BrushParams()
                newStrokeInfo.isAbsorb = false
                newStrokeInfo.size = strokeInfo.size
                newStrokeInfo.radius = strokeInfo.radius
                newStrokeInfo.spacing = strokeInfo.spacing
                newStrokeInfo.type = strokeInfo.type
                newStrokeInfo.iconRes = strokeInfo.iconRes
                newStrokeInfo.colorHex = colorString
                newStrokeInfo.colorPosition = position
                newStrokeInfo.isDefault = false
                // The element receives the copy carrying the picked hex string and list position.
                element.setBrushParams(newStrokeInfo)
                mStrokeColorAdapter!!.setSelectedPosition(position)
                return
            }
            // Reached when there is no active element, or it is not in state 8 and the layer holds
            // more than one stroke.
            Toast.makeText(requireContext(), getResources().getString(2132017682), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Creates the dialog with a dedicated style resource; onStart later sizes its window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), 2132083046)
    }

    /**
     * Leaves the state entered by the absorb button: restores the button icon, lets the cutout
     * layer transform again, hides its pointer and, on every element, clears dragging and picking
     * and recycles the pixel bitmap. Setting the bitmap to null lets the absorb button allocate a
     * fresh one next time.
     */
    fun exitAbsorbMode() {
        if (isSetAbsorbBackgroundColor) {
            isSetAbsorbBackgroundColor = false
            backgroundAbsorbColor.setImageResource(2131232156)
            val layer = cutoutHandler
            if (layer != null) {
                layer.canTransform = true
                layer.isAbsorbMode = false
                layer.showAbsorbPointer = false
                // Every element on the cutout layer is cast to ColorPickerView, so this layer
                // must hold only that type.
                for (element in layer.children as ArrayList<TransformableView>) {
                    val sticker = element as ColorPickerView
                    sticker.isDragging = false
                    sticker.isPicking = false
                    val bitmap = sticker.pixelBitmap
                    if (bitmap != null && !bitmap.isRecycled) {
                        sticker.pixelBitmap!!.recycle()
                        sticker.pixelBitmap = null
                    }
                }
            }
        }
    }

    /**
     * Adds the image at path as a stroke on the cutout layer and queues the returned load task.
     * The first call creates the StrokeTool, links it to this fragment, sets duration from
     * maxWidth (1080) and adds it to the layer manager; later calls reuse it. addStroke must
     * return a task because the result is dereferenced with !!.
     */
    fun loadImage(path: String?, flag: Boolean) {
        val layer = cutoutHandler
        if (layer == null) {
            val newLayer = StrokeTool(requireActivity(), mEditor!!)
            cutoutHandler = newLayer
            newLayer.duration = maxWidth
            newLayer.editor = this
            newLayer.animate = true
            val task = newLayer.addStroke(path, flag)
            addTask(task!!)
            val layerManager = mLayerManager
            if (layerManager != null) {
                layerManager.addLayer(newLayer)
            }
        } else {
            val task = layer.addStroke(path, flag)
            addTask(task!!)
        }
    }

    /**
     * Colours a tab label: a selected tab uses one colour resource in every theme, and an
     * unselected tab uses textColor under a non-DEFAULT theme and a second colour resource
     * otherwise.
     */
    fun setTextViewColor(view: AppCompatTextView, selected: Boolean) {
        if (mAbsorbMode != EditorTheme.DEFAULT) {
            if (selected) {
                view.setTextColor(requireContext().getColor(2131099984))
            } else {
                view.setTextColor(textColor)
            }
        } else if (selected) {
            view.setTextColor(requireContext().getColor(2131099984))
        } else {
            view.setTextColor(requireContext().getColor(2131099998))
        }
    }

    /**
     * Brings the seekbar's label, range and position in line with currentMode. Modes 0 and 2 wrap
     * their writes in isSettingProgress so onProgressChanged ignores them; mode 1 needs no guard
     * because onProgressChanged does nothing for it.
     */
    fun updateSeekBar() {
        val mode = currentMode
        if (mode == 0) {
            seekbarTitle.text = getResources().getText(2132017798)
            isSettingProgress = true
            transparencySeekbar.max = 255
            val layer = cutoutHandler
            if (layer != null) {
                val element = layer.activeChild as ColorPickerView?
                if (element != null) {
                    // Shows the active element's alpha, or 255 (fully opaque) when there is no
                    // element or no layer.
                    transparencySeekbar.progress = element.paintAlpha
                } else {
                    transparencySeekbar.progress = 255
                }
            } else {
                transparencySeekbar.progress = 255
            }
            isSettingProgress = false
        } else if (mode == 1) {
            // backgroundHandler must exist here; onViewCreated creates it.
            val blurProgress = backgroundHandler!!.maxSize
            transparencySeekbar.progress = blurProgress
            transparencySeekbar.max = 25
            seekbarTitle.text = getResources().getText(2132017244)
            val layer = cutoutHandler
            if (layer != null) {
                layer.refresh()
            }
        } else if (mode == 2) {
            seekbarTitle.text = getResources().getText(2132017535)
            isSettingProgress = true
            transparencySeekbar.max = 15
            val layer = cutoutHandler
            if (layer != null) {
                // Only an element in state 8, or the layer's single stroke, reports its size;
                // otherwise the previous progress stays.
                val element = layer.activeChild as ColorPickerView?
                if (element != null && (element.state == 8 || layer.strokeCount() == 1)) {
                    transparencySeekbar.progress = element.baseSize
                }
            }
            isSettingProgress = false
        }
    }

    /**
     * Finds the index of the item with this file name in the list for the current title type,
     * stencils for 0 and backgrounds for 2. Returns -1 with no title, a null or empty name, type
     * 1, or no match; for type 2 and a name held by the third background it returns 2.
     */
    fun getItemPosition(name: String?): Int {
        if (mCurrentTitle != null && !TextUtils.isEmpty(name)) {
            val type = mCurrentTitle!!.type
            if (type == 0) {
                val size = mStencilItems.size
                for (i in 0 until size) {
                    if (name == mStencilItems[i].fileName) {
                        return i
                    }
                }
            } else if (type == 2) {
                val size = mBackgroundItems.size
                for (i in 0 until size) {
                    if (name == mBackgroundItems[i].fileName) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    /**
     * Routes a task by type: a SlotState becomes the obj of a message to the TaskDispatcher
     * handler, which is created on first use, and a FinalImageResult gets a new
     * FinalImageProcessor whose worker handler receives what 3. Any other ElementItem is not sent
     * anywhere. Synchronized on the fragment, so two callers cannot both create a dispatcher.
     */
    @Synchronized
    fun addTask(task: ElementItem) {
        if (task is SlotState) {
            if (mTaskDispatcher == null) {
                mTaskDispatcher = TaskDispatcher()
            }
            val dispatcher = mTaskDispatcher
            if (dispatcher != null) {
                val message = dispatcher.handler.obtainMessage()
                message.obj = task
                message.sendToTarget()
            }
        } else if (task is FinalImageResult) {
            FinalImageProcessor(task, this).workerHandler.obtainMessage(3).sendToTarget()
        }
    }

    /**
     * Clears the selected file name and resets selected and previous positions of both the stencil
     * and background lists.
     */
    fun clearItemSelection() {
        selectedName = ""
        val stencilAdapter = mStencilAdapter!!
        stencilAdapter.selectedPosition = -1
        stencilAdapter.previousPosition = -1
        stencilAdapter.notifyDataSetChanged()
        val backgroundAdapter = mBackgroundAdapter!!
        backgroundAdapter.selectedPosition = -1
        backgroundAdapter.previousPosition = -1
        backgroundAdapter.notifyDataSetChanged()
    }

    /**
     * Applies a downloaded background: records its name and backgroundType 5, hides the stencil,
     * matches the aspect ratio to the image and queues a load of its local file. Name and type are
     * recorded even without a background layer.
     */
    fun selectBackground(item: CutoutBackground) {
        selectedName = item.fileName
        backgroundType = 5
        showShader(false)
        if (backgroundHandler != null) {
            val height = item.height
            // A zero height falls back to 9/16; otherwise the ratio is width over height, e.g.
            // 1920 by 1080 gives about 1.78.
            val ratio: Float = if (height == 0) {
                0.5625f
            } else {
                item.width * 1.0f / height
            }
            mAspectRatio = ratio
            editorView.setRadio(ratio)
            addTask(backgroundHandler!!.loadFromPath(item.localPath))
            val layer = cutoutHandler
            if (layer != null) {
                // All cutout elements are shown over the new background.
                layer.setAllVisible(true)
            }
        }
    }

    /**
     * Applies a stencil: its background image goes to the background layer, its cover to the
     * StencilLayer, its cutout position and size to each element, and its stroke preset and
     * optional colour to every element. Without both a background layer and a layer manager only
     * selectedName and backgroundType change.
     */
    fun selectStencil(item: CutoutItem) {
        selectedName = item.fileName
        backgroundType = 4
        if (backgroundHandler != null && mLayerManager != null) {
            showShader(true)
            // The ratio is the stencil's cutout width over height, e.g. 720 by 1280 gives 0.5625.
            val ratio = item.cutoutWidth * 1.0f / item.cutoutHeight
            mAspectRatio = ratio
            editorView.setRadio(ratio)
            addTask(backgroundHandler!!.loadFromPath(item.cutoutBackgroundLocalPath))
            // A cover layer created here is added after the layers already in the manager.
            val stencilLayer = coverHandler
            if (stencilLayer == null) {
                val newLayer = StencilLayer(requireContext(), mEditor)
                coverHandler = newLayer
                val path = item.cutoutCoverLocalPath
                // The task carries the cover path, context and target layer; addTask dispatches it
                // by its type.
                val task = DrawableLoadTask(null, 0)
                task.path = path
                task.context = newLayer.context
                task.layer = newLayer
                addTask(task)
                mLayerManager!!.addLayer(coverHandler)
            } else {
                val path = item.cutoutCoverLocalPath
                val task = DrawableLoadTask(null, 0)
                task.path = path
                task.context = stencilLayer.context
                task.layer = stencilLayer
                addTask(task)
            }
            val cutoutLayer = cutoutHandler
            if (cutoutLayer != null) {
                // A centred stencil only shows all elements; otherwise each element takes the
                // stencil's cutout position and size.
                if (item.isCutoutCenter) {
                    cutoutLayer.setAllVisible(true)
                } else {
                    val positionX = item.cutoutX.toFloat()
                    val positionY = item.cutoutY.toFloat()
                    for (element in cutoutLayer.children as ArrayList<*>) {
                        val sticker = element as ColorPickerView
                        val stencilWidth = item.cutoutWidth.toFloat()
                        val stencilHeight = item.cutoutHeight.toFloat()
                        // Each element's translate and base size are replaced, with
                        // pendingTranslate set and needsInit cleared.
                        sticker.pendingTranslate = true
                        sticker.translateX = positionX
                        sticker.translateY = positionY
                        sticker.needsInit = false
                        sticker.baseWidth = stencilWidth
                        sticker.baseHeight = stencilHeight
                    }
                }
                // The stencil's stroke preset is applied to every element. item.strokeIndex must
                // index into elementStyles.
                val index = item.cutoutStrokePosition
                val strokeInfo = elementStyles[index]
                var stencilStrokeColor: Int? = null
                if (!TextUtils.isEmpty(item.cutoutStrokeColor)) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, such as ff0000 without its leading #.
                    stencilStrokeColor = Color.parseColor(item.cutoutStrokeColor)
                }
                for (element in cutoutHandler!!.children as ArrayList<ColorPickerView>) {
                    // opacity receives the preset index, which onProgressChanged reads back as the
                    // stroke type, where 2 adds a dash effect.
                    element.opacity = index
                    element.setBrushParams(strokeInfo)
                    // A stencil colour also sets isStrokeColorSet, so the stroke tab previews this
                    // colour in the absorb circle.
                    if (stencilStrokeColor != null) {
                        element.strokeColor = stencilStrokeColor
                        element.strokePaint.color = stencilStrokeColor
                        element.isStrokeColorSet = true
                        element.invalidateAll()
                    }
                }
            }
        }
    }

    /**
     * Makes the stencil cover VISIBLE or INVISIBLE; does nothing before the layer exists.
     */
    fun showShader(show: Boolean) {
        val stencilLayer = coverHandler
        if (stencilLayer != null) {
            if (show) {
                stencilLayer.setVisibility(View.VISIBLE)
            } else {
                stencilLayer.setVisibility(View.INVISIBLE)
            }
        }
    }

    /**
     * Restarts downloads for backgrounds marked downloadState 2 whose file is gone. An item whose
     * path names a missing file, or that has no path, is reset to state 1 with zero progress and
     * size, and a new thread runs BackgroundDownloadRunnable with last argument 0 or 1
     * respectively. Every element must be a CutoutBackground, or the cast throws.
     */
    fun checkBackgroundDownloads(list: List<*>) {
        val size = list.size
        for (i in 0 until size) {
            val item = list[i] as CutoutBackground
            if (item.downloadState == 2) {
                if (!TextUtils.isEmpty(item.localPath)) {
                    if (!File(item.localPath).exists()) {
                        item.downloadState = 1
                        item.progress = 0
                        item.downloadedSize = 0
                        Thread(BackgroundDownloadRunnable(this, item, 0)).start()
                    }
                } else {
                    item.downloadState = 1
                    item.progress = 0
                    item.downloadedSize = 0
                    Thread(BackgroundDownloadRunnable(this, item, 1)).start()
                }
            }
        }
    }

    /**
     * Same check for stencils, which need three local files: cover, background and thumbnail.
     */
    fun checkStencilDownloads(list: List<*>) {
        val size = list.size
        for (i in 0 until size) {
            val item = list[i] as CutoutItem
            if (item.downloadState == 2) {
                // With all three paths set, a restart happens only when some file is missing;
                // files that are then missing or empty are deleted and their paths cleared, while
                // present non-empty files keep theirs. With only the background file missing, only
                // cutoutBackgroundLocalPath is cleared before the thread starts with argument 0.
                if (!TextUtils.isEmpty(item.cutoutCoverLocalPath) && !TextUtils.isEmpty(item.cutoutBackgroundLocalPath) &&
                    !TextUtils.isEmpty(item.cutoutThumbLocalPath)
                ) {
                    val coverFile = File(item.cutoutCoverLocalPath)
                    val backgroundFile = File(item.cutoutBackgroundLocalPath)
                    val thumbFile = File(item.cutoutThumbLocalPath)
                    if (!coverFile.exists() || !backgroundFile.exists() || !thumbFile.exists()) {
                        item.downloadState = 1
                        item.progress = 0
                        item.downloadedSize = 0
                        if (!coverFile.exists() || coverFile.length() == 0L) {
                            coverFile.delete()
                            item.cutoutCoverLocalPath = ""
                        }
                        if (!backgroundFile.exists() || backgroundFile.length() == 0L) {
                            backgroundFile.delete()
                            item.cutoutBackgroundLocalPath = ""
                        }
                        if (!thumbFile.exists() || thumbFile.length() == 0L) {
                            thumbFile.delete()
                            item.cutoutThumbLocalPath = ""
                        }
                        Thread(StencilDownloadRunnable(this, item, 0)).start()
                    }
                } else {
                    // If any path is empty, every file still named is deleted and the download
                    // restarts with argument 1.
                    item.downloadState = 1
                    item.progress = 0
                    item.downloadedSize = 0
                    val coverPath = item.cutoutCoverLocalPath
                    if (!TextUtils.isEmpty(coverPath)) {
                        File(coverPath).delete()
                    }
                    val backgroundPath = item.cutoutBackgroundLocalPath
                    if (!TextUtils.isEmpty(backgroundPath)) {
                        File(backgroundPath).delete()
                    }
                    val thumbPath = item.cutoutThumbLocalPath
                    if (!TextUtils.isEmpty(thumbPath)) {
                        File(thumbPath).delete()
                    }
                    Thread(StencilDownloadRunnable(this, item, 1)).start()
                }
            }
        }
    }

    /**
     * Observes stencils in the CutoutStencil table, the hot ones when isHot is true and otherwise
     * those of groupName, ordered by position. createLiveData reruns the query whenever that table
     * changes, and the observer is bound to the view lifecycle, so this must run only while the
     * fragment has a view.
     */
    fun setTabType(groupName: String, isHot: Boolean) {
        hasShowHotStencils = isHot
        if (isHot) {
            val dao = mCutoutViewModel!!.getDownloadDao()
            // acquire takes a pooled query with one argument slot, filled at index 1 below.
            val query = androidx.room.RoomSQLiteQuery.acquire(
                "SELECT * FROM CutoutStencil WHERE isHot = ? ORDER BY position",
                1
            )
            // Binds 1 for isHot, a true value stored as an integer; the hot list's observer gets
            // 1.
            query.bindLong(1, 1L)
            val database = dao.database
            val tables = arrayOf("CutoutStencil")
            val callable = StickerQueryTask(dao, query, 13)
            database.invalidationTracker.createLiveData(tables, false, callable).observe(getViewLifecycleOwner(), StencilObserver(this, 1))
        } else {
            val dao = mCutoutViewModel!!.getDownloadDao()
            val query = androidx.room.RoomSQLiteQuery.acquire(
                "SELECT * FROM CutoutStencil WHERE cutoutGroupName = ? ORDER BY position",
                1
            )
            // Binds the group name; the group list's observer gets 2.
            query.bindString(1, groupName)
            val database = dao.database
            val tables = arrayOf("CutoutStencil")
            val callable = StickerQueryTask(dao, query, 12)
            database.invalidationTracker.createLiveData(tables, false, callable).observe(getViewLifecycleOwner(), StencilObserver(this, 2))
        }
    }

    /**
     * Dispatches every button by view id: the branches reset or change the background source,
     * enter the absorb state, switch tabs, cancel, or export.
     */
    override fun onClick(view: View?) {
        val id = view!!.id
        val none = 0
        if (id == R.id.btn_background_null) {
            // The none branch shows all cutout elements, blocks editor touches, resets the frame
            // to 9/16, clears every list selection, hides the stencil and sets the background fill
            // type to 0.
            val cutoutLayer = cutoutHandler
            if (cutoutLayer != null) {
                cutoutLayer.setAllVisible(true)
                editorView.canOperate = false
                cutoutHandler!!.touchHandled = false
            }
            mAspectRatio = 0.5625f
            editorView.setRadio(0.5625f)
            backgroundType = 0
            val titleAdapter = mTitleAdapter!!
            // The old title position is kept so its row can be redrawn as unselected.
            titleAdapter.previousPosition = titleAdapter.selectedPosition
            titleAdapter.selectedPosition = -1
            titleAdapter.notifyItemChanged(-1)
            titleAdapter.notifyItemChanged(titleAdapter.previousPosition)
            val backgroundAdapter = mBackgroundAdapter!!
            backgroundAdapter.selectedPosition = -1
            backgroundAdapter.previousPosition = -1
            backgroundAdapter.notifyDataSetChanged()
            val stencilAdapter = mStencilAdapter!!
            stencilAdapter.selectedPosition = -1
            stencilAdapter.previousPosition = -1
            stencilAdapter.notifyDataSetChanged()
            mBackgroundColorAdapter!!.setSelectedPosition(-1)
            showShader(false)
            val bgLayer = backgroundHandler
            if (bgLayer != null) {
                bgLayer.fillType = 0
                bgLayer.fitCenter = false
                bgLayer.onChanged()
            }
            exitAbsorbMode()
        } else if (id == R.id.btn_background_custom_image) {
            // Mode 1 makes the seekbar drive the picked image's maxSize once it arrives in
            // onActivityResult.
            currentMode = 1
            // The picker opens only when GalleryManager has an instance; the rest of the branch
            // runs either way.
            if (GalleryManager.instance != null) {
                androidx.work.impl.a_2.e(requireActivity(), this, requestCodeAlbum)
            }
            mBackgroundColorAdapter!!.setSelectedPosition(-1)
            exitAbsorbMode()
        } else if (id == R.id.btn_background_custom_color) {
            currentMode = 0
            // The popup starts from the last custom palette and the theme; CustomColorListener
            // receives the picked colour.
            val popupWindow = ColorPickerPopup(requireActivity(), mCustomColorInfo, mAbsorbMode)
            popupWindow.listener = CustomColorListener(this)
            // Shown at the bottom of the window that holds the cancel button.
            popupWindow.showAtLocation(backgroundCancel, Gravity.BOTTOM, 0, 0)
            mBackgroundColorAdapter!!.setSelectedPosition(-1)
            mStrokeColorAdapter!!.setSelectedPosition(-1)
            updateSeekBar()
            showShader(false)
            exitAbsorbMode()
        } else if (id == R.id.btn_background_absorb_color) {
            // Enters a picking state on the active element, then applies absorbColor at once to
            // the stroke or the background.
            isSetAbsorbBackgroundColor = true
            mBackgroundColorAdapter!!.setSelectedPosition(-1)
            clearItemSelection()
            updateSeekBar()
            val color = absorbColor
            if (color != -1) {
                backgroundAbsorbColor.setCircleBackgroundColor(color)
            }
            mStrokeColorAdapter!!.setSelectedPosition(-1)
            backgroundAbsorbColor.setImageResource(2131232157)
            val layer = cutoutHandler
            if (layer != null) {
                val element = layer.activeChild as ColorPickerView?
                if (element != null) {
                    try {
                        element.isPicking = true
                        val bitmap = element.pixelBitmap
                        // A pixel bitmap the size of the element's bounds is allocated when
                        // missing or recycled; sizes truncate, so bounds 300.6 by 200.9 give a 300
                        // by 200 ARGB_8888 bitmap of 240000 bytes.
                        if (bitmap == null || bitmap.isRecycled) {
                            val rect = element.bounds!!
                            element.pixelBitmap = Bitmap.createBitmap(
                                rect.width().toInt(),
                                rect.height().toInt(),
                                Bitmap.Config.ARGB_8888
                            )
                        }
                        val absorbBitmap = element.pixelBitmap
                        if (absorbBitmap != null && !absorbBitmap.isRecycled) {
                            val canvas = Canvas(element.pixelBitmap!!)
                            element.pixelCanvas = canvas
                            canvas.drawColor(Color.TRANSPARENT)
                            element.pixelRect = element.bounds
                        }
                    } catch (e: OutOfMemoryError) {
                        // Running out of memory is only logged; the element then has no usable
                        // pixel bitmap but still enters state 8.
                        Log.e(
                            "ColorPickerView",
                            "setAbsorbMode OutOfMemoryError" + e.message
                        )
                    }
                    // State 8 is what onColorPicked, updateSeekBar and onProgressChanged accept
                    // for stroke edits when the layer holds several strokes.
                    element.setState(8)
                    if (element.brushParams == null) {
                        element.brushParams = BrushParams()
                    }
                    // brushParams is created when missing so the absorb flag can be recorded on
                    // it.
                    element.brushParams!!.isAbsorb = true
                    element.isStrokeColorSet = true
                }
                // The layer stops transforming and shows its pointer until exitAbsorbMode undoes
                // both.
                val cutoutLayer = cutoutHandler!!
                cutoutLayer.canTransform = false
                cutoutLayer.isAbsorbMode = true
                cutoutHandler!!.showAbsorbPointer = true
            }
            showShader(false)
            // On the stroke tab with a preset above 0, absorbColor recolours the active element's
            // stroke; otherwise it becomes the solid background fill, as in onColorPicked.
            if (backgroundMode == 1 && strokeIndex > 0) {
                val cutoutLayer = cutoutHandler
                if (cutoutLayer != null) {
                    val element = cutoutLayer.activeChild as ColorPickerView?
                    if (element != null) {
                        val strokeColor = absorbColor
                        element.strokeColor = strokeColor
                        element.strokePaint.color = strokeColor
                        element.invalidateAll()
                    }
                }
            } else {
                val bgLayer = backgroundHandler
                if (bgLayer != null) {
                    val backgroundColor = absorbColor
                    bgLayer.fillType = 2
                    bgLayer.fitCenter = false
                    bgLayer.color = backgroundColor
                    bgLayer.onChanged()
                }
            }
        } else if (id == R.id.btn_background) {
            // Background tab: shows the background controls and, from the current title type, the
            // colour row (1), stencil list (0) or background list (2); with no title those three
            // keep their visibility.
            backgroundMode = 0
            currentMode = 0
            if (backgroundHandler != null) {
                backgroundAbsorbColor.setCircleBackgroundColor(savedBackgroundColor)
            }
            seekbarTitle.text = getResources().getText(2132017798)
            backgroundCustomImage.visibility = View.VISIBLE
            strokeColorRecycler.visibility = View.GONE
            backgroundRecyclerColor.visibility = View.VISIBLE
            recyclerStroke.visibility = View.GONE
            llCutoutBackgroundTitle.visibility = View.VISIBLE
            val title = mCurrentTitle
            if (title != null) {
                val type = title.type
                if (type == 1) {
                    llCutoutBackgroundColor.visibility = View.VISIBLE
                    stencilRecycler.visibility = View.GONE
                    backgroundRecycler.visibility = View.GONE
                } else if (type == 0) {
                    stencilRecycler.visibility = View.VISIBLE
                    backgroundRecycler.visibility = View.GONE
                    llCutoutBackgroundColor.visibility = View.GONE
                } else if (type == 2) {
                    stencilRecycler.visibility = View.GONE
                    backgroundRecycler.visibility = View.VISIBLE
                    llCutoutBackgroundColor.visibility = View.GONE
                }
            }
            setTextViewColor(backgroundBackground, true)
            setTextViewColor(backgroundStroke, false)
            updateSeekBar()
        } else if (id == R.id.btn_background_stroke) {
            // Stroke tab: the absorb circle previews the active element's set stroke colour, else
            // defaultStrokeColor, and the background lists are hidden.
            backgroundMode = 1
            val layer = cutoutHandler
            if (layer != null) {
                val element = layer.activeChild as ColorPickerView?
                if (element != null && element.isStrokeColorSet) {
                    backgroundAbsorbColor.setCircleBackgroundColor(element.strokeColor)
                } else {
                    backgroundAbsorbColor.setCircleBackgroundColor(defaultStrokeColor)
                }
            }
            backgroundCustomImage.visibility = View.GONE
            recyclerStroke.visibility = View.VISIBLE
            strokeColorRecycler.visibility = View.VISIBLE
            backgroundRecyclerColor.visibility = View.GONE
            llCutoutBackgroundTitle.visibility = View.GONE
            stencilRecycler.visibility = View.GONE
            backgroundRecycler.visibility = View.GONE
            if (strokeIndex != 0) {
                currentMode = 0
                llCutoutBackgroundColor.visibility = View.VISIBLE
                seekbarTitle.text = getResources().getText(2132017535)
            } else {
                currentMode = 2
                llCutoutBackgroundColor.visibility = View.INVISIBLE
                seekbarTitle.text = getResources().getText(2132017798)
            }
            setTextViewColor(backgroundBackground, false)
            setTextViewColor(backgroundStroke, true)
            val index = strokeIndex
            // The final mode is 2 (stroke size) for any strokeIndex other than -1 and 0, else 0
            // (alpha); strokeIndex 4 gives 2, and updateSeekBar then sets label and range to
            // match.
            currentMode = if (index != -1 && index != 0) 2 else none
            updateSeekBar()
            // Switching tabs also ends the absorb state, so the layer can transform again.
            exitAbsorbMode()
        } else if (id == R.id.btn_background_cancel) {
            exitAbsorbMode()
            // Dismisses only when mEditorCallback is set; dismissAllowingStateLoss also works
            // after the host has saved its state.
            if (mEditorCallback != null) {
                dismissAllowingStateLoss()
            }
        } else if (id == R.id.btn_background_ok) {
            exitAbsorbMode()
            // Export: the cutout layer gets setAllVisible(false), the progress bar appears, the
            // background layer is marked hidden, and an ImageRequest at quality 100 is sized from
            // the editor.
            if (mEditorCallback != null) {
                val cutoutLayer = cutoutHandler
                if (cutoutLayer != null) {
                    cutoutLayer.setAllVisible(false)
                    backgroundProgressBar.visibility = View.VISIBLE
                    cutoutHandler!!.refresh()
                    val bgLayer = backgroundHandler
                    if (bgLayer != null) {
                        bgLayer.hidden = true
                    }
                    val exportConfig = ImageRequest(outputPath)
                    mExportConfig = exportConfig
                    exportConfig.quality = 100

                    val editorWidth = editorView.editorWidth
                    val editorHeight = editorView.editorHeight
                    // ratio is width over height of the editing area, and maxSize its longer side.
                    val ratio = editorWidth * 1.0f / editorHeight
                    val maxSize = Math.max(editorWidth, editorHeight)
                    val maxExportSize = mMaxExportSize

                    // An editor already longer than 1920 on one side is exported at its own size,
                    // rendered at once and handed to addTask as a FinalImageResult.
                    if (maxSize > maxExportSize) {
                        mExportConfig!!.setSize(editorWidth, editorHeight)
                        val application = AbstractApplication.getApplication()
                        EditorDocument(application, null)
                        val bitmapGenerator = FinalBitmapGenerator(mExportConfig)
                        val viewMaxWidth = editorView.maxWidth
                        val viewMaxHeight = editorView.maxHeight
                        bitmapGenerator.maxWidth = viewMaxWidth
                        bitmapGenerator.maxHeight = viewMaxHeight
                        bitmapGenerator.editor = mEditor
                        bitmapGenerator.finalBitmap
                        val config = mExportConfig
                        if (config != null) {
                            val exportBitmap = bitmapGenerator.finalBitmap
                            val task: ElementItem = FinalImageResult(config, exportBitmap)
                            task.owner = exportListener
                            task.listener = exportListener
                            addTask(task)
                        }
                    } else {
                        // Otherwise the longer side is scaled to 1920 keeping the ratio: 1000 by
                        // 750 (ratio 1.33) gives 1920 by 1440, and 540 by 960 (ratio 0.5625) gives
                        // 1080 by 1920.
                        if (ratio > 1.0f) {
                            mExportConfig!!.setSize(maxExportSize, (maxExportSize / ratio).toInt())
                        } else {
                            mExportConfig!!.setSize((maxExportSize * ratio).toInt(), maxExportSize)
                        }
                        // Touches stay blocked while the export is prepared.
                        editorView.canOperate = false
                        cutoutHandler!!.touchHandled = false

                        val exportSize = mExportConfig!!.size
                        val exportWidth = exportSize.width
                        val exportHeight = exportSize.height
                        // editorView is fixed at the export size and a new layout is requested.
                        editorView.isFixedSize = true
                        editorView.fixedWidth = exportWidth
                        editorView.fixedHeight = exportHeight
                        editorView.requestLayout()

                        val application = AbstractApplication.getApplication()
                        EditorDocument(application, null)
                        // The generator sits in an ObjectRef so ExportLayoutChangeListener reaches
                        // this same instance.
                        val generatorRef = Ref.ObjectRef<FinalBitmapGenerator>()
                        val bitmapGenerator = FinalBitmapGenerator(mExportConfig)
                        generatorRef.element = bitmapGenerator
                        val viewMaxWidth = editorView.maxWidth
                        val viewMaxHeight = editorView.maxHeight
                        bitmapGenerator.maxWidth = viewMaxWidth
                        bitmapGenerator.maxHeight = viewMaxHeight
                        val generator = generatorRef.element
                        generator.editor = mEditor
                        generator.render()

                        // The export continues once the editor has been laid out at the export size.
                        val isFirstLayout = Ref.BooleanRef()
                        // Starts true and is shared with the listener.
                        isFirstLayout.element = true
                        editorView.addOnLayoutChangeListener(
                            ExportLayoutChangeListener(isFirstLayout, this, exportSize, generatorRef)
                        )
                    }
                }
            }
        }
    }

    /**
     * Example: old container bounds 0 to 1600 and an editor 900 high give center 800, so the
     * editor is placed at 350 to 1250; nothing happens for other views or a non-negative top.
     */
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Keeps the container at its previous bounds and the editor vertically centred in it.
        if (v!!.id == R.id.layout_cutout_container && top < 0) {
            cutoutContainer.top = oldTop
            cutoutContainer.bottom = oldBottom

            val center = (oldBottom - oldTop) / 2
            val editorTop = center - editorView.height / 2
            val editorBottom = editorView.height + editorTop
            editorView.top = editorTop
            editorView.bottom = editorBottom
        }
    }

    /**
     * Applies seekbar moves to the active element: mode 0 sets its alpha, mode 2 its stroke size
     * in dp, the latter only for an element in state 8 or the single stroke. Both skip writes
     * while isSettingProgress is true. Mode 1 is handled in onStopTrackingTouch, so the background
     * reloads once per drag.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val mode = currentMode
        if (mode == 0) {
            val layer = cutoutHandler
            if (layer != null && !isSettingProgress) {
                val element = layer.activeChild as ColorPickerView?
                if (element != null) {
                    // paintAlpha and the bitmap paint's alpha are kept equal, 0 transparent to 255
                    // opaque.
                    element.paintAlpha = progress
                    element.bitmapPaint.alpha = progress
                    element.invalidateAll()
                }
            }
        } else if (mode != 1 && mode == 2) {
            val layer = cutoutHandler
            if (layer != null && !isSettingProgress) {
                val element = layer.activeChild as ColorPickerView?
                if (element != null) {
                    if (element.state != 8) {
                        if (layer.strokeCount() != 1) {
                            return
                        }
                    }
                    // opacity holds the preset index set by selectStencil; a value of 2 adds a
                    // dash effect below.
                    val strokeType = element.opacity
                    element.baseSize = progress
                    val strokeInfo = element.brushParams
                    if (strokeInfo != null) {
                        strokeInfo.size = progress
                    }
                    // If dpToPx returns 15 for a size of 5, dashLength becomes 30, the dash
                    // pattern is 30 on and 30 off with phase 15, and the outline paint is 30 wide.
                    val strokeWidth = DebounceState.dpToPx(element.callback.context, progress.toFloat())
                    element.strokeWidth = strokeWidth
                    val paint = element.strokePaint
                    paint.strokeWidth = strokeWidth.toFloat()
                    if (strokeType == 2) {
                        element.dashLength = (element.strokeWidth * 2).toFloat()
                        val dashLength = element.dashLength
                        val intervals = floatArrayOf(dashLength, dashLength)
                        paint.pathEffect = DashPathEffect(intervals, dashLength / 2.0f)
                    }
                    element.outlinePaint.strokeWidth = (element.strokeWidth * 2).toFloat()
                    element.invalidateAll()
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Mode 1 only: when the background layer has a non-empty imageSource, the final progress
     * becomes its maxSize and the image is reloaded from the layer's uri; otherwise nothing
     * changes.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val mode = currentMode
        if (mode != 0 && mode == 1) {
            val bgLayer = backgroundHandler
            if (bgLayer != null && !TextUtils.isEmpty(bgLayer.imageSource)) {
                backgroundHandler!!.maxSize = seekBar!!.progress
                addTask(backgroundHandler!!.loadFromUri(backgroundHandler!!.uri))
            }
        }
    }

    /**
     * Handles the gallery result: the first URI becomes the background, creating the layer first
     * if needed, the stencil is hidden, list selections are cleared and backgroundType becomes 1.
     * A cancelled pick, missing data or an empty list changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val uris = data.getParcelableArrayListExtra<Uri>(selectUrisKey)
            if (uris != null && !uris.isEmpty()) {
                val uri = uris[0]
                showShader(false)
                if (backgroundHandler == null) {
                    backgroundHandler = CutoutBackgroundLayer(requireContext(), mEditor)
                    mLayerManager!!.addLayer(backgroundHandler)
                    mLayerManager!!.setSelectedIndex(0)
                }
                addTask(backgroundHandler!!.loadFromUri(uri))
                // updateSeekBar shows the mode set by the custom-image click.
                updateSeekBar()
                backgroundType = 1
                clearItemSelection()
            }
        }
    }

    /**
     * Reads the theme before any view exists. A host that is an EditorHost must also be a
     * PhotoEditorActivity, or the cast throws ClassCastException. Only the WHITE theme replaces
     * the four colours; other non-DEFAULT themes keep the field defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val hostActivity = getActivity()
        if (hostActivity is EditorHost) {
            mActivity = hostActivity
        }

        val editorHost = mActivity
        if (editorHost != null) {
            mAbsorbMode = (editorHost as PhotoEditorActivity).mEditorTheme
        }

        if (mAbsorbMode == EditorTheme.WHITE) {
            textColor = requireContext().getColor(2131100003)
            backgroundColor = requireContext().getColor(2131099998)
            thumbColor = requireContext().getColor(2131100009)
            progressColor = requireContext().getColor(2131100008)
        }
    }

    /**
     * Inflates the layout whose views onViewCreated finds by id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fenvaro_photoeditor_backgound_layer_cutout, container, false)
    }

    override fun onDestroy() {
        // Cancelling the Job stops coroutines launched from this fragment, including the data
        // load.
        coroutineContext[kotlinx.coroutines.Job]?.cancel()
        super.onDestroy()
    }

    /**
     * Recycles each cutout element's source and mutable bitmaps when the view is destroyed,
     * skipping any already recycled; pixel bitmaps are released by exitAbsorbMode instead.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val layer = cutoutHandler
        if (layer != null) {
            for (element in layer.children as ArrayList<TransformableView>) {
                val sticker = element as ColorPickerView
                val sourceBitmap = sticker.sourceBitmap
                if (sourceBitmap != null && !sourceBitmap.isRecycled) {
                    sticker.sourceBitmap!!.recycle()
                }
                val maskBitmap = sticker.mutableBitmap
                if (maskBitmap != null && !maskBitmap.isRecycled) {
                    sticker.mutableBitmap!!.recycle()
                }
            }
        }
    }
}
