/*
 * Shows a horizontal row of three sticker categories in a RecyclerView. onCreate looks up the
 * hosting activity and, if it is an EditorHost, takes its editor action handler. onCreateView
 * inflates the layout, and onViewCreated then builds one StickerItem per entry of the parallel
 * icon and name arrays and hands a copy of that list to a MakeupOptionAdapter. The adapter also
 * gets a Glide drawable request builder as its listener and a reference back to this fragment.
 */
package com.fenvaro.lib.photos.editor.view

import app.collage.MakeupOptionAdapter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import app.editor2.EditorActionHandler
import host.EditorHost
import imageload.ImageOptions
import items.StickerItem

class StickerFragment : Fragment() {

    private var editorHost: EditorHost? = null
    private var editorManager: EditorActionHandler? = null

    private val stickerItems = ArrayList<StickerItem>()
    /**
     * stickerIcons, stickerNames and stickerTypes are read by the same index, so they must keep
     * the same length. The loop runs over stickerIcons.indices, so a shorter names or types array
     * would throw ArrayIndexOutOfBoundsException.
     */
    private val stickerIcons = intArrayOf(
        R.drawable.stickers_pic,
        R.drawable.stickers_love,
        R.drawable.stickers_shar
    )
    private val stickerNames = intArrayOf(
        R.string.editor_stickers,
        R.string.love,
        R.string.stars
    )
    private val stickerTypes = intArrayOf(0, 1, 2)

    private var stickerAdapter: MakeupOptionAdapter? = null
    private lateinit var stickerRecycler: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        stickerRecycler = view.findViewById(R.id.sticker_recycler)

        // For example, index 1 yields an item whose icon is R.drawable.stickers_love and whose
        // title is R.string.love.
        for (i in stickerIcons.indices) {
            val type = stickerTypes[i]
            val icon = stickerIcons[i]
            val name = stickerNames[i]
            val item = StickerItem()
            item.iconRes = icon
            item.title = name
            stickerItems.add(item)
        }

        // Builds a single Glide request that loads images as Drawables with the default
        // ImageOptions; it is created once here and passed to the adapter.
        val r = Glide.with(this)
            .`as`(Drawable::class.java)
            .apply(ImageOptions.defaultOptions())

        val layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        stickerRecycler.layoutManager = layoutManager

        // The adapter keeps its own copy of the sticker items
        val context = requireContext()
        val optionAdapter = MakeupOptionAdapter(2)
        val list = ArrayList<StickerItem>()
        optionAdapter.data = list
        // Starts at -1, an index that no item has, since adapter positions begin at 0.
        optionAdapter.selectedIndex = -1
        optionAdapter.inflater = LayoutInflater.from(context)
        optionAdapter.listener = r
        // The list is filled after it is assigned to data. Because the adapter holds this same
        // list object, it sees the items added here.
        list.clear()
        list.addAll(stickerItems)
        stickerAdapter = optionAdapter
        stickerRecycler.adapter = optionAdapter
        stickerAdapter?.fragment = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val parentActivity = activity
        // The activity is kept only if it implements EditorHost. Otherwise editorHost stays null,
        // the let below is skipped and editorManager stays null.
        if (parentActivity is EditorHost) {
            editorHost = parentActivity
        }
        editorHost?.let {
            // The host must also be a PhotoEditorActivity, or this cast throws ClassCastException.
            editorManager = (it as PhotoEditorActivity).editorActionHandler
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.fragment_sticker, container, false)
}
