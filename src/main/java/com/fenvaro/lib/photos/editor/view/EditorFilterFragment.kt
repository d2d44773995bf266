/*
 * Runs the filter panel of a photo editor: it builds the filter categories, restores the last
 * saved filter choice, previews taps and records the result in the edit history when the user
 * confirms. onCreate must run first, because it binds the host activity, theme and edit mode that
 * onViewCreated and every handler read. A tile tap or an art preset edits currentFilter, merges it
 * into the bottomFilters stack, runs the stack through the activity's processor and submits the
 * output. Apply writes an EditRecord only when currentFilter differs from originalBottomFilter.
 * Cancel, reset and view teardown re-render the processor snapshot instead.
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
import android.widget.TextView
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
import filters.BaseFilter
import edit.ColorEdit
import app.filter.FilterType
import app.edit.EditAction
import app.edit.EditHistory
import app.edit.EditRecord
import app.edit.FilterParams
import model.FilterCategory
import model.FilterItem
import options.ApplyOptions
import app.editor.filter.ThemeResources
import app.editor2.EditorUiHelper
import util.ranges.CollectionUtils

/**
 * 滤镜编辑 Fragment
 * <p>
 * 管理滤镜列表的展示、选择和应用流程，支持原始滤镜、艺术滤镜和 LUT 查找表滤镜的混合应用。
 * 通过 {@link EditorHost} 与编辑器 Activity 交互，通过 {@link EditorUiHelper} 更新 UI 控件。
 */
class EditorFilterFragment : Fragment(), View.OnClickListener,
    FilterSelectionListener, FilterActionListener {
    // 宿主 Activity（Activity 层面的 UI/状态汇总接口）
    private var host: EditorHost? = null
    // 编辑器历史状态
    var editorState: EditHistory? = null
    // 编辑模式（如 Single）
    var editMode: EditMode? = null
    /**
     * Theme read from the host in onCreate; any value other than DEFAULT makes onViewCreated apply
     * textColor and bottomBgColor.
     */
    var filterTheme: EditorTheme? = EditorTheme.DEFAULT

    lateinit var rootLayout: ConstraintLayout
    lateinit var cancelButton: ImageButton
    lateinit var applyButton: ImageButton
    lateinit var filterRecycler: RecyclerView
    lateinit var titleText: TextView
    /**
     * Tile currently chosen in the open category, or null; applyCurrentFilter does nothing while
     * it is null.
     */
    var selectedItem: FilterItem? = null

    lateinit var categoryRecycler: RecyclerView
    val categoryData = ArrayList<FilterCategory>()
    /**
     * Item list of the last non-zero category opened; it stays null until onCategorySelected takes
     * its else branch, and while it is null onItemSelected only records the position.
     */
    var currentFilterData: ArrayList<FilterItem>? = null
    var categoryAdapter: CategoryAdapter? = null
    var filterAdapter: FilterItemAdapter? = null

    lateinit var panelLayout: RelativeLayout
    lateinit var resetButton: ImageView
    // 面板退出动画进行中的标志
    var isExiting: Boolean = false
    var editorUiHelper: EditorUiHelper? = null
    // 标记滤镜是否已由用户最终确认（确认 or 取消），用于面板离开时判断是否需回退
    var confirmed: Boolean = false

    /**
     * Strength given to new filters: 1 in ordinary categories and 0.5 while the art category is
     * open.
     */
    var intensityLevel = 1f

    /**
     * Set before each seek-bar reset to 100; nothing else in this class reads it.
     */
    var isIntensityModify = false
    var textColor = Color.BLACK
    var bottomBgColor = Color.WHITE
    /**
     * True while the art category is open; it routes tile taps to applyArtPreset and sets the seek
     * bar to 50 instead of 100.
     */
    var isProgress50 = false
    /**
     * Passed to each setApplyEnabled call; applySketchStyle sets it true, and nothing here sets it
     * back to false.
     */
    var isArtActived = false
    /**
     * Working filter stack, seeded from the current history record and handed whole to the
     * processor on every preview.
     */
    val bottomFilters = ArrayList<BaseFilter>()
    /**
     * The filter the user is editing; it is compared with originalBottomFilter on apply and stored
     * as the record's extra.
     */
    val currentFilter = ColorEdit()
    /**
     * Filter saved by the last FILTERS record, or a fresh ColorEdit when there is none; used only
     * for the change check on apply.
     */
    val originalBottomFilter = ColorEdit()
    val applyOptions = ApplyOptions(false, false)
    /**
     * Types processed together when the art category opens.
     */
    val artPreset = arrayOf(FilterType.SKETCH, FilterType.FOGGED)

    /**
     * Position of the chosen tile in its category list, or -1 when none; position 0 is the leading
     * item added for each category.
     */
    var irrigateModifyIndex = -1
    /**
     * Category index of the chosen tile, which can differ from selectedCategory once the user
     * browses elsewhere.
     */
    var modifyCategory2 = 0
    var selectedCategory = 0

    /**
     * Last non-zero category opened; onItemSelected copies it into modifyCategory2, so a tile is
     * tied to the category it came from.
     */
    var lastFilterItemIndex = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_editor_filter, container, false)
    }

    /**
     * Builds the category model, restores saved state from the host's history, and then attaches
     * the adapters; the adapters come last so that categoryData is complete and selectedCategory
     * is restored before categoryAdapter.select runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootLayout = view.findViewById(R.id.root_layout)
        cancelButton = view.findViewById(R.id.fragment_cancel_layout)
        applyButton = view.findViewById(R.id.fragment_confirm_layout)
        filterRecycler = view.findViewById(R.id.filter_recyclerview)
        titleText = view.findViewById(R.id.filter_title)

        val itemLayoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        filterRecycler.layoutManager = itemLayoutManager
        cancelButton.setOnClickListener(this)
        applyButton.setOnClickListener(this)
        categoryRecycler = view.findViewById(R.id.category_recyclerview)
        panelLayout = view.findViewById(R.id.panelLayout)
        resetButton = view.findViewById(R.id.reset_imageview)
        resetButton.setOnClickListener(this)
        // FilterResources and ThemeResources hold parallel tables in which index i describes
        // category i and [i][j] describes item j of that category.
        val ics = FilterResources.icons
        val ds = FilterResources.itemIds
        val ts = ThemeResources.names
        val colors = FilterResources.colors
        val prefixes = FilterResources.prefixes
        val codes = FilterResources.codes
        val modes = FilterResources.modes
        // 共 12 个滤镜分类
        for (i in 0 until 12) {
            val category = FilterCategory()
            category.iconRes = ics[i]
            category.nameRes = ts[i]
            category.color = colors[i]
            val items = ArrayList<FilterItem>()
            for (j in ds[i].indices) {
                val item = FilterItem()
                item.id = ds[i][j]
                // Names are the category prefix plus a three-digit number: j=0 gives 101 and j=8
                // gives 109, then j=9 gives "1"+"10" = 110 and j=10 gives 111.
                if (j < 9) item.name = prefixes[i] + "10" + (j + 1) else item.name =
                    prefixes[i] + "1" + (j + 1)
                item.code = codes[i][j]
                item.mode = modes[i][j]
                item.color = colors[i]
                item.isVisible = (true)
                items.add(item)
            }
            // A leading item with only the category colour goes in front, so item j of the
            // resource table sits at list position j+1.
            items.add(0, FilterItem(colors[i]))
            category.items = items
            val item = FilterResources.itemIds[i]
            if (ts[i] == R.string.editor_filter_art) { // 滤镜效果只有单图模式下使用
                // editMode was set in onCreate. Outside Single mode the art category is skipped,
                // which leaves 11 entries, and every later category index then sits one lower than
                // its resource index.
                if (editMode == EditMode.Single) categoryData.add(category)
            } else {
                categoryData.add(category)
            }
        }
        // Without a host nothing is restored, so the panel opens on category 0 with no tile
        // chosen.
        host?.let { h ->
            val activity = h as PhotoEditorActivity
            val es = activity.getHistory()
            if (es != null) {
                // 取得filter滤镜历史纪录
                val record = es.currentRecord()
                bottomFilters.addAll(record.history)
                // The entries the panel changes in place (addOrReplaceFilter, updateFilterFlags) are
                // copies of the record's, so a tile tapped and then cancelled leaves the record as it was.
                bottomFilters.replaceAll { f ->
                    val e = f as ColorEdit
                    if (e.type !== FilterType.LUT && e.type !== FilterType.SKETCH && e.type !== FilterType.FOGGED) e
                    else ColorEdit().also { it.setType(e.type); it.lutResId = e.lutResId; it.useSketch = e.useSketch; it.colorSketch = e.colorSketch; it.intensity = e.intensity }
                }
                // 恢复上次设置的滤镜参数
                val ers = es.findRecordById(EditAction.FILTERS)
                // params holds the category and tile positions of the last saved filter choice,
                // and extra holds the filter itself.
                val params = ers.params
                if (params != null) {
                    modifyCategory2 = params.categoryIndex
                    this.selectedCategory = params.categoryIndex
                    irrigateModifyIndex = params.selectedIndex
                    val extra = ers.extra
                    if (extra != null) {
                        originalBottomFilter.intensity = extra.intensity
                        originalBottomFilter.setType(extra.type)
                        originalBottomFilter.useSketch = extra.useSketch
                        originalBottomFilter.colorSketch = extra.colorSketch
                        originalBottomFilter.lutResId = extra.lutResId
                    }
                    // Saved indices are used only when they fall inside the lists just built;
                    // otherwise selectedItem stays null.
                    if (selectedCategory in 0..<categoryData.size) {
                        val fc = categoryData[selectedCategory]
                        if (fc != null) {
                            val fs = fc.items
                            if (fs != null) {
                                if (irrigateModifyIndex in 0..<fs.size) {
                                    selectedItem = fs[irrigateModifyIndex]
                                }
                            }
                        }
                    }
                } else {
                    // With no saved filter, a default LUT filter is processed once and the result
                    // is handed to processLayers.
                    val filters: MutableList<BaseFilter> = ArrayList()
                    val filter = ColorEdit()
                    filter.setType(FilterType.LUT)
                    filters.add(filter)
                    val refresh = activity.getCurrentProcessor().process(filters, applyOptions)
                    activity.processLayers(refresh, filters)
                }
            }
        }
        val clayoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        categoryRecycler.layoutManager = clayoutManager
        categoryAdapter = CategoryAdapter(getContext(), categoryData)
        categoryRecycler.adapter = categoryAdapter
        categoryAdapter!!.listener = this
        // categoryData[0] always exists here, because the art category is the only one that can be
        // skipped.
        val list = categoryData[0].items
        filterAdapter = FilterItemAdapter(getActivity(), list)
        filterAdapter!!.theme = filterTheme
        filterAdapter!!.textColor = textColor
        filterRecycler.adapter = filterAdapter
        filterAdapter!!.listener = this

        // 获取 EditorUiHelper
        val host = this.host
        if (host != null) {
            this.editorUiHelper = (host as PhotoEditorActivity).editorUiHelper
        }

        // 初始化 UI 状态
        editorUiHelper?.let { h ->
            if (irrigateModifyIndex != -1) {
                // Apply is enabled only when a saved tile position was restored.
                h.setApplyEnabled(true, false, isArtActived)
            } else {
                h.setApplyEnabled(false, false, isArtActived)
            }
            isIntensityModify = true
            h.setSeekProgress(100)
        }

        // Highlights the restored category in the category list.
        categoryAdapter?.select(this.selectedCategory)

        if (filterTheme != EditorTheme.DEFAULT) {
            rootLayout.setBackgroundColor(bottomBgColor)
            cancelButton.setColorFilter(textColor)
            applyButton.setColorFilter(textColor)
            titleText.setTextColor(textColor)
            resetButton.setImageResource(R.drawable.icon_cancel2)
        }
    }

    /**
     * Cancel and apply both set confirmed, so onDestroyView does not render and remove the panel a
     * second time.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.fragment_cancel_layout) {
            // 取消：恢复到进入面板时的原始状态
            confirmed = true
            if (this.host != null) {
                confirmSelection()
            }
        } else if (id == R.id.fragment_confirm_layout) {
            // 确认：应用当前选中的滤镜
            confirmed = true
            val h = this.host
            if (h != null) {
                val p = (h as PhotoEditorActivity).getCurrentProcessor()
                // Example: the saved filter is LUT at intensity 1; the user opens the art category
                // and picks a sketch, so type and intensity differ and a record is written.
                // Choosing the same tile again changes none of the five fields and only refreshes
                // the preview.
                if (p != null) {
                    // 判断滤镜是否有变化，决定是否写入历史记录
                    if (originalBottomFilter.intensity != currentFilter.intensity || originalBottomFilter.type !== currentFilter.type || originalBottomFilter.lutResId != currentFilter.lutResId || originalBottomFilter.colorSketch != currentFilter.colorSketch ||
                        originalBottomFilter.useSketch != currentFilter.useSketch
                    ) {
                        val es = this.host
                        if (es != null) {
                            // The record keeps the category of the chosen tile, or the browsed
                            // category when no tile is chosen, plus the filter stack that the
                            // panel restores from on its next opening.
                            val record = EditRecord()
                            record.type = EditAction.FILTERS
                            val params = FilterParams()
                            params.categoryIndex = if (irrigateModifyIndex != -1) modifyCategory2 else selectedCategory
                            params.selectedIndex = irrigateModifyIndex
                            record.params = params
                            record.extra = currentFilter
                            record.setHistory(bottomFilters)
                            h.addHistoryEntry(record)
                        }
                        // A changed result goes through onBatchChanged; an unchanged one is only
                        // re-rendered from the snapshot.
                        val result = p.snapshot()
                        h.onBatchChanged(result)
                    } else {
                        val result = p.snapshot()
                        h.refreshBatchResult(result, true)
                    }
                }
                // The panel closes even when no processor was available.
                h.removeFragmentAnimated(this)
            }
        } else if (id == R.id.reset_imageview) {
            // Reset reselects the category that holds the chosen tile and restores the default
            // title.
            categoryAdapter?.let {
                if (it.checkPosition != modifyCategory2) {
                    it.select(modifyCategory2)
                }
            }
            titleText.text = resources.getString(R.string.filter_title)
            // The preview is re-rendered only when nothing was chosen and the original category is
            // active.
            if (modifyCategory2 == 0 && irrigateModifyIndex == -1) {
                val h = this.host
                if (h != null) {
                    val p = (h as PhotoEditorActivity).getCurrentProcessor()
                    if (p != null) {
                        val result = p.snapshot()
                        h.refreshBatchResult(result, true)
                    }
                }
            }
            // Plays the hide animation, which brings the category list back.
            updateBottomPanel(false)
        }
    }


    /**
     * Records the tapped position first, so the apply button state and later saves reflect it even
     * when no category list is open yet.
     */
    override fun onItemSelected(position: Int, item: FilterItem?) {
        irrigateModifyIndex = position
        selectedItem = item
        editorUiHelper?.let { h ->
            if (isProgress50) h.setSeekProgress(50)
            else h.setSeekProgress(100)
            if (irrigateModifyIndex != -1) h.setApplyEnabled(true, false, isArtActived)
            else h.setApplyEnabled(false, false, isArtActived)
        }
        // Example: the user opened category 3, so lastFilterItemIndex is 3, and tapping a tile
        // there sets modifyCategory2 to 3.
        if (currentFilterData != null) {
            modifyCategory2 = lastFilterItemIndex
            // In the art category the tile code picks a sketch or fog effect instead of a LUT.
            if (isProgress50) {
                applyArtPreset(item)
            } else {
                if (this.host != null && item != null) {
                    selectedItem = item
                    // The "ORIGIN" item re-renders the processor's current filters and takes an
                    // earlier tile's LUT out of bottomFilters and currentFilter, which apply records.
                    if (item.code == "ORIGIN") {
                        bottomFilters.removeAll { (it as ColorEdit).type === FilterType.LUT }
                        currentFilter.setType(FilterType.ORIGINAL)
                        val h = this.host as PhotoEditorActivity
                        val p = h.getCurrentProcessor()
                        if (p != null) {
                            val filters = p.snapshot()
                            h.refreshBatchResult(filters, true)
                        }
                    } else {
                        val h = this.host as PhotoEditorActivity
                        val p = h.getCurrentProcessor()
                        if (p != null) {
                            // The tile's mode is used as the LUT resource id.
                            currentFilter.lutResId = item.mode
                            currentFilter.intensity = intensityLevel
                            currentFilter.setType(FilterType.LUT)
                            // In Single mode the FOGGED and SKETCH entries drop to zero intensity,
                            // so only the LUT shows, and the processor applies only the given filters.
                            if (editMode == EditMode.Single) {
                                updateFilterFlags(FilterType.FOGGED, FilterType.SKETCH, false)
                                applyOptions.singleMode = (true)
                            } else applyOptions.singleMode = (false)
                            addOrReplaceFilter(FilterType.LUT, currentFilter)
                            val filters = p.process(bottomFilters, applyOptions)
                            // One processed result goes to submitProcessing and several go to
                            // submitProcessingList; an empty result submits nothing.
                            if (filters.size == 1) h.submitProcessing(filters[0])
                            else if (filters.size > 1) h.submitProcessingList(filters)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Binds the host only when the activity implements EditorHost. Theme, mode and history are
     * copied here, before onViewCreated reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val k = getActivity()
        if (k is EditorHost) {
            host = k
        }
        host?.let { h ->
            val activity = h as PhotoEditorActivity
            filterTheme = activity.filterTheme
            editMode = activity.editMode
            editorState = activity.getHistory()
        }
        // The WHITE theme uses dark text on a light panel; these colours are applied in
        // onViewCreated.
        if (filterTheme == EditorTheme.WHITE) {
            textColor = resources.getColor(R.color.black_100)
            bottomBgColor = resources.getColor(R.color.white_80)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this.editorUiHelper != null) {
            this.editorUiHelper = null
        }
    }

    /**
     * Closing the panel without cancel or apply, for example by removing it from outside, still
     * re-renders the snapshot and asks the host to remove the panel.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 若未显式确认/取消，则回退到当前滤镜结果并移除面板
        editorUiHelper?.updateBottomPanel(false)
        if (!confirmed) confirmSelection()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Category 0 stays on the category list and re-renders the snapshot, while any other category
     * opens the item panel with its tiles.
     */
    override fun onCategorySelected(categoryIndex: Int) {
        selectedCategory = categoryIndex
        if (categoryIndex == 0) {
            // 选择原图分类时应用原始效果
            val h = this.host as PhotoEditorActivity
            val p = h.getCurrentProcessor()
            if (p != null) {
                val filters = p.snapshot()
                h.refreshBatchResult(filters, true)
            }
            // 取消选中状态
            editorUiHelper?.let { helper ->
                irrigateModifyIndex = -1
                isIntensityModify = true
                intensityLevel = 1f
                helper.setApplyEnabled(false, false, isArtActived)
                helper.setSeekProgress(100)
                filterAdapter?.setSelectedIndex(-1)
            }
        } else {
            // The category list is hidden while the item panel plays its show animation.
            categoryRecycler.visibility = View.INVISIBLE
            panelLayout.visibility = View.VISIBLE
            filterRecycler.scrollToPosition(0)
            updateBottomPanel(true)
            val list = categoryData[categoryIndex].items
            currentFilterData = list
            val adapter = filterAdapter
            // The adapter's own list is refilled, so the list object it holds stays the same.
            if (list != null && list.size > 0 && adapter != null) {
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
            }
            adapter?.let {
                // A tile is highlighted only in the category it was chosen from.
                if (modifyCategory2 == categoryIndex) {
                    it.setSelectedIndex(this.irrigateModifyIndex)
                } else {
                    it.setSelectedIndex(-1)
                }
            }
            // Remembered so that a following tile tap knows which category it belongs to.
            lastFilterItemIndex = categoryIndex
            val name = resources.getString(categoryData[categoryIndex].nameRes)
            // A category whose resolved name is "BW" gets the filter_bw string as its title.
            if ("BW" == name) {
                titleText.text = resources.getString(R.string.filter_bw)
            } else titleText.text = name
            val str = resources.getString(R.string.editor_filter_art)
            // The art-effect category is recognised by its resolved name matching editor_filter_art.
            // Only that category runs at half intensity.
            if (TextUtils.isEmpty(str) || str != name) {
                // Example: leaving the art category at 0.5 resets intensityLevel to 1; moving
                // between two ordinary categories leaves it unchanged.
                if (isProgress50) intensityLevel = 1f
                isProgress50 = false
            } else {
                // Entering the art category runs the SKETCH and FOGGED presets through the
                // processor at once.
                isProgress50 = true
                intensityLevel = 0.5f
                val startEditStatusList = ArrayList<BaseFilter>()
                for (type in artPreset) {
                    val filter = ColorEdit()
                    filter.setType(type)
                    startEditStatusList.add(filter)
                }
                val h = this.host as PhotoEditorActivity
                val p = h.getCurrentProcessor()
                val n = p.process(startEditStatusList, applyOptions)
                h.processLayers(n, startEditStatusList)
            }
        }
    }

    /**
     * Updates the first entry in bottomFilters with the given type by copying fields into it. When
     * no entry matches, the passed object itself is appended, so later changes to currentFilter
     * show in that entry.
     */
    fun addOrReplaceFilter(type: FilterType, filter: ColorEdit) {
        if (CollectionUtils.contains(type, bottomFilters)) {
            for (f in bottomFilters) {
                if ((f as ColorEdit).type === type) {
                    f.setType(type)
                    f.lutResId = filter.lutResId
                    f.useSketch = filter.useSketch
                    f.colorSketch = filter.colorSketch
                    f.intensity = filter.intensity
                    break
                }
            }
        } else bottomFilters.add(filter)
        // Outside Single mode the history's pendingSteps points at this same list.
        val h = this.host
        if (h != null) {
            val es = editorState
            if (es != null && (h as PhotoEditorActivity).editMode !== EditMode.Single) {
                es.pendingSteps = bottomFilters
            }
        }
    }


    fun updateFilterFlags(type1: FilterType, type2: FilterType, blend: Boolean) {
        // Only entries whose type is one of the two given types change. They get zero intensity
        // and the given blend flag as their useSketch, and all other entries keep their values.
        for (f in bottomFilters) {
            // Every entry must be a ColorEdit, or this cast throws.
            val cf = f as ColorEdit
            if (cf.type === type1 || cf.type === type2) {
                cf.intensity = 0f
                cf.useSketch = blend
            }
        }
    }

    /**
     * Re-applies the chosen tile as a LUT at the current intensity, using the same stack and
     * submit steps as a LUT tile tap.
     */
    fun applyCurrentFilter() {
        val h = this.host
        // Returns early when there is no host, no chosen position or no chosen item.
        if (h == null || irrigateModifyIndex == -1 || selectedItem == null) return
        val p = (h as PhotoEditorActivity).getCurrentProcessor() ?: return
        currentFilter.lutResId = selectedItem!!.mode
        currentFilter.intensity = intensityLevel
        // Clears any sketch flag that an earlier art preset left on currentFilter.
        currentFilter.useSketch = false
        currentFilter.setType(FilterType.LUT)
        if (editMode == EditMode.Single) {
            updateFilterFlags(FilterType.FOGGED, FilterType.SKETCH, false)
            applyOptions.singleMode = (true)
        } else {
            applyOptions.singleMode = (false)
        }
        addOrReplaceFilter(FilterType.LUT, currentFilter)
        val out = p.process(bottomFilters, applyOptions)
        if (out.size == 1) h.submitProcessing(out[0])
        else if (out.size > 1) h.submitProcessingList(out)
    }


    /**
     * 应用素描效果，isStrongEffect 写入滤镜的 colorSketch 标志
     */
    fun applySketchStyle(isStrongEffect: Boolean) {
        // The art state and the apply button change before the host check, so they are set even if
        // no processor exists.
        isArtActived = true
        editorUiHelper?.setApplyEnabled(true, false, true)

        val h = this.host ?: return
        val p = (h as PhotoEditorActivity).getCurrentProcessor() ?: return

        currentFilter.intensity = intensityLevel
        currentFilter.useSketch = true
        currentFilter.setType(FilterType.SKETCH)
        currentFilter.colorSketch = isStrongEffect
        // The LUT and FOGGED entries drop to zero intensity with useSketch set, so only the sketch
        // shows.
        updateFilterFlags(FilterType.LUT, FilterType.FOGGED, true)
        addOrReplaceFilter(FilterType.SKETCH, currentFilter)

        // Art presets always process in single mode, whatever editMode is.
        applyOptions.singleMode = (true)
        val out = p.process(bottomFilters, applyOptions)
        if (out.size == 1) h.submitProcessing(out[0])
        else if (out.size > 1) h.submitProcessingList(out)
    }

    /**
     * Maps the art tile codes to effects; any other code only records the item.
     */
    fun applyArtPreset(item: FilterItem?) {
        selectedItem = item
        if (item == null) return
        when (item.code) {
            "ART_1" -> {
                // 应用素描（colorSketch 为 true）
                applySketchStyle(true)
            }

            "ART_2" -> {
                // 应用素描（colorSketch 为 false）
                applySketchStyle(false)
            }

            "ART_3" -> {
                // 应用雾化
                val eu = editorUiHelper
                if (eu != null) {
                    // Passes the art flag as it is now to the activity and shows its art-mode
                    // indicator.
                    val isAct = isArtActived
                    val activity = eu.activity
                    activity.artModeEnabled = isAct
                    activity.artModeIndicator.visibility = View.VISIBLE
                }
                val h = this.host ?: return
                val p = (h as PhotoEditorActivity).getCurrentProcessor() ?: return

                currentFilter.intensity = intensityLevel
                currentFilter.useSketch = false
                currentFilter.setType(FilterType.FOGGED)

                // Fog zeroes the LUT and SKETCH entries and clears their useSketch.
                updateFilterFlags(FilterType.LUT, FilterType.SKETCH, false)
                addOrReplaceFilter(FilterType.FOGGED, currentFilter)

                applyOptions.singleMode = (true)
                val out = p.process(bottomFilters, applyOptions)
                if (out.size == 1) h.submitProcessing(out[0])
                else if (out.size > 1) h.submitProcessingList(out)
            }
        }
    }

    /**
     * Shared by cancel and onDestroyView: it discards the preview by re-rendering the processor
     * snapshot and then removes the panel.
     */
    fun confirmSelection() {
        val h = this.host ?: return
        val p = (h as PhotoEditorActivity).getCurrentProcessor()
        if (p != null) {
            val filters = p.snapshot()
            h.refreshBatchResult(filters, true)
        }
        h.removeFragmentAnimated(this)
    }

    fun updateBottomPanel(show: Boolean) {
        // The helper always receives true here, whatever show is.
        editorUiHelper?.updateBottomPanel(true)

        // 退出动画进行中时不再重复执行动画
        if (isExiting) return

        // Both animations run for 250 ms and combine a fade with a horizontal scale about the
        // panel's centre.
        val animSet: AnimationSet = AnimationSet(true)
        if (show) {
            val alphaAnim = AlphaAnimation(0f, 1f)
            alphaAnim.duration = 250
            animSet.addAnimation(alphaAnim)

            // Show: the width grows from 30% to full and the height stays the same.
            val sa: ScaleAnimation = ScaleAnimation(
                0.3f, 1.0f,
                1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            sa.duration = 250
            animSet.addAnimation(sa)
            panelLayout.startAnimation(animSet)
        } else {
            val alphaAnim = AlphaAnimation(1f, 0f)
            alphaAnim.duration = 250
            animSet.addAnimation(alphaAnim)
            // Hide: the width shrinks to nothing and the height stays the same.
            val animation: ScaleAnimation = ScaleAnimation(
                1.0f, 0.0f,
                1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            animation.duration = 250
            animSet.addAnimation(animation)
            // 动画结束后隐藏面板并显示分类列表
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    isExiting = true
                }

                override fun onAnimationRepeat(animation: Animation?) {}

                // Only when the hide finishes do the panel and category list swap visibility and
                // show calls start animating again.
                override fun onAnimationEnd(animation: Animation?) {
                    panelLayout.visibility = View.GONE
                    categoryRecycler.visibility = View.VISIBLE
                    isExiting = false
                }
            })
            panelLayout.startAnimation(animSet)
        }
    }

}
