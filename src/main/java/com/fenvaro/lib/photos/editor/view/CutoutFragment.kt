/*
 * Hosts a full-screen dialog for cutting a subject out of a bitmap. It has four editing modes:
 * cutout (0), eraser (1), shape crop (2) and repair (3). onCreate reads the host's theme and
 * palette. onViewCreated binds the views, registers this fragment as click, seek-bar, cutout and
 * shape listener, applies the theme, then loads originalBitmap into the cutout view on the main
 * coroutine scope. Mode taps set operateMode, pass it to the views and call updateModeUi, while
 * undo/redo step codes drive updateHistoryButtons. OK starts a save task whose results arrive
 * through done() and imageSaved(), and onDestroyView recycles the bitmaps.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.cutout.CutoutAdapter
import app.editor.cutout.ShapeAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.cutout.view.ShapeView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.CutoutAsyncTask
import com.fenvaro.lib.photos.editor.widget.EditorCutoutBgView
import com.fenvaro.lib.photos.editor.widget.EditorCutoutView
import app.sticker.ui.EditorAsyncTask
import app.sticker.ui.MultiScrollListener
import device.DeviceUtils
import app.editor2.EditorUiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import listener.CutoutListener
import listener.ShapeListener
import model.ShapeGroup
import host.EditorHost
import host.EditorTheme
import util.DebounceState
import editor.util.EditorUtils
import kotlin.coroutines.CoroutineContext

/**
 * 自动抠图编辑界面
 *
 * 操作模式：
 *   - 0：抠图
 *   - 1：橡皮擦
 *   - 3：修补
 *   - 2：形状裁切
 */
class CutoutFragment : DialogFragment(), View.OnClickListener, CoroutineScope,
    SeekBar.OnSeekBarChangeListener, CutoutListener, ShapeListener {

    /**
     * View references are bound by findViewById in onViewCreated. Reading any of these lateinit
     * fields before that, for example from an early callback, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cutoutMain: ConstraintLayout
    /**
     * The editing canvas. It receives the mode, paint size, offset, gradient width, save name and
     * type, and is reset in place by the reset button.
     */
    lateinit var cutoutView: EditorCutoutView
    lateinit var cutoutBar: ProgressBar
    private lateinit var cutoutShapeView: ShapeView
    private lateinit var cutoutLast: AppCompatImageButton
    private lateinit var cutoutNext: AppCompatImageButton
    lateinit var cutoutBgSwitch: AppCompatImageView
    private lateinit var cutoutOperate: LinearLayout
    private lateinit var cutoutAdjust: LinearLayout
    private lateinit var tvCutoutSize: AppCompatTextView
    private lateinit var cutoutSeekBar: AppCompatSeekBar
    private lateinit var tvPaintSize: AppCompatTextView
    private lateinit var llCutoutDegree: LinearLayout
    private lateinit var tvCutoutDegree: AppCompatTextView
    private lateinit var ivCutoutDegreeMore: AppCompatImageView
    private lateinit var cutoutDegreeSeekBar: AppCompatSeekBar
    private lateinit var tvDegreeSize: AppCompatTextView
    private lateinit var llCutoutOffset: LinearLayout
    private lateinit var tvCutoutOffsetSize: AppCompatTextView
    private lateinit var ivCutoutOffsetMore: AppCompatImageView
    private lateinit var cutoutOffsetSeekBar: AppCompatSeekBar
    private lateinit var tvOffsetSize: AppCompatTextView
    private lateinit var cutoutShut: AppCompatRadioButton
    private lateinit var cutoutEraser: AppCompatRadioButton
    private lateinit var cutoutRepair: AppCompatRadioButton
    private lateinit var cutoutShape: AppCompatRadioButton
    private lateinit var cutoutCancel: AppCompatImageButton
    private lateinit var cutoutReset: AppCompatRadioButton
    private lateinit var cutoutOk: AppCompatImageButton
    lateinit var cutoutRecycler: RecyclerView
    private lateinit var cutoutRecyclerTitle: RecyclerView
    private lateinit var llCutoutShape: LinearLayout
    private lateinit var cutoutBgView: EditorCutoutBgView
    private lateinit var cutoutBottom: ConstraintLayout
    private lateinit var llRadioGroup: LinearLayout
    /**
     * Read only in imageSaved. While it is null, a finished save updates neither the cutout
     * background nor the activity.
     */
    var editorCallback: EditorUiHelper? = null
    /**
     * Built on demand by showShapeDialog and kept afterwards, so that a dialog that is already
     * showing is not built a second time.
     */
    private var shapeDialog: ShapeDialog? = null
    /**
     * Assigned in onViewCreated. Both the shape-mode click and the dialog's onSelected dereference
     * it with !!, so they depend on onViewCreated having run first.
     */
    private var shapeAdapter: ShapeAdapter? = null
    /**
     * Adapter for the horizontal title row. Its item clicks come back to this fragment.
     */
    var titleAdapter: CutoutAdapter? = null

    /**
     * onStart：全屏 Dialog 窗口配置
     * - 默认主题设置透明背景、全屏
     * - 其他主题额外把状态栏和导航栏设为白色
     */
    override fun onStart() {
        super.onStart()
        // dialog!! needs the Dialog that onCreateDialog always returns. Both branches size the
        // window to the full display metrics, anchor it at the bottom and clear the background.
        // Only the non-default branch also removes dimming and whitens the activity's system bars.
        val window = dialog!!.window
        if (window != null) {
            val decorView = window.decorView
            // Removing the decor view's padding lets the content reach the window edges that the
            // width and height below define.
            decorView.setPadding(0, 0, 0, 0)
            // theme is settled in onCreate, which runs before onStart, so this branch follows the
            // host's theme.
            if (theme == EditorTheme.DEFAULT) {
                window.setBackgroundDrawable(
                    ColorDrawable(
                        Color.TRANSPARENT
                    )
                )
                val layoutParams = window.attributes
                val outMetrics = DisplayMetrics()
                // getMetrics fills outMetrics with the display size in pixels. Width and height
                // are copied unchanged, so the dialog spans the whole reported display.
                window.windowManager
                    .defaultDisplay.getMetrics(outMetrics)
                val width = outMetrics.widthPixels
                val height = outMetrics.heightPixels
                layoutParams.width = width
                layoutParams.height = height
                layoutParams.gravity = Gravity.BOTTOM
                // The platform input-method animation is used for showing and hiding, which
                // matches the bottom gravity.
                layoutParams.windowAnimations = android.R.style.Animation_InputMethod
                window.attributes = layoutParams
            } else {
                // 取消背景变暗
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setBackgroundDrawable(
                    ColorDrawable(
                        Color.TRANSPARENT
                    )
                )
                val layoutParams = window.attributes
                val outMetrics = DisplayMetrics()
                window.windowManager
                    .defaultDisplay.getMetrics(outMetrics)
                val width = outMetrics.widthPixels
                val height = outMetrics.heightPixels
                layoutParams.width = width
                layoutParams.height = height
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.windowAnimations = android.R.style.Animation_InputMethod
                window.attributes = layoutParams
                // These are the host activity's own bars. In the default theme onViewCreated
                // colours them editor_top_background_color instead, and onViewCreated runs before
                // onStart.
                val window1 = requireActivity().window
                val white = requireActivity().getColor(android.R.color.white)
                window1.setStatusBarColor(white)
                window1.setNavigationBarColor(white)
            }
        }
    }

    /**
     * Delegates to scope, so every launch in this class runs on the MainScope. The getter reads
     * scope lazily, so it is safe even though scope is declared below it.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val scope = MainScope()
    private val TAG = "CutoutFragment"

    // ---- 状态与配置字段 ----
    private var operateMode = 0
    /**
     * Index into the items of shapeGroups[groupIndex]. It is written by the shape dialog and read
     * when shape mode is entered.
     */
    var shapeIndex = 0
    var groupIndex = 0
    /**
     * The cutout_shape tap leaves the shape path unchanged when this list is empty or an index is
     * out of range. The dialog's onSelected requires both indices to be valid.
     */
    val shapeGroups = ArrayList<ShapeGroup>()
    val shapeTitles = ArrayList<String>()
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. onProgressChanged uses it to tell
     * a drag on one bar apart from any other progress change.
     */
    private var seekTracking = false
    var visible = true
    /**
     * Cleared after OK starts a save and set again only by done(). While it is false, both OK and
     * cancel return early.
     */
    var cutoutDone = true
    private var ready = true
    /**
     * Picks which of the offset row and the gradient row is visible in eraser and repair modes.
     * Tapping a row's title flips it.
     */
    private var offsetMode = true
    /**
     * Step code last reported by the cutout view. The initial 3 makes updateHistoryButtons disable
     * both undo and redo until the first edit.
     */
    private var historyStep = 3
    /**
     * Overwritten in onViewCreated by the size bar's progress + 3. For example, progress 22 gives
     * 25.
     */
    private var paintSize = 25f //初始画笔大小

    /**
     * Defaults used unless the "SaveType" and "SaveName" arguments are present. Both are forwarded
     * to the cutout view, and the name also goes to the shape view.
     */
    private var saveType = 4
    private var saveName = "editorCutout"

    private var theme: EditorTheme = EditorTheme.DEFAULT
    /**
     * Used only when theme is not DEFAULT. onCreate replaces them only for WHITE, so any other
     * non-default theme keeps black text and tint on a white background.
     */
    private var textColor = Color.BLACK
    private var bgColor = Color.WHITE
    private var thumbColor = Color.BLACK
    private var trackColor = Color.BLACK
    private var themeHost: EditorHost? = null
    /**
     * Must be set before onViewCreated for it to be loaded into the cutout view. onDestroyView
     * recycles it only when ownsBitmap is true; otherwise it is left to whoever set it.
     */
    var originalBitmap: Bitmap? = null
    var ownsBitmap = false
    var shapeApplied = false
    /**
     * Passed as extra coroutine context to the launch in onViewCreated that loads originalBitmap.
     */
    private val bridge = CutoutExceptionHandler(this)

    /**
     * 抠图结果保存完成后的回调
     *
     * @param imagePath 保存后的图片路径
     */
    override fun imageSaved(imagePath: String) {
        // Acts only after the OK tap has set shapeApplied. A call before that point does nothing.
        if (shapeApplied) {
            // The saved image becomes the cutout view's background, with the flag inverted from
            // the background switch's selected state. The same path is then handed to the activity
            // through the helper.
            editorCallback?.let { helper ->
                cutoutView.setCutoutBackground(imagePath, !cutoutBgSwitch.isSelected)
                PhotoEditorActivity.showCutoutBackground(helper.activity, imagePath)
            }
        }
    }

    /**
     * 隐藏进度条并允许再次保存
     */
    override fun done(success: Boolean) {
        // success is not read, so both outcomes hide the bar and set cutoutDone, which unlocks OK
        // and cancel again.
        cutoutBar.visibility = View.GONE
        cutoutDone = true
        if (activity != null && !requireActivity().isFinishing) {
            requireActivity().isDestroyed
        }
    }

    /** True from the OK tap until the result is saved. */
    fun isSaving(): Boolean = shapeApplied

    /**
     * Supplies a plain Dialog styled by R.style.CutoutDialog. Its size, gravity and animation are
     * set later in onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.CutoutDialog)
        return dialog
    }

    /**
     * 清除形状选择
     */
    override fun clearShapeSelection() {
        // The old position is recorded before the selection becomes -1, so the previously selected
        // row is redrawn as unselected.
        shapeAdapter?.let {
            it.setPreviousPosition(it.selectedPosition)
            it.setSelectedPosition(-1)
            it.notifyItemChanged(it.previousPosition)
            it.notifyItemChanged(it.selectedPosition)
        }
    }

    /**
     * 根据操作模式更新界面
     *
     * @param mode 操作模式
     */
    private fun updateModeUi(mode: Int) {
        // Changes only widget state: selection, visibility and tints. The caller must already have
        // set operateMode and passed it to cutoutView. A code outside 0 to 3 changes nothing.
        when (mode) {
            // Cutout mode shows both the offset and gradient rows, but with their value labels
            // disabled and the "more" icons hidden. The adjust panel is removed.
            0 -> {
                cutoutShut.isSelected = true
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.GONE
                llCutoutOffset.visibility = View.VISIBLE
                llCutoutDegree.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = false
                tvCutoutOffsetSize.isEnabled = false
                ivCutoutOffsetMore.visibility = View.GONE
                ivCutoutDegreeMore.visibility = View.GONE
                // The tint follows the mode: one button is highlighted and the other three are
                // reset. Index 1 addresses each button's top compound drawable.
                setRadioState(cutoutShut, true, DRAWABLE_TOP)
                setRadioState(cutoutEraser, false, DRAWABLE_TOP)
                setRadioState(cutoutShape, false, DRAWABLE_TOP)
                setRadioState(cutoutRepair, false, DRAWABLE_TOP)
            }
            1 -> {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = true
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = true
                tvCutoutOffsetSize.isEnabled = true
                ivCutoutOffsetMore.visibility = View.VISIBLE
                ivCutoutDegreeMore.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.VISIBLE
                // Exactly one of the offset and gradient rows is shown. For example, offsetMode
                // true shows offset and hides gradient.
                if (offsetMode) {
                    llCutoutOffset.visibility = View.VISIBLE
                    llCutoutDegree.visibility = View.GONE
                } else {
                    llCutoutOffset.visibility = View.GONE
                    llCutoutDegree.visibility = View.VISIBLE
                }
                setRadioState(cutoutShut, false, DRAWABLE_TOP)
                setRadioState(cutoutEraser, true, DRAWABLE_TOP)
                setRadioState(cutoutShape, false, DRAWABLE_TOP)
                setRadioState(cutoutRepair, false, DRAWABLE_TOP)
            }
            // Shape mode hides undo, redo, reset and the gradient row. It leaves the offset row
            // and the adjust panel as the previous mode left them.
            2 -> {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = true
                cutoutLast.visibility = View.GONE
                cutoutNext.visibility = View.GONE
                cutoutReset.visibility = View.GONE
                llCutoutDegree.visibility = View.GONE
                setRadioState(cutoutShut, false, DRAWABLE_TOP)
                setRadioState(cutoutEraser, false, DRAWABLE_TOP)
                setRadioState(cutoutShape, true, DRAWABLE_TOP)
                setRadioState(cutoutRepair, false, DRAWABLE_TOP)
            }
            3 -> {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = true
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = true
                tvCutoutOffsetSize.isEnabled = true
                ivCutoutDegreeMore.visibility = View.VISIBLE
                ivCutoutOffsetMore.visibility = View.VISIBLE
                if (offsetMode) {
                    llCutoutOffset.visibility = View.VISIBLE
                    llCutoutDegree.visibility = View.GONE
                } else {
                    llCutoutOffset.visibility = View.GONE
                    llCutoutDegree.visibility = View.VISIBLE
                }
                setRadioState(cutoutShut, false, DRAWABLE_TOP)
                setRadioState(cutoutEraser, false, DRAWABLE_TOP)
                setRadioState(cutoutShape, false, DRAWABLE_TOP)
                setRadioState(cutoutRepair, true, DRAWABLE_TOP)
            }
        }
    }

    /**
     * 设置RadioButton样式
     *
     * @param radioButton 目标按钮
     * @param selected    是否选中
     * @param index       图标位置
     */
    private fun setRadioState(
        radioButton: AppCompatRadioButton,
        selected: Boolean,
        index: Int
    ) {
        // compoundDrawables is ordered left, top, right, bottom. Non-default themes tint both the
        // text and that drawable, with the highlight colour when selected and textColor otherwise,
        // using SRC_ATOP. If no drawable sits at index, the text is left unchanged too. The
        // default theme changes only the text colour.
        if (theme != EditorTheme.DEFAULT) {
            val drawable = radioButton.compoundDrawables[index]
            if (drawable != null) {
                if (selected) {
                    radioButton.setTextColor(requireContext().getColor(R.color.color_FF0BE6E7))
                    drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        requireContext().getColor(R.color.color_FF0BE6E7),
                        BlendModeCompat.SRC_ATOP
                    )
                } else {
                    radioButton.setTextColor(textColor)
                    drawable.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_ATOP)
                }
            }
        } else {
            if (selected) {
                radioButton.setTextColor(requireActivity().getColor(R.color.color_ef4142))
            } else {
                radioButton.setTextColor(requireActivity().getColor(R.color.color_FFF2F2F2))
            }
        }
    }

    /**
     * 着色 SeekBar
     *
     * @param seekBar 目标 SeekBar
     */
    private fun tintSeekBar(seekBar: SeekBar) {
        // SRC_ATOP keeps each drawable's shape and replaces its colour. The filter is set on the
        // whole progress drawable, so the track takes trackColor as a single tint.
        val thumbDrawable = seekBar.thumb
        thumbDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(thumbColor, BlendModeCompat.SRC_ATOP)
        val trackDrawable = seekBar.progressDrawable
        trackDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(trackColor, BlendModeCompat.SRC_ATOP)
    }

    /** 更新撤销/重做按钮可用状态 */
    private fun updateHistoryButtons() {
        // Step-code mapping: 1 enables only redo, 2 enables only undo, 3 disables both, and any
        // other value, such as 0 or 4, enables both.
        val state: Int = historyStep
        if (state == 1) {
            cutoutNext.isEnabled = true
            cutoutLast.isEnabled = false
        } else if (state == 2) {
            cutoutNext.isEnabled = false
            cutoutLast.isEnabled = true
        } else if (state == 3) {
            cutoutLast.isEnabled = false
            cutoutNext.isEnabled = false
        } else {
            cutoutLast.isEnabled = true
            cutoutNext.isEnabled = true
        }
    }

    /**
     * 显示对话框
     */
    private fun showShapeDialog() {
        // && binds tighter than ||, so a new dialog is built either when none exists yet, or when
        // one exists, is not showing and the fragment is attached to an activity.
        if (activity != null && shapeDialog != null
            && !shapeDialog!!.isShowing || shapeDialog == null
        ) {
            shapeDialog = ShapeDialog(requireActivity(), theme)
            // Selecting a shape switches to shape mode the same way as the cutout_shape tap.
            // groupIndex and shapeIndex must be valid indices into shapeGroups and its items.
            shapeDialog!!.shapeOperateListener = object : ShapeOperateListener {
                override fun onSelected(groupIndex: Int, shapeIndex: Int) {
                    this@CutoutFragment.groupIndex = groupIndex
                    this@CutoutFragment.shapeIndex = shapeIndex
                    operateMode = 2
                    cutoutBgSwitch.visibility = View.GONE
                    cutoutShapeView.visibility = View.VISIBLE
                    cutoutView.operateMode = operateMode
                    val ifShapeGroup = shapeGroups[groupIndex]
                    cutoutShapeView.shapePath = ifShapeGroup.items.get(shapeIndex).path
                    shapeAdapter!!.setPreviousPosition(shapeAdapter!!.selectedPosition)
                    shapeAdapter!!.setSelectedPosition(shapeIndex)
                    shapeAdapter!!.notifyItemChanged(shapeAdapter!!.previousPosition)
                    shapeAdapter!!.notifyItemChanged(shapeAdapter!!.selectedPosition)
                    updateModeUi(operateMode)
                    // INVISIBLE keeps the cutout view's layout size while the shape view is shown
                    // in its place.
                    cutoutView.visibility = View.INVISIBLE
                    cutoutOperate.visibility = View.INVISIBLE
                    llCutoutShape.visibility = View.VISIBLE
                }

                // Cancelling keeps the current mode and selection.
                override fun onCancel() {}
            }
            shapeDialog!!.show()
        }
    }

    /**
     * Called back as the cutout view's listener after an edit. Reset is marked active, and the
     * reported step decides which history buttons are enabled.
     */
    override fun onStepChanged(step: Int) {
        historyStep = step
        cutoutReset.isSelected = true
        updateHistoryButtons()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Editing steps are refused while the cutout view reports it cannot edit. stepBack
            // returns the new step code, which decides the undo and redo states.
            R.id.cutout_last -> {
                //判断是否可以编辑
                if (!cutoutView.getCanEdit()) return
                historyStep = cutoutView.stepBack()
                updateHistoryButtons()
                cutoutView.setDrawMode(true)
            }
            R.id.cutout_next -> {
                //判断是否可以编辑
                if (!cutoutView.getCanEdit()) return
                historyStep = cutoutView.stepForward()
                updateHistoryButtons()
                cutoutView.setDrawMode(true)
                cutoutView.invalidate()
            }
            // Not guarded by getCanEdit. Each tap flips the selection and decodes a fresh bitmap:
            // icon_cutout_bg when it becomes selected, icon_cutout_white_bg otherwise. That bitmap
            // is passed to both the background view and the cutout view.
            R.id.cutout_bg_switch -> {
                val bitmap: Bitmap
                if (cutoutBgSwitch.isSelected) {
                    cutoutBgSwitch.isSelected = false
                    bitmap =
                        BitmapFactory.decodeResource(resources, R.drawable.icon_cutout_white_bg)
                } else {
                    cutoutBgSwitch.isSelected = true
                    bitmap = BitmapFactory.decodeResource(
                        resources,
                        R.drawable.icon_cutout_bg
                    )
                }
                cutoutBgView.setCutoutBackgroundBitmap(bitmap)
                cutoutView.setBackgroundDrawable(
                    bitmap,
                    cutoutBgSwitch.isSelected
                )
            }
            // The cutout, eraser and repair taps share one pattern. They set operateMode, pass it
            // to the view, show the operate panel and background switch, hide the shape view, and
            // finish with updateModeUi. Cutout mode alone disables the paint-size bar.
            R.id.cutout_shut -> {
                //判断是否可以编辑
                if (!cutoutView.getCanEdit()) return
                cutoutOperate.visibility = View.VISIBLE
                llCutoutShape.visibility = View.GONE
                operateMode = 0
                cutoutSeekBar.isEnabled = false
                cutoutView.setDrawMode(true)
                cutoutView.invalidate()
                cutoutView.operateMode = operateMode
                cutoutBgSwitch.visibility = View.VISIBLE
                cutoutShapeView.visibility = View.GONE
                cutoutView.visibility = View.VISIBLE
                updateModeUi(operateMode)
            }
            R.id.cutout_eraser -> {
                //判断是否可以编辑
                if (!cutoutView.getCanEdit()) return
                cutoutOperate.visibility = View.VISIBLE
                operateMode = 1
                llCutoutShape.visibility = View.GONE
                cutoutSeekBar.isEnabled = true
                cutoutView.setDrawMode(true)
                cutoutView.invalidate()
                cutoutView.operateMode = operateMode
                cutoutBgSwitch.visibility = View.VISIBLE
                cutoutShapeView.visibility = View.GONE
                cutoutView.visibility = View.VISIBLE
                updateModeUi(operateMode)
            }
            R.id.cutout_repair -> {
                //判断是否可以编辑
                if (!cutoutView.getCanEdit()) return
                cutoutOperate.visibility = View.VISIBLE
                operateMode = 3
                llCutoutShape.visibility = View.GONE
                cutoutSeekBar.isEnabled = true
                cutoutView.setDrawMode(true)
                cutoutView.invalidate()
                cutoutBgSwitch.visibility = View.VISIBLE
                cutoutView.operateMode = operateMode
                cutoutShapeView.visibility = View.GONE
                cutoutView.visibility = View.VISIBLE
                updateModeUi(operateMode)
            }
            // The adapter selection moves to shapeIndex even when the bounds checks below skip the
            // path update.
            R.id.cutout_shape -> {
                //判断是否可以编辑
                if (!cutoutView.getCanEdit()) return
                cutoutOperate.visibility = View.INVISIBLE
                operateMode = 2
                llCutoutShape.visibility = View.VISIBLE
                cutoutBgSwitch.visibility = View.GONE
                cutoutView.operateMode = operateMode
                // For example, with shapeGroups empty the size is 0, so groupIndex 0 fails the
                // check and the previous shapePath stays.
                if (groupIndex < shapeGroups.size) {
                    val ifShapeGroup = shapeGroups[groupIndex]
                    if (ifShapeGroup.items != null && shapeIndex < ifShapeGroup.items.size) {
                        cutoutShapeView.shapePath = ifShapeGroup.items.get(shapeIndex).path
                    }
                }
                shapeAdapter!!.setPreviousPosition(shapeAdapter!!.selectedPosition)
                shapeAdapter!!.setSelectedPosition(shapeIndex)
                shapeAdapter!!.notifyItemChanged(shapeAdapter!!.previousPosition)
                shapeAdapter!!.notifyItemChanged(shapeAdapter!!.selectedPosition)
                updateModeUi(operateMode)
                cutoutShapeView.visibility = View.VISIBLE
                cutoutView.visibility = View.INVISIBLE
            }
            // Cancel is refused while a save is running, which is while cutoutDone is false.
            // Otherwise it opens the shape dialog.
            R.id.cutout_cancel -> {
                //判断是否可以保存
                if (!cutoutDone) return

                //弹出对话框
                showShapeDialog()
            }
            R.id.cutout_reset -> {
                // The history buttons are disabled here directly. historyStep keeps its last value
                // until the next onStepChanged, undo or redo.
                setRadioState(cutoutReset, false, DRAWABLE_TOP)
                cutoutReset.isSelected = false
                cutoutLast.isEnabled = false
                cutoutNext.isEnabled = false
                //刷新一下
                cutoutView.invalidate()
                cutoutView.setDrawMode(true)
                // All edit state is dropped first: AI flags, the cutout bitmap, the step count,
                // all three paths and both history lists. The view transforms are restored
                // afterwards.
                cutoutView.setUseAi(false)
                cutoutView.setAiActive(false)
                cutoutView.setDrawReady(true)
                cutoutView.setCutoutBitmap(null)
                cutoutView.setStepCount(0)
                cutoutView.getDrawPath().reset()
                cutoutView.getErasePath().reset()
                cutoutView.getHistory().clear()
                cutoutView.getRedoHistory().clear()
                cutoutView.getRepairPath().reset()
                //居中
                cutoutView.setOffsetX(cutoutView.getDefaultX())
                cutoutView.setOffsetY(cutoutView.getDefaultY())
                cutoutView.setTranslateX(0f)
                cutoutView.setTranslateY(0f)
                cutoutView.setBaseScale(1f)
                cutoutView.setScale(1f)
                // Integer halving happens before the Float conversion. For example, a width of
                // 1081 gives 540, then 540f.
                val pivotX = (cutoutView.getWidth() / 2).toFloat()
                val pivotY = (cutoutView.getHeight() / 2).toFloat()
                cutoutView.setPivotX(pivotX)
                cutoutView.setPivotY(pivotY)
                //刷新
                cutoutView.refresh()
                cutoutView.invalidate()
            }
            R.id.cutout_ok -> {
                //判断是否可以编辑
                if (!cutoutView.getCanEdit()) return
                //判断是否可以保存
                if (!cutoutDone) return
                //正在处理时不响应
                if (cutoutBar.visibility == View.VISIBLE) {
                    return
                }

                // 防止 500ms 内重复点击
                val currentTimeMillis = System.currentTimeMillis()
                // The timestamp is written before the check, even when the tap is rejected. A run
                // of taps 300 ms apart (0, 300, 600 ms) is therefore refused after the first one,
                // because each refused tap restarts the 500 ms window. DebounceState.lastTime is
                // read and written by any other code that uses ClickGuard, so a tap elsewhere can
                // block this one.
                val allowed = currentTimeMillis - DebounceState.lastTime >= 500
                DebounceState.lastTime = currentTimeMillis
                if (!allowed) return
                // shapeApplied, the progress bar and cutoutDone are all set here, before the task is
                // started. done() clears the bar and cutoutDone again.
                shapeApplied = true
                cutoutBar.visibility = View.VISIBLE
                // The cutout view is flagged as saving in both modes, including shape mode, where
                // the task runs on the shape view.
                cutoutView.save = true
                // Shape mode saves through the shape view. Every other mode saves through the
                // cutout view. If a task is already pending, none is started, but cutoutDone still
                // turns false and the bar stays visible until done() arrives.
                if (operateMode == 2) {
                    if (cutoutShapeView.pendingTasks == 0) {
                        EditorAsyncTask(
                            cutoutShapeView,
                            5
                        ).execute()
                    }
                } else {
                    if (cutoutView.pendingTasks == 0) {
                        CutoutAsyncTask(cutoutView, 0).execute()
                    }
                }
                // cutoutDone turns false only after the execute() call returns, and done() sets it
                // back to true.
                cutoutDone = false
            }
            // Tapping the gradient row's title shows the offset row, and tapping the offset title
            // below does the reverse. updateModeUi then follows offsetMode.
            R.id.tv_cutout_degree -> {
                offsetMode = true
                llCutoutDegree.visibility = View.GONE
                llCutoutOffset.visibility = View.VISIBLE
            }
            R.id.tv_cutout_offset_size -> {
                offsetMode = false
                llCutoutDegree.visibility = View.VISIBLE
                llCutoutOffset.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are read before any view is bound, so a preset operateMode is in place for the
        // updateModeUi call further down.
        val arguments = arguments
        //读取保存类型、保存名称和操作模式
        if (arguments != null) {
            saveType = arguments.getInt("SaveType", 4)
            saveName = arguments.getString("SaveName", saveName)
            operateMode =
                arguments.getInt("key_operate_mode", operateMode)
        }
        cutoutMain = requireView().findViewById(R.id.cutout_main)
        cutoutView = requireView().findViewById(R.id.cutout_view)
        cutoutBar = requireView().findViewById(R.id.cutout_bar)
        cutoutShapeView = requireView().findViewById(R.id.cutout_shape_view)
        cutoutLast = requireView().findViewById(R.id.cutout_last)
        cutoutNext = requireView().findViewById(R.id.cutout_next)
        cutoutBgSwitch = requireView().findViewById(R.id.cutout_bg_switch)
        cutoutOperate = requireView().findViewById(R.id.cutout_operate)
        cutoutAdjust = requireView().findViewById(R.id.cutout_adjust)
        tvCutoutSize = requireView().findViewById(R.id.tv_cutout_size)
        cutoutSeekBar = requireView().findViewById(R.id.cutout_seek_bar)
        tvPaintSize = requireView().findViewById(R.id.tv_paint_size)
        llCutoutDegree = requireView().findViewById(R.id.cutout_degree)
        tvCutoutDegree = requireView().findViewById(R.id.tv_cutout_degree)
        ivCutoutDegreeMore = requireView().findViewById(R.id.iv_cutout_degree_more)
        cutoutDegreeSeekBar = requireView().findViewById(R.id.cutout_degree_seek_bar)
        tvDegreeSize = requireView().findViewById(R.id.tv_degree_size)
        llCutoutOffset = requireView().findViewById(R.id.cutout_offset)
        tvCutoutOffsetSize = requireView().findViewById(R.id.tv_cutout_offset_size)
        ivCutoutOffsetMore = requireView().findViewById(R.id.iv_cutout_offset_more)
        cutoutOffsetSeekBar = requireView().findViewById(R.id.cutout_offset_seek_bar)
        tvOffsetSize = requireView().findViewById(R.id.tv_offset_size)
        cutoutShut = requireView().findViewById(R.id.cutout_shut)
        cutoutEraser = requireView().findViewById(R.id.cutout_eraser)
        cutoutRepair = requireView().findViewById(R.id.cutout_repair)
        cutoutShape = requireView().findViewById(R.id.cutout_shape)
        cutoutCancel = requireView().findViewById(R.id.cutout_cancel)
        cutoutReset = requireView().findViewById(R.id.cutout_reset)
        cutoutOk = requireView().findViewById(R.id.cutout_ok)
        cutoutRecycler = requireView().findViewById(R.id.cutout_recycler)
        cutoutRecyclerTitle = requireView().findViewById(R.id.cutout_recycler_title)
        llCutoutShape = requireView().findViewById(R.id.ll_cutout_shape)
        cutoutBgView = requireView().findViewById(R.id.cutout_bg_view)
        cutoutBottom = requireView().findViewById(R.id.llAll)
        llRadioGroup = requireView().findViewById(R.id.ll_radioGroup)
        //点击事件
        cutoutLast.setOnClickListener(this)
        cutoutNext.setOnClickListener(this)
        cutoutBgSwitch.setOnClickListener(this)
        cutoutShut.setOnClickListener(this)
        cutoutEraser.setOnClickListener(this)
        cutoutRepair.setOnClickListener(this)
        cutoutShape.setOnClickListener(this)
        cutoutCancel.setOnClickListener(this)
        cutoutReset.setOnClickListener(this)
        cutoutOk.setOnClickListener(this)
        cutoutBgView.setOnClickListener(this)
        // Both custom views report back through the listener interfaces this class implements, and
        // the three seek bars share onProgressChanged.
        cutoutView.setCutoutViewListener(this)
        tvCutoutOffsetSize.setOnClickListener(this)
        tvCutoutDegree.setOnClickListener(this)
        cutoutShapeView.setShapeViewListener(this)
        cutoutSeekBar.setOnSeekBarChangeListener(this)
        cutoutOffsetSeekBar.setOnSeekBarChangeListener(this)
        cutoutDegreeSeekBar.setOnSeekBarChangeListener(this)
        //主题设置
        if (theme != EditorTheme.DEFAULT) {
            tvCutoutSize.setTextColor(textColor)
            //画笔滑块
            tintSeekBar(cutoutSeekBar)
            //偏移量滑块
            tintSeekBar(cutoutOffsetSeekBar)
            //渐变宽度滑块
            tintSeekBar(cutoutDegreeSeekBar)
            //文字
            tvPaintSize.setTextColor(textColor)
            tvCutoutOffsetSize.setTextColor(textColor)
            ivCutoutOffsetMore.setColorFilter(textColor)
            tvOffsetSize.setTextColor(textColor)
            cutoutCancel.setColorFilter(textColor)
            cutoutReset.setTextColor(textColor)
            cutoutOk.setColorFilter(textColor)
            tvCutoutDegree.setTextColor(textColor)
            tvDegreeSize.setTextColor(textColor)
            //背景
            llCutoutShape.setBackgroundColor(bgColor)
            ivCutoutDegreeMore.setColorFilter(textColor)
            cutoutMain.setBackgroundColor(bgColor)
            cutoutBottom.setBackgroundColor(bgColor)
            llRadioGroup.setBackgroundColor(bgColor)
            cutoutOperate.setBackgroundColor(bgColor)
            setRadioState(cutoutReset, false, 0)
            cutoutNext.setImageResource(R.drawable.icon_cutout_forward)
            cutoutLast.setImageResource(R.drawable.icon_cutout_backward)
        } else {
            //设置状态栏和导航栏颜色
            val window = requireActivity().window
            val color = requireActivity().getColor(R.color.editor_top_background_color)
            window.statusBarColor = color
            window.navigationBarColor = color
        }
        val dialog = dialog!!
        // The dialog's key events go to a BackKeyListener built around this fragment.
        dialog.setOnKeyListener(BackKeyListener(this))
        val defaultSharePrefs = PreferenceManager.getDefaultSharedPreferences(activity)
        defaultSharePrefs.getBoolean("key_is_first_load", true)

        EditorUtils.init(activity)

        // Centre-crops, then rounds the corners with a 20 px radius.
        val requestOptions = RequestOptions()
            .transform(MultiTransformation(
                CenterCrop(),
                RoundedCorners(20)))
        val requestBuilder = Glide.with(this)
            .`as`(Drawable::class.java)
            .apply(requestOptions)

        //初始化形状界面
        shapeAdapter =
            ShapeAdapter(activity)
        // The shape list scrolls horizontally, and its item clicks arrive through this fragment's
        // ShapeListener side.
        cutoutRecycler.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        cutoutRecycler.adapter = shapeAdapter
        shapeAdapter!!.setOnItemClickListener(this)
        cutoutRecycler.addOnScrollListener(
            MultiScrollListener(
                this,
                9
            )
        )

        // 初始化形状标题
        titleAdapter =
            CutoutAdapter(activity)
        cutoutRecyclerTitle.layoutManager =
            LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        cutoutRecyclerTitle.adapter = titleAdapter
        titleAdapter!!.setOnItemClickListener(this)

        //获取窗口服务
        val wm = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        cutoutView.saveType = saveType
        cutoutView.saveName = saveName
        cutoutShapeView.saveName = saveName
        // The paint size is the bar's progress plus 3, so progress 0 still gives a 3 px brush.
        paintSize = cutoutSeekBar.progress + 3f
        tvPaintSize.text = paintSize.toInt().toString()
        cutoutView.paintSize = paintSize
        cutoutView.setDrawMode(true)
        cutoutView.invalidate()
        // The default theme starts with the switch selected, matching icon_cutout_bg in the click
        // handler. Other themes start unselected, with the white background bitmap loaded.
        if (theme == EditorTheme.DEFAULT) {
            cutoutBgSwitch.isSelected = true
        } else {
            cutoutBgSwitch.isSelected = false
            cutoutBgSwitch.isSelected = false
            cutoutBgView.setCutoutBackgroundBitmap(
                BitmapFactory.decodeResource(
                    resources, R.drawable
                        .icon_cutout_white_bg
                )
            )
        }
        // Starts INVISIBLE. updateModeUi then shows it for modes 1 and 3, removes it for mode 0,
        // and leaves it INVISIBLE for mode 2.
        cutoutAdjust.visibility = View.INVISIBLE
        // historyStep is still 3 at this point, so undo and redo both start disabled.
        updateHistoryButtons()
        updateModeUi(operateMode)
        cutoutView.operateMode = operateMode
        //显示加载进度
        cutoutBar.setVisibility(View.VISIBLE)
        // 加载待抠图的图片
        launch(bridge) {
            // Runs on the main dispatcher through the MainScope. A null originalBitmap leaves the
            // cutout view without an image.
            originalBitmap?.let { cutoutView.setBitmap(it) }
        }

        //底部栏额外留出 20dp 边距
        val activity = requireActivity()
        // On devices without a navigation bar, the bottom bar gets a 20 dp margin converted to
        // pixels.
        if (!DeviceUtils.hasNavigationBar(activity)) {
            val layoutParams = cutoutBottom.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = DebounceState.dpToPx(requireContext(), 20f)
            cutoutBottom.layoutParams = layoutParams
        }
    }

    /**
     * 画笔大小跟随滑块值
     *
     * @param seekBar     滑块
     * @param progress    进度
     * @param fromUser    是否为用户触发
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // During a drag only the bar being moved is applied. Any other change recomputes all three
        // values from their bars' current progress.
        if (seekTracking) {
            if (seekBar.id == R.id.cutout_seek_bar) {
                // showPoint stays on while the size or offset bar is dragged, and
                // onStopTrackingTouch turns it off.
                cutoutView.showPoint = true
                //画笔大小
                paintSize = progress + 3f
                cutoutView.paintSize = paintSize
                cutoutView.invalidate()
                tvPaintSize.text = paintSize.toInt().toString()
            } else if (seekBar.id == R.id.cutout_offset_seek_bar) {
                cutoutView.showPoint = true
                // The offset is negative, measured in dp and converted to pixels. For example,
                // progress 10 gives -dpToPx(10).
                cutoutView.offset = DebounceState.dpToPx(requireActivity(), (-seekBar.progress).toFloat()).toFloat()
                tvOffsetSize.text = "" + seekBar.progress
            } else if (seekBar.id == R.id.cutout_degree_seek_bar) {
                // Integer division: progress 10 gives a gradient width of 3, and progress 2 gives
                // 0.
                cutoutView.gradientWidth = progress / 3
                tvDegreeSize.text = progress.toString()
            }
        } else {
            //画笔大小
            paintSize = cutoutSeekBar.progress + 3f
            cutoutView.paintSize = paintSize
            tvPaintSize.text = paintSize.toInt().toString()
            //偏移量
            val offsetSize = cutoutOffsetSeekBar.progress
            cutoutView.offset = -DebounceState.dpToPx(requireActivity(), offsetSize.toFloat()).toFloat()
            tvOffsetSize.text = "" + offsetSize
            //渐变宽度
            val gradientSize = cutoutDegreeSeekBar.progress
            cutoutView.gradientWidth = gradientSize / 3
            tvDegreeSize.text = "" + gradientSize
            //重绘
            cutoutView.invalidate()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        seekTracking = true
    }

    /**
     * On release, the offset and gradient values are applied once more from the final progress.
     * The size bar only hides its preview point. The offset branch runs only while the fragment is
     * attached, since it calls requireActivity.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        seekTracking = false
        if (seekBar.id == R.id.cutout_offset_seek_bar && activity != null) {
            cutoutView.showPoint = false
            cutoutView.offset = DebounceState.dpToPx(requireActivity(), (-seekBar.progress).toFloat()).toFloat()
            tvOffsetSize.text = "" + seekBar.progress
        } else if (seekBar.id == R.id.cutout_seek_bar) {
            cutoutView.showPoint = false
            cutoutView.invalidate()
        } else if (seekBar.id == R.id.cutout_degree_seek_bar) {
            cutoutView.gradientWidth = seekBar.progress / 3
            tvDegreeSize.text = seekBar.progress.toString()
        }
    }

    /**
     * Runs before onViewCreated and onStart, so theme and palette are ready when they are applied
     * there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = activity
        if (context is EditorHost) {
            themeHost = context
        }
        if (themeHost != null) {
            // An EditorHost activity must also be a PhotoEditorActivity, or this cast throws
            // ClassCastException.
            theme = (themeHost as PhotoEditorActivity?)!!.editorTheme
        }
        // Only WHITE replaces the palette with its light text, background, thumb and track
        // colours.
        if (theme == EditorTheme.WHITE) {
            textColor = requireContext().getColor(R.color.color_FF1A1A1A)
            bgColor = requireContext().getColor(R.color.color_FFF2F2F2)
            thumbColor = requireContext().getColor(R.color.color_FFFFFFFF)
            trackColor = requireContext().getColor(R.color.color_FFE6E6E6)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching. The dialog built in onCreateDialog hosts the view.
        return inflater.inflate(
            R.layout.fragment_cutout, container, false
        )
    }

    /**
     * Each view bitmap is recycled only when it is non-null and not yet recycled, then cleared in
     * the view, so later reads see null rather than a recycled bitmap.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val view = cutoutView
        if (view.getMaskBitmap() != null && !view.getMaskBitmap().isRecycled()) {
            view.getMaskBitmap().recycle()
            view.setMaskBitmap(null)
        }
        if (view.getPreviewBitmap() != null && !view.getPreviewBitmap().isRecycled()) {
            view.getPreviewBitmap().recycle()
            view.setPreviewBitmap(null)
        }
        if (view.getCutoutBitmap() != null && !view.getCutoutBitmap().isRecycled()) {
            view.getCutoutBitmap().recycle()
            view.setCutoutBitmap(null)
        }
        if (view.getBackupBitmap() != null && !view.getBackupBitmap().isRecycled()) {
            view.getBackupBitmap().recycle()
            view.setBackupBitmap(null)
        }
        // originalBitmap is recycled only when this fragment owns it. Otherwise it is left to
        // whoever set it.
        if (ownsBitmap) {
            if (originalBitmap != null && !originalBitmap!!.isRecycled) {
                originalBitmap!!.recycle()
                originalBitmap = null
            }
        }
    }

    companion object {
        /**
         * Index of the top slot in compoundDrawables, whose order is left, top, right, bottom.
         */
        private const val DRAWABLE_TOP = 1 //头部位置
    }
}
