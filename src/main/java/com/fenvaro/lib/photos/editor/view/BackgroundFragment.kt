package com.fenvaro.lib.photos.editor.view

import adapter.BackgroundAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.dao.StickerViewModel
import app.sticker.ui.ChangeObserver2
import background.BackgroundItem
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import editor.layer.BackgroundLayer
import host.EditMode
import model.DownloadItem

/**
 * The editor's background panel (tool action 19): the free backgrounds of download-db, listed
 * through ChangeObserver2 kind 4 behind entry 0, the plain colour. A chosen entry becomes the
 * document's background layer (the BACKGROUND layer under the layout), which the canvas draws
 * and the save writes; the choice is kept in the editor's background state for the next opening.
 */
open class BackgroundFragment : Fragment() {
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
    lateinit var recyclerView: RecyclerView
    lateinit var label: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            selectedPosition = args.getInt("selectPosition", 0)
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
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val editor = requireActivity() as PhotoEditorActivity
        multipleMode = editor.editMode != EditMode.Single
        pendingOption = background(editor, false)?.path
        adapter.listener = this
        recyclerView.adapter = adapter
        ViewModelProvider.AndroidViewModelFactory.getInstance(editor.application).create(StickerViewModel::class.java)
            .getFreeStickers().observe(viewLifecycleOwner, ChangeObserver2(this, 4))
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
        val state = editor.backgroundState ?: PhotoEditorActivity.BackgroundState().also { editor.backgroundState = it }
        state.selectPosition = position
        state.isShowColor = position == 0
        layer.showColor = position == 0
        if (position == 0) {
            layer.onChanged()
            return
        }
        val item = BackgroundItem()
        item.type = "photo"
        item.path = downloadItems[position].localPath
        editor.loadBackground(layer.createEditorLoader(item))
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
}
