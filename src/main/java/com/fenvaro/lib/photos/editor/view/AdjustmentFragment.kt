/*
 * Runs a tone-adjustment panel for the photo editor. A horizontal tool list selects an adjustment,
 * which is then edited with either one intensity slider or a pair of grain sliders. Each slider
 * change becomes a ColorEdit. updateEdit merges it into editList, then the host activity's current
 * processor applies it: during the drag in Single edit mode, otherwise when the drag ends.
 * editList starts as a copy of the history's current record in onCreate, and toolList is the list
 * the adapter is built on. Leaving through done pushes a history record, while cancel, or the view
 * being destroyed unsaved, only refreshes the batch result from a processor snapshot.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import edit.ColorEdit
import app.filter.FilterType
import app.edit.EditAction
import app.edit.EditHistory
import app.edit.EditRecord
import host.EditMode
import host.EditorHost
import host.EditorTheme
import options.ApplyOptions
import app.sticker.ui.EditorAsyncTask
import tune.AdjustmentParam
import util.ranges.CollectionUtils

import java.util.Collections

/**
 * The fragment is its own click listener and the listener for all three sliders, and it tells them
 * apart by view id.
 */
class AdjustmentFragment : Fragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    lateinit var mRecyclerView: RecyclerView

    lateinit var liContainer: LinearLayout

    /**
     * Set only when the hosting activity is an EditorHost. Every use casts it to
     * PhotoEditorActivity, so a host of any other class throws ClassCastException.
     */
    var photoEditorView: EditorHost? = null

    // 适配器
    var mAdapter: MultiTypeAdapter? = null
    /**
     * The adapter is built over this list and is given it again through setItems after each
     * change, so value, alpha and blur written into its items reach the tool strip once
     * notifyItemChanged runs.
     */
    val toolList = ArrayList<AdjustmentParam>()

    /**
     * updateEdit replaces an existing entry of the same type instead of adding a second one.
     * pushHistory stores this list as a record's history.
     */
    val editList = ArrayList<ColorEdit>()
    /**
     * The edit built by the most recent application. pushHistory stores it as the record's extra.
     */
    var currentEdit = ColorEdit()
    var currentParam: AdjustmentParam? = null
    /**
     * Position of the selected tool in toolList. Slider results are written back to the item at
     * this index.
     */
    var currentIndex = 0

    var sessionStore: EditHistory? = null

    /**
     * Set before the fragment is removed through done or commitEdits, so onDestroyView does not
     * refresh the batch result a second time.
     */
    var isSavedComplete = false

    /**
     * Turned on when any slider drag ends and never cleared here. It decides whether cancel asks
     * for confirmation and whether done records history.
     */
    var isModified = false

    var mTheme: EditorTheme = EditorTheme.DEFAULT

    var mTextColor = Color.BLACK //文字颜色
    var whiteColor = Color.WHITE
    var mThumbColor = Color.BLACK //seekbar滑块颜色
    var mProgressColor = Color.BLACK //seekbar进度条颜色

    var isReadOnly = false

    lateinit var ib_reset: ImageButton
    lateinit var seekbar: SeekBar
    lateinit var tvTitle: TextView
    lateinit var tvProgress: TextView

    lateinit var llSeekbar: LinearLayout
    lateinit var llOperation: LinearLayout
    lateinit var btnCancel: ImageButton
    lateinit var ibDone: ImageButton

    lateinit var llSmooth: LinearLayoutCompat
    lateinit var ibClear: AppCompatImageButton
    lateinit var tvAlphaTitle: AppCompatTextView
    lateinit var tvAlphaProgress: AppCompatTextView
    lateinit var seekAlphaBar: AppCompatSeekBar
    lateinit var tvBlurTitle: AppCompatTextView
    lateinit var tvBlurProgress: AppCompatTextView
    lateinit var seekBlurBar: AppCompatSeekBar

    /**
     * Theme, history and read-only state come from the host here. This must happen before
     * onViewCreated, because the adapter is built with mTheme and mTextColor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = getActivity()
        if (activity is EditorHost) photoEditorView = activity

        photoEditorView?.let { host ->
            val editorActivity = host as PhotoEditorActivity
            mTheme = editorActivity.editorTheme
            val store = editorActivity.getHistory()
            sessionStore = store
            isReadOnly = (photoEditorView as PhotoEditorActivity).readOnly
            if (store != null) {
                // Copies the elements into this fragment's own list, so later edits do not change
                // the record's list itself. updateEdit replaces an edit rather than changing it, so
                // the record's edits keep their values too.
                editList.addAll(store.currentRecord().history)
            }
        }

        // Only the WHITE theme replaces the default black text, thumb and progress colors with
        // theme resources.
        if (mTheme == EditorTheme.WHITE) {
            mTextColor = resources.getColor(R.color.color_filter_text)
            whiteColor = resources.getColor(R.color.color_filter_background_color)
            mThumbColor = resources.getColor(R.color.color_white_thumb_color)
            mProgressColor = resources.getColor(R.color.color_white_progress_color)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_adjustment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        liContainer = view.findViewById(R.id.li_container)
        mRecyclerView = view.findViewById(R.id.rv_recycler_view)

        // 设置水平滚动列表
        mRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )
        mAdapter = MultiTypeAdapter(getContext(), toolList).apply {
            setTheme(mTheme, mTextColor)
            setOnToolAdjustmentListener(this@AdjustmentFragment)
        }
        mRecyclerView.adapter = mAdapter

        llSeekbar = view.findViewById(R.id.ll_seekbar)
        ib_reset = view.findViewById(R.id.ib_reset)
        seekbar = view.findViewById(R.id.seekbar)
        tvTitle = view.findViewById(R.id.tv_title)
        tvProgress = view.findViewById(R.id.tv_progress)
        seekbar.setOnSeekBarChangeListener(this)
        ib_reset.setOnClickListener(this)

        llSmooth = view.findViewById(R.id.ll_smooth)
        ibClear = view.findViewById(R.id.ib_clear)
        tvAlphaTitle = view.findViewById(R.id.tv_alpha_title)
        tvAlphaProgress = view.findViewById(R.id.tv_alpha_progress)
        seekAlphaBar = view.findViewById(R.id.seekbar_alpha)
        tvBlurTitle = view.findViewById(R.id.tv_blur_title)
        tvBlurProgress = view.findViewById(R.id.tv_blur_progress)
        seekBlurBar = view.findViewById(R.id.seekbar_blur)
        llOperation = view.findViewById(R.id.ll_operation)
        ibClear.setOnClickListener(this)
        seekAlphaBar.setOnSeekBarChangeListener(this)
        seekBlurBar.setOnSeekBarChangeListener(this)

        btnCancel = view.findViewById(R.id.btn_cancel)
        btnCancel.setOnClickListener(this)
        ibDone = view.findViewById(R.id.btn_done)
        ibDone.setOnClickListener(this)

        // In read-only mode the cancel and done row is hidden, and onDestroyView also skips its
        // refresh.
        if (isReadOnly) llOperation.visibility = View.GONE

        EditorAsyncTask(this@AdjustmentFragment, 10).execute()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Cancel leaves without adding a history record. Done calls pushHistory before
            // removing the fragment.
            R.id.btn_cancel -> confirmAndCommit()
            R.id.btn_done -> {
                isSavedComplete = true
                photoEditorView?.let {
                    pushHistory()
                    (it as PhotoEditorActivity).removeFragmentAnimated(this@AdjustmentFragment)
                }
            }
            // Both buttons go through resetParam, which chooses the grain path or the intensity
            // path from the current parameter's type.
            R.id.ib_reset -> currentParam?.let { resetParam() }
            R.id.ib_clear -> currentParam?.let { resetParam() }
        }
    }

    /**
     * The main slider counts in steps of 4 on the percent scale, so progress 25 becomes 100 before
     * updateIntensity adds the minimum. While dragging, reset is false, so the reset button is not
     * touched, and the image is processed only in Single mode.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (seekBar.id) {
            R.id.seekbar -> {
                if (fromUser) {
                    photoEditorView?.let {
                        if ((it as PhotoEditorActivity).editMode === EditMode.Single) updateIntensity(progress * 4, false, true)
                        else updateIntensity(progress * 4, false, false)
                    }
                }
            }
            // Grain sliders store progress as a fraction, so progress 35 becomes 0.35 on the
            // current parameter.
            R.id.seekbar_alpha -> if (fromUser) photoEditorView?.let { host ->
                currentParam?.let {
                    it.alpha = progress / 100f
                    if ((host as PhotoEditorActivity).editMode === EditMode.Single) updateGrain(true)
                    else updateGrain(false)
                }
            }
            R.id.seekbar_blur -> if (fromUser) photoEditorView?.let { host ->
                currentParam?.let {
                    it.blur = progress / 100f
                    if ((host as PhotoEditorActivity).editMode === EditMode.Single) updateGrain(true)
                    else updateGrain(false)
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /**
     * When a drag ends, the session is marked modified. The main slider always applies here with
     * reset true, which updates the reset button and passes true to ApplyOptions. The grain
     * sliders apply here only outside Single mode, because in Single mode each drag step was
     * already applied.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        isModified = true
        when (seekBar.id) {
            R.id.seekbar -> updateIntensity(seekBar.progress * 4, true, true)
            R.id.seekbar_alpha -> photoEditorView?.let {
                if ((it as PhotoEditorActivity).editMode !== EditMode.Single) currentParam?.let { param ->
                    param.alpha = seekBar.progress / 100f
                    updateGrain(true)
                }
            }
            R.id.seekbar_blur -> photoEditorView?.let {
                if ((it as PhotoEditorActivity).editMode !== EditMode.Single) currentParam?.let { param ->
                    param.blur = seekBar.progress / 100f
                    updateGrain(true)
                }
            }
        }
    }

    /**
     * When true, the next immediate updateIntensity skips the processor call once and then clears
     * the flag. editList and the UI are still updated.
     */
    var skipApply = false

    /**
     * Converts the slider's 0-based value to the parameter's signed percent by adding min*100. For
     * example, with min -1.0, slider 25 gives 100 - 100 = 0. Any exception, including a failed !!,
     * is swallowed, which leaves whatever steps had already run.
     */
    fun updateIntensity(progress: Int, reset: Boolean, updateImediate: Boolean) {
        var progress = progress
        try {
            val smooth = currentParam ?: return
            progress += (smooth.min * 100).toInt()
            val enabled = progress != 0
            // The reset button is enabled only when the value is not zero, and it is only updated
            // when reset is true, that is, at the end of a drag or on reset.
            if (reset && ib_reset.isEnabled != enabled) ib_reset.isEnabled = enabled
            tvProgress.text = progress.toString()
            mAdapter?.let {
                if (currentIndex >= 0) {
                    toolList[currentIndex].value = progress.toFloat()
                    it.setItems(toolList)
                    it.notifyItemChanged(it.getSelectedPosition())
                }
            }

            photoEditorView?.let {
                if (updateImediate) {
                    val processor = (it as PhotoEditorActivity).getCurrentProcessor()
                    // A new ColorEdit is built each time, so an edit already held in editList or
                    // in an earlier record keeps its values.
                    currentEdit = ColorEdit()
                    currentEdit.intensity = progress / 100f
                    currentEdit.setType(currentParam!!.type)
                    updateEdit(currentParam!!.type, currentEdit)
                    // The processor receives only the new edit, not the whole list, with reset
                    // passed as the second ApplyOptions argument.
                    if (editList.size > 0) {
                        if (!skipApply) {
                            val processedList = processor!!.process(
                                Collections.singletonList(currentEdit),
                                ApplyOptions(false, reset)
                            )
                            (photoEditorView as PhotoEditorActivity).submitProcessingList(processedList)
                        }
                        skipApply = false
                    } else {
                        val processedList = processor!!.snapshot()
                        (photoEditorView as PhotoEditorActivity).refreshBatchResult(
                            processedList,
                            isModified
                        )
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * For grain, both values are zeroed on the tool item, the parameter and the sliders. For
     * intensity, the slider position for value 0 is -min: with min -1.0 that is progress 100, or
     * slider 25, and updateIntensity adds min back to get 0 and applies it with reset true.
     */
    fun resetParam() {
        currentParam?.let {
            if (it.type === FilterType.GRAIN) {
                toolList[currentIndex].apply {
                    blur = 0f
                    alpha = 0f
                }
                it.alpha = 0f
                it.blur = 0f
                seekAlphaBar.progress = 0
                seekBlurBar.progress = 0
                updateGrain(true)
            } else {
                val min = (it.min * 100).toInt()
                val progress = 0 - min
                seekbar.progress = progress / 4
                updateIntensity(progress, true, true)
                mAdapter?.let { adapter ->
                    toolList[currentIndex].value = 0f
                    adapter.setItems(toolList)
                    adapter.notifyItemChanged(adapter.getSelectedPosition())
                }
            }
        }
    }

    /**
     * When the session is modified, cancel shows a ShapeDialog, and commitEdits runs only from its
     * confirm listener. An unmodified session commits at once.
     */
    fun confirmAndCommit() = when (isModified) {
        true -> {
            val dialog = ShapeDialog(getActivity(), mTheme)
            dialog.onConfirmListener = ShapeDialog.OnConfirmListener {
                dialog.dismiss()
                commitEdits()
            }
            dialog.show()
        }
        false -> commitEdits()
    }

    /**
     * Leaves without a history record. The batch result is refreshed from the processor's snapshot
     * before the fragment is removed, and isSavedComplete keeps onDestroyView from refreshing
     * again.
     */
    fun commitEdits() {
        isSavedComplete = true
        this.photoEditorView?.let {
            val activity = it as PhotoEditorActivity
            activity.getCurrentProcessor()?.let { processor -> activity.refreshBatchResult(processor.snapshot(), isModified) }
            activity.removeFragmentAnimated(this@AdjustmentFragment)
        }
    }

    /**
     * 工具项回调处理方法
     * @param position
     */
    fun showParam(position: Int, param: AdjustmentParam?) {
        // currentIndex is updated even for a null param, which then returns without changing the
        // panel.
        currentIndex = position
        if (param == null) return
        if (param.type === FilterType.GRAIN) {
            currentParam = param
            llSeekbar.visibility = View.GONE
            llSmooth.visibility = View.VISIBLE
            val blur = (param.blur * 100).toInt()
            val alpha = (param.alpha * 100).toInt()
            tvAlphaProgress.text = alpha.toString()
            tvBlurProgress.text = blur.toString()
            seekAlphaBar.progress = alpha
            seekBlurBar.progress = blur
        } else {
            llSeekbar.visibility = View.VISIBLE
            llSmooth.visibility = View.GONE
            val defaultProgress = param.value.toInt()
            val max = (param.max * 100).toInt()
            val min = (param.min * 100).toInt()
            // The slider range uses steps of 4: min -1.0, max 1.0 and value 0 give max 50 and
            // progress 25. Integer division drops values between steps, so value 10 gives 110 / 4
            // = 27, which updateIntensity turns back into 8.
            seekbar.max = (max - min) / 4
            seekbar.progress = (defaultProgress - min) / 4
            tvProgress.text = defaultProgress.toString()
            val enabled = defaultProgress != 0
            if (ib_reset.isEnabled != enabled) ib_reset.isEnabled = enabled
            currentParam = param
            if (seekbar.progressDrawable != null) {
                val bounds: Rect? = seekbar.progressDrawable.getBounds()
                val context = getContext()
                if (bounds != null && context != null) {
                    val type = param.type
                    // Hue and temperature get their own track drawables, and other types get a
                    // light or dark one depending on the theme. The old bounds are copied onto the
                    // new drawable so it is drawn at the same size.
                    seekbar.progressDrawable =
                        if (FilterType.HUE === type) context.getDrawable(
                            R.drawable.seekbar_hue_thumb_holo
                        )
                        else if (FilterType.TEMPERATURE === type) context.getDrawable(
                            R.drawable.seekbar_temperature_thumb_holo
                        )
                        else if (mTheme !== EditorTheme.DEFAULT) context.getDrawable(
                            R.drawable.seekbar_light_thumb_holo
                        )
                        else context.getDrawable(
                            R.drawable.seekbar_dark_thumb_holo
                        )
                    seekbar.progressDrawable.setBounds(bounds)
                }
            }
            // Applies the selected parameter's current value at once, so selecting a tool by
            // itself adds or replaces its entry in editList.
            updateIntensity(seekbar.progress * 4, false, true)
        }
        tvTitle.setText(param.title)
    }

    /**
     * Reads alpha and blur from currentParam, shows them as whole percents (0.355 becomes 35),
     * enables clear when either value is nonzero, and mirrors both into the tool item. With
     * applyNow, a new grain edit is processed using ApplyOptions(false, false). Exceptions are
     * swallowed.
     */
    fun updateGrain(applyNow: Boolean) {
        try {
            val param = currentParam ?: return
            val blur = param.blur
            val alpha = param.alpha
            ibClear.isEnabled = blur != 0f || alpha != 0f
            tvAlphaProgress.text = (alpha * 100f).toInt().toString()
            tvBlurProgress.text = (100f * blur).toInt().toString()
            toolList[currentIndex].apply {
                this.alpha = alpha
                this.blur = blur
            }
            photoEditorView?.let {
                if (applyNow) {
                    val processor = (it as PhotoEditorActivity).getCurrentProcessor()
                    currentEdit = ColorEdit()
                    currentEdit.grainSize = blur
                    currentEdit.grainAmount = alpha
                    currentEdit.setType(currentParam!!.type)
                    updateEdit(currentParam!!.type, currentEdit)
                    if (editList.size > 0) {
                        val processedList = processor!!.process(
                            Collections.singletonList(currentEdit),
                            ApplyOptions(false, false)
                        )
                        (photoEditorView as PhotoEditorActivity).submitProcessingList(processedList)
                    } else {
                        val processedList = processor!!.snapshot()
                        (photoEditorView as PhotoEditorActivity).refreshBatchResult(
                            processedList,
                            isModified
                        )
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 跟新参数类型
     * @param type
     * @param adjustmentEdit
     */
    fun updateEdit(type: FilterType, adjustmentEdit: ColorEdit) {
        // Replaces the first edit of the same type with a new one, so editList keeps one entry per
        // type and the edit that an earlier history record holds keeps its values.
        if (CollectionUtils.contains(type, editList)) {
            val iterator = editList
                .listIterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.type === type) {
                    iterator.set(ColorEdit().apply {
                        setType(type)
                        intensity = adjustmentEdit.intensity
                        grainSize = adjustmentEdit.grainSize
                        grainAmount = adjustmentEdit.grainAmount
                    })
                    break
                }
            }
        } else {
            // A type that is not yet present is appended as the passed object itself, whereas the
            // replacement path stores a new copy.
            editList.add(adjustmentEdit)
        }
        // Outside Single mode, the history's adjustEdits is assigned this fragment's editList
        // object on every update.
        if (null != sessionStore && null != photoEditorView) {
            if ((photoEditorView as PhotoEditorActivity).editMode !== (EditMode.Single)) {
                sessionStore!!.adjustEdits = editList
            }
        }
    }

    /**
     * 记录操作历史记录
     */
    fun pushHistory() {
        // History is recorded only for modified sessions: a TUNE record with the selected index,
        // the last edit and editList as its history. After that, outside read-only mode, the host
        // receives the processor's snapshot through onBatchChanged.
        if (isModified && photoEditorView != null) {
            val record = EditRecord()
            record.type = EditAction.TUNE
            record.index = currentIndex
            record.extra = currentEdit
            record.setHistory(editList)
            (photoEditorView as PhotoEditorActivity).addHistoryEntry(record)
        }
        if (!isReadOnly) {
            val processor = (photoEditorView as PhotoEditorActivity).getCurrentProcessor()
            if (processor != null)
                (photoEditorView as PhotoEditorActivity).onBatchChanged(processor.snapshot())
        }
    }

    /**
     * Tints the thumb and the track with the theme colors using SRC_ATOP, which keeps each
     * drawable's own alpha. The seekbar must not be null.
     */
    fun tintSeekBar(seekbar: SeekBar?) {
        val thumb: Drawable? = seekbar!!.thumb
        thumb?.setColorFilter(mThumbColor, PorterDuff.Mode.SRC_ATOP)
        val progressDrawable: Drawable? = seekbar.progressDrawable
        progressDrawable?.setColorFilter(mProgressColor, PorterDuff.Mode.SRC_ATOP)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This covers any removal that did not go through done or commitEdits: the batch result is
        // refreshed from the processor snapshot, except in read-only sessions.
        if (!isSavedComplete && !isReadOnly) if (null != photoEditorView) {
            (photoEditorView as PhotoEditorActivity).getCurrentProcessor()?.let {
                (photoEditorView as PhotoEditorActivity).refreshBatchResult(it.snapshot(), isModified)
            }
        }
    }
}
