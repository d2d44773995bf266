package com.fenvaro.lib.photos.editor.view

import adapter.BackgroundAdapter
import adapters.ColorAdapter
import adapters.ColorPickListener
import android.app.Activity
import android.content.Intent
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
import app.sticker.ui.ChangeObserver2
import background.BackgroundItem
import color.ColorPalette
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import editor.layer.BackgroundLayer
import host.EditMode
import model.DownloadItem

/**
 * The editor's background panel (tool action 19): the free backgrounds of download-db, listed
 * through ChangeObserver2 kind 4 behind entry 0, the plain colour; a palette colour or a custom
 * colour for it; a custom image from the picker; the blur radius of the pictures. A choice becomes
 * the document's background layer (the BACKGROUND layer under the layout), which the canvas draws
 * and the save writes. The panel takes the editor's background state (its arguments, from
 * EditorToolViewHolder) and gives each choice back to it for the next opening.
 */
open class BackgroundFragment : Fragment(), ColorPickListener {
    @JvmField val downloadItems = ArrayList<DownloadItem>()
    @JvmField val adapter = BackgroundAdapter()
    @JvmField var selectedPosition = 0
    /** A layout of several pictures: a list update falls back to entry 0 unless a choice was made. */
    @JvmField var multipleMode = false
    /** A choice was made (restored from the saved state or tapped): list updates keep it. */
    @JvmField var flag = false
    @JvmField var pendingName: String? = null
    /** The path of the background the canvas shows, selected on the first list of a single picture. */
    @JvmField var pendingOption: String? = null
    /** The panel's choices, given back to the editor as its background state. */
    @JvmField var state = PhotoEditorActivity.BackgroundState()
    lateinit var recyclerView: RecyclerView
    lateinit var label: TextView
    lateinit var colorAdapter: ColorAdapter
    lateinit var blurSeekBar: SeekBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            selectedPosition = args.getInt("selectPosition", 0)
            state.selectPosition = selectedPosition
            state.blurRadius = args.getInt("blurRadius")
            state.isCustomImage = args.getBoolean("isCustomImage")
            state.isShowColor = args.getBoolean("isShowColor")
            state.pageSelectPosition = args.getInt("pageSelectPosition")
            state.colorPosition = args.getInt("colorPosition")
            state.selectColor = args.getInt("selectColor")
            state.isCustomColor = args.getBoolean("isCustomColor")
            if (args.containsKey("hue")) state.colorPoint = ColorPalette(args.getFloat("moveX"), args.getFloat("moveY"), args.getFloat("hue"))
            flag = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        label = TextView(requireContext())
        root.addView(label)
        recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        root.addView(recyclerView)
        colorAdapter = ColorAdapter(requireContext())
        val colors = RecyclerView(requireContext())
        colors.id = R.id.recycler_background_color_set
        colors.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        colors.adapter = colorAdapter
        root.addView(colors)
        val customColor = TextView(requireContext())
        customColor.id = R.id.btn_background_custom_color
        customColor.setText(R.string.cutout_title_color)
        root.addView(customColor)
        val customImage = TextView(requireContext())
        customImage.id = R.id.btn_background_custom_image
        customImage.setText(R.string.custom)
        root.addView(customImage)
        blurSeekBar = SeekBar(requireContext())
        blurSeekBar.id = R.id.seekbar_blur
        root.addView(blurSeekBar)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val editor = requireActivity() as PhotoEditorActivity
        multipleMode = editor.editMode != EditMode.Single
        pendingOption = background(editor, false)?.path
        adapter.listener = this
        recyclerView.adapter = adapter
        // The title names the chosen background whenever the list changes, a reopened panel's
        // too (ChangeObserver2 leaves a kept choice's selection and title to the panel).
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = updateLabel(multipleMode)
        })
        adapter.setSelectedPosition(if (state.isCustomImage) -1 else selectedPosition)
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
        blurSeekBar.progress = state.blurRadius
        blurSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                state.blurRadius = progress
                val layer = background(editor, false)
                // A shown picture is loaded again with the new radius.
                if (layer != null && !layer.showColor) loadPicture(editor, layer, if (state.isCustomImage) Uri.parse(layer.uriString) else null)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        editor.backgroundState = state
        ViewModelProvider.AndroidViewModelFactory.getInstance(editor.application).create(StickerViewModel::class.java)
            .getFreeStickers().observe(viewLifecycleOwner, ChangeObserver2(this, 4))
    }

    /** A palette colour (its [position]) shows as the plain colour background. */
    override fun onColorPicked(color: Int, position: Int, colorString: String) {
        showColor(color, position, null)
    }

    /** The plain colour background in [color]: a palette colour at [position], or a custom one picked at [point]. */
    fun showColor(color: Int, position: Int, point: ColorPalette?) {
        state.selectColor = color
        state.colorPosition = position
        state.isCustomColor = point != null
        if (point != null) {
            state.colorPoint = point
            colorAdapter.setSelectedPosition(-1)
        }
        background(requireActivity() as PhotoEditorActivity, true)!!.color = color
        selectBackground(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.getParcelableArrayListExtra<Uri>("key-select-uris")?.firstOrNull()
        if (resultCode != Activity.RESULT_OK || requestCode != CUSTOM_IMAGE || uri == null) return
        val editor = requireActivity() as PhotoEditorActivity
        flag = true
        selectedPosition = 0
        state.selectPosition = 0
        state.isCustomImage = true
        state.isShowColor = false
        adapter.setSelectedPosition(-1)
        colorAdapter.setSelectedPosition(-1)
        loadPicture(editor, background(editor, true)!!, uri)
    }

    /** Shows the chosen picture, the custom image [custom] or else the list's entry, blurred by the state's radius. */
    private fun loadPicture(editor: PhotoEditorActivity, layer: BackgroundLayer, custom: Uri?) {
        layer.showColor = false
        layer.blurRadius = state.blurRadius
        if (custom != null) {
            editor.loadBackground(layer.createUriLoader(custom))
            return
        }
        val item = BackgroundItem()
        item.type = "photo"
        item.path = downloadItems[selectedPosition].localPath
        editor.loadBackground(layer.createEditorLoader(item))
    }

    /** The entry whose file is [name]; 0 (the plain colour) when none is. */
    fun findPosition(name: String?): Int = downloadItems.indexOfFirst { it.localPath == name }.coerceAtLeast(0)

    /** The panel's title names the chosen background (the plain colour in a fresh layout). */
    fun updateLabel(multiple: Boolean) {
        label.text = if (selectedPosition <= 0 || selectedPosition >= downloadItems.size || multiple && !flag) {
            getString(R.string.cutout_title_background)
        } else {
            downloadItems[selectedPosition].fileName
        }
    }

    /** Puts the entry at [position] under the layout: the plain colour, or the entry's picture, loaded by the processing service. */
    fun selectBackground(position: Int) {
        flag = true
        selectedPosition = position
        adapter.setSelectedPosition(position)
        updateLabel(multipleMode)
        val editor = requireActivity() as PhotoEditorActivity
        val layer = background(editor, true)!!
        state.selectPosition = position
        state.isShowColor = position == 0
        state.isCustomImage = false
        layer.showColor = position == 0
        if (position == 0) {
            layer.onChanged()
            return
        }
        colorAdapter.setSelectedPosition(-1)
        loadPicture(editor, layer, null)
    }

    /** The document's background layer, the bottom one; made there when [create]. */
    private fun background(editor: PhotoEditorActivity, create: Boolean): BackgroundLayer? {
        val layers = editor.layerManager.layers
        val found = layers.firstOrNull { it is BackgroundLayer } as BackgroundLayer?
        if (found != null || !create) return found
        val document = editor.document
        val layer = BackgroundLayer(editor, document)
        layer.updateBounds(document.layerRect, document.innerRect, document.outerRect, false)
        layers.add(0, layer)
        return layer
    }

    companion object {
        /** The picker's request for the custom image. */
        const val CUSTOM_IMAGE = 4
    }
}
