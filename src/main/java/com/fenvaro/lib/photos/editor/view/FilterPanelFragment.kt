/*
 * Runs a photo-editor panel that builds twelve filter categories from parallel resource tables,
 * shows the categories and their items in two horizontal lists, and previews the chosen filter
 * through the host activity's processor. The fragment shares one list of `ColorEdit` layers and
 * one reused `currentFilter`: category, item, seekbar and art-mode handlers change their fields,
 * set `queryOptions.singleMode`, run `process`, and hand the results to `submitProcessing` or
 * `submitProcessingList`. `onCreate` must run before `onViewCreated`, because it resolves the
 * host, theme and edit mode that the view setup reads. Confirm records a history entry only when
 * `currentFilter` differs from the restored `savedFilter`, while cancel just restores the
 * processor snapshot.
 */
package com.fenvaro.lib.photos.editor.view

import adapter.FilterActionListener
import adapter.FilterItemAdapter
import adapter.FilterSelectionListener
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import data.FilterResources
import host.EditMode
import host.EditorHost
import host.EditorTheme
import app.filter.FilterType
import filters.BaseFilter
import edit.ColorEdit
import app.edit.EditAction
import app.edit.EditHistory
import app.edit.EditRecord
import app.edit.FilterParams
import model.FilterCategory
import model.FilterItem
import options.ApplyOptions
import app.editor.filter.ThemeResources
import app.editor2.EditorPageController
import util.ranges.CollectionUtils

/**
 * Panel for picking a filter category and item and adjusting the filter intensity.
 */
class FilterPanelFragment : Fragment(), View.OnClickListener, FilterSelectionListener,
    FilterActionListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Shows the seekbar progress as a whole number from 0 to 100, while `intensity` holds the same
     * value divided by 100.
     */
    lateinit var intensityText: AppCompatTextView
    /**
     * Replaced by the host's `colorMode` in `onCreate`. Any value other than DEFAULT makes
     * `onViewCreated` recolour the root layout, the buttons and the title.
     */
    var theme: EditorTheme = EditorTheme.DEFAULT
    lateinit var rootLayout: ConstraintLayout
    lateinit var backButton: ImageButton
    lateinit var confirmButton: ImageButton
    lateinit var titleText: TextView
    /**
     * Together with `backgroundColor`, changed only for the WHITE theme in `onCreate`. The tint
     * also goes to the item adapter as its text colour.
     */
    var tintColor = Color.BLACK
    var backgroundColor = Color.WHITE
    /**
     * Non-null only when the activity implements `EditorHost`. Most handlers cast it straight to
     * `PhotoEditorActivity`.
     */
    var editorHost: EditorHost? = null
    /**
     * Receives the `FilterItemAdapter` in `onViewCreated`, so it lists the items of one category.
     */
    lateinit var categoryList: RecyclerView
    /**
     * Receives the `CategoryAdapter`, so it lists the categories. The `filterList` name is kept as
     * it stands.
     */
    lateinit var filterList: RecyclerView
    /**
     * Positions here can differ from the resource-table index, because the art category is left
     * out unless the edit mode is Single.
     */
    val categories = ArrayList<FilterCategory>()
    /**
     * Stays null until a category other than 0 is opened. While it is null, `onItemSelected` only
     * updates the seekbar.
     */
    var currentItems: ArrayList<FilterItem>? = null
    var categoryAdapter: CategoryAdapter? = null
    var filterAdapter: FilterItemAdapter? = null
    lateinit var filterPanel: RelativeLayout
    lateinit var resetButton: ImageView
    var isAnimating = false
    /**
     * Set to the last non-zero category opened. It is copied into `defaultCategoryIndex` when an
     * item is picked.
     */
    var lastCategoryIndex = -1
    /**
     * The category that owns the selected item. It is restored from the FILTERS record, saved with
     * the history when an item is selected, and reopened by the reset button.
     */
    var defaultCategoryIndex = 0
    /**
     * Position in the current category's item list, where position 0 is the leading colour item
     * built in `onViewCreated`. -1 means no item is selected and disables the seekbar.
     */
    var selectedIndex = -1
    var categoryIndex = 0
    /**
     * Ranges from 0 to 1. For example, progress 75 gives 0.75. Art mode starts it at 0.5.
     */
    var intensity = 1f
    lateinit var intensitySeekBar: AppCompatSeekBar
    /**
     * Set just before the code changes the progress itself, so the next `onProgressChanged` skips
     * re-enabling the seekbar. `onProgressChanged` clears it again at its end.
     */
    var ignoreProgressChange = false
    /**
     * True while the art category is open. It sends item picks and seekbar releases to
     * `applySelectedFilter` instead of the LUT path.
     */
    var isDualMode = false
    /**
     * Seeded from the current record's history. `resetLayers` and `upsertLayer` change it in
     * place, then it is passed to `process` and stored with the history entry.
     */
    val layers = arrayListOf<ColorEdit>()
    /**
     * One reused object. When `upsertLayer` finds no layer of its type, this same instance is
     * appended to `layers`, so later edits to `currentFilter` also change that layer.
     */
    val currentFilter = ColorEdit()
    /**
     * Filled from the FILTERS record's extra data. `applyChanges` compares it field by field with
     * `currentFilter`.
     */
    val savedFilter = ColorEdit()
    /**
     * Shared by every `process` call. Each path sets `singleMode` before processing, except the
     * art fallback, which reuses whatever value was set last.
     */
    val queryOptions = ApplyOptions(false, false)
    /**
     * Turned into fallback layers and processed when the art category opens.
     */
    val fallbackTypes = arrayOf(FilterType.SKETCH, FilterType.FOGGED)

    var selectedItem: FilterItem? = null
    /**
     * Taken from the host's `overlayHelper`. Seekbar enable and reset updates only happen while it
     * is non-null, and `onDestroy` clears it.
     */
    var overlayController: EditorPageController? = null
    var editMode: EditMode? = null
    /**
     * When the mode is not Single, `upsertLayer` writes the whole layer list into its
     * `pendingSteps`.
     */
    var sessionData: EditHistory? = null

    override fun onResume() {
        super.onResume()
    }

    /**
     * Finds the views, builds the categories, restores the saved selection and intensity from the
     * edit history, then attaches the adapters. The category tab is selected last, after both
     * adapters and the seekbar are ready.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        rootLayout = view.findViewById(R.id.root_layout)
        backButton = view.findViewById(R.id.filter_cancel)
        confirmButton = view.findViewById(R.id.filter_confirm)
        categoryList = view.findViewById(R.id.category_list)
        titleText = view.findViewById(R.id.filter_title)

        val categoryLayoutManager = LinearLayoutManager(getContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        categoryList.layoutManager = categoryLayoutManager

        backButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        filterList = view.findViewById(R.id.recycler_view)
        filterPanel = view.findViewById(R.id.detail_layout)
        resetButton = view.findViewById(R.id.btn_reset)
        resetButton.setOnClickListener(this)
        intensitySeekBar = view.findViewById(R.id.intensity_seekbar)
        intensitySeekBar.setOnSeekBarChangeListener(this)
        intensityText = view.findViewById(R.id.intensity_text)
        val arBeforeMaskLayout: LinearLayoutCompat = view.findViewById(R.id.ar_before_mask_layout)

        /** Initialize filter category */
        for (i in 0..11) {
            // Builds category i from the parallel tables in `FilterResources` and
            // `ThemeResources`, indexed 0 to 11. Each table therefore needs at least twelve
            // entries.
            val filterCategory = FilterCategory().apply {
                iconRes = FilterResources.icons[i]
                nameRes = ThemeResources.names[i]
                color = FilterResources.colors[i]
            }
            val filterItemList = arrayListOf<FilterItem>()
            for (j in FilterResources.itemIds[i].indices) {
                val item = FilterItem().apply {
                    id = FilterResources.itemIds[i][j]
                    // If the prefix is a String, the plus signs concatenate. j=0 gives prefix
                    // followed by 101, j=8 gives 109, j=9 gives 110 and j=10 gives 111, so the
                    // suffix runs on without a gap.
                    if (j < 9) {
                        name =
                            FilterResources.prefixes[i] + 10 + (j + 1)
                    } else {
                        name =
                            FilterResources.prefixes[i] + 1 + (j + 1)
                    }
                    code = FilterResources.codes[i][j]
                    mode = FilterResources.modes[i][j]
                    color = FilterResources.colors[i]
                    vip = true
                }
                filterItemList.add(item)
            }
            // This item built from the colour is inserted at position 0. Resource item j therefore
            // sits at position j+1, and `selectedIndex` counts this leading item.
            val item = FilterItem(FilterResources.colors[i])
            filterItemList.add(0, item)
            filterCategory.items = filterItemList
            // The art category is only offered in single mode
            if (ThemeResources.names[i] == R.string.editor_filter_art) {
                if (EditMode.Single == editMode) {
                    categories.add(filterCategory)
                }
            } else {
                categories.add(filterCategory)
            }
        }

        (editorHost as PhotoEditorActivity?)?.let { editor ->
            editor.editorHistory?.let { session ->
                val currentRecord = session.currentRecord()
                // Starts the working layers from the history of the current record, so new filter
                // edits stack on the edits already made.
                layers.addAll(currentRecord.history)
                // Uses plain `let`, so the FILTERS lookup is treated as non-null. If no params
                // were saved, the run block below handles it.
                session.findRecordById(EditAction.FILTERS).let { fRecord ->
                    fRecord.params?.let {
                        categoryIndex = it.categoryIndex
                        defaultCategoryIndex = categoryIndex
                        selectedIndex = it.selectedIndex
                        fRecord.extra?.let { data ->
                            savedFilter.also { fd ->
                                fd.intensity = data.intensity
                                fd.setType(data.type)
                                fd.useSketch = data.useSketch
                                fd.colorSketch = data.colorSketch
                                fd.lutResId = data.lutResId
                            }
                        }
                        // Restores `selectedItem` only when both saved indices are set. The
                        // indices refer to the filtered `categories` list and its leading colour
                        // item.
                        if (categoryIndex >= 0 && selectedIndex >= 0) {
                            selectedItem = categories[categoryIndex].items[selectedIndex]
                        }
                    } ?: run {
                        // With no saved filter params, processes a single LUT `ColorEdit` and
                        // gives the results to the host's `processLayers`.
                        val fallbacks = ArrayList<BaseFilter>().apply {
                            add(ColorEdit().apply { setType(FilterType.LUT) })
                        }
                        // Uses the not-null assertion, so a null `currentProcessor` throws here.
                        val subLayers = editor.currentProcessor!!.process(fallbacks, queryOptions)
                        editor.processLayers(subLayers, fallbacks)
                    }
                }
            }
        }

        /** Initialize category adapter */
        val layoutManager = LinearLayoutManager(getContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        filterList.layoutManager = layoutManager
        // Category taps reach `onCategorySelected` through the listener set on this adapter.
        val globalAdapter = CategoryAdapter(getContext(), categories).also {
            categoryAdapter = it
        }
        filterList.adapter = globalAdapter
        globalAdapter.listener = this

        /** Initialize local adapter */

        val localAdapter = FilterItemAdapter(getActivity(), categories[0].items)
        filterAdapter = localAdapter
        localAdapter.theme = theme
        localAdapter.textColor = tintColor
        categoryList.adapter = localAdapter
        // Set click listener
        localAdapter.listener = this

        // Picks up the overlay controller first, because the initial seekbar setup below runs only
        // when it exists.
        run {
            editorHost?.let {
                overlayController = (it as PhotoEditorActivity).overlayHelper
            }
            // Initial states
            overlayController?.let {
                // Enable seekbar if there is a filter selected
                intensitySeekBar.isEnabled = selectedIndex != -1

                // Set the seekbar progress to 100
                ignoreProgressChange = true
                intensitySeekBar.progress = 100
                intensityText.text = "100"
            }
        }

        // Selects the saved or default category tab once both adapters and the seekbar state are
        // ready.
        globalAdapter.select(categoryIndex)

        if (theme != EditorTheme.DEFAULT) {
            rootLayout.setBackgroundColor(backgroundColor)
            backButton.setColorFilter(tintColor)
            confirmButton.setColorFilter(tintColor)
            titleText.setTextColor(tintColor)
            resetButton.setImageResource(R.drawable.editor_ic_filter_reset)
        }
    }

    /**
     * Resets the seekbar to 50 in art mode or 100 otherwise, then applies the picked item. The
     * SeekBar reports a changed progress to `onProgressChanged`, which updates `intensity` and may
     * already preview in Single mode.
     */
    override fun onItemSelected(position: Int, item: FilterItem?) {
        selectedIndex = position
        selectedItem = item
        overlayController?.let {
            if (isDualMode) {
                // Dual mode
                intensitySeekBar.progress = 50
                intensityText.text = "50"
            } else {
                intensitySeekBar.progress = 100
                intensityText.text = "100"
            }
            // Enable seekbar if there is a filter selected
            intensitySeekBar.isEnabled = selectedIndex != -1
        }

        // Items only apply after a category has been opened and `currentItems` has been set.
        currentItems?.let {
            // Records the category that owns this pick, which `applyChanges` saves and the reset
            // button returns to.
            defaultCategoryIndex = lastCategoryIndex
            if (isDualMode) {
                // Dual mode
                applySelectedFilter(item)
            } else {
                if (editorHost == null) {
                    return
                }
                if (item == null) {
                    return
                }

                // Set this as the selected item
                selectedItem = item

                // The ORIGIN item restores the preview from the processor snapshot and takes an
                // earlier tile's LUT out of layers and currentFilter, which applyChanges records.
                if (item.code == "ORIGIN") {
                    layers.removeAll { it.type === FilterType.LUT }
                    currentFilter.setType(FilterType.ORIGINAL)
                    (editorHost as PhotoEditorActivity).currentProcessor?.let { processor ->
                        (editorHost as PhotoEditorActivity).refreshBatchResult(processor.snapshot(), true)
                    }
                } else {
                    (editorHost as PhotoEditorActivity).currentProcessor?.let { processor ->
                        currentFilter.also {
                            it.lutResId = item.mode
                            it.intensity = intensity
                            it.setType(FilterType.LUT)
                        }
                        // In Single mode, the fogged and sketch layers are zeroed so that only the
                        // LUT shows.
                        if (editMode == EditMode.Single) {
                            resetLayers(FilterType.FOGGED, FilterType.SKETCH, false)
                            queryOptions.singleMode = true
                        } else {
                            queryOptions.singleMode = false
                        }
                        upsertLayer(FilterType.LUT, currentFilter)
                        // One result goes to `submitProcessing` and several go to
                        // `submitProcessingList`. An empty result submits nothing.
                        val subLayers = processor.process(layers, queryOptions)
                        if (subLayers.size == 1) {
                            val elementItem = subLayers[0]
                            (editorHost as PhotoEditorActivity).submitProcessing(elementItem)
                        } else if (subLayers.size > 1) {
                            (editorHost as PhotoEditorActivity).submitProcessingList(subLayers)
                        }
                    }
                }
            }
        }
    }

    /** Apply dual-effect filters */
    fun applySelectedFilter(item: FilterItem?) {
        selectedItem = item
        item?.let {
            when (item.code) {
                "ART_1" -> {
                    // ART_1 and ART_2 differ only in the colour-sketch flag passed to the sketch layer,
                    // true and false.
                    applyArtFilter(true)
                }

                "ART_2" -> {
                    applyArtFilter(false)
                }

                "ART_3" -> {
                    (editorHost as PhotoEditorActivity?)?.currentProcessor?.let { processor ->
                        currentFilter.also {
                            it.intensity = intensity
                            // ART_3 adds a fogged layer with useSketch false, while the LUT and
                            // sketch layers are zeroed and disabled.
                            it.useSketch = false
                            it.setType(FilterType.FOGGED)
                        }
                        resetLayers(FilterType.LUT, FilterType.SKETCH, false)
                        upsertLayer(FilterType.FOGGED, currentFilter)
                        queryOptions.singleMode = true
                        val subLayers = processor.process(layers, queryOptions)
                        if (subLayers.size == 1) {
                            val elementItem = subLayers[0]
                            (editorHost as PhotoEditorActivity).submitProcessing(elementItem)
                        } else if (subLayers.size > 1) {
                            (editorHost as PhotoEditorActivity).submitProcessingList(subLayers)
                        }
                    }
                }
            }
        }
    }

    /** Apply the current intensity to the selected LUT filter */
    fun applyIntensity() {
        if (editorHost == null) {
            return
        }
        if (selectedIndex == -1) {
            return
        }
        if (selectedItem == null) {
            return
        }
        (editorHost as PhotoEditorActivity).currentProcessor?.let { processor ->
            currentFilter.also {
                it.lutResId = selectedItem!!.mode
                it.intensity = intensity
                it.useSketch = false
                it.setType(FilterType.LUT)
            }
            if (editMode == EditMode.Single) {
                resetLayers(FilterType.FOGGED, FilterType.SKETCH, false)
                queryOptions.singleMode = true
            } else {
                queryOptions.singleMode = false
            }
            upsertLayer(FilterType.LUT, currentFilter)
            val subLayers = processor.process(layers, queryOptions)
            if (subLayers.size == 1) {
                val elementItem = subLayers[0]
                (editorHost as PhotoEditorActivity).submitProcessing(elementItem)
            } else if (subLayers.size > 1) {
                (editorHost as PhotoEditorActivity).submitProcessingList(subLayers)
            }
        }
    }

    /**
     * Sets intensity to 0 and `useSketch` to `enabled` on every layer whose type is `type1` or
     * `type2`. Layers of other types are untouched, and no layer is added or removed.
     */
    fun resetLayers(type1: FilterType, type2: FilterType, enabled: Boolean) {
        for (filter in layers) {
            val filterType = filter.type
            if (filterType == type1 || filterType == type2) {
                filter.intensity = 0f
                filter.useSketch = enabled
            }
        }
    }

    /** Records a history entry when the filter changed, otherwise restores the preview */
    fun applyChanges(fast: Boolean) {
        (editorHost as PhotoEditorActivity).currentProcessor?.let { processor ->
            if (savedFilter.let {
                    it != null && (it.intensity != currentFilter.intensity || it.type != currentFilter.type ||
                            it.lutResId != currentFilter.lutResId || it.colorSketch != currentFilter.colorSketch ||
                            it.useSketch != currentFilter.useSketch)
                }) {
                editorHost?.let { editor ->
                    (editor as PhotoEditorActivity).addHistoryEntry(EditRecord().apply {
                        type = EditAction.FILTERS
                        params = FilterParams().also {
                            // With an item selected, stores the category that owns it. Otherwise
                            // it stores the category last browsed.
                            it.categoryIndex = if (this@FilterPanelFragment.selectedIndex != -1) this@FilterPanelFragment.defaultCategoryIndex else this@FilterPanelFragment.categoryIndex
                            it.selectedIndex = this@FilterPanelFragment.selectedIndex
                        }
                        extra = currentFilter
                        setHistory(this@FilterPanelFragment.layers)
                    })
                }
                // When `fast` is false, also gives the new snapshot to `onBatchChanged`. Confirm
                // always passes false.
                if (!fast) {
                    (editorHost as PhotoEditorActivity).onBatchChanged(processor.snapshot())
                }
            } else {
                (editorHost as PhotoEditorActivity).refreshBatchResult(processor.snapshot(), true)
            }
        }
    }

    /** Updates the layer of the given type in place, or appends the filter if there is none */
    fun upsertLayer(type: FilterType, filter: ColorEdit) {
        val layerList: MutableList<ColorEdit> = layers
        if (CollectionUtils.contains(type, layerList)) {
            layerList.find { it.type == type }?.also {
                it.setType(type)
                it.lutResId = filter.lutResId
                it.useSketch = filter.useSketch
                it.colorSketch = filter.colorSketch
                it.intensity = filter.intensity
            }
        } else {
            layerList.add(filter)
        }
        // Outside Single mode, mirrors the updated list into the session's `pendingSteps`.
        editorHost?.takeIf { sessionData != null && (it as PhotoEditorActivity).editMode != EditMode.Single }?.also {
            sessionData!!.pendingSteps = layerList
        }
    }

    /** Animates the filter panel's visibility (show/hide) */
    fun animatePanel(show: Boolean) {
        if (isAnimating) return
        val animationSet = AnimationSet(true)

        if (show) {
            AlphaAnimation(0f, 1f).also {
                it.duration = 250
                animationSet.addAnimation(it)
            }

            ScaleAnimation(0.3f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).also {
                it.duration = 250
                animationSet.addAnimation(it)
            }

            filterPanel.startAnimation(animationSet)
        } else {
            AlphaAnimation(1f, 0f).also {
                it.duration = 250
                animationSet.addAnimation(it)
            }

            ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).also {
                it.duration = 250
                animationSet.addAnimation(it)
                // The listener is attached only to the hide animation's scale part.
                it.setAnimationListener(HeightUpdateListener(this, 1))
            }

            filterPanel.startAnimation(animationSet)
        }
    }

    /** Apply art mask */
    fun applyArtFilter(maskDrawable: Boolean) {
        overlayController?.let {
            intensitySeekBar.isEnabled = true
        }
        (editorHost as PhotoEditorActivity?)?.currentProcessor?.let { processor ->
            currentFilter.also {
                it.intensity = intensity
                it.useSketch = true
                it.setType(FilterType.SKETCH)
                it.colorSketch = maskDrawable
            }
            resetLayers(FilterType.LUT, FilterType.FOGGED, true)
            upsertLayer(FilterType.SKETCH, currentFilter)
            queryOptions.singleMode = true
            val subLayers = processor.process(layers, queryOptions)
            if (subLayers.size == 1) {
                val elementItem = subLayers[0]
                (editorHost as PhotoEditorActivity).submitProcessing(elementItem)
            } else if (subLayers.size > 1) {
                (editorHost as PhotoEditorActivity).submitProcessingList(subLayers)
            }
        }
    }

    /**
     * Cancel restores the snapshot and closes without recording anything. Confirm records through
     * `applyChanges(false)` and then closes. Reset goes back to the default category, shows the
     * common title, and hides the item panel.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.filter_cancel) {
            editorHost?.let { editor ->
                (editor as PhotoEditorActivity).currentProcessor?.let { processor ->
                    editor.refreshBatchResult(processor.snapshot(), true)
                }
                editor.removeFragmentAnimated(this)
            }
        } else if (id == R.id.filter_confirm) {
            // Inside `run`, `this` is the host, so the fragment is named explicitly when it is
            // removed.
            editorHost?.run {
                applyChanges(false)
                (this as PhotoEditorActivity).removeFragmentAnimated(this@FilterPanelFragment)
            }
        } else if (id == R.id.btn_reset) {
            categoryAdapter?.also {
                if (it.checkPosition != defaultCategoryIndex) {
                    it.select(defaultCategoryIndex)
                }
            }
            titleText.text = getResources().getString(R.string.common_all)
            // Restores the preview only when the default category is 0 and nothing is selected.
            if (defaultCategoryIndex == 0 && selectedIndex == -1) {
                (editorHost as PhotoEditorActivity?)?.currentProcessor?.let { processor ->
                    (editorHost as PhotoEditorActivity).refreshBatchResult(processor.snapshot(), true)
                }
            }
            animatePanel(false)
        }
    }

    /**
     * Sets `intensity` to progress divided by 100, so progress 40 gives 0.4. Only Single mode
     * outside art mode previews live on every change. Other cases wait for `onStopTrackingTouch`.
     * The host is cast without a null check.
     */
    override fun onProgressChanged(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean
    ) {
        intensity = progress / 100f
        // Apply new intensity to the filter
        if (!isDualMode && (editorHost as PhotoEditorActivity).editMode == EditMode.Single) {
            applyIntensity()
        }
        overlayController?.let {
            if (!ignoreProgressChange) {
                // Enable seekbar if there is a filter selected
                intensitySeekBar.isEnabled = selectedIndex != -1
            }
        }
        intensityText.text = progress.toString() + ""
        ignoreProgressChange = false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    /**
     * In art mode, reapplies the art item at the new intensity. Single mode does nothing here
     * because `onProgressChanged` has already applied each change. Every other mode applies once,
     * when the finger is lifted.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        intensity = seekBar.progress / 100f
        if (isDualMode) {
            // Apply new intensity to the dual filters
            applySelectedFilter(selectedItem)
        } else {
            when ((editorHost as PhotoEditorActivity).editMode) {
                EditMode.Single -> {}
                else -> applyIntensity()
            }
        }
    }

    /**
     * Resolves the host and copies its colour mode, edit mode and history. The later lifecycle
     * calls rely on these values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Make sure the host activity is implementing the interface
        val activity = getActivity()
        // editorHost stays null unless getActivity() returns an EditorHost. Most handlers below cast it to
        // PhotoEditorActivity.
        if (activity is EditorHost) {
            editorHost = activity
        }
        editorHost?.let {
            val editor = it as PhotoEditorActivity
            theme = editor.colorMode
            editMode = editor.editMode
            sessionData = editor.editorHistory
        }
        // Only the WHITE theme changes the tint and background colours.
        if (theme == EditorTheme.WHITE) {
            tintColor = getResources().getColor(R.color.editor_white)
            backgroundColor = getResources().getColor(R.color.editor_bottom_bar)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.editor_frag_filter_panel,
            container,
            false
        )
    }

    /**
     * Drops the controller, so any callback after this point skips the seekbar updates.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (overlayController != null) {
            overlayController = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Position 0 clears the filter: it zeroes every LUT, fogged and sketch layer, reprocesses, and
     * resets the selection and seekbar. Any other position opens the item panel for that category
     * and sets or clears art mode.
     */
    override fun onCategorySelected(position: Int) {
        categoryIndex = position
        // Inside `run`, `this` is `queryOptions`, so `singleMode` and `process(layers, this)` use
        // the shared options.
        queryOptions.run {
            if (position == 0) {
                val processor = (editorHost as PhotoEditorActivity).currentProcessor
                for (childFilter in layers) {
                    when (childFilter.type) {
                        FilterType.LUT, FilterType.FOGGED, FilterType.SKETCH -> {
                            childFilter.intensity = 0f
                        }

                        else -> {}
                    }
                }
                singleMode = true
                val subLayers = processor!!.process(layers, this)
                if (subLayers.size == 1) {
                    val elementItem = subLayers[0]
                    (editorHost as PhotoEditorActivity).submitProcessing(elementItem)
                } else if (subLayers.size > 1) {
                    (editorHost as PhotoEditorActivity).submitProcessingList(subLayers)
                }
                // Puts `intensity` back to 1 together with the seekbar, so the next pick starts at
                // full strength.
                overlayController?.let {
                    selectedIndex = -1
                    ignoreProgressChange = true
                    intensity = 1f
                    intensitySeekBar.progress = 100
                    intensityText.text = "100"

                    // Nothing is selected now, so the seekbar is disabled
                    intensitySeekBar.isEnabled = selectedIndex != -1
                    filterAdapter!!.setSelectedIndex(-1)
                }
            } else {
                filterList.visibility = View.INVISIBLE
                filterPanel.visibility = View.VISIBLE
                categoryList.scrollToPosition(0)
                animatePanel(true)
                categories[position].items.also {
                    currentItems = it
                    filterAdapter?.run {
                        // A null or empty item list leaves the adapter's previous items in place.
                        if (it != null && it.size > 0) {
                            items.apply {
                                clear()
                                addAll(it)
                            }
                            notifyDataSetChanged()
                        }
                        // Shows the saved selection only when returning to the category that owns
                        // it. Every other category opens with nothing selected.
                        if (position == defaultCategoryIndex) {
                            setSelectedIndex(selectedIndex)
                        } else {
                            setSelectedIndex(-1)
                        }
                    }
                }

                lastCategoryIndex = position
                val title = getResources().getString(categories[position].nameRes)
                // A title that resolves to "BW" is shown with the black category string instead.
                if ("BW" == title) {
                    titleText.text = getResources().getString(R.string.editor_filter_category_black)
                } else {
                    titleText.text = title
                }
                val artTitle = getResources().getString(R.string.editor_filter_art)
                // Art mode is detected by comparing the resolved title strings. It starts at
                // intensity 0.5 and processes the sketch and fogged fallback layers through the
                // host's `processLayers`.
                if (!TextUtils.isEmpty(artTitle) && artTitle == title) {
                    isDualMode = true
                    intensity = 0.5f
                    val fallbacks = ArrayList<BaseFilter>().apply {
                        for (fallback in fallbackTypes) {
                            val filter = ColorEdit().apply {
                                setType(fallback)
                            }
                            this.add(filter)
                        }
                    }
                    val subLayers = (editorHost as PhotoEditorActivity).currentProcessor!!.process(fallbacks, this)
                    (editorHost as PhotoEditorActivity).processLayers(subLayers, fallbacks)
                } else {
                    isDualMode = false
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }
}
