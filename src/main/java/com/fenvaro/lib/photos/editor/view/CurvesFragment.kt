/*
 * Runs the curves adjustment panel on the host activity's shared curves view. onCreate reads the
 * view, its current tab and the current history record. onViewCreated then either starts a fresh
 * curves edit or reloads the record's channels, colours, active channel and count into a new
 * CurveEditor, keeping a snapshot of the opened tables and points. Tab, reset and undo clicks act
 * on the view and editor directly. Confirm may add a history record built from the editor. Cancel,
 * or leaving by any other route, writes the snapshot back and refreshes the preview, with
 * curvesChanged keeping that from running twice.
 */
package com.fenvaro.lib.photos.editor.view

import edit.ColorEdit
import app.filter.FilterType
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.media3.transformer.W_2
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.CurveUpdateListener
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView
import com.fenvaro.media.matrix.proc.base.CurveChannelType
import com.fenvaro.media.matrix.proc.base.CurveEditor
import com.fenvaro.media.matrix.proc.base.CurveOptions
import com.fenvaro.media.matrix.proc.base.CurvePoint
import spline.CurveChannel
import app.edit.EditAction
import app.edit.EditRecord
import app.sticker.ui.TouchHandler
import host.EditorHost
import host.EditorTheme
import app.media.ImagePrintHelper

/**
 * Fragment for curves adjustment
 */
class CurvesFragment : Fragment(), View.OnClickListener, CurveUpdateListener {
    /**
     * The current record's mode item: extra holds the channel array, lock the active channel and
     * count the view's count, as written by confirm.
     */
    var curvesHistoryItem: ImagePrintHelper? = null
    
    var editorCallback: EditorHost? = null
    var curvesView: EditorCurvesView? = null
    /**
     * Set by cancel and confirm so that onDestroyView skips its own restore and removal; false
     * means the panel went away by some other route.
     */
    var curvesChanged = false
    
    // UI components
    lateinit var curvesContainer: ConstraintLayout
    lateinit var cancelButton: ImageButton
    lateinit var confirmButton: ImageButton
    lateinit var titleText: AppCompatTextView
    lateinit var resetButton: AppCompatImageView
    lateinit var undoButton: AppCompatImageView
    lateinit var previewButton: AppCompatImageView
    lateinit var rgbTab: LinearLayoutCompat
    lateinit var rgbIcon: AppCompatImageView
    lateinit var rgbIndicator: AppCompatImageView
    lateinit var redTab: LinearLayoutCompat
    lateinit var redIcon: AppCompatImageView
    lateinit var redIndicator: AppCompatImageView
    lateinit var greenTab: LinearLayoutCompat
    lateinit var greenIcon: AppCompatImageView
    lateinit var greenIndicator: AppCompatImageView
    lateinit var blueTab: LinearLayoutCompat
    lateinit var blueIcon: AppCompatImageView
    lateinit var blueIndicator: AppCompatImageView
    
    /**
     * Only WHITE loads theme colours in onCreate, but onViewCreated tints the panel for any theme
     * other than DEFAULT, so another theme gets the black and white defaults below.
     */
    var editorTheme: EditorTheme? = EditorTheme.DEFAULT
    var iconColor: Int = Color.BLACK
    var backgroundColor: Int = Color.WHITE
    /**
     * Receives the current record's history entries, the same objects, since addAll copies
     * references; a fresh panel appends its new curves ColorEdit here, and the view is handed this
     * same list.
     */
    val curvesList: ArrayList<Any?> = ArrayList()
    /**
     * Replaced in onCreate by the current record's extra whenever a history exists, and that extra
     * may be null.
     */
    var curvesData: ColorEdit? = ColorEdit()
    /**
     * Tab index: 0 RGB, 1 red, 2 green, 3 blue, as selectCurvesType reads it.
     */
    var curvesType: Int = 0
    /** The record's curve tables and points as the reopened panel found them: a cancel puts them back. */
    var openedTables: Array<IntArray?>? = null
    /**
     * One list of copied points per saved channel, in the channel array's order; null unless the
     * record had channels when the panel opened.
     */
    var openedPoints: List<List<CurvePoint>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a PhotoEditorActivity as well as an EditorHost, because the cast below
        // throws otherwise; any other activity leaves the callback, view and record unset.
        activity?.let { act ->
            if (act is EditorHost) {
                editorCallback = act
                val photoEditorActivity = act as PhotoEditorActivity
                curvesView = photoEditorActivity.curvesView
                
                if (curvesView != null) {
                    // Starts on the view's current channel so that the highlighted tab matches the
                    // curve it shows.
                    curvesType = curvesView!!.curvesType
                    curvesView!!.setOnCurveUpdateListener(this)
                }
                
                val historyManager = photoEditorActivity.history
                if (historyManager != null) {
                    // A later confirm compares against this record: its history, extra and mode
                    // fill curvesList, curvesData and curvesHistoryItem.
                    val currentEntry = historyManager.currentRecord()
                    curvesList.addAll(currentEntry.history)
                    curvesData = currentEntry.extra
                    curvesHistoryItem = currentEntry.mode
                }
            }
        }

        if (editorCallback != null) {
            editorTheme = (editorCallback as PhotoEditorActivity).editorTheme
        }

        if (editorTheme == EditorTheme.WHITE) {
            iconColor = requireContext().getColor(R.color.color_menu_tab_icon)
            backgroundColor = requireContext().getColor(R.color.color_dialog)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fenvaro_fragment_curves, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Find views
        curvesContainer = view.findViewById(R.id.curvesContainer)
        cancelButton = view.findViewById(R.id.btn_cancel)
        confirmButton = view.findViewById(R.id.btn_confirm)
        titleText = view.findViewById(R.id.editorEditText)
        resetButton = view.findViewById(R.id.btn_reset)
        undoButton = view.findViewById(R.id.btn_undo)
        previewButton = view.findViewById(R.id.btn_preview)
        rgbTab = view.findViewById(R.id.rgb_curve_tab)
        rgbIcon = view.findViewById(R.id.rgb_curve_bg_icon)
        rgbIndicator = view.findViewById(R.id.rgb_curve_bg_indicator)
        redTab = view.findViewById(R.id.lyt_red_tab)
        redIcon = view.findViewById(R.id.iv_red_bg_icon)
        redIndicator = view.findViewById(R.id.iv_red_bg_indicator)
        greenTab = view.findViewById(R.id.lyt_green_tab)
        greenIcon = view.findViewById(R.id.iv_green_icon)
        greenIndicator = view.findViewById(R.id.iv_green_indicator)
        blueTab = view.findViewById(R.id.lyt_blue_tab)
        blueIcon = view.findViewById(R.id.iv_blue_icon)
        blueIndicator = view.findViewById(R.id.iv_blue_indicator)
        val toolsContainer = view.findViewById<LinearLayoutCompat>(R.id.tools_container)
        
        // Set click listeners
        rgbTab.setOnClickListener(this)
        redTab.setOnClickListener(this)
        greenTab.setOnClickListener(this)
        blueTab.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        resetButton.setOnClickListener(this)
        undoButton.setOnClickListener(this)
        previewButton.setOnTouchListener(TouchHandler(this, 4))
        
        if (editorCallback != null) {
            val editorCurvesView = curvesView
            if (editorCurvesView != null) {
                val colorEdit = curvesData
                val list = curvesList
                // curvesData is null when the current history record holds no extra, and a record
                // of another panel keeps no curves. In that case the curves start from a fresh
                // curves ColorEdit and fixed colours.
                if (colorEdit == null || curvesHistoryItem?.extra == null) {
                    val newColorEdit = ColorEdit().apply { setType(FilterType.CURVES) }
                    // The curves' edit goes into the list the confirmed record keeps.
                    list.add(newColorEdit)
                    // The view shares curvesList by reference, so confirm later filters the
                    // ColorEdit entries out of this same list.
                    editorCurvesView.curvesList = list
                    editorCurvesView.colorEdit = newColorEdit
                    // Confirm compares the curves with this item's (here none).
                    editorCurvesView.curvesHistoryItem = curvesHistoryItem
                    
                    // Initialize curve options
                    val color1 = Color.argb(128, 200, 200, 200)
                    val color2 = Color.argb(128, 200, 200, 200)
                    val color3 = Color.argb(128, 200, 200, 200)
                    val color4 = Color.argb(128, 200, 0, 0)
                    val color5 = Color.argb(128, 0, 200, 0)
                    val color6 = Color.argb(128, 0, 0, 200)
                    // A fresh panel gets fixed colours: three translucent greys, then translucent
                    // red, green and blue, each with alpha 128.
                    editorCurvesView.options = CurveOptions(
                        color1, color2, color3, color4, color5, color6
                    )
                    
                    editorCurvesView.curveEditor = CurveEditor(
                        editorCurvesView.options,
                        W_2(editorCurvesView, 11)
                    )
                } else {
                    val curveColors = colorEdit.curve
                    val rgbColor = curveColors.rgbColor
                    // The force cannot throw here, because this branch is taken only when
                    // curvesHistoryItem?.extra is non-null.
                    val historyItem = curvesHistoryItem!!
                    editorCurvesView.curvesList = list
                    // The view's colorEdit is the curves' edit the record keeps (curvesData, the
                    // one in its history), so a further bend changes the edit the save draws.
                    editorCurvesView.colorEdit = colorEdit
                    editorCurvesView.curvesHistoryItem = historyItem
                    
                    // Initialize curve options with saved data
                    val color1 = Color.argb(128, 200, 200, 200)
                    val color2 = Color.argb(128, 200, 200, 200)
                    val color3 = Color.argb(128, 200, 200, 200)
                    val color4 = Color.argb(128, 200, 0, 0)
                    val color5 = Color.argb(128, 0, 200, 0)
                    val color6 = Color.argb(128, 0, 0, 200)
                    // The reopened panel keeps the first two greys but takes the RGB and
                    // per-channel colours saved in the curve edit.
                    editorCurvesView.options = CurveOptions(
                        color1, color2,
                        rgbColor, curveColors.redColor, curveColors.greenColor, curveColors.blueColor
                    )
                    
                    val curveEditor = CurveEditor(
                        editorCurvesView.options,
                        W_2(editorCurvesView, 11)
                    )
                    editorCurvesView.curveEditor = curveEditor
                    // lock holds the active channel that confirm stored, so the editor reopens on
                    // the channel that was being edited.
                    curveEditor.activeChannel = historyItem.lock as CurveChannelType
                    
                    val channels = historyItem.extra as Array<CurveChannel>?
                    openedTables = arrayOf(curveColors.red, curveColors.green, curveColors.blue)
                    // The snapshot is taken before any bend. The tables keep the arrays the curve
                    // held on opening, and the points are copied into new CurvePoint objects, so
                    // later changes to the channels' point objects do not reach what
                    // restoreOpenedCurve writes back.
                    openedPoints = channels?.map { channel -> channel.points.map { CurvePoint(it.curveX, it.curveY) } }
                    // The saved channels are assigned after this call, so the editor ends up
                    // holding the record's own array object; confirm's reference comparison relies
                    // on that.
                    curveEditor.rebuildCurves()
                    
                    if (channels != null) {
                        curveEditor.curves = channels
                    }
                    
                    // count passes between the view and the record item: restored here and written
                    // back by confirm.
                    editorCurvesView.count = historyItem.count
                    editorCurvesView.invalidate()
                }
            }
        }
        
        // Select current curve type tab
        selectCurvesType(curvesType)
        
        // Apply theme if needed
        if (editorTheme != EditorTheme.DEFAULT) {
            curvesContainer.setBackgroundColor(backgroundColor)
            cancelButton.setColorFilter(iconColor)
            confirmButton.setColorFilter(iconColor)
            titleText.setTextColor(iconColor)
            resetButton.setColorFilter(iconColor)
            undoButton.setColorFilter(iconColor)
            previewButton.setColorFilter(iconColor)
            rgbIndicator.setColorFilter(iconColor)
            redIndicator.setColorFilter(iconColor)
            greenIndicator.setColorFilter(iconColor)
            blueIndicator.setColorFilter(iconColor)
        }
    }

    override fun onPause() {
        super.onPause()
        // The curves view belongs to the activity and outlives this panel, so it is only hidden
        // while the panel is paused and shown again in onResume.
        curvesView?.visibility = View.INVISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving without cancel or confirm follows the cancel path: restore the opened curves,
        // refresh the preview from the processor's snapshot, remove the panel and hand the view
        // the current tab.
        if (!curvesChanged) {
            restoreOpenedCurve()
            editorCallback?.let { host ->
                val processor = (host as PhotoEditorActivity).currentProcessor
                if (processor != null) {
                    val list = processor.snapshot()
                    (host as PhotoEditorActivity).refreshBatchResult(list, true)
                }
                (host as PhotoEditorActivity).removeFragmentAnimated(this)
                curvesView?.setCurvesType(curvesType)
            }
        }
    }

    /** The view bends the record's own edit and channels: a reopened panel left without confirm restores them. */
    fun restoreOpenedCurve() {
        // Puts the opened tables back into the record's curve edit. Both snapshots are set only on
        // the reopened path, where curvesData and curvesHistoryItem's extra are non-null, so the
        // forced reads hold.
        openedTables?.let { curvesData!!.curve.red = it[0]; curvesData!!.curve.green = it[1]; curvesData!!.curve.blue = it[2] }
        // Each channel's point list is cleared and refilled in place from its copy, with index i
        // matching the channel order captured when the panel opened.
        openedPoints?.forEachIndexed { i, points -> (curvesHistoryItem!!.extra as Array<CurveChannel>)[i].points.apply { clear(); addAll(points) } }
    }

    override fun onResume() {
        super.onResume()
        curvesView?.visibility = View.VISIBLE
    }

    /**
     * Highlights exactly one of the four tabs by selecting its icon and showing only its
     * indicator; a type outside 0 to 3 leaves every tab as it was.
     */
    fun selectCurvesType(type: Int) {
        when (type) {
            0 -> { // RGB
                rgbIcon.isSelected = true
                redIcon.isSelected = false
                greenIcon.isSelected = false
                blueIcon.isSelected = false
                rgbIndicator.visibility = View.VISIBLE
                redIndicator.visibility = View.INVISIBLE
                greenIndicator.visibility = View.INVISIBLE
                blueIndicator.visibility = View.INVISIBLE
            }
            1 -> { // Red
                rgbIcon.isSelected = false
                redIcon.isSelected = true
                greenIcon.isSelected = false
                blueIcon.isSelected = false
                rgbIndicator.visibility = View.INVISIBLE
                redIndicator.visibility = View.VISIBLE
                greenIndicator.visibility = View.INVISIBLE
                blueIndicator.visibility = View.INVISIBLE
            }
            2 -> { // Green
                rgbIcon.isSelected = false
                redIcon.isSelected = false
                greenIcon.isSelected = true
                blueIcon.isSelected = false
                rgbIndicator.visibility = View.INVISIBLE
                redIndicator.visibility = View.INVISIBLE
                greenIndicator.visibility = View.VISIBLE
                blueIndicator.visibility = View.INVISIBLE
            }
            3 -> { // Blue
                rgbIcon.isSelected = false
                redIcon.isSelected = false
                greenIcon.isSelected = false
                blueIcon.isSelected = true
                rgbIndicator.visibility = View.INVISIBLE
                redIndicator.visibility = View.INVISIBLE
                greenIndicator.visibility = View.INVISIBLE
                blueIndicator.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_cancel -> { // Cancel
                // Marks the panel as handled before anything else, so the onDestroyView that
                // follows removal does not restore and remove a second time.
                curvesChanged = true
                restoreOpenedCurve()
                editorCallback?.let { callback ->
                    val processor = (callback as PhotoEditorActivity).currentProcessor
                    if (processor != null) {
                        val list = processor.snapshot()
                        (callback as PhotoEditorActivity).refreshBatchResult(list, true)
                    }
                    (callback as PhotoEditorActivity).removeFragmentAnimated(this)
                    curvesView?.setCurvesType(curvesType)
                }
            }
            R.id.btn_confirm -> { // Confirm
                curvesChanged = true
                if (editorCallback != null) {
                    val editorCurvesView = curvesView
                    if (editorCurvesView != null) {
                        // Hands the view the current tab before the record is built.
                        editorCurvesView.setCurvesType(curvesType)
                        
                        if (editorCurvesView.editorHost != null) {
                            // Kotlin's != on arrays compares references, so a record is added only
                            // when the editor holds a different array from the one saved in the
                            // item. A fresh panel's item has no extra, so it compares against null
                            // and is recorded whenever the editor has curves. A reopened panel
                            // whose editor still holds the array assigned in onViewCreated adds
                            // nothing.
                            val channels = editorCurvesView.curvesHistoryItem?.extra as Array<CurveChannel>?
                            if (channels != editorCurvesView.curveEditor!!.curves) {
                                // The new record mirrors what onCreate reads back: extra becomes
                                // the panel's curves edit, and history becomes the ColorEdit
                                // entries of the shared list, with anything else stored there
                                // dropped.
                                val editOp = EditRecord().apply {
                                    this.extra = editorCurvesView.colorEdit
                                    this.history = editorCurvesView.curvesList!!.filterIsInstance<ColorEdit>().toMutableList()
                                    this.type = EditAction.CURVES
                                }
                                
                                // The item carries the channel array, the view's count and the
                                // active channel, which the next opening reads back as extra,
                                // count and lock.
                                val resultItem = ImagePrintHelper(4).apply {
                                    this.extra = editorCurvesView.curveEditor!!.curves
                                    this.count = editorCurvesView.count
                                    this.lock = editorCurvesView.curveEditor!!.activeChannel
                                    editOp.mode = this
                                }
                                
                                (editorCurvesView.editorHost!! as PhotoEditorActivity).addHistoryEntry(editOp)
                            }
                        }
                    }
                    
                    // Confirm passes the snapshot to onBatchChanged, whereas cancel and
                    // onDestroyView pass it to refreshBatchResult with true.
                    val processor = (editorCallback as PhotoEditorActivity).currentProcessor
                    if (processor != null) {
                        val list = processor.snapshot()
                        (editorCallback as PhotoEditorActivity).onBatchChanged(list)
                    }
                    (editorCallback as PhotoEditorActivity).removeFragmentAnimated(this)
                }
            }
            R.id.btn_reset -> { // Reset
                val editorCurvesView = curvesView
                if (editorCurvesView != null) {
                    val curveEditor = editorCurvesView.curveEditor
                    if (curveEditor != null) {
                        // Reset rebuilds the editor's curves, drops the view's lookup tables and
                        // returns both the view and the tabs to RGB.
                        curveEditor.rebuildCurves()
                        editorCurvesView.setLookupTables(null, null, null)
                    }
                    editorCurvesView.setCurvesType(CurveChannelType.RGB.ordinal)
                    curvesType = 0
                    selectCurvesType(0)
                }
            }
            R.id.btn_undo -> { // Undo
                val editorCurvesView = curvesView
                if (editorCurvesView != null) {
                    val curveEditor = editorCurvesView.curveEditor
                    if (curveEditor != null) {
                        // Maps the active channel to its slot in the curves array: RGB 0, red 1,
                        // green 2, blue 3. Any other value gives -1, which the bounds check below
                        // turns into no reset. For example, with red active and four channels,
                        // curves[1] is reset.
                        var channelIndex: Int
                        when (curveEditor.activeChannel) {
                            CurveChannelType.RGB -> {
                                channelIndex = 0
                            }
                            CurveChannelType.RED -> {
                                channelIndex = 1
                            }
                            CurveChannelType.GREEN -> {
                                channelIndex = 2
                            }
                            CurveChannelType.BLUE -> {
                                channelIndex = 3
                            }
                            else -> {
                                channelIndex = -1
                            }
                        }
                        
                        if (channelIndex < curveEditor.curves.size && channelIndex >= 0) {
                            curveEditor.curves[channelIndex].reset()
                        }
                        
                        // After the reset, the curves are applied if any channel still differs
                        // from identity; if all are identity, the lookup tables are cleared
                        // instead.
                        var allDefault = true
                        for (channel in curveEditor.curves) {
                            if (!channel.isIdentity()) {
                                allDefault = false
                            }
                        }
                        
                        if (!allDefault) {
                            curveEditor.applyCurves()
                        } else {
                            editorCurvesView.setLookupTables(null, null, null)
                        }
                        
                        editorCurvesView.invalidate()
                    }
                }
            }
            // Each tab sends its channel's enum ordinal to the view, stores the panel's own 0 to 3
            // index and then updates the highlight.
            R.id.rgb_curve_tab -> { // Select RGB
                if (curvesView != null) {
                    curvesView!!.setCurvesType(CurveChannelType.RGB.ordinal)
                    curvesType = 0
                    selectCurvesType(0)
                }
            }
            R.id.lyt_red_tab -> { // Select Red
                if (curvesView != null) {
                    curvesView!!.setCurvesType(CurveChannelType.RED.ordinal)
                    curvesType = 1
                    selectCurvesType(1)
                }
            }
            R.id.lyt_green_tab -> { // Select Green
                if (curvesView != null) {
                    curvesView!!.setCurvesType(CurveChannelType.GREEN.ordinal)
                    curvesType = 2
                    selectCurvesType(2)
                }
            }
            R.id.lyt_blue_tab -> { // Select Blue
                if (curvesView != null) {
                    curvesView!!.setCurvesType(CurveChannelType.BLUE.ordinal)
                    curvesType = 3
                    selectCurvesType(3)
                }
            }
        }
    }
}
