package com.fenvaro.lib.photos.editor.view

import adapters.ColorAdapter
import adapters.ColorPickListener
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.dao.StickerViewModel
import app.editor2.PanelSlideAnimationListener
import color.ColorPalette
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import editor.layer.FreeBackgroundLayer
import model.DownloadItem

/**
 * Free mode's background panel (tool action 32, and the layouts page's background button in free
 * mode): entry 0, the plain colour, then the free backgrounds of download-db; a palette colour or a
 * custom colour for it; a custom image from the picker; the blur radius of the pictures. A choice
 * goes to the free layout's background layer (FreeBackgroundLayer), which the canvas draws and the
 * save writes. The panel takes the editor's free state (its arguments) and gives each choice back
 * to it for the next opening.
 */
class FreeFragment : Fragment(), ColorPickListener {
    /** The listed backgrounds: the plain colour (id -1), then the free backgrounds. */
    @JvmField val items = ArrayList<DownloadItem>()
    @JvmField var state = PhotoEditorActivity.FreeState()
    lateinit var recyclerView: RecyclerView
    lateinit var colorAdapter: ColorAdapter
    lateinit var blurSeekBar: SeekBar
    lateinit var doneButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        state.bgPosition = args.getInt("freeBgPosition")
        state.colorPosition = args.getInt("freeColorPosition")
        state.path = args.getString("freePath")
        state.isShowColor = args.getBoolean("isShowColor")
        state.isCustomImage = args.getBoolean("isCustomImage")
        state.radius = args.getInt("freeRadius")
        state.isCustomColor = args.getBoolean("isCustomColor")
        if (args.containsKey("hue")) state.colorPoint = ColorPalette(args.getFloat("moveX"), args.getFloat("moveY"), args.getFloat("hue"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        doneButton = TextView(context)
        doneButton.setText(R.string.free_panel_done)
        val padding = (12 * resources.displayMetrics.density).toInt()
        doneButton.setPadding(padding, padding, padding, padding)
        val doneParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        doneParams.gravity = android.view.Gravity.END
        root.addView(doneButton, doneParams)
        recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = BackgroundList()
        root.addView(recyclerView)
        colorAdapter = ColorAdapter(context)
        val colors = RecyclerView(context)
        colors.id = R.id.recycler_background_color_set
        colors.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        colors.adapter = colorAdapter
        root.addView(colors)
        val customColor = TextView(context)
        customColor.id = R.id.btn_background_custom_color
        customColor.setText(R.string.cutout_title_color)
        root.addView(customColor)
        val customImage = TextView(context)
        customImage.id = R.id.btn_background_custom_image
        customImage.setText(R.string.custom)
        root.addView(customImage)
        blurSeekBar = SeekBar(context)
        blurSeekBar.id = R.id.seekbar_blur
        root.addView(blurSeekBar)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val editor = requireActivity() as PhotoEditorActivity
        val layer = editor.freeBackgroundLayer
        // Opened with no state yet, the panel starts from what the layer shows.
        if (arguments == null && layer != null) {
            state.path = layer.path
            state.isShowColor = layer.showColor
            state.isCustomImage = layer.customImage
            state.radius = layer.radius
            state.bgPosition = -1
        }
        colorAdapter.listener = this
        if (state.isShowColor && !state.isCustomColor) colorAdapter.setSelectedPosition(state.colorPosition)
        view.findViewById<View>(R.id.btn_background_custom_color).setOnClickListener {
            val picker = ColorPickerPopup(requireActivity(), state.colorPoint, editor.editorTheme)
            picker.listener = ColorPickerPopup.OnColorPickedListener { color, palette -> showColor(color, -1, palette) }
            picker.show(view)
        }
        // The custom image comes from the picker (onActivityResult).
        view.findViewById<View>(R.id.btn_background_custom_image).setOnClickListener {
            androidx.work.impl.a_2.e(requireActivity(), this, CUSTOM_IMAGE)
        }
        doneButton.setOnClickListener { close(editor) }
        blurSeekBar.progress = state.radius
        blurSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                state.radius = progress
                // A shown picture is loaded again with the new radius.
                if (layer != null && !layer.showColor) showPicture(editor, layer)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        editor.freeState = state
        ViewModelProvider.AndroidViewModelFactory.getInstance(editor.application).create(StickerViewModel::class.java)
            .getFreeStickers().observe(viewLifecycleOwner) { list ->
                items.clear()
                items.add(DownloadItem(-1L, "free_background", ""))
                list?.filterTo(items) { it.freeType == 0 || it.freeType == 2 }
                if (state.bgPosition < 0 && !state.isShowColor && !state.isCustomImage) {
                    state.bgPosition = items.indexOfFirst { it.localPath == state.path }
                }
                recyclerView.adapter!!.notifyDataSetChanged()
            }
    }

    /**
     * Closes the panel as tool 32 opened it: its container slides down in the 400 ms it slid up in and the panel
     * goes (the first commit's slide-out of a panel slid in over the strip, PanelSlideAnimationListener kind 2, whose
     * side panel is this container), the strip's container is back in its place, the top bar shows, the mask goes
     * and the canvas scales again. The seek layout and the bottom panel, which tool 32 hides too, are hidden in free
     * mode before it.
     */
    private fun close(editor: PhotoEditorActivity) {
        val slide = ValueAnimator.ofFloat(0f, editor.sidePanel.height * 1f)
        slide.duration = 400
        slide.addUpdateListener(PanelSlideAnimationListener(editor, this, 2))
        slide.start()
        editor.basePanel.translationY = 0f
        editor.setBottomMenuVisible(true)
        editor.topBar.visibility = View.VISIBLE
        editor.maskView.visibility = View.GONE
        editor.editorView.canScale = true
    }

    /** A palette colour (its [position]) shows as the plain colour background. */
    override fun onColorPicked(color: Int, position: Int, colorString: String) {
        showColor(color, position, null)
    }

    /** The plain colour background in [color]: a palette colour at [position], or a custom one picked at [point]. */
    fun showColor(color: Int, position: Int, point: ColorPalette?) {
        state.colorPosition = position
        state.isCustomColor = point != null
        if (point != null) {
            state.colorPoint = point
            colorAdapter.setSelectedPosition(-1)
        }
        (requireActivity() as PhotoEditorActivity).freeBackgroundLayer?.color = color
        selectBackground(0)
    }

    /** Puts the entry at [position] under the free pictures: the plain colour, or the entry's picture. */
    fun selectBackground(position: Int) {
        val editor = requireActivity() as PhotoEditorActivity
        val layer = editor.freeBackgroundLayer ?: return
        state.bgPosition = position
        state.isShowColor = position == 0
        state.isCustomImage = false
        layer.customImage = false
        recyclerView.adapter!!.notifyDataSetChanged()
        if (position == 0) {
            layer.setShowColor(true)
            layer.onChanged()
            return
        }
        colorAdapter.setSelectedPosition(-1)
        state.path = items[position].localPath
        showPicture(editor, layer)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.getParcelableArrayListExtra<Uri>("key-select-uris")?.firstOrNull()
        val layer = (requireActivity() as PhotoEditorActivity).freeBackgroundLayer
        if (resultCode != Activity.RESULT_OK || requestCode != CUSTOM_IMAGE || uri == null || layer == null) return
        state.bgPosition = -1
        state.isShowColor = false
        state.isCustomImage = true
        state.path = uri.toString()
        layer.customImage = true
        colorAdapter.setSelectedPosition(-1)
        recyclerView.adapter!!.notifyDataSetChanged()
        showPicture(requireActivity() as PhotoEditorActivity, layer)
    }

    /** Shows the chosen picture (the state's path: a custom image's Uri or a listed file), blurred by the state's radius. */
    private fun showPicture(editor: PhotoEditorActivity, layer: FreeBackgroundLayer) {
        layer.setShowColor(false)
        layer.radius = state.radius
        layer.path = state.path
        // The rebuild of a save reads a listed picture under URI, a custom image under PATH.
        layer.uri = state.path
        editor.loadBackground(if (state.isCustomImage) layer.createUriRequest(Uri.parse(state.path)) else layer.createPathRequest(state.path))
    }

    /** The listed backgrounds' thumbnails; a tap selects the entry. */
    inner class BackgroundList : RecyclerView.Adapter<adapters.BackgroundAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = adapters.BackgroundAdapter.createThumbHolder(parent)

        override fun onBindViewHolder(holder: adapters.BackgroundAdapter.Holder, position: Int) {
            holder.progress.visibility = View.GONE
            if (position == 0) {
                Glide.with(holder.image).clear(holder.image)
                holder.image.setBackgroundColor(Color.WHITE)
            } else Glide.with(holder.image).load(items[position].thumbPath).into(holder.image)
            holder.root.foreground = if (position == state.bgPosition && !state.isCustomImage) adapters.BackgroundAdapter.selectionRing(0) else null
            holder.root.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) selectBackground(pos)
            }
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        /** The picker's request for the custom image. */
        const val CUSTOM_IMAGE = 5
    }
}
